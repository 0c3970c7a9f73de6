/*
 * Reads how many layers to rebuild from local.recBanks and checks the value against
 * local.noOfBanks and BANKS_LIMIT. It calls local.reconstruct only when local.procesStatus is
 * true.
 */
package org.wellatro.jacek.jpeg2000;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class Jpeg2000DemoLocalReconstructListener implements ActionListener{
    final Jpeg2000DemoLocal local;

    Jpeg2000DemoLocalReconstructListener(Jpeg2000DemoLocal local) {

         this.local = local;

    }


    public void actionPerformed(ActionEvent ae){
        String recBanksS = local.recBanks.getText();

        try {
            local.banks = Integer.parseInt(recBanksS);
            // Limit violations are thrown as NumberFormatException so they reach the same warning
            // as unparsable text, though local.banks already holds the rejected value.
            if(local.banks > local.noOfBanks) throw new NumberFormatException();
            if(local.banks > Jpeg2000DemoLocal.BANKS_LIMIT) throw new NumberFormatException();
            if (local.procesStatus) {
                local.reconstruct();
            }
        }catch(NumberFormatException e) {
             JOptionPane.showMessageDialog(local.parent,
                new String("Warto\ufffd\ufffd liczby warstw musi by\ufffd liczb\ufffd ca\ufffdkowit\ufffd, mniejsz\ufffd od 5. \n"
                + " Dodatkowe informacje: " + e),
		new String("OSRZE\ufffdENIE !"),
		JOptionPane.WARNING_MESSAGE);
        }





    }

}
