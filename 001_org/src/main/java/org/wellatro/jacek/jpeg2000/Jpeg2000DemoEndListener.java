/*
 * Ends the whole demo on any action event by calling the static Jpeg2000Demo.shutdown, without
 * reading per-instance state.
 */
package org.wellatro.jacek.jpeg2000;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Jpeg2000DemoEndListener implements ActionListener{
   final Jpeg2000Demo demo;

   Jpeg2000DemoEndListener(Jpeg2000Demo demo) {
     this.demo = demo;
   }

   public void actionPerformed(ActionEvent ae) {
          Jpeg2000Demo.shutdown();
   }
}
