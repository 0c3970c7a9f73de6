/*
 * Shows that capture first gives the 64x48 fallback picture, and after RegisterCamera.register()
 * gives a 320x240 frame whose row 100 holds a gradient and a white bar.
 */
package org.wellatro.jacek.mpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

import stubs.RegisterCamera;

public class CaptureTest {

    @Test
    public void captureGivesTheCameraFrame() {
        ImagePanel ip = new ImagePanel();
        // bez kamery: zastepczy obrazek icons/err.jpg (64x48), wczytany od razu
        ip.iOps.setImage(new ImageFactory().getCapture());
        // Without a camera, getCapture returns the fallback picture, which is 48 high.
        assertEquals(48, ip.iOps.getBI(ip.iOps.width, ip.iOps.height).getHeight());
        RegisterCamera.register();
        ip.iOps.setImage(new ImageFactory().getCapture());
        BufferedImage bi = ip.iOps.getBI(ip.iOps.width, ip.iOps.height);
        assertEquals(320, bi.getWidth());
        assertEquals(240, bi.getHeight());
        // klatka z kamery, nie zastepczy obrazek: gradient i bialy pasek szerokosci 8-16
        int whites = 0;
        for (int x = 0; x < 320; x++) {
            // A non-white pixel must hold red x*255/319, green 100*255/239 = 106 and blue 0x80.
            // For example, at x = 319 red is 255.
            int c = bi.getRGB(x, 100) & 0xffffff;
            if (c == 0xffffff) whites++;
            else assertEquals((x * 255 / 319) << 16 | (100 * 255 / 239) << 8 | 0x80, c);
        }
        // The white bar must cover between 8 and 16 pixels of the row.
        assertTrue(whites >= 8 && whites <= 16);
    }
}
