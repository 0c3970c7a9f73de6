/*
 * Checks the morphology class on a 3x3 square of ones inside a 5x5 zero frame. It tests binary and
 * gray operations, chosen by an integer code, the float variant, the two out-of-range coordinate
 * rules, and a cross-shaped kernel whose zero cells are ignored.
 */
package org.wellatro.jacek.mpo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.wellatro.jacek.jpeg2000.Ui;

public class MorphTest {

    private static int[][] square() {
        // The 5x5 frame leaves a one-pixel zero border around the square.
        return new int[][] {{0, 0, 0, 0, 0}, {0, 1, 1, 1, 0}, {0, 1, 1, 1, 0}, {0, 1, 1, 1, 0}, {0, 0, 0, 0, 0}};
    }

    @Test
    public void mainPrintsBinaryDilationOfSquare() {
        String out = Ui.output(() -> Morph.main(new String[0]));
        String ones = "[1, 1, 1, 1, 1]\n";
        // Dilating the 3x3 square by the default kernel spreads it over the whole 5x5, so main's
        // result is five rows of ones.
        assertTrue(out.endsWith("WYNIK:\n" + ones + ones + ones + ones + ones));
    }

    @Test
    public void binaryAndGrayOperations() {
        Morph m = new Morph();
        int[][] eroded = m.morphObrazu(9, square());
        // Erosion keeps the centre, whose neighbourhood is all ones. It clears corner [1][1],
        // whose neighbourhood reaches the zero border.
        assertEquals(1, eroded[2][2]);
        assertEquals(0, eroded[1][1]);
        // gradient binarny = dylatacja - erozja: wszedzie 1 poza srodkiem
        int[][] grad = m.morphObrazu(13, square());
        // The binary gradient is 0 only at the centre, where both dilation and erosion are 1.
        assertEquals(0, grad[2][2]);
        assertEquals(1, grad[0][0]);
        // dylatacja w skali szarosci dodaje kernel (1) do maksimum
        assertEquals(2, m.morphObrazu(1, square())[0][0]);
        // Above, gray dilation gives 2 at [0][0]: the maximum 1 plus a kernel weight of 1. The
        // float version must erode like the int one. Coordinates -1 and 5 on a length of 5 reflect
        // to 0 and 4, and wrap to 4 and 0.
        float[][] f = m.morphObrazuFloat(9, square());
        assertEquals(1f, f[2][2], 0);
        assertEquals(0f, f[1][1], 0);
        // wspolrzedne poza obrazem: odbicie i zawiniecie
        assertArrayEquals(new int[] {0, 4, 4, 0}, new int[] {m.splot_wsp(-1, 5), m.splot_wsp(5, 5), m.splot_wsp_roll(-1, 5), m.splot_wsp_roll(5, 5)});
    }

    @Test
    public void binaryKernelSkipsItsZeroCells() {
        // The cross kernel takes only the four direct neighbours and the centre.
        Morph m = new Morph(new int[][] {{0, 1, 0}, {1, 1, 1}, {0, 1, 0}});
        // dylatacja punktu krzyzem daje krzyz
        int[][] dot = new int[5][5];
        dot[2][2] = 1;
        int[][] d = m.morphObrazu(10, dot);
        // Dilating one point gives a cross: [1][2] is set, but the diagonal [1][3] is not.
        assertEquals(1, d[1][2]);
        assertEquals(0, d[1][3]);
        // erozja: zero poza krzyzem piksela [2][2] go nie zeruje
        int[][] ones = {{1, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {1, 0, 1, 1, 1}, {1, 1, 1, 1, 1}};
        // The zero at [3][1] is diagonal to [2][2], where the kernel is 0, so [2][2] survives
        // erosion.
        assertEquals(1, m.morphObrazu(9, ones)[2][2]);
    }
}
