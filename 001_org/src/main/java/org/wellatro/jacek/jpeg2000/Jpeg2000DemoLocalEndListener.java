/*
 * Ends the local demo on any action event through the static Jpeg2000DemoLocal.shutdown, so the
 * stored local reference plays no part.
 */
package org.wellatro.jacek.jpeg2000;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Jpeg2000DemoLocalEndListener implements ActionListener{
   final Jpeg2000DemoLocal local;
  
   Jpeg2000DemoLocalEndListener(Jpeg2000DemoLocal local) {

     this.local = local;

   }

   public void actionPerformed(ActionEvent ae) {
          Jpeg2000DemoLocal.shutdown();
   }
}
