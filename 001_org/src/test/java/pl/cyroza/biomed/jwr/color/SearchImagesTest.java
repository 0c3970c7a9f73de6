/*
 * Ranks three one-color pictures by how close their dominant color is to that of a mostly red
 * reference. Each result goes into a TreeSet of ImageMetaData, whose iteration order gives the
 * ranking.
 */
package pl.cyroza.biomed.jwr.color;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.wellatro.jacek.jpeg2000.Ui;

public class SearchImagesTest {

    @Test
    public void imagesRankedBySimilarityOfDominantColour() throws Exception {
        SearchImages si = new SearchImages();
        // przewaza czerwony, z kilkoma pikselami innego koloru
        int[] ref = si.getDominantColor(Ui.picture(10, 10, (x, y) -> x < 8 ? 0xc80000 : 0x00ff00));
        // 80 of 100 pixels are 0xc80000, so the dominant color is (200, 0, 0).
        assertArrayEquals(new int[] {200, 0, 0}, ref);
        TreeSet<ImageMetaData> coll = new TreeSet<ImageMetaData>();
        for (int rgb : new int[] {0x0000ff, 0xb40a0a, 0x808080}) {
            File f = Ui.picture(6, 6, (x, y) -> rgb);
            ImageMetaData imd = new ImageMetaData();
            imd.dominantColor = si.getDominantColor(f);
            imd.fileLocation = f;
            // The distances from (200, 0, 0) are about 24 for (180, 10, 10), 195 for gray 128, and
            // 324 for pure blue.
            imd.similarity = ColorSimilarityMeasure.getEuclSimilarity(ref, imd.dominantColor);
            coll.add(imd);
        }
        List<Integer> ranked = new ArrayList<>();
        for (ImageMetaData imd : coll) ranked.add(imd.dominantColor[2]);
        // Listed by blue component, the ranking must run from the closest color to the farthest:
        // 10, 128, 255.
        assertEquals(List.of(10, 128, 255), ranked);
        // A color compared with itself scores exactly 1.0.
        assertEquals(1.0, ColorSimilarityMeasure.getEuclSimilarity(ref, ref), 0);
    }
}
