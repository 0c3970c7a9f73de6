/*
 * Keeps one working BufferedImage, bi, and edits it in place: it loads it from a file or an AWT
 * Image, applies a 3×3 convolution, scales and rotates it, adds a fading mirror reflection and
 * saves it. Every edit replaces bi with a new image, and the public width and height are meant to
 * follow it, because the panel centres the picture with them. readBImage and getBI leave bi as
 * TYPE_INT_RGB, but reflect leaves it ARGB, which is why writeBImage flattens images that have
 * alpha.
 */
package org.wellatro.jacek.mpo;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageOps {

    private BufferedImage bi;
    private Image img;
    public int width;
    public int height;
    private int[] imageData;

    /**
     * Returns null and clears bi when the file is missing or no ImageIO reader accepts it.
     * setParams must run before convertBIType because the conversion sizes its copy from width and
     * height.
     */
    public BufferedImage readBImage(String path) {
        try {
            bi = ImageIO.read(new File(path));
            if(bi == null) throw new IOException("unknown image format");
            setParams();
            convertBIType();
        }
        catch(IOException e) {
            System.out.println("Image read problem: " + e);
            bi = null;
        }

        return bi;        
    }

    /**
     * Requires bi to be non-null; an IOException is printed and gives false.
     */
    public boolean writeBImage(String path, String type) {
        boolean state = false;
        try {
            BufferedImage out = bi;
            if(bi.getColorModel().hasAlpha()) {
                // JPEG nie ma kanału alfa: zapisujemy obraz tak, jak go pokazuje panel (na czarnym tle)
                out = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_RGB);
                out.createGraphics().drawImage(bi, 0, 0, Color.black, null);
            }
            ImageIO.write(out, type, new File(path));
            state = true;
        }
        catch(IOException e) {
            System.out.println("Image write problem: " + e);
        }
        return state;
    }

    public boolean setImage(Image image) {
        if(image != null) {
            img = image;
            width = image.getWidth(null);
            height = image.getHeight(null);
            return true;
        }
        else {
            return false;
        }
    }

    public boolean setBImage(BufferedImage bImg) {
        if(bImg != null) {
            bi = bImg;
            width = bi.getWidth();
            height = bi.getHeight();
            return true;
        }
        else {
            return false;
        }
    }

    public void setParams() {
        if(bi != null) {
            width = bi.getWidth();
            height = bi.getHeight();
        }
    }
    
    public Image getImage() {
    	return img;
    }
    
    public BufferedImage getBImage() {
    	return bi;
    }

    public void img2bi() {
		getBI(width, height);
    }
    
    /**
     * Draws img at the origin onto a fresh w×h RGB image and makes it bi. Width and height are not
     * updated here, so callers pass them in.
     */
    public BufferedImage getBI (int w, int h) {
		bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = bi.createGraphics();
        g2.drawImage(img, 0, 0, null);
        return bi;
    }

    public BufferedImage convertBIType() {
        BufferedImage bnew = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = bnew.createGraphics();
        g2.drawImage(bi,0,0,null);
        bi = bnew;
        return bi;
    }

    /**
     * With EDGE_NO_OP, the one-pixel border, where the 3×3 kernel would reach outside the image,
     * is copied unchanged. A null destination makes ConvolveOp allocate a new image.
     */
    public void filter(float[] values) {
        Kernel kernel = new Kernel (3, 3, values);
	    ConvolveOp cop = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null);
	    bi = cop.filter(bi, null);
    }

    public void geomTransform() {
        AffineTransform transform = new AffineTransform();
        // Halving comes first, so a 400×400 image is 200×200 before it is rotated.
        transform.setToScale (0.5, 0.5);
        AffineTransformOp op = new AffineTransformOp (transform, null);
        bi = op.filter (bi,null);

        // Rotates by π/12 (15°) about the top-left corner. The op sizes its output from the
        // rotated bounds, so width and height are read again below.
        transform.setToRotation (Math.PI / 12);
	    op = new AffineTransformOp (transform, null);
	    bi = op.filter (bi,null);

        width = bi.getWidth();
	    height = bi.getHeight();
    }

    public BufferedImage reflect () {
        int height = bi.getHeight();
        BufferedImage result = new BufferedImage (bi.getWidth(), height*2,BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = result.createGraphics();
        g2.drawImage(bi,0,0,null);
        // With y mirrored, drawing at -2h puts an upside-down copy on device rows h to 2h, so its
        // bottom row meets the original's bottom row; for h = 400 the mirror fills rows 400 to
        // 800.
        g2.scale(1, -1);
        g2.drawImage(bi,0,-height-height,null);
        g2.scale(1, -1);
        g2.translate(0, height);
        // Alpha runs from 0.5 at the seam to 0 at h/2 and stays 0 beyond it, and DstIn multiplies
        // the destination alpha by it, so with h = 400 the reflection has faded out by device row
        // 600.
        GradientPaint mask = new GradientPaint(0, 0, new Color(1f, 1f, 1f, .5f), 0, height / 2, new Color(1f, 1f, 1f, 0f));
        g2.setPaint(mask);
        g2.setComposite (AlphaComposite.DstIn);
        g2.fillRect (0, 0, bi.getWidth(), height);
        bi = result;
        setParams();
        g2.dispose();
        return bi;
    }

}
