/*
 * Reads a bit count from local.qStepBP and replaces local.dataTMP with its bit-plane quantized
 * form, keeping only that many high bits out of eight.
 */
package org.wellatro.jacek.jpeg2000;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class Jpeg2000DemoLocalQuantizationBPListener implements ActionListener{
    final Jpeg2000DemoLocal local;

    Jpeg2000DemoLocalQuantizationBPListener(Jpeg2000DemoLocal local) {

         this.local = local;

    }


    public void actionPerformed(ActionEvent ae){
         String stepBPS = local.qStepBP.getText();
 
         // Any exception, such as non-integer text or a null dataTMP, shows the warning instead.
         // local.stepBP changes only when parsing succeeds.
         try {
            local.stepBP = Integer.parseInt(stepBPS);
            Quantization q = new Quantization();
            local.dataTMP = q.quantizyBP(local.dataTMP, local.stepBP);
        }catch(Exception e) {
             JOptionPane.showMessageDialog(local.parent,
                new String("Warto\ufffd\ufffd kroku kwantyzacji musi by\ufffd liczb\ufffd ca\ufffdkowit\ufffd"),
		new String("OSRZE\ufffdENIE !"),
		JOptionPane.WARNING_MESSAGE);
        }

    }

}
