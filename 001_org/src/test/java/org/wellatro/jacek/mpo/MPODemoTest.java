/*
 * Presses the image demo's buttons on a generated 21x20 picture and checks sizes and sample pixels
 * after filtering, scaling, rotation, reflection and JPEG saving. It also checks the one-channel
 * threshold conversion, a YIQ value, an unreadable file, the camera fallback image and typing by
 * Robot. press returns the panel's current picture after each click, so each step sees the result
 * of the one before.
 */
package org.wellatro.jacek.mpo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.wellatro.jacek.jpeg2000.Ui;

public class MPODemoTest {

    private MPODemo demo;
    private ImagePanel ip;

    @Before
    public void build() {
        demo = new MPODemo();
        demo.buildGUI();
        // The panel is found by type, with a null label because it is not a button.
        ip = Ui.find(demo.getContentPane(), ImagePanel.class, null);
    }

    @After
    public void close() {
        demo.dispose();
    }

    private BufferedImage press(String label) {
        Ui.button(demo.getContentPane(), label).doClick();
        return ip.iOps.getBImage();
    }

    private int[] pixels(BufferedImage bi) {
        return bi.getRGB(0, 0, bi.getWidth(), bi.getHeight(), null, 0, bi.getWidth());
    }

    @Test
    public void buttonsTransformTheGeneratedPicture() throws Exception {
        BufferedImage gen = press("GENERUJ");
        assertEquals(21, gen.getWidth());
        assertEquals(20, gen.getHeight());
        // The generated picture's top-left pixel is the gray 0x646464.
        assertEquals(0x646464, gen.getRGB(0, 0) & 0xffffff);
        int[] before = pixels(gen);
        // Each filter runs on the previous filter's output, keeps the pixel count and must change
        // some pixel.
        for (String filter : new String[] {"FILTR DP", "FILTR GP", "FILTR KRAW."}) {
            int[] after = pixels(press(filter));
            assertEquals(before.length, after.length);
            assertNotEquals(filter, java.util.Arrays.toString(before), java.util.Arrays.toString(after));
            before = after;
        }
        press("GENERUJ");
        // POW doubles 21x20 to 42x40, and ZMN halves it back to 21x20.
        BufferedImage pow = press("POW");
        assertEquals(42, pow.getWidth());
        assertEquals(40, pow.getHeight());
        BufferedImage zmn = press("ZMN");
        assertEquals(21, zmn.getWidth());
        assertEquals(20, zmn.getHeight());
        BufferedImage geom = press("GEOM");
        // polowa 21x20 obrocona o 15 stopni: prawy gorny rog pusty
        assertTrue(geom.getWidth() < 13);
        assertEquals(0, geom.getRGB(geom.getWidth() - 1, 0) & 0xffffff);
        press("GENERUJ");
        BufferedImage odb = press("ODBICIE");
        assertEquals(40, odb.getHeight());
        // The panel's stored height must follow the doubled picture.
        assertEquals(40, ip.iOps.height);
        // odbicie: wiersz 20 to lustro wiersza 19, polprzezroczyste i gasnace w dol
        assertEquals(odb.getRGB(4, 19) & 0xffffff, odb.getRGB(4, 20) & 0xffffff);
        assertEquals(255, odb.getRGB(4, 19) >>> 24);
        assertTrue((odb.getRGB(4, 20) >>> 24) < 255);
        assertEquals(0, odb.getRGB(4, 39) >>> 24);
        // ZAPISZ JPEG zapisuje odbicie tak, jak je pokazuje panel: na czarnym tle
        File saved = new File("/Users/demo/Desktop/Test.jpg");
        // The parent folder is created and any old file deleted, so the read-back comes from this
        // save.
        saved.getParentFile().mkdirs();
        saved.delete();
        press("ZAPISZ JPEG");
        BufferedImage read = ImageIO.read(saved);
        assertEquals(21, read.getWidth());
        assertEquals(40, read.getHeight());
        // JPEG stores no alpha, so the faded rows are saved over black and the bottom row's blue
        // stays under 30.
        assertTrue((read.getRGB(4, 39) & 0xff) < 30);
    }

    @Test
    public void convertShowsOneChannelThreshold() {
        ip.iOps.setBImage(new BufferedImage(4, 1, BufferedImage.TYPE_INT_RGB));
        ip.iOps.getBImage().setRGB(0, 0, 0xff0000);
        ip.iOps.getBImage().setRGB(1, 0, 0x00ff00);
        ip.iOps.getBImage().setRGB(2, 0, 0x800000);
        ip.iOps.getBImage().setRGB(3, 0, 0xff00ff);
        int[] out = pixels(press("KONWERTUJ"));
        // Only the red channel matches this result: 255, 0, 128, 255 give white, black, black,
        // white.
        assertArrayEquals(new int[] {0xffffffff, 0xff000000, 0xff000000, 0xffffffff}, out);
        // The exit is blocked, so the window is still usable for the YIQ check that follows.
        assertEquals(Integer.valueOf(0), Ui.exitCode(() -> Ui.button(demo.getContentPane(), "KONIEC").doClick()));
        // YIQ: szary ma I w srodku skali, jak Q
        ip.iOps.setBImage(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
        ip.iOps.getBImage().setRGB(0, 0, 0x646464);
        // For the gray input, the conversion must give 0xff808080.
        assertEquals(0xff808080, ip.iOps.convertCS(1, 1)[0]);
    }

    @Test
    public void unreadableFileAndMissingCamera() throws Exception {
        press("GENERUJ");
        File f = File.createTempFile("nie_obraz", ".jpg");
        f.deleteOnExit();
        // An empty file with a .jpg name is not a readable image, so readBImage returns null.
        assertNull(ip.iOps.readBImage(f.getPath()));
        // bez kamery: zastepczy obrazek icons/err.jpg, od razu wczytany
        assertEquals(64, new ImageFactory().getCapture().getWidth(null));
    }

    @Test
    public void robotTypesTheText() throws Exception {
        // "open" na PATH testow (target/bin, pom.xml): tu /bin/true; tekst trafia do okna z fokusem
        Path exe = Paths.get("bin", "open");
        // Links bin/open to /bin/true, which exits at once, so the program launch succeeds while
        // the typed keys go to this test's focused text area.
        Files.createDirectories(exe.getParent());
        Files.deleteIfExists(exe);
        Files.createSymbolicLink(exe, Paths.get("/bin/true"));
        JFrame frame = new JFrame();
        JTextArea text = new JTextArea();
        frame.add(text);
        frame.setSize(400, 100);
        frame.setVisible(true);
        text.requestFocus();
        ImageFactory.testRobot();
        // Waits for the event queue to settle, so every typed key is in the text area before it is
        // read.
        new Robot().waitForIdle();
        assertEquals("metody przetwarzania obrazow", text.getText());
        frame.dispose();
    }
}
