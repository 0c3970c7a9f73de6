package pl.cyroza.biomed.jwr.color;

import java.io.File;

/**
 * This class holds information about the dominant colour and the similarity
 * measure of any given colour.
 * 
 */
public class ImageMetaData implements Comparable {
    /**
     * The dominant colour of the image.
     */
    public int[] dominantColor;
    /**
     * The similarity measure of the dominant colour to a given color.
     */
    public double similarity;
    /**
     * The file location of the image as a standard jre File instance.
     */
    public File fileLocation;

    @Override
    public int compareTo(Object o) {
	if (o instanceof ImageMetaData) {
	    ImageMetaData imd = (ImageMetaData) o;
	    // A higher similarity sorts first. Equal similarity counts as equal, so a TreeSet keeps
	    // only one of several images that match equally well.
	    if (similarity == imd.similarity) {
		return 0;
	    } else if (similarity > imd.similarity) {
		return -1;
	    } else {
		return 1;
	    }
	}
	return -1;
    }
}
