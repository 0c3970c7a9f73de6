/*
 * Parses the step typed into local.qStep and replaces local.dataTMP with its quantized copy, where
 * each value becomes sign times floor of magnitude over step.
 */
package org.wellatro.jacek.jpeg2000;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class Jpeg2000DemoLocalQuantizationListener implements ActionListener{
    final Jpeg2000DemoLocal local;

    Jpeg2000DemoLocalQuantizationListener(Jpeg2000DemoLocal local) {

         this.local = local;

    }


    public void actionPerformed(ActionEvent ae){
    String stepS = local.qStep.getText();

         // Any exception, for instance non-integer text or a null dataTMP, ends in the warning
         // dialog, and dataTMP then keeps its old value.
         try {
            local.step = Integer.parseInt(stepS);
            Quantization q = new Quantization();
            local.dataTMP = q.quantizy(local.dataTMP, local.step);
        }catch(Exception e) {
             JOptionPane.showMessageDialog(local.parent,
                new String("Warto\ufffd\ufffd kroku kwantyzacji musi by\ufffd liczb\ufffd ca\ufffdkowit\ufffd"),
		new String("OSRZE\ufffdENIE !"),
		JOptionPane.WARNING_MESSAGE);
        }

    }

}
