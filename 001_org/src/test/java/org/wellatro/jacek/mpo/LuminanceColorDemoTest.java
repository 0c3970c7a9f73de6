/*
 * Runs the color conversion demo's main, checks the RGB round trip it prints, then presses its
 * buttons on a picture of alternating red and blue columns. Each conversion uses a different
 * choice of subsampling factors, and outData is compared pixel by pixel with the input using the
 * largest channel difference.
 */
package org.wellatro.jacek.mpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.After;
import org.junit.Test;
import org.wellatro.jacek.jpeg2000.Ui;

public class LuminanceColorDemoTest {

    private LuminanceColorDemo lcd;

    @After
    public void close() {
        // main opens frames of its own, so every frame is disposed, not just the demo.
        for (Frame f : Frame.getFrames()) f.dispose();
    }

    private Frame window(String title) {
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && title.equals(f.getTitle())) return f;
        }
        return null;
    }

    /**
     * Returns the largest absolute difference over the three 8-bit channels, for example 0xc02020
     * against 0x2020c0 gives 160.
     */
    private static int diff(int a, int b) {
        int d = 0;
        for (int s = 0; s < 24; s += 8) d = Math.max(d, Math.abs(((a >> s) & 0xff) - ((b >> s) & 0xff)));
        return d;
    }

    @Test
    public void mainPrintsRoundTripAndConvertShowsSubsampledPicture() throws Exception {
        String out = Ui.output(() -> LuminanceColorDemo.main(new String[0]));
        assertTrue(out.contains("[195, 84, 98]\n[152, 231, 116]"));
        // main creates the demo window, so the test finds it among the open frames.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof LuminanceColorDemo) lcd = (LuminanceColorDemo) f;
        }
        // kolumny na przemian czerwone i niebieskie
        int[] rgb = {0xc02020, 0x2020c0};
        // The width of 16 is even, so in row-major order index i has the same parity as its
        // column, which is why rgb[i % 2] is the expected color.
        lcd.pathToImage = Ui.picture(16, 4, (x, y) -> rgb[x % 2]);

        Ui.button(lcd.getContentPane(), "ORYGINAŁ").doClick();
        assertEquals(16, window("Obraz oryginalny").getWidth());

        // Index 0 on all three lists keeps every sample, so each of the 16*4 = 64 output pixels
        // must stay within 3 of its input.
        lcd.jcb_scaleFactorC1.setSelectedIndex(0);
        lcd.jcb_scaleFactorC2.setSelectedIndex(0);
        lcd.jcb_scaleFactorC3.setSelectedIndex(0);
        Ui.button(lcd.getContentPane(), "KONWERTUJ").doClick();
        assertTrue(window("Obraz po transformacji").isShowing());
        assertEquals(64, lcd.outData.length);
        for (int i = 0; i < 64; i++) assertTrue(diff(rgb[i % 2], lcd.outData[i]) <= 3);

        // chrominancja co 4 piksele: kolory sie mieszaja, jasnosc (Y) zostaje
        lcd.jcb_scaleFactorC2.setSelectedIndex(2);
        lcd.jcb_scaleFactorC3.setSelectedIndex(2);
        Ui.button(lcd.getContentPane(), "KONWERTUJ").doClick();
        int changed = 0;
        for (int i = 0; i < 64; i++) if (diff(rgb[i % 2], lcd.outData[i]) > 50) changed++;
        assertTrue(changed > 16);

        // "2" na wszystkich listach: co drugi piksel powtorzony
        lcd.jcb_scaleFactorC1.setSelectedIndex(1);
        lcd.jcb_scaleFactorC2.setSelectedIndex(1);
        lcd.jcb_scaleFactorC3.setSelectedIndex(1);
        Ui.button(lcd.getContentPane(), "KONWERTUJ").doClick();
        changed = 0;
        for (int i = 0; i < 64; i++) if (diff(rgb[i % 2], lcd.outData[i]) > 50) changed++;
        assertTrue(changed > 16);

        // KONIEC must request exit status 0.
        assertEquals(Integer.valueOf(0), Ui.exitCode(() -> Ui.button(lcd.getContentPane(), "KONIEC").doClick()));
    }
}
