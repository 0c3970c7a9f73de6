/*
 * Opens a generated picture in the English-labelled JPEG 2000 demo through an overridden file
 * chooser. It checks the gray left image, the stretched decomposition on the right, and the
 * scaling of wide pictures. open builds a new window for each test and returns the title of any
 * dialog that opening raised, so demo is set only after open has run.
 */
package org.wellatro.jacek.jpeg2000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import org.junit.After;
import org.junit.Test;

public class Jpeg2000DemoTest {

    private Jpeg2000Demo demo;

    /** Okno, ktorego wybor pliku od razu daje podany obraz; zwraca tytul ostrzezenia albo null. */
    private String open(File f) throws Exception {
        URL url = Ui.url(f);
        demo = new Jpeg2000Demo() {
            URL openFileDialog() {
                return url;
            }
        };
        // The dialog helper returns the warning title, or null if the open button raised no
        // dialog.
        return Ui.closingDialog(() -> Ui.button(demo.getContentPane(), "Open image").doClick());
    }

    @After
    public void close() {
        demo.dispose();
    }

    @Test
    public void openImageShowsGraysAndStretchedDecomposition() throws Exception {
        open(Ui.picture(64, 32, (x, y) -> x < 32 ? 0x204060 : 0xC0A080));
        BufferedImage left = demo.imagePanel.iOps.getBImage();
        assertEquals(64, left.getWidth());
        assertEquals(32, left.getHeight());
        // Both expected grays equal the plain mean of the channels: (32+64+96)/3 = 64 = 0x40, and
        // (192+160+128)/3 = 160 = 0xA0.
        assertEquals(0x404040, left.getRGB(5, 5) & 0xffffff);
        assertEquals(0xA0A0A0, left.getRGB(60, 5) & 0xffffff);
        BufferedImage right = demo.mrwPanel.iOps.getBImage();
        assertEquals(64, right.getWidth());
        int min = 255, max = 0;
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 64; x++) {
                int l = right.getRGB(x, y) & 0xff;
                min = Math.min(min, l);
                max = Math.max(max, l);
            }
        }
        // The decomposition is stretched to fill the range, so its darkest pixel is 0 and its
        // brightest is at least 254.
        assertEquals(0, min);
        assertTrue(max >= 254);
        // lewa gorna cwiartka (LL) to pomniejszony obraz: ciemna lewa, jasna prawa polowa
        assertTrue((right.getRGB(4, 4) & 0xff) < (right.getRGB(28, 4) & 0xff));
        assertEquals(Integer.valueOf(0), Ui.exitCode(() -> Ui.button(demo.getContentPane(), "Exit").doClick()));
    }

    @Test
    public void pictureOver512IsScaledAfterWarning() throws Exception {
        // 1024x256 is over 512 wide, so it warns and halves to 512x128, keeping the 4:1 shape.
        String title = open(Ui.picture(1024, 256, (x, y) -> x));
        assertTrue(title.startsWith("OSRZE"));
        assertEquals(512, demo.w);
        assertEquals(128, demo.h);
        assertEquals(512, demo.mrwPanel.iOps.getBImage().getWidth());
    }
}
