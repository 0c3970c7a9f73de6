/*
 * Shows a full-screen undecorated window with an ImagePanel in the centre and a black row of
 * buttons at the bottom, where each button runs one operation on the panel's iOps object and then
 * repaints the panel. The filter, geometric, reflection, scaling, save and convert buttons act
 * only when getBImage returns non-null, so before an image exists they do nothing. The three float
 * arrays are the weights the filter buttons pass to iOps.filter. buildGUI must run once to create,
 * wire and show everything.
 */
package org.wellatro.jacek.mpo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JWindow;

/*
 Testy klasy przetwarzającej obraz.
 */
public class MPODemo extends JWindow{
   
    /**
     * Nine equal weights of 0.11111111, about 1/9 each, summing to about 1.0; used by the FILTR DP
     * button.
     */
    float [] filterLowPass = new float [] {0.11111111f, 0.11111111f, 0.11111111f,
        0.11111111f, 0.11111111f, 0.11111111f, 0.11111111f, 0.11111111f, 0.11111111f};
    /**
     * Centre weight 9 and eight weights of -1, so the sum is 9 - 8 = 1; used by the FILTR GP
     * button.
     */
    float [] filterHighPass = new float[] {-1, -1, -1,
        -1, 9, -1, -1, -1, -1};
     /**
      * Each group of three reads -1, 0, 1, so the nine weights sum to 0; used by the FILTR KRAW.
      * button.
      */
     float [] filterEdges = new float[] {-1, 0, 1,
        -1, 0, 1, -1, 0, 1};    
     
       
    //-------tutaj trzymamy obraz i operacje na nim-------------------------------------------------------
    private ImagePanel ip = new ImagePanel();
    
   
    
    /**
     * Sizes the window, runs the panel's first createAndDrawImage, adds one button per operation
     * and calls setVisible only at the end, so the window first appears with all components
     * already in place.
     */
    @SuppressWarnings("empty-statement")
        public void buildGUI() {
                
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(screenSize.width, screenSize.height - 15);
        setLayout(new BorderLayout());
        // GENERUJ repeats this same call later; here it runs once, before the window is shown.
        ip.createAndDrawImage();
        
        
              
        JPanel buttons = new JPanel();
        buttons.setBackground(Color.black);
        
        
        add(ip, BorderLayout.CENTER);
        
        
        JButton jb1 = new JButton("GENERUJ");
        jb1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                ip.createAndDrawImage();
            }
        });
        buttons.add(jb1);
        
       
        JButton jb2 = new JButton("FILTR DP");
        jb2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                 // Without a current image the click is ignored; after the filter call, repaint
                 // queues a redraw of the panel so its new state is shown.
                 if(ip.iOps.getBImage()!=null)
                 {
                     ip.iOps.filter(filterLowPass);
                    ip.repaint();
                 }
                
            }
        });
        buttons.add(jb2);
        
        JButton jb3 = new JButton("FILTR GP");
        jb3.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                if(ip.iOps.getBImage()!=null)
                {
                    ip.iOps.filter(filterHighPass);
                    ip.repaint();
                }
            }
        });
        buttons.add(jb3);
        
        JButton jb4 = new JButton("FILTR KRAW.");
        jb4.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                if(ip.iOps.getBImage()!=null)
                {
                    ip.iOps.filter(filterEdges);
                    ip.repaint();
                }
            }
        });
        buttons.add(jb4);
        
        JButton jb5 = new JButton("GEOM");
        jb5.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                if(ip.iOps.getBImage()!=null)
                {
                    ip.iOps.geomTransform();
                    ip.repaint();
                }
            }
        });
        buttons.add(jb5);
        
        JButton jb6 = new JButton("ODBICIE");
        jb6.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                if(ip.iOps.getBImage()!=null)
                {
                    ip.iOps.reflect();
                    ip.repaint();
                }
            }
        });
        buttons.add(jb6);
        
        JButton jb7 = new JButton("POW");
        jb7.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                if(ip.iOps.getBImage()!=null)
                {
                    // Factor 2.0 here and 0.5 for ZMN, so the two buttons pass reciprocal factors.
                    ip.iOps.scale(2.0);
                    ip.repaint();
                }
            }
        });
        buttons.add(jb7);
        
        JButton jb8 = new JButton("ZMN");
        jb8.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                if(ip.iOps.getBImage()!=null)
                {
                    ip.iOps.scale(0.5);
                    ip.repaint();
                }
            }
        });
        buttons.add(jb8);
        
        JButton jb9 = new JButton("CZYTAJ OBRAZ");
        jb9.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // Reads from a fixed path with no getBImage check, unlike the operations above;
                // repaint follows so the panel is redrawn.
                ip.iOps.readBImage("/Users/demo/Desktop/lips_tests/usta2_n.jpg");   
                ip.repaint();
            }
        });
        buttons.add(jb9);
        
        JButton jb10 = new JButton("ZAPISZ JPEG");
        jb10.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // Writes to a fixed path with the format name "jpeg"; no repaint follows.
                if(ip.iOps.getBImage()!=null) 
                    ip.iOps.writeBImage("/Users/demo/Desktop/Test.jpg","jpeg");
            }
        });
        buttons.add(jb10);
        
        
        JButton jb11 = new JButton("KONWERTUJ");
        jb11.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                if(ip.iOps.getBImage()!=null) 
                {
                    // convertCS gets 4 and 0 as they stand; its result, with the current width and
                    // height, goes to ImageFactory.create1CImage, and the returned Image is given
                    // to setImage before img2bi and repaint run, in that order.
                    Image img = ImageFactory.create1CImage(ip.iOps.width, ip.iOps.height, ip.iOps.convertCS(4, 0));
                    ip.iOps.setImage(img);
                    ip.iOps.img2bi();
                    ip.repaint();
                    
                }
                
            }
        });
        buttons.add(jb11);
        
       JButton jb12 = new JButton("KONIEC");
        jb12.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                 // Ends the JVM at once with status 0; a JWindow has no title bar or close button,
                 // so this button is the window's own way to quit.
                 System.exit(0);
            }
        });
        buttons.add(jb12);
        
        add(buttons, BorderLayout.SOUTH);
        setVisible(true);
    }
    

    /**
     * Only builds the window; buildGUI itself makes it visible.
     */
    public static void main(String[] args) {
        MPODemo view = new MPODemo();
        view.buildGUI();
    }
}
