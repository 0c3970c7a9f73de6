/*
 * Lowers the shared decomposition depth local.noOfBanks by one, shows the new value in
 * local.infoArea and reruns local.process.
 */
package org.wellatro.jacek.jpeg2000;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Jpeg2000DemoLocalLessBanksListener implements ActionListener{
    final Jpeg2000DemoLocal local;
  

    Jpeg2000DemoLocalLessBanksListener(Jpeg2000DemoLocal local) {

         this.local = local;
    }

 
    public void actionPerformed(ActionEvent ae){
       // At a depth of 1 the click does nothing, so process never runs with zero banks.
       if(local.noOfBanks > 1) {
          local.noOfBanks--;
          local.infoArea.setText("LICZBA WARSTW = " + local.noOfBanks);
	  local.process();
       }
       
    }
 
}
