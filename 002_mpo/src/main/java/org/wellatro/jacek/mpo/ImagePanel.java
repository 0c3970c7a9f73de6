/*
 * An AWT panel with a black background that paints the ImageOps image, bi, centred in the panel,
 * repainting whenever a new image is set.
 */
package org.wellatro.jacek.mpo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;

public class ImagePanel extends Panel {


    public boolean drawState = false;
    public boolean drawState2 = false;
    public ImageOps iOps = new ImageOps();

    public ImagePanel() {
        setLayout(new BorderLayout());
        setBackground(Color.black);
    }

    public void createAndDrawImage() {
        iOps.setImage(new ImageFactory().getImage(400, 400));
        iOps.img2bi();
        repaint();
    }

    public void setImage(Image img) {
        iOps.setImage(img);
        iOps.img2bi();
        repaint();
    }

    public void paint(Graphics g) {
        Insets insets = getInsets();
        g.translate(insets.left, insets.top);
        Graphics2D g2d = (Graphics2D)g;
        g2d.clearRect(0, 0, 1200, 800);
        setBackground(Color.black);
        Point center = getCenterScale();
        //Obraz
        g2d.drawImage(iOps.getBImage(), null, center.x, center.y);
    }

    /**
     * Finds the offset that centres an image of iOps.width × iOps.height. A 1000×700 panel and a
     * 400×400 image give (300, 150); a larger image gets negative offsets and is cropped equally
     * on both sides.
     */
    public Point getCenterScale() {
        Dimension frameSize = getSize();
        int lokX = (frameSize.width - iOps.width) / 2;
        int lokY = (frameSize.height - iOps.height) / 2;
        return new Point(lokX, lokY);
    }
}
