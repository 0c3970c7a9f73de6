/*
 * Raises local.noOfBanks by one up to Jpeg2000DemoLocal.BANKS_LIMIT, shows the new value and
 * reruns local.process on the current image.
 */
package org.wellatro.jacek.jpeg2000;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Jpeg2000DemoLocalMoreBanksListener implements ActionListener{
    final Jpeg2000DemoLocal local;
    

    Jpeg2000DemoLocalMoreBanksListener(Jpeg2000DemoLocal local) {

         this.local = local;
    }

 
    public void actionPerformed(ActionEvent ae){
       // At the limit the click is ignored and nothing is reprocessed.
       if(local.noOfBanks < Jpeg2000DemoLocal.BANKS_LIMIT) {
          local.noOfBanks++;
          local.infoArea.setText("LICZBA WARSTW = " + local.noOfBanks);
	  local.process();
       }
       
    }
 
}
