/*
 * Drives the Polish-labelled JPEG 2000 demo window through its buttons, with the file chooser
 * overridden to return a generated PNG. Each test starts with a 128x64 gradient already open.
 * press clicks a button, closes any dialog the click opens and returns that dialog's title, or
 * null if none appeared. Tests then check the level counter, the info text and the picture in the
 * right-hand panel. A title starting with "OSRZE" marks a warning.
 */
package org.wellatro.jacek.jpeg2000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Jpeg2000DemoLocalTest {

    private Jpeg2000DemoLocal local;
    /**
     * The overridden openFileDialog reads this field on every open, so a test can switch pictures
     * by assigning url and pressing the open button again.
     */
    private URL url;

    /** Okno z otwartym obrazem 128x64 (gladki gradient), wybor pliku pominiety. */
    @Before
    public void open() throws Exception {
        // Multiplying by 0x010101 copies x+y into all three channels, giving a gray level of x+y.
        // For example, pixel (4,6) gets 10, that is 0x0A0A0A.
        url = Ui.url(Ui.picture(128, 64, (x, y) -> (x + y) * 0x010101));
        local = new Jpeg2000DemoLocal() {
            URL openFileDialog() {
                return url;
            }
        };
        // Opening here gives every test a decomposition of exactly one level to start from.
        press("Otwórz obraz");
    }

    @After
    public void close() {
        // Disposing after each test stops windows from piling up, since every test builds its own.
        local.dispose();
    }

    private String press(String label) {
        return Ui.closingDialog(() -> Ui.button(local.getContentPane(), label).doClick());
    }

    private BufferedImage right() {
        // Fetched on each call because the buttons put a new image into the panel rather than
        // editing the old one.
        return local.mrwPanel.iOps.getBImage();
    }

    /** Odtworzenie podanej liczby warstw; zwraca tytul ostrzezenia albo null. */
    private String reconstruct(String banks) {
        // The field is filled before the click because the reconstruct button reads its text when
        // pressed.
        local.recBanks.setText(banks);
        return press("Odtwórz");
    }

    private int grays(BufferedImage bi) {
        Set<Integer> s = new HashSet<>();
        for (int y = 0; y < bi.getHeight(); y++) {
            for (int x = 0; x < bi.getWidth(); x++) {
                // Only the low byte is kept. For gray pixels that byte is the whole level, so the
                // set size counts distinct grays.
                s.add(bi.getRGB(x, y) & 0xff);
            }
        }
        return s.size();
    }

    @Test
    public void openImageShowsGraysDecompositionAndOneLevel() {
        assertEquals("LICZBA WARSTW = 1", local.infoArea.getText());
        BufferedImage left = local.imagePanel.iOps.getBImage();
        assertEquals(128, left.getWidth());
        // Confirms the gray conversion of the gradient at (4,6), where the level is 4+6 = 10.
        assertEquals(0x0A0A0A, left.getRGB(4, 6) & 0xffffff);
        assertEquals(128, right().getWidth());
        assertEquals(64, right().getHeight());
    }

    @Test
    public void openKeepsShapeAndShowsGrays() throws Exception {
        // ponad 512: ostrzezenie, skala z zachowaniem proporcji
        url = Ui.url(Ui.picture(1024, 600, (x, y) -> 0x808080));
        // A 1024x600 picture is wider than 512, so a warning appears and both sides are halved to
        // 512x300, keeping the proportions.
        assertTrue(press("Otwórz obraz").startsWith("OSRZE"));
        assertEquals(512, local.w);
        assertEquals(300, local.h);
        // szachownica: wzmocnione szczegoly wciaz w szarosciach 0-255
        url = Ui.url(Ui.picture(64, 64, (x, y) -> (x + y) % 2 * 0xffffff));
        press("Otwórz obraz");
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // Equal R, G and B in every pixel shows the boosted checkerboard detail is still
                // drawn in grays.
                int c = right().getRGB(x, y);
                assertEquals(c & 0xff, (c >> 8) & 0xff);
                assertEquals(c & 0xff, (c >> 16) & 0xff);
            }
        }
    }

    @Test
    public void levelsStayBetweenOneAndLimitAndRedraw() {
        BufferedImage before = right();
        // Six presses go past the cap, so the count must stop at BANKS_LIMIT, shown as 5. Six
        // presses down must stop at 1.
        for (int i = 0; i < 6; i++) press("+ poziom");
        assertEquals(Jpeg2000DemoLocal.BANKS_LIMIT, local.noOfBanks);
        assertEquals("LICZBA WARSTW = 5", local.infoArea.getText());
        // A different image object shows that the panel was redrawn after the level changed.
        assertNotSame(before, right());
        for (int i = 0; i < 6; i++) press("- poziom");
        assertEquals(1, local.noOfBanks);
        assertEquals("LICZBA WARSTW = 1", local.infoArea.getText());
    }

    @Test
    public void reconstructGivesPictureOfTypedLevels() {
        press("+ poziom");
        press("+ poziom");
        // After two presses there are three levels, so "4" is too many and "x" is not a number,
        // and both must warn. Reconstructing 1 of 3 levels leaves two halvings: 128/4 = 32 wide
        // and 64/4 = 16 high.
        assertTrue(reconstruct("4").startsWith("OSRZE"));
        assertTrue(reconstruct("x").startsWith("OSRZE"));
        assertNull(reconstruct("1"));
        assertEquals(32, right().getWidth());
        assertEquals(16, right().getHeight());
        // po odtworzeniu nowy obraz znow ma jeden poziom
        press("Otwórz obraz");
        assertEquals("LICZBA WARSTW = 1", local.infoArea.getText());
    }

    @Test
    public void allLevelsGiveBackThePicture() {
        press("+ poziom");
        // With two levels, reconstructing both must return the full 128x64 size.
        assertNull(reconstruct("2"));
        assertEquals(128, right().getWidth());
        assertEquals(64, right().getHeight());
        // gradient x+y: rozciagniety do 0-255, rosnie w prawo i w dol
        assertTrue((right().getRGB(10, 10) & 0xff) < (right().getRGB(100, 10) & 0xff));
        assertTrue((right().getRGB(100, 10) & 0xff) < (right().getRGB(100, 60) & 0xff));
    }

    @Test
    public void quantizationMakesCoarserPicture() {
        local.qStep.setText("40");
        // Quantizing with step 40 must not warn. The coarse count is then compared with an
        // unquantized reconstruction from a fresh open.
        assertNull(press("Kwantyzuj"));
        assertNull(reconstruct("1"));
        int coarse = grays(right());
        // ponowne otwarcie liczy dekompozycje od nowa, bez kwantyzacji
        press("Otwórz obraz");
        assertNull(reconstruct("1"));
        int fine = grays(right());
        // The coarse picture must have fewer than a quarter of the fine picture's distinct grays.
        assertTrue(coarse < fine / 4);

        press("Otwórz obraz");
        // Bit-plane quantization with 2 must coarsen the picture just as strongly.
        local.qStepBP.setText("2");
        assertNull(press("KwantyzujBP"));
        assertNull(reconstruct("1"));
        assertTrue(grays(right()) < fine / 4);

        // Non-numeric steps must warn on both quantize buttons.
        local.qStep.setText("x");
        assertTrue(press("Kwantyzuj").startsWith("OSRZE"));
        local.qStepBP.setText("x");
        assertTrue(press("KwantyzujBP").startsWith("OSRZE"));
    }

    @Test
    public void infoDialogAndEnd() {
        assertEquals("INFORMACJI !", press("Info"));
        // The end button's exit status is caught by Ui.exitCode instead of stopping the test JVM.
        assertEquals(Integer.valueOf(0), Ui.exitCode(() -> Ui.button(local.getContentPane(), "KONIEC").doClick()));
    }
}
