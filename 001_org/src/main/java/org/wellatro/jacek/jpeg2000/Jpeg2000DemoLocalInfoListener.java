/*
 * Shows a modal information dialog with fixed text, owned by local.parent, whenever the action
 * fires.
 */
package org.wellatro.jacek.jpeg2000;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class Jpeg2000DemoLocalInfoListener implements ActionListener {

    final Jpeg2000DemoLocal local;
    
    Jpeg2000DemoLocalInfoListener(Jpeg2000DemoLocal local) {
        this.local = local;
    }
          
    public void actionPerformed(ActionEvent ae) {

             // showMessageDialog blocks the event thread until the user closes it, and
             // local.parent must already be set when the event arrives.
             JOptionPane.showMessageDialog(local.parent,
		new String("Program demonstracyjny elementy JPEG2000: \n"
                +"sterowaniem dynamik\ufffd rozdzielczo\ufffdci przestrzennej i jako\ufffdci.\n"
		+" Jan Nowak 2004"),
		new String("INFORMACJI !"),
		JOptionPane.INFORMATION_MESSAGE);

    }

 }
