/*
 * Loads an image chosen through demo.openFileDialog into Jpeg2000Demo. The image is awaited with a
 * MediaTracker, and when larger than 512 on a side it is scaled down and awaited again. It is then
 * drawn into an RGB BufferedImage and converted by demo.bI_to_int. Finally the image panel is
 * reset and the wavelet panel is rebuilt from demo.imageData.
 */
package org.wellatro.jacek.jpeg2000;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.JOptionPane;

class Jpeg2000DemoOpenImageListener implements ActionListener {
    final Jpeg2000Demo demo;
    Jpeg2000DemoOpenImageListener(Jpeg2000Demo demo) {
        this.demo = demo;
    }

    public void actionPerformed(ActionEvent ae) {
        URL imageFileURL = demo.openFileDialog();

            // When the dialog yields no URL, no state is touched.
            if (imageFileURL != null) {
                Image img = Toolkit.getDefaultToolkit().
                    getImage(imageFileURL);
                MediaTracker mt = new MediaTracker(demo.parent);

                mt.addImage(img, 0);

                if (mt.isErrorAny()) System.out.println("B\ufffd\ufffdD \ufffdADOWANIA OBRAZU");
                // Komentarz: Podać przyczynę bledu z metody getErrorsAny()
                    try {
                        // waitForID blocks until loading ends, and an interrupt drops the request.
                        mt.waitForID(0);
                    } catch (InterruptedException ie){
                        return;
                    }

                // A failed load returns before demo.w and demo.h change.
                if(mt.isErrorID(0)) {
                    return;
                }

                demo.w = img.getWidth(null);
                demo.h = img.getHeight(null);
                if(demo.w > 512 || demo.h > 512 ) {
                    JOptionPane.showMessageDialog(demo.parent,
                    new String("Obraz za du\ufffdy skaluje do rozmiaru do 512/512"),
                    new String("OSRZE\ufffdENIE !"),
		    JOptionPane.WARNING_MESSAGE);

                    double scale = 1;

                    // Dividing both sides by the larger side over 512 keeps the proportions:
                    // 600x900 gives scale 1.7578125, which yields 341x512.
                    if(demo.w >= demo.h) { scale = (double) demo.w / 512;
                    } else { scale = (double) demo.h / 512;}
                    demo.w = (int)(demo.w / scale);
                    demo.h = (int)(demo.h / scale);


                    img = img.getScaledInstance(demo.w, demo.h, Image.SCALE_SMOOTH);
                // The scaled instance gets its own tracker and wait, so its pixels exist before
                // drawImage copies them.
                mt = new MediaTracker(demo.parent);

                mt.addImage(img, 0);

                if (mt.isErrorAny()) System.out.println("B\ufffd\ufffdD \ufffdADOWANIA OBRAZU");
                // Komentarz: Podać przyczynę bledu z metody getErrorsAny()
                    try {
                        mt.waitForID(0);
                    } catch (InterruptedException ie){
                        return;
                    }

                if(mt.isErrorID(0)) {
                    return;
                }
                }

                // demo.w and demo.h now hold the final size, so the buffer exactly fits the drawn
                // image.
                BufferedImage bObraz = new BufferedImage(demo.w, demo.h, BufferedImage.TYPE_INT_RGB);
                Graphics2D big = bObraz.createGraphics();
                big.drawImage(img, 0, 0, null);
                big.dispose();

                demo.bI_to_int(bObraz);

                demo.resetImagePanel();
                demo.addWaveletPanel(demo.imageData);

             }
    }
}
