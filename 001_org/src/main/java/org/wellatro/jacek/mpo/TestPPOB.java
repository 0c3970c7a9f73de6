/*
 * Opens a 500 by 500 frame titled by the constructor argument, with one AWT button filling the
 * centre and one along the bottom; neither button has a listener, so clicks do nothing.
 */
package org.wellatro.jacek.mpo;

import java.awt.BorderLayout;
import java.awt.Button;

import javax.swing.JFrame;

/*
 Podstawowy szkielet aplikacji obrazkowej.
 */
public class TestPPOB extends JFrame
{
    
    public TestPPOB(String winName)
    {
        super(winName);
    }
    public static void main(String[] args)
    {
        TestPPOB tp = new TestPPOB("Przetw. obrazow");
        Button b1 = new Button("obrazek");
        tp.add(b1,BorderLayout.CENTER);
        Button b = new Button("Przycisnij mnie...");
        tp.add(b,BorderLayout.SOUTH);
        tp.setSize(500,500);
        tp.setVisible(true);
    }
}
