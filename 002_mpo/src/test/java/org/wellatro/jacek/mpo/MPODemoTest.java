/*
 * Presses the demo's buttons on its 400x400 generated picture and checks corner colors, changes
 * made by filters, rotation and the doubled height after reflection. It saves a JPEG, copies it to
 * the file the read button loads, reads it back, then makes that file unreadable. Other tests
 * check a full-screen capture and text typed by Robot.
 */
package org.wellatro.jacek.mpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MPODemoTest {

    private MPODemo demo;
    private ImagePanel ip;

    @Before
    public void build() {
        demo = new MPODemo();
        demo.buildGUI();
        // Components are taken by position: child 0 is the image panel and child 1 holds the
        // buttons, following the order in which buildGUI adds them.
        ip = (ImagePanel) demo.getContentPane().getComponent(0);
    }

    @After
    public void close() {
        demo.dispose();
    }

    private BufferedImage press(String label) {
        Container buttons = (Container) demo.getContentPane().getComponent(1);
        for (Component c : buttons.getComponents()) {
            // There is no break, so every button with the label is clicked.
            if (label.equals(((AbstractButton) c).getText())) ((AbstractButton) c).doClick();
        }
        return ip.iOps.getBImage();
    }

    private String pixels(BufferedImage bi) {
        return Arrays.toString(bi.getRGB(0, 0, bi.getWidth(), bi.getHeight(), null, 0, bi.getWidth()));
    }

    @Test
    public void buttonsTransformReadAndWriteThePicture() throws Exception {
        BufferedImage gen = press("GENERUJ");
        assertEquals(400, gen.getWidth());
        assertEquals(400, gen.getHeight());
        // The generated picture has black at top-left, blue at top-right and red at bottom-left.
        assertEquals(0x000000, gen.getRGB(0, 0) & 0xffffff);
        assertEquals(0x0000ff, gen.getRGB(399, 0) & 0xffffff);
        assertEquals(0xff0000, gen.getRGB(0, 399) & 0xffffff);
        String before = pixels(gen);
        for (String filter : new String[] {"FILTR DP", "FILTR GP", "FILTR KRAW."}) {
            String after = pixels(press(filter));
            assertNotEquals(filter, before, after);
            before = after;
        }
        BufferedImage geom = press("GEOM");
        assertTrue(geom.getWidth() < 400);
        assertEquals(0, geom.getRGB(geom.getWidth() - 1, 0) & 0xffffff);
        press("GENERUJ");
        // Reflection doubles 400 to 800 in both the picture and the panel's height.
        assertEquals(800, press("ODBICIE").getHeight());
        assertEquals(800, ip.iOps.height);

        File saved = new File("C:\\Test.jpg");
        // Deleting first makes a length above 0 prove that this save wrote the file.
        saved.delete();
        press("ZAPISZ JPEG");
        assertTrue(saved.length() > 0);
        // The copy goes to the path that CZYTAJ OBRAZ loads.
        Files.copy(saved.toPath(), new File("d:\\dokumenty\\wyklady\\mpo\\virtual_endoscopy.jpg").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // GEOM changes the panel first, so the 400x800 result can only come from the file.
        press("GEOM");
        BufferedImage read = press("CZYTAJ OBRAZ");
        assertEquals(400, read.getWidth());
        assertEquals(800, read.getHeight());
        assertTrue((read.getRGB(399, 0) & 0xff) > 200);
        // odbicie zapisane na czarnym tle: dol obrazu gasnie do czerni
        assertTrue((read.getRGB(0, 799) & 0xff0000) < 0x1e0000);
        // plik, ktorego nie da sie odczytac jako obraz: nic nie wczytane
        Files.write(new File("d:\\dokumenty\\wyklady\\mpo\\virtual_endoscopy.jpg").toPath(), new byte[] {1, 2, 3});
        // After three bytes are written there, the read fails and the panel holds no picture.
        assertNull(press("CZYTAJ OBRAZ"));
    }

    @Test
    public void screenCaptureFillsThePanel() throws Exception {
        BufferedImage bi = new ImageFactory().getScreenCapture();
        // The capture covers the whole screen.
        assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width, bi.getWidth());
        assertEquals(Toolkit.getDefaultToolkit().getScreenSize().height, bi.getHeight());
        ip.iOps.setBImage(bi);
        // Setting the image updates the panel's stored width.
        assertEquals(bi.getWidth(), ip.iOps.width);
        // ekran pokazuje okno programu: czarny panel nad paskiem przyciskow
        assertEquals(0, bi.getRGB(bi.getWidth() / 2, 5) & 0xffffff);
    }

    @Test
    public void robotTypesTheText() throws Exception {
        // notepad.exe na PATH testow (target/bin, pom.xml): tu /bin/true; tekst trafia do okna z fokusem
        Path exe = Paths.get("bin", "notepad.exe");
        // bin/notepad.exe is linked to /bin/true, which exits at once, so the typed keys reach
        // this test's focused text area.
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
        // Waits for the event queue to settle before the text is checked.
        new Robot().waitForIdle();
        assertEquals("metody przetwarzania obrazow", text.getText());
        frame.dispose();
    }
}
