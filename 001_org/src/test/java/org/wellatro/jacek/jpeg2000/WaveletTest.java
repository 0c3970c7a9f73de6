/*
 * Checks the wavelet code with fixed numbers: the printouts of the two main methods, the three
 * edge modes of 1-D convolution, a forward-then-inverse 2-D round trip with INTEGER_53,
 * coefficient quantization, band sizes and bit planes. Each expected value can be worked out by
 * hand from the eight-sample ramp and the five-tap filter.
 */
package org.wellatro.jacek.jpeg2000;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WaveletTest {

    private final Convolution con = new Convolution();
    private final double[] ramp = {1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * A symmetric five-tap filter whose weights sum to 1.
     */
    private final double[] filter = {-0.125, 0.25, 0.75, 0.25, -0.125};

    @Test
    public void convolutionMainPrintsSymmetricConvolution() {
        String out = Ui.output(() -> Convolution.main(new String[0]));
        assertTrue(out.contains("[100.0, 100.0, 87.5, 112.5, 187.5, 212.5, 200.0, 200.0]"));
    }

    @Test
    public void waveletFiltersMainRebuildsTheSignal() {
        String out = Ui.output(() -> WaveletFilters.main(new String[0]));
        assertTrue(out.contains("Oto wynik po rekonstrukcji\n[100.0, 100.0, 100.0, 100.0, 200.0, 200.0, 200.0, 200.0]"));
    }

    @Test
    public void edgeModes() {
        double[] none = con.convolve1D(ramp, filter, Convolution.NO_EDGE, false);
        // NO_EDGE keeps the ends unchanged: none[0] stays 1 and none[7] stays 8. In PERIODICAL
        // mode, sample 0 sees 7, 8, 1, 2, 3, giving -7/8 + 2 + 3/4 + 1/2 - 3/8 = 2.
        assertEquals(1, none[0], 1e-9);
        assertEquals(8, none[7], 1e-9);
        // okresowy: lewy brzeg widzi 7, 8
        assertEquals(-7 / 8. + 8 / 4. + 3 / 4. + 2 / 4. - 3 / 8., con.convolve1D(ramp, filter, Convolution.PERIODICAL, false)[0], 1e-9);
        // symetryczny: oba brzegi odbite tak samo (3 2 [1] 2 3 i 6 7 [8] 7 6)
        double[] sym = con.convolve1D(ramp, filter, Convolution.SYMMETRIC, false);
        // Under SYMMETRIC mode, sample 0 sees 3, 2, 1, 2, 3: -3/8 + 1/2 + 3/4 + 1/2 - 3/8 = 1.
        assertEquals(1, sym[0], 1e-9);
        assertEquals(8, sym[7], 1e-9);
        // sym[1] sees 2, 1, 2, 3, 4, which gives 1.75. sym[6] sees 5, 6, 7, 8, 7, which gives
        // 7.25. Together they make 9.
        assertEquals(9, sym[1] + sym[6], 1e-9);
        // normalizacja przez sume wag
        assertEquals(2, con.convolve1D(ramp, new double[] {1, 1, 1}, Convolution.SYMMETRIC, true)[1], 1e-9);
        // Above, normalizing by the weight sum gives (1+2+3)/3 = 2. A two-tap filter has no centre
        // tap, and for it the call returns null.
        assertNull(con.convolve1D(ramp, new double[] {1, 1}, Convolution.SYMMETRIC, false));
    }

    @Test
    public void analysisAndSynthesisGiveBackThePicture() {
        double[][] img = new double[8][16];
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 16; j++) {
                // The values (i*37 + j*j*11) % 97 lie in 0..96 and vary irregularly, so an exact
                // round trip is not trivial.
                img[i][j] = (i * 37 + j * j * 11) % 97;
            }
        }
        Jpeg2000Procesor jp = new Jpeg2000Procesor(WaveletFilters.INTEGER_53);
        // The forward transform runs with flag true, then false. The inverse must undo the passes
        // in reverse order, false then true.
        double[][] dwt = jp.procesDWT(jp.procesDWT(img, 5, true), 5, false);
        double[][] back = jp.procesIDWT(jp.procesIDWT(dwt, 5, false), 5, true);
        for (int i = 0; i < 8; i++) {
            assertArrayEquals(img[i], back[i], 1e-9);
        }
    }

    @Test
    public void quantization() {
        Quantization q = new Quantization();
        // |x| / krok w dol dla obu znakow
        assertArrayEquals(new double[] {2, -2, 0}, q.quantizy(new double[][] {{10, -10, 0}}, 4)[0], 0);
        // Above, 10/4 = 2.5 floors to 2 and -10 gives -2. With 2, quantizyBP keeps the top two of
        // eight bits: 200 = 11001000 becomes 192, 127 becomes 64 and 63 becomes 0.
        assertArrayEquals(new double[] {192, 64, 0}, q.quantizyBP(new double[][] {{200, 127, 63}}, 2)[0], 0);
    }

    @Test
    public void banksAndBitPlanes() {
        // 3 poziomy mniej: blok 32 / 2^3
        assertEquals(4, new Jpeg2000Data(new byte[32][32], 4).getBanksData(1).length);
        // plaszczyzna bitowa z podanej tablicy
        boolean[][] bp = new Jpeg2000Data(4).getBP(new byte[][] {{1, 2}}, 1);
        // Plane 1 of value 1 is 0 and of value 2 is 1. Above, a 32-wide block with 4 levels gives
        // 32/2^3 = 4 rows at level 1.
        assertEquals(false, bp[0][0]);
        assertEquals(true, bp[0][1]);
    }
}
