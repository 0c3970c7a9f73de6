/*
 * Loads a user-chosen image into Jpeg2000DemoLocal. It gets a URL from local.openFileDialog and
 * waits for the image through a MediaTracker. If either side exceeds 512, the image is scaled down
 * and waited for again. The pixels are then drawn into an RGB BufferedImage and handed to
 * local.bI_to_int. Afterwards the image panel is reset, dataTMP is cleared and the wavelet panel
 * is built from local.imageData, so bI_to_int has to fill imageData before that last call.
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

class Jpeg2000DemoLocalOpenImageListener implements ActionListener {
    final Jpeg2000DemoLocal local;

    Jpeg2000DemoLocalOpenImageListener(Jpeg2000DemoLocal local) {

      this.local = local;

    }

    public void actionPerformed(ActionEvent ae) {
        URL imageFileURL = local.openFileDialog();


            // A null URL from the dialog makes the whole action do nothing.
            if (imageFileURL != null) {
                Image img = Toolkit.getDefaultToolkit().
                    getImage(imageFileURL);
                MediaTracker mt = new MediaTracker(local.parent);

                mt.addImage(img, 0);

                if (mt.isErrorAny()) System.out.println("B\ufffd\ufffdD \ufffdADOWANIA OBRAZU");
                // Komentarz: Podać przyczynę bledu z metody getErrorsAny()
                    try {
                        // Blocks until the image finishes loading, and an interrupt abandons the
                        // load.
                        mt.waitForID(0);
                    } catch (InterruptedException ie){
                        return;
                    }

                // A failed first load returns before local.w and local.h are overwritten, so the
                // previous image size stays.
                if(mt.isErrorID(0)) {
                    return;
                }

                local.w = img.getWidth(null);
                local.h = img.getHeight(null);

                    if(local.w > 512 || local.h > 512 ) {
                        JOptionPane.showMessageDialog(local.parent,
                        new String("Obraz za du\ufffdy skaluje do rozmiaru do 512/512"),
                        new String("OSRZE\ufffdENIE !"),
                        JOptionPane.WARNING_MESSAGE);


                        double scale = 1;

                        // The longer side sets the factor, so proportions are kept: 1024x768 gives
                        // scale 2.0 and becomes 512x384.
                        if(local.w >= local.h) { scale = (double) local.w / 512;
                        } else { scale = (double) local.h / 512;}
                        local.w = (int)(local.w / scale);
                        local.h = (int)(local.h / scale);


                        img = img.getScaledInstance(local.w, local.h, Image.SCALE_SMOOTH);
                        // A new tracker waits for the scaled instance, so its pixels are ready
                        // before they are drawn below.
                        mt = new MediaTracker(local.parent);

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
                    // local.w and local.h now hold the final size, so the buffer matches the drawn
                    // image. TYPE_INT_RGB gives bI_to_int the same pixel format whatever the
                    // source file was.
                    BufferedImage bObraz = new BufferedImage(local.w, local.h, BufferedImage.TYPE_INT_RGB);
                    Graphics2D big = bObraz.createGraphics();
                    big.drawImage(img, 0, 0, null);
                    big.dispose();

                    local.bI_to_int(bObraz);

                    local.resetImagePanel();
                    // Quantized data from the previous image is dropped, so the quantization
                    // listeners cannot act on stale coefficients.
                    local.dataTMP = null;

                    local.addWaveletPanel(local.imageData);

             }
    }
}
