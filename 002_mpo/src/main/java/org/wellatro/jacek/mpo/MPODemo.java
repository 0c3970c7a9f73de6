/*
 * Shows a full-screen window with the image panel in the centre and a row of buttons below it.
 * Each button edits or replaces the ImageOps shared through the panel, then repaints the panel.
 * The panel gets a generated image before the window is shown. The edit buttons do nothing while
 * no image is loaded, and their edits build on the current picture, so repeated clicks add up.
 */
package org.wellatro.jacek.mpo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class MPODemo extends JWindow {
    private ImagePanel ip = new ImagePanel();

    public MPODemo() {}

    public void buildGUI() {

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // JWindow has no title bar or borders, so sizing it to the screen covers the whole
        // display.
        setSize(screenSize.width, screenSize.height);

        setLayout(new BorderLayout());

        ip.createAndDrawImage();

        JPanel buttons = new JPanel();
        buttons.setBackground(Color.black);

        add (ip, BorderLayout.CENTER);

        JButton jbGen = new JButton("GENERUJ");
        jbGen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                ip.createAndDrawImage();
            }
        });

        buttons.add(jbGen);

        JButton jbFDP = new JButton("FILTR DP");
        jbFDP.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                if(ip.iOps.getBImage() != null) {
                    // This is a box blur: nine weights of 1/9 add up to about 1, so each pixel
                    // becomes the mean of its 3×3 neighbourhood and overall brightness is kept.
                    float[] kernel = {0.11111111f, 0.11111111f, 0.11111111f,
                                    0.11111111f, 0.11111111f, 0.11111111f,
                                    0.11111111f, 0.11111111f, 0.11111111f};
                    ip.iOps.filter(kernel);
                    ip.repaint();
                }
            }
        });
        buttons.add(jbFDP);

        JButton jbFGP = new JButton("FILTR GP");
        jbFGP.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                if(ip.iOps.getBImage() != null) {
                    // This sharpens: the weights sum to 1 (9 − 8), so flat areas stay the same. A
                    // pixel p whose neighbours are all q becomes p + 8(p − q), which makes the
                    // difference eight times larger.
                    float[] kernel = {-1f, -1f, -1f,
                                    -1f, 9f, -1f,
                                    -1f, -1f, -1f};
                    ip.iOps.filter(kernel);
                    ip.repaint();
                }
            }
        });
        buttons.add(jbFGP);

        JButton jbFKR = new JButton("FILTR KRAW.");
        jbFKR.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                if(ip.iOps.getBImage() != null) {
                    // This finds edges: the weights sum to 0, so uniform areas turn black. Only a
                    // change in brightness between the row above and the row below gives output.
                    float[] kernel = {-1f, -1f, -1f,
                                    0f, 0f, 0f,
                                    1f, 1f, 1f};
                    ip.iOps.filter(kernel);
                    ip.repaint();
                }
            }
        });
        buttons.add(jbFKR);

        JButton jbROT = new JButton("GEOM");
        jbROT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                if(ip.iOps.getBImage() != null) {
                    ip.iOps.geomTransform();
                    ip.repaint();
                }
            }
        });
        buttons.add(jbROT);

        JButton jbREF = new JButton("ODBICIE");
        jbREF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                if(ip.iOps.getBImage() != null) {
                    ip.iOps.reflect();
                    ip.repaint();
                }
            }
        });
        buttons.add(jbREF);

        JButton jbRJPEG = new JButton("CZYTAJ OBRAZ");
        jbRJPEG.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                // Reads from a fixed path. If reading fails, bi becomes null and the edit buttons
                // do nothing until another image is loaded.
                ip.iOps.readBImage("d:\\dokumenty\\wyklady\\mpo\\virtual_endoscopy.jpg");
                ip.repaint();
            }
        });
        buttons.add(jbRJPEG);
        
        JButton jbCapture = new JButton("Z KAMERY");
        jbCapture.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                ip.iOps.setImage(new ImageFactory().getCapture());
                // Does the same as img2bi: it renders the captured Image into bi at the size
                // setImage just read from it.
                ip.iOps.getBI(ip.iOps.width, ip.iOps.height);
                ip.repaint();
            }
        });
        buttons.add(jbCapture);
        
        JButton jbScreenCapture = new JButton("SCREEN CAPTURE");
        jbScreenCapture.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                try {
                    // setBImage leaves bi unchanged when given null. Any exception from the
                    // capture is only printed, and the panel repaints either way.
                    ip.iOps.setBImage(new ImageFactory().getScreenCapture());
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                ip.repaint();
                ImageFactory.testRobot();
            }
        });
        buttons.add(jbScreenCapture);

        JButton jbSJPEG = new JButton("ZAPISZ JPEG");
        jbSJPEG.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                if(ip.iOps.getBImage() != null) {
                    // Writes JPEG to a fixed path; writeBImage first flattens a reflected ARGB
                    // image onto black.
                    ip.iOps.writeBImage("C:\\Test.jpg", "jpeg");
                }
            }
        });
        buttons.add(jbSJPEG);

        add(buttons, BorderLayout.SOUTH);

        setVisible(true);
    }

	public static void main(String[] args) {
        MPODemo view = new MPODemo();
        view.buildGUI();
	}

}
