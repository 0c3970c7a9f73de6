package pl.cyroza.biomed.jwr.color;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * The class supports the main methods to search any image that has the similar
 * dominant colour to a given reference one.
 * 
 */
public class SearchImages {

    /**
     * Gets the dominant colour of a given image.
     * 
     * @param f
     *            The image to calculate the dominant colour.
     * @return The RGB array which holds the values of all 3 channels.
     * @throws IOException
     *             If the image cannot be read.
     */
    public int[] getDominantColor(File f) throws IOException {
	int rgb[] = new int[3];
	// ImageIO.read returns null when no reader handles the file, and the histogram call then
	// throws NullPointerException rather than IOException.
	BufferedImage bi = ImageIO.read(f);
	AverageColor ac = new AverageColor();
	rgb = ac.getHistDominantColor(bi);
	return rgb;
    }

    /**
     * Test method to performe some basic actions.
     * 
     * @param args
     *            The console arguments.
     */
    public static void main(String[] args) {
	// Entries are ordered by similarity, best match first. An image whose similarity equals one
	// already stored is not added.
	TreeSet<ImageMetaData> coll = new TreeSet<ImageMetaData>();
	SearchImages si = new SearchImages();
	int[] rgbR = new int[3];
	int[] rgbDB = new int[3];
	try {
	    // Every later image is compared against this reference colour.
	    rgbR = si.getDominantColor(new File("/Users/demo/Desktop/test2.png"));
	    File fDB = new File("/Users/demo/Desktop/test9.png");
	    ImageMetaData imd = new ImageMetaData();
	    rgbDB = si.getDominantColor(fDB);
	    imd.dominantColor = rgbDB;
	    imd.fileLocation = fDB;
	    imd.similarity = ColorSimilarityMeasure.getEuclSimilarity(rgbR, rgbDB);
	    coll.add(imd);

	    fDB = new File("/Users/demo/Desktop/test4.png");
	    // A new instance is needed each time because the set keeps a reference to the previous
	    // one.
	    imd = new ImageMetaData();
	    rgbDB = si.getDominantColor(fDB);
	    imd.dominantColor = rgbDB;
	    imd.fileLocation = fDB;
	    imd.similarity = ColorSimilarityMeasure.getEuclSimilarity(rgbR, rgbDB);
	    coll.add(imd);

	    fDB = new File("/Users/demo/Desktop/test8.png");
	    imd = new ImageMetaData();
	    rgbDB = si.getDominantColor(fDB);
	    imd.dominantColor = rgbDB;
	    imd.fileLocation = fDB;
	    imd.similarity = ColorSimilarityMeasure.getEuclSimilarity(rgbR, rgbDB);
	    coll.add(imd);

	    Iterator<ImageMetaData> iter = coll.iterator();
	    while (iter.hasNext()) {
		ImageMetaData imdO = iter.next();
		System.out.println("Image: " + imdO.fileLocation + ", Similarity= " + imdO.similarity);
	    }

	} catch (IOException ex) {
	    // One failed read skips all later images and the listing.
	    Logger.getLogger(SearchImages.class.getName()).log(Level.SEVERE, null, ex);
	}
	// This prints even after a failure, showing zeros if the reference image could not be read.
	System.out.println("Kolor dominujący to: " + Arrays.toString(rgbR));
    }

}
