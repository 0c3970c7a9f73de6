package pl.cyroza.biomed.jwr.color;

/**
 * The class contains methods to calculate the similarity measure of two
 * colors.
 * 
 *
 */
public class ColorSimilarityMeasure {

    /**
     * Euclidean similarity measure of two colours in RGB space.
     * 
     * @param rgbR
     *            The first colour.
     * @param rgbDB
     *            The second colour.
     * @return The euclidean similarity value.
     */
    public static double getEuclSimilarity(int[] rgbR, int[] rgbDB) {
	double sim = 0d;
	sim = Math.sqrt((rgbR[0] - rgbDB[0]) * (rgbR[0] - rgbDB[0]) + (rgbR[1] - rgbDB[1]) * (rgbR[1] - rgbDB[1])
		+ (rgbR[2] - rgbDB[2]) * (rgbR[2] - rgbDB[2]));
	// Maps the distance into (0, 1]. Identical colours give 1, and the largest distance, about
	// 441.7, gives about 0.178.
	sim = Math.exp(-sim / 256);
	return sim;
    }

}
