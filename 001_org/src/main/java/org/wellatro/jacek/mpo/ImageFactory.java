/*
 * Produces AWT images from several sources: int pixel arrays shown through a 256-entry palette or
 * as packed ARGB, a generated gradient, one frame grabbed from a Java Media Framework capture
 * device, and a full-screen Robot capture. It also holds a Robot demo that types keys. The palette
 * path runs create1CImage into colorLUT, which builds an IndexColorModel from one of eight tables
 * chosen by number, and getImage sends the built-in data array down that path. getCapture and
 * getScreenCapture sleep for fixed delays before taking their picture, so a call from the event
 * dispatch thread stalls the user interface for that time.
 */
package org.wellatro.jacek.mpo;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.IOException;

import javax.media.Buffer;
import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Format;
import javax.media.Manager;
import javax.media.Player;
import javax.media.control.FormatControl;
import javax.media.control.FrameGrabbingControl;
import javax.media.format.VideoFormat;
import javax.media.protocol.CaptureDevice;
import javax.media.protocol.DataSource;
import javax.media.util.BufferToImage;
import javax.swing.ImageIcon;

public class ImageFactory extends Panel
{
    /**
     * Holds 420 values, exactly 21 × 20, which getImage reads row after row as palette indices.
     * With the gray table each value is also the shown gray level, so every entry must stay within
     * 0..255.
     */
    int[] data={100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,100,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,100,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,0,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,40,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,40,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,110,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,110,100,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,110,100,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,110,100,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,110,100,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,110,100,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,110,100,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,110,100,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,110,100,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,110,100,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,110,100,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,110,100,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,110,100,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,100,10,30,
                100,20,30,10,200,10,30,
                100,20,30,10,200,10,30};
    
     
    /**
     * Builds a w × h opaque gradient in which red grows down the rows, blue grows across the
     * columns and green stays 0. Both sides must be at least 2, because h - 1 and w - 1 are
     * divisors and a size of 1 throws ArithmeticException.
     */
    private Image createSImage(int w, int h)
       {
          int[] pix = new int[w * h];
          int index = 0;
          for (int y = 0; y < h; y++)
             {
             // Integer arithmetic spreads 0..255 over the rows; with h = 3 the rows get red 0, 127
             // and 255.
             int red = (y * 255) / (h - 1);
             for (int x = 0; x < w; x++)
                {
                int blue = (x * 255) / (w - 1);
                // Alpha 255 goes in the top byte and red and blue in their default ARGB places, so
                // each pixel is fully opaque.
                pix[index++] = (255 << 24) | (red << 16) | blue;
                }
             }

          // This uses the Panel's own createImage, so unlike the static builders it needs an
          // instance. Scan length w means rows lie back to back from offset 0.
          Image img = createImage(new MemoryImageSource(w, h, pix, 0, w));
          return img;
       }
    
    /**
     * Each int of data is an index into the gray palette, so index n shows as gray n. data must
     * hold at least w * h entries laid out row after row.
     */
    public static Image create1CImage( final int w, final int h, final int[] data )
       {
          IndexColorModel cm=colorLUT(0);//default - none changes in data (normal gray scale)
          final Image img = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(w, h, cm, data, 0, w));
          return img;
       }

    /**
     * Each int is a packed ARGB pixel in the default RGB color model, e.g. 0xFFFF0000 is opaque
     * red. A pixel whose top byte is 0 is fully transparent.
     */
    public static Image create3CImage( final int w, final int h, final int[] data )
       {
          final Image img = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(w, h, data, 0, w));
          return img;
       }
    
    public Image getImage(int w, int h)
      {        
          // Always builds the 21 × 20 image from the data field; w and h play no part in the
          // result.
          return create1CImage(21,20,data);
      }
    
        /**
         * Grabs one frame from a fixed capture device and returns it as an Image. If any step
         * throws, it returns the icons/err.jpg resource instead. Any player that was created is
         * closed in the finally block.
         */
        public Image getCapture()
          {
          String deviceName="vfw:Microsoft WDM Image Capture (Win32):0";
          Image img=null;
          Player player=null;
          try 
            {
            // Any exception from here on, whether from the device lookup, the casts or the grab,
            // lands in the catch below and is replaced by the fallback image.
            CaptureDeviceInfo deviceInfo=CaptureDeviceManager.getDevice(deviceName);
            Format[] cfmts = deviceInfo.getFormats();
            // Takes the first format the device reports. The same format is set on the source and
            // later given to BufferToImage, so the grabbed bytes and their decoding agree.
            VideoFormat fmt = (VideoFormat) cfmts[0];

            DataSource src = Manager.createDataSource(deviceInfo.getLocator());
            FormatControl fmtc = ((CaptureDevice)src).getFormatControls()[0];
            // The format is set on the data source before the player is built from it, so the
            // player realizes with this format.
            fmtc.setFormat(fmt);

            // createRealizedPlayer blocks until the player is realized, and start then begins
            // streaming.
            player = Manager.createRealizedPlayer(src);
            player.start();
            // Lets the stream run for 3 seconds before the frame is grabbed; the calling thread is
            // blocked meanwhile.
            Thread.sleep(3000);
            // The control is looked up by class name; if the player lacks it the result is null,
            // and the grab throws into the catch.
            FrameGrabbingControl frameGrabber = (FrameGrabbingControl) player.getControl("javax.media.control.FrameGrabbingControl");
            Buffer buf = frameGrabber.grabFrame();
            BufferToImage btoi = new BufferToImage(fmt);
            img = btoi.createImage(buf);
      
          } 
          catch (Exception e) 
                {
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                // ImageIcon czeka na wczytanie obrazka: jego rozmiar jest od razu znany
                img = new ImageIcon(toolkit.getImage(ClassLoader.getSystemResource("icons/err.jpg"))).getImage();
                // Only the word error is printed; the exception itself is dropped.
                System.out.println("error ");
                }
          finally
                {
                // player stays null when setup failed before createRealizedPlayer, so only a
                // created player is closed and deallocated.
                if (player != null)
                  {
                  player.close();
                  player.deallocate();
                  }
                }
          return img;
          }

    /**
     * Waits 2 seconds, then captures the whole default screen at the size the toolkit reports.
     */
    public BufferedImage getScreenCapture() throws AWTException, IOException
                 {
                 try
                   {
                   // An interruption during the wait is swallowed, and the capture then goes ahead
                   // at once.
                   Thread.sleep(2000);
                   }
                 catch (Exception e)
                   {
                   }
                 // new Robot() throws AWTException when the platform does not allow low-level
                 // input control; that exception propagates to the caller.
                 BufferedImage bi = new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));

                 return bi;
                 }
    
    /**
     * Starts an external application with a fixed command, waits, then types a fixed run of
     * letters as separate key press and release pairs. The keys go to whichever window has focus
     * when typing begins, and any exception is only printed.
     */
    public static void testRobot() 
    {
      try 
        {
        Robot robot = new Robot();
        // exec returns without waiting for the application to start, hence the delay that follows.
        Runtime.getRuntime().exec("open /Applications/TextEdit.app"); // open the text editor

        // The 5 second delay gives the started application time to open and take focus before the
        // first key event.
        robot.delay(5000); // wait 5 sec for the editor to load
        robot.keyPress(KeyEvent.VK_M);
        robot.keyRelease(KeyEvent.VK_M);
        robot.keyPress(KeyEvent.VK_E);
        robot.keyRelease(KeyEvent.VK_E);
        robot.keyPress(KeyEvent.VK_T);
        robot.keyRelease(KeyEvent.VK_T);
        robot.keyPress(KeyEvent.VK_O);
        robot.keyRelease(KeyEvent.VK_O);
        robot.keyPress(KeyEvent.VK_D);
        robot.keyRelease(KeyEvent.VK_D);
        robot.keyPress(KeyEvent.VK_Y);
        robot.keyRelease(KeyEvent.VK_Y);
        robot.keyPress(KeyEvent.VK_SPACE);
        robot.keyRelease(KeyEvent.VK_SPACE);
        // A 500 ms pause follows each space before the next word is typed.
        robot.delay(500);
        robot.keyPress(KeyEvent.VK_P);
        robot.keyRelease(KeyEvent.VK_P);
        robot.keyPress(KeyEvent.VK_R);
        robot.keyRelease(KeyEvent.VK_R);
        robot.keyPress(KeyEvent.VK_Z);
        robot.keyRelease(KeyEvent.VK_Z);
        robot.keyPress(KeyEvent.VK_E);
        robot.keyRelease(KeyEvent.VK_E);
        robot.keyPress(KeyEvent.VK_T);
        robot.keyRelease(KeyEvent.VK_T);
        robot.keyPress(KeyEvent.VK_W);
        robot.keyRelease(KeyEvent.VK_W);
        robot.keyPress(KeyEvent.VK_A);
        robot.keyRelease(KeyEvent.VK_A);
        robot.keyPress(KeyEvent.VK_R);
        robot.keyRelease(KeyEvent.VK_R);
        robot.keyPress(KeyEvent.VK_Z);
        robot.keyRelease(KeyEvent.VK_Z);
        robot.keyPress(KeyEvent.VK_A);
        robot.keyRelease(KeyEvent.VK_A);
        robot.keyPress(KeyEvent.VK_N);
        robot.keyRelease(KeyEvent.VK_N);
        robot.keyPress(KeyEvent.VK_I);
        robot.keyRelease(KeyEvent.VK_I);
        robot.keyPress(KeyEvent.VK_A);
        robot.keyRelease(KeyEvent.VK_A);
        robot.keyPress(KeyEvent.VK_SPACE);
        robot.keyRelease(KeyEvent.VK_SPACE);
        robot.delay(500);
        robot.keyPress(KeyEvent.VK_O);
        robot.keyRelease(KeyEvent.VK_O);
        robot.keyPress(KeyEvent.VK_B);
        robot.keyRelease(KeyEvent.VK_B);
        robot.keyPress(KeyEvent.VK_R);
        robot.keyRelease(KeyEvent.VK_R);
        robot.keyPress(KeyEvent.VK_A);
        robot.keyRelease(KeyEvent.VK_A);
        robot.keyPress(KeyEvent.VK_Z);
        robot.keyRelease(KeyEvent.VK_Z);
        robot.keyPress(KeyEvent.VK_O);
        robot.keyRelease(KeyEvent.VK_O);
        robot.keyPress(KeyEvent.VK_W);
        robot.keyRelease(KeyEvent.VK_W);
        } 
      catch (Exception ex) 
        {
        ex.printStackTrace();
        }
    }

    /**
     * Builds an opaque 256-entry palette with 8 bits per channel, chosen by PC_table. Case 1 is
     * inverted gray, case 2 has red and blue rising while green falls, cases 3 to 7 are colour
     * ramps, and any other value gives plain gray. Entries are stored as signed bytes but
     * IndexColorModel reads them unsigned, so the byteValue of 255 stores -1 and still shows as
     * 255.
     */
    public static IndexColorModel colorLUT(int PC_table)
                 {
                   int bity = 8; // r,g,b size
                   int size = 256; // lut size
                   byte[] r = new byte[size];
                   byte[] g = new byte[size];
                   byte[] b = new byte[size];
                   // maxC is 255 narrowed to a byte, which is -1 as a signed Java byte.
                   Integer maxColor=new Integer(255);
                   byte maxC=maxColor.byteValue();
                   int t=0;
                   switch (PC_table)
                   {
                   //------------------------------------------------------------------------------------------------------------------------------------------------------
                   case 1: // gray scale anti-video
                     {
                     // Index n gets gray 255 - n, so index 0 is white and index 255 black.
                     for (int bb=0; bb < size; bb++)
                       {
                       Integer l=new Integer(255-bb);
                       b[bb]=l.byteValue(); g[bb]=l.byteValue(); r[bb]=l.byteValue();
                       }
                       break;
                     }
                   //------------------------------------------------------------------------------------------------------------------------------------------------------
                   case 2: // gray and antyphase
                     {
                     for (int bb=0; bb < size; bb++)
                       {
                       // Green is computed from signed bytes yet still equals 255 - n; for n =
                       // 200, r[n] is -56 and -1 - (-56) = 55 = 255 - 200.
                       Integer l=new Integer(bb);r[bb]=l.byteValue();Integer gTMP=new Integer(maxC-r[bb]);g[bb]=gTMP.byteValue();b[bb]=l.byteValue();
                       }
                       break;
                     }
                   //------------------------------------------------------------------------------------------------------------------------------------------------------
                   case 3: // colors
                     {
                     // Five runs change one channel by 5 per step, giving magenta (255,0,255) at
                     // 0, blue at 51, cyan at 102, green at 153, yellow at 204 and red (255,0,0)
                     // at 255. The last run has 52 entries, so index 255 reaches t = 255 and green
                     // 0.
                     t = 0;
                     for (int bb=0; bb < 51; bb++)
                       {
                       r[bb]=new Integer(255-t).byteValue(); g[bb]=new Integer(0).byteValue(); b[bb]=new Integer(255).byteValue(); t+=5;
                       }
                     t = 0;
                     for (int bb=51; bb < 102; bb++)
                       {
                       r[bb]=new Integer(0).byteValue(); g[bb]=new Integer(t).byteValue(); b[bb]=new Integer(255).byteValue(); t+=5;
                       }
                     t = 0;
                     for (int bb=102; bb < 153; bb++)
                       {
                       r[bb]=new Integer(0).byteValue(); g[bb]=new Integer(255).byteValue(); b[bb]=new Integer(255-t).byteValue(); t+=5;
                       }
                     t = 0;
                     for (int bb=153; bb < 204; bb++)
                       {
                       r[bb]=new Integer(t).byteValue(); g[bb]=new Integer(255).byteValue(); b[bb]=new Integer(0).byteValue(); t+=5;
                       }
                     t = 0;
                     for (int bb=204; bb < 256; bb++)
                       {
                       r[bb]=new Integer(255).byteValue(); g[bb]=new Integer(255-t).byteValue(); b[bb]=new Integer(0).byteValue(); t+=5;
                       }
                       break;
                     }
                   //------------------------------------------------------------------------------------------------------------------------------------------------------
                   case 4: // very fast melting
                     {
                     // Three runs step by 3: red rises from 0 to 255 at index 85, then green from
                     // 0 to 252 at 170, then blue from 0 to 252 at 255.
                     t = 0;
                     for (int bb=0; bb < 86; bb++) // 0 - 85
                       {
                       r[bb]=new Integer(t).byteValue(); g[bb]=new Integer(0).byteValue(); b[bb]=g[bb]; t+=3;
                       }
                     t = 0;
                     for (int bb=86; bb < 171; bb++) // 86 - 170
                       {
                       r[bb]=new Integer(255).byteValue(); g[bb]=new Integer(t).byteValue(); b[bb]=new Integer(0).byteValue(); t+=3;
                       }
                     t = 0;
                     for (int bb=171; bb < 256; bb++) // 171 - 255
                       {
                       r[bb]=new Integer(255).byteValue(); g[bb]=new Integer(255).byteValue(); b[bb]=new Integer(t).byteValue(); t+=3;
                       }
                       break;
                     }
                   //------------------------------------------------------------------------------------------------------------------------------------------------------
                   case 5: // fast melting
                     {
                     // Red rises by 2 to 254 at index 127, then green rises by 2 to 254 at index
                     // 255 while red stays full.
                     t = 0;
                     for (int bb=0; bb < 128; bb++) // 0 - 127
                       {
                       r[bb]=new Integer(t).byteValue(); g[bb]=new Integer(0).byteValue(); b[bb]=g[bb]; t+=2;
                       }
                     t = 0;
                     for (int bb=128; bb < 256; bb++) // 128 - 255
                       {
                       r[bb]=new Integer(255).byteValue(); g[bb]=new Integer(t).byteValue(); b[bb]=new Integer(0).byteValue(); t+=2;
                       }
                     // This pass overwrites blue on 191..254 with a ramp of 4 per step that ends
                     // at 252. One more step would give 256, which byteValue turns into 0, so
                     // index 255 gets full blue on its own line.
                     t = 0;
                     for (int bb=191; bb < 255; bb++)
                       {
                       b[bb]=new Integer(t).byteValue(); t+=4;
                       }
                     b[255]=new Integer(255).byteValue();
                     break;
                     }
                   //------------------------------------------------------------------------------------------------------------------------------------------------------
                   case 6: // rainbow
                     {
                     // bb / 25 is integer division, so blue trails green by 0, 1 or 2; at bb = 63
                     // green is 126 and blue 124.
                     for (int bb=0; bb < 64; bb++) // 0 - 63
                       {
                       r[bb]=new Integer(0).byteValue(); g[bb]=new Integer(2*bb).byteValue(); b[bb]=new Integer(2*bb-bb/25).byteValue();
                       }
                     t = 2;
                     // t runs 2, 4, ..., 128, so index 127 would end up as (128, 1, 253) before
                     // the next line sets it to (127, 0, 254).
                     for (int bb=64; bb < 128; bb++) // 64 - 127
                       {
                       r[bb]=new Integer(t).byteValue(); g[bb]=new Integer(129-t).byteValue(); b[bb]=new Integer(125+t).byteValue();
                       t += 2;
                       }
                     r[127]=new Integer(127).byteValue(); g[127]=new Integer(0).byteValue(); b[127]=new Integer(254).byteValue();
                     t = 0;
                     // Red is 127 + t minus bb / 50, which is 2 up to index 149 and 3 from 150. At
                     // index 190 the entry is (248, 124, 7), and index 191 is then set to (253,
                     // 126, 4) by hand.
                     for (int bb=128; bb < 191; bb++) // 128 - 190
                       {
                       r[bb]=new Integer(127+t-bb/50).byteValue(); g[bb]=new Integer(t).byteValue(); b[bb]=new Integer(255-t*2).byteValue();
                       t += 2;
                       }
                     r[191]=new Integer(253).byteValue(); g[191]=new Integer(126).byteValue(); b[191]=new Integer(4).byteValue();
                     t = 0;
                     // Red stays 254 while green climbs by 2 from 127 and blue by 2 from 0, ending
                     // at (254, 253, 252) on index 255.
                     for (int bb=192; bb < 256; bb++) // 192 - 255
                       {
                       r[bb]=new Integer(254).byteValue(); g[bb]=new Integer(127+t).byteValue(); b[bb]=new Integer(2*t).byteValue();
                       t += 2;
                       }
                     break;
                     }
                   //------------------------------------------------------------------------------------------------------------------------------------------------------
                   case 7: // melting
                       // This case has no braces, so a, aa and aaa live in the switch's scope; its
                       // table is filled from index 255 downward. Here red stays 255 while green
                       // loses 4 and blue 8 per step, both clamped at 0, so index 192 is (255, 3,
                       // 0).
                       t = 0;
                       int a=0;
                       for (int bb=255; bb > 191; bb--)
                         {
                         r[bb]=new Integer(255).byteValue();
                         a=255-t;
                         if (a < 0) a=0;
                         g[bb]=new Integer(a).byteValue();
                         a=255-2*t;
                         if (a < 0) a=0;
                         b[bb]=new Integer(a).byteValue();
                         t += 4;
                         }
                       t = 0;
                       a=0;
                       // Red falls by 4, from 255 at index 191 to 3 at 128. Green is 2 above index
                       // 176, 1 from 145 to 176 and 0 below that, and blue is 0.
                       for (int bb=191; bb > 127; bb--)
                         {
                         a = (255-t);
                         if (a < 0) a=0;
                         r[bb]=new Integer(a).byteValue();
                         if (bb > 176)
                           g[bb]=new Integer(2).byteValue();
                         else
                           {
                           if (bb > 144)
                             g[bb]=new Integer(1).byteValue();
                           else
                             g[bb]=new Integer(0).byteValue();
                           }
                         b[bb]=new Integer(0).byteValue();
                         t += 4;
                         }
                       // a counts 0, 1, 2 and aa rises by one each time a wraps, so red and green
                       // step up every third entry, from 1 at index 127 to 23 at index 61. Blue
                       // rises by 4 from 4 and is held at 255 from index 64 down.
                       t = 4;
                       a = -1;
                       int aa=1;
                       for (int bb=127; bb > 60; bb--)
                         {
                           if (a == 2)
                             {
                             aa++;
                             a = -1;
                             if (aa > 25) aa=25;
                             }
                         a++;
                         r[bb]=new Integer(aa).byteValue();
                         g[bb]=new Integer(aa).byteValue();
                         if (t > 255)
                           b[bb]=new Integer(255).byteValue();
                         else
                           b[bb]=new Integer(t).byteValue();
                         t += 4;
                         }
                   // The last run carries on from the aa reached above, and aa now rises every
                   // fifth entry, reaching 35 at index 0. aaa starts at that same value and gains
                   // 3 before each write, so green goes from 26 at index 60 to 206 at index 0,
                   // while blue is full.
                   t = 4;
                   a=-1;
                   int aaa=aa;
                   for (int bb=60; bb > -1; bb--)
                     {
                     if (a == 4)
                       {
                       aa++;
                       a=-1;
                       }
                     a++;                    
                     r[bb]=new Integer(aa).byteValue();
                     aaa = aaa+3;
                     g[bb]=new Integer(aaa).byteValue();
                     b[bb]=new Integer(255).byteValue();
                     }
                    break;
                    // Any PC_table without its own case, including 0, maps index n to gray n.
                    default: // gray
                     {
                     for (int bb=0; bb < size; bb++)
                       {
                       Integer l=new Integer(bb); b[bb]=l.byteValue(); g[bb]=l.byteValue(); r[bb]=l.byteValue();
                       }
                      break;
                     }
                   }
                   // The three-array constructor takes no alpha, so every palette entry is opaque.
                   final IndexColorModel cm=new IndexColorModel(bity, size, r, g, b);
                   return cm;
                 }

}
