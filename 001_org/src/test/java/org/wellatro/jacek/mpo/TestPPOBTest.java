/*
 * Runs TestPPOB's main, finds its window among the open frames, checks the title, the labels of
 * the first two AWT buttons and that the window is showing, then disposes it.
 */
package org.wellatro.jacek.mpo;

import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Frame;

import org.junit.Test;

public class TestPPOBTest {

    @Test
    public void mainShowsSkeletonWithTwoButtons() {
        TestPPOB.main(new String[0]);
        for (Frame f : Frame.getFrames()) {
            if (f instanceof TestPPOB) {
                TestPPOB tp = (TestPPOB) f;
                assertEquals("Przetw. obrazow", tp.getTitle());
                // Components are read by index, so the two buttons must be the first children, in
                // this order.
                assertEquals("obrazek", ((Button) tp.getContentPane().getComponent(0)).getLabel());
                assertEquals("Przycisnij mnie...", ((Button) tp.getContentPane().getComponent(1)).getLabel());
                assertEquals(true, tp.isShowing());
                tp.dispose();
                return;
            }
        }
        // Reached only when no open frame is a TestPPOB.
        throw new AssertionError("brak okna TestPPOB");
    }
}
