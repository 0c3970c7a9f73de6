/*
 * Opens a titled window at the given position and size that paints one image stretched to fill
 * that size; closing it disposes only this window.
 */
package org.wellatro.jacek.mpo;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JFrame;

/*
 * Wlasna implementacja panela do podgladu
 * przetworzonych obrazow.
 */
public class ImageViewPanel extends JFrame {
    
    Image img = null;
    int w, h;
    
    /*
     * Konstruktor.
     */
    public ImageViewPanel(int xLoc, int yLoc, int width, int height, Image img, String title) {

    	super(title);
    	setSize(width, height);
        setLocation(xLoc, yLoc);
        this.img = img;
        w = width;
        h = height;

        setVisible(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        repaint();
    }
    
    /*
     * Przerysowanie panela z nowym wygladem.
     */
    public void paint(Graphics g) {
        // Passing the frame as observer makes it repaint as more of an image that is still loading
        // arrives.
        g.drawImage(img, 0, 0, w, h, this);
    }
    
}
