package pl.cyroza.biomed.jwr.color;

import java.awt.image.BufferedImage;

/**
 * The class supports methods to calculate the dominant colour of a given
 * image.
 * 
 */
public class AverageColor {

    /**
     * Method to calculate the dominant colour for channels R, G and B. Done by
     * the histogram of the all three channels.
     * 
     * @param bi
     *            The input image into to calculate the dominant colour.
     * @return The dominant RGB array of ints.
     */
    public int[] getHistDominantColor(BufferedImage bi) {
	int rgb[] = new int[3];
	int w = bi.getWidth();
	int h = bi.getHeight();
	int hr[] = new int[256];
	int hg[] = new int[256];
	int hb[] = new int[256];
	for (int i = 0; i < h; i++) {
	    for (int j = 0; j < w; j++) {
		// getRGB returns packed ARGB in the default colour space, so the alpha byte is ignored and
		// only bits 0 to 23 are counted.
		int v = bi.getRGB(j, i);
		int r = (v >> 16) & 0xff;
		int g = (v >> 8) & 0xff;
		int b = v & 0xff;
		hr[r]++;
		hg[g]++;
		hb[b]++;
	    }
	}
	// Each channel takes its own most frequent value, so the result may match no pixel. Strict
	// comparison keeps the lowest value on ties.
	int maxHr = 0, maxHg = 0, maxHb = 0, dr = 0, dg = 0, db = 0;
	for (int i = 0; i < 256; i++) {
	    if (hr[i] > maxHr) {
		maxHr = hr[i];
		dr = i;
	    }
	    if (hg[i] > maxHg) {
		maxHg = hg[i];
		dg = i;
	    }
	    if (hb[i] > maxHb) {
		maxHb = hb[i];
		db = i;
	    }
	}
	rgb[0] = dr;
	rgb[1] = dg;
	rgb[2] = db;
	return rgb;
    }

}
