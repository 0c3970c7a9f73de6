/*
 * Keeps one current raster image in bi and replaces it with the result of each operation: reading
 * from disk, saving, area-averaged scaling, 3×3 convolution, a scale-then-rotate pass and a fading
 * reflection, plus turning one color-space component into a gray picture. The public width and
 * height fields carry the size to callers. convertBIType, img2bi and convertCS size their work
 * from these fields rather than from bi, so the fields must match bi first. An AWT Image set
 * through setImage reaches bi only via img2bi.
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
    private int[] imageData;

    public int width = 0;
    public int height = 0;
    
    // Konstruktor domyślny - nie wykonujemy kodu.
    public ImageOps() {}
    
    /**
     * setParams must come before convertBIType, which sizes its RGB copy from width and height.
     * ImageIO.read returns null when no reader fits, so that case is handled like an IOException:
     * bi and the result become null, and width and height keep their earlier values.
     */
    public BufferedImage readBImage(String path) {
        try {
            bi = ImageIO.read(new File(path));
            if(bi == null) throw new IOException("unknown image format");
            setParams();
            this.convertBIType();
        } catch (IOException e) {
            System.out.println("Image read problem: " + e);
            bi = null;
        }
        return bi;
    }
    
    
    /**
     * Any alpha channel is flattened onto black first, and false is returned when an IOException
     * is caught.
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
        } catch (IOException e) {
            System.out.println("Image write problem: " + e);
        }
        return state;
    }
    
    /**
     * A null image changes nothing and returns false; an AWT image that is still loading can
     * report -1 for either size.
     */
    public boolean setImage(Image image) {
        if(image != null) {
            img = image;
            width = image.getWidth(null);
            height = image.getHeight(null);
            return true;
        }
        return false;
    }
    
    public boolean setBImage(BufferedImage bImg) {
        if(bImg != null) {
            bi = bImg;
            width = bi.getWidth();
            height = bi.getHeight();
            return true;
        }
        return false;
    }
    
    public void setParams() {
        if(bi != null) {
            width = bi.getWidth();
            height = bi.getHeight();
        }
    }
    
    public Image getImage() {
        return this.img;
    }
    
    public BufferedImage getBImage() {
        System.out.println("TEST: " + bi);
        return this.bi;
    }
    
    public void img2bi() {
        bi = getBI(width, height);
    }
    

    /**
     * Draws img unscaled at the origin into a new black w×h RGB image, which also becomes bi;
     * anything larger than w×h is cropped.
     */
    public BufferedImage getBI(int w, int h){

        bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

        Graphics2D g2 = bi.createGraphics();

        g2.drawImage(img, 0, 0, null);

        return bi;

    }
    
    /**
     * Copies bi into an RGB image of the stored size, dropping alpha; if the fields differ from
     * bi's size, the copy is cropped or padded with black.
     */
    public BufferedImage convertBIType() {
        BufferedImage bnew = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = bnew.createGraphics();
        g2.drawImage(bi, 0, 0, null);
        bi = bnew;
        return bi;
    }
    
    
    /**
     * Sizes are truncated, so 0.5 on a 101×75 image gives 50×37, and a size of 0 makes the
     * BufferedImage constructor throw. The scaled image is rasterized by img2bi and then copied
     * again by convertBIType.
     */
    public BufferedImage scale(double scaleFactor) {
		
        width = (int)(scaleFactor*bi.getWidth());
        height = (int)(scaleFactor*bi.getHeight());
        img = bi.getScaledInstance(width, height, Image.SCALE_AREA_AVERAGING);
        this.img2bi();
        this.convertBIType();
        
        return bi;
    }
    
    
    /**
     * lp is read as three rows of three values and needs at least 9 of them; EDGE_NO_OP copies the
     * one-pixel border unfiltered.
     */
    public void filter(float[] lp){
    	
        Kernel kernel = new Kernel(3, 3, lp);
        ConvolveOp cop = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null);
        bi = cop.filter(bi,null); 
        
    }
    
    public void geomTransform(){
    	  
        // setToScale and setToRotation each replace the whole transform, so halving and the pi/12
        // rotation about the origin run as two separate passes.
        AffineTransform transform = new AffineTransform();
        transform.setToScale(0.5, 0.5);
        AffineTransformOp op = new AffineTransformOp(transform, null);
        bi = op.filter(bi, null);   
        transform.setToRotation(Math.PI / 12);
        op = new AffineTransformOp(transform,null);  
        bi = op.filter(bi, null);  
        width= bi.getWidth();
        height = bi.getHeight();
        
    }
    
    public BufferedImage reflect() {
        int height = bi.getHeight();

        // Create an image tall enough for the original and its mirror
        BufferedImage result =
            new BufferedImage(bi.getWidth(), height * 2, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = result.createGraphics();
        
        // First, draw the image
        g2.drawImage(bi, 0, 0, null);
        // Then, invert and draw it mirrored
        g2.scale(1, -1);
        // Under the flipped y axis, drawing at -2h puts the source's first row at device row 2h
        // and its last row at row h, so an upside-down copy fills the lower half.
        g2.drawImage(bi, 0, -height - height, null);
        
        // Now create a mask
        g2.scale(1, -1);
        // The second scale undoes the flip, and the translate moves the origin to row h. DstIn
        // multiplies each pixel's alpha in the copy by the paint's alpha: for h = 100, alpha falls
        // from 0.5 at row 100 to 0 at row 150 and stays 0 down to row 199.
        g2.translate(0, height);
        GradientPaint mask = 
            new GradientPaint(
                0, 0,
                new Color(1f, 1f, 1f, 0.5f),
                0, height / 2,
                new Color(1f, 1f, 1f, 0f));
        g2.setPaint(mask);     
        // Then, set up the composite so it is of type DstIn.
        g2.setComposite(AlphaComposite.DstIn);
        // Then, apply the mask
        g2.fillRect(0, 0, bi.getWidth(), height);

        bi = result;
        setParams();
        // Give resources back sooner than they are GC'd.
        g2.dispose();
        return bi;

    }//reflect()
    
    
    
    /**
     * Returns width×height opaque gray pixels, row by row, one value per source pixel: entry ch of
     * the integer YIQ result (cs 1), of the double YIQ result times 255 (cs 3), or of the HSB
     * result times 255 (cs 4), or for cs 2 entry 0 minus entry 2. Only the low 8 bits are kept, so
     * -3 shows as 253. Any other cs leaves the pixels 0, and a null bi gives null.
     */
    public int[] convertCS(int cs, int ch) {
        int[] newCS = new int[3];
        double[] csD = new double[3];
        float[] csF = new float[3];
        int[] result = null;
        int offset = 0;

        if (bi != null) {
            if(width == 0 || height == 0) this.setParams();
            result = new int[width * height];
            for (int i = 0; i < height; i++) {
                offset = i * width;
                for (int j = 0; j < width; j++) {
                    int dTmp = bi.getRGB(j, i);
                    switch(cs) {
                        case 1: {
                            newCS = ColorSpaceTransform.rgb2YIQ(((dTmp >> 16) & 0xff), ((dTmp >> 8) & 0xff), (dTmp & 0xff));
                            result[offset + j] = 0xff000000 + ((newCS[ch] & 0xff) << 16) + ((newCS[ch] & 0xff) << 8) + (newCS[ch] & 0xff);
                            break;
                        }
                        case 2: {
                            newCS = ColorSpaceTransform.rgb2YIQ(((dTmp >> 16) & 0xff), ((dTmp >> 8) & 0xff), (dTmp & 0xff));
                            result[offset + j] = 0xff000000 + ((newCS[0]-newCS[2] & 0xff) << 16) + ((newCS[0]-newCS[2] & 0xff) << 8) + (newCS[0]-newCS[2] & 0xff);
                            break;
                        }
                        case 3: {
                            csD = ColorSpaceTransform.rgb2YIQ_Double((((dTmp >> 16) & 0xff)/255.0), (((dTmp >> 8) & 0xff)/255.0), ((dTmp & 0xff)/255.0));
                            result[offset + j] = 0xff000000 + ((((int)(csD[ch]*255.0)) & 0xff) << 16) + ((((int)(csD[ch]*255.0)) & 0xff) << 8) + (((int)(csD[ch]*255.0)) & 0xff);
                            break;
                        }
                        case 4: {
                            csF = ColorSpaceTransform.rgb2HSB_FLOAT(((dTmp >> 16) & 0xff), ((dTmp >> 8) & 0xff), (dTmp & 0xff));
                            result[offset + j] = 0xff000000 + ((((int)(csF[ch]*255.0)) & 0xff) << 16) + ((((int)(csF[ch]*255.0)) & 0xff) << 8) + (((int)(csF[ch]*255.0)) & 0xff);
                            break;
                        }
                    }
                }
            }                
        }

        return result;

    }//convertCS()    
    

    
	
}
