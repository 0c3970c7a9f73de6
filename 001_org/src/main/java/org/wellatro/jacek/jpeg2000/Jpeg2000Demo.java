/*
 * Builds a window with the grey-scale source image on the left and its wavelet round trip on the
 * right. The Open image action picks a file, waits for it with a MediaTracker, shrinks it to fit
 * 512x512 if needed and draws it into an RGB BufferedImage. bI_to_int then fills the shared fields
 * w, h, imageData and data. resetImagePanel and addWaveletPanel read those fields, so bI_to_int
 * must run first. addWaveletPanel passes the brightness grid through a forward and an inverse
 * INTEGER_53 DWT, rescales the result linearly to 0-255 and shows it.
 */
package org.wellatro.jacek.jpeg2000;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.wellatro.jacek.mpo.ImagePanel;

/**
* Okno programu wczytujacego obraz, zamieniajacego go na odcienie szarosci
* i wyswietlajacego wynik dekompozycji falkowej (DWT w przod i wstecz).
*/
//---------------------------------------------------------------------------
public class Jpeg2000Demo extends JFrame {
//external data
 public static final String INFO="Praca w trybie klienta: Poda\ufffd adres IP serwera i wcisn\ufffd\ufffd \"Receive\"\nPraca w trybie serwera: Otworzy\ufffd obraz \"Open image\" a nast\ufffdpnie \"Start serwer\"";
 /**
  * Left panel; shows the grey-scale image built from imageData.
  */
 public ImagePanel imagePanel=new ImagePanel();
 /**
  * Right panel; shows the image rebuilt after the forward and inverse transform.
  */
 public ImagePanel mrwPanel=new ImagePanel();
 public JTextArea infoArea=new JTextArea(INFO);
 public JPanel controlPanel=new JPanel();
 public JButton
  nextBP=new JButton("Next BP"),
  prevBP=new JButton("Prev BP"),
  moreBanks=new JButton("More banks"),
  lessBanks=new JButton("Less banks"),
  openImage=new JButton("Open image"),
  startServer=new JButton("Start server"),
  receive=new JButton("Receive"),
  end=new JButton("Exit");
 public JTextField
  ipAddress=new JTextField("ZAMIAST TEGO TEKSTU WPISZ ADRES IP SERWERA!");
 JPanel
  leftPanel=new JPanel(),
  rightPanel=new JPanel();
 /**
  * Static, so the last directory chosen is reused by the next file dialog of any instance.
  */
 public static File katalog=null;
 public PrintStream log=System.out;
 /**
  * Both arrays are row-major, with pixel (x,y) at index y*w+x.
  */
 public int[] imageData;//dane pierwotne obrazu w odcieniach szarosci
 public double[] data;//wartosci jasnosci pikseli
 public int
  w, //szerokosc w pikselach
  h; //wysokosc w pikselach
 /**
  * Reference to the outer frame, used inside the anonymous listeners as the owner of dialogs and
  * MediaTrackers.
  */
 public JFrame parent=this;

//constructor section
 public Jpeg2000Demo() {
  super("Wymiana obraz\ufffdw z zastosowaniem dekompozycji falkowej i kwantyzacji JPEG2000 - Adam Nowak, 2004");
  init();
 }//koniec konstruktora
//---------------------------------------------------------------------------
 public void init(){
  JPanel infoGroup=new JPanel();
  infoGroup.setLayout(new GridLayout(2,1));
  // Two equal columns: image and info on the left, transformed image and buttons on the right.
  setLayout(new GridLayout(1,2));
  leftPanel.setLayout(new BorderLayout());
  rightPanel.setLayout(new BorderLayout());
  getContentPane().add(leftPanel);
  getContentPane().add(rightPanel);
  leftPanel.add(imagePanel,BorderLayout.CENTER);
  infoGroup.add(ipAddress);
  infoGroup.add(infoArea);
  leftPanel.add(infoGroup,BorderLayout.SOUTH);
  rightPanel.add(mrwPanel,BorderLayout.CENTER);
  rightPanel.add(controlPanel,BorderLayout.SOUTH);
  controlPanel.setLayout(new GridLayout(2,4));
  controlPanel.add(nextBP);
  controlPanel.add(prevBP);
  controlPanel.add(moreBanks);
  controlPanel.add(lessBanks);
  controlPanel.add(openImage);
  controlPanel.add(startServer);
  controlPanel.add(receive);
  end.setForeground(Color.red);
  controlPanel.add(end);
  imagePanel.setPreferredSize(new Dimension(512,512));
  mrwPanel.setPreferredSize(new Dimension(512,512));
  end.addActionListener(new ActionListener(){
   public void actionPerformed(ActionEvent ae) {
    shutdown();
   } //koniec metody actionPerformed
  });
  openImage.addActionListener(new ActionListener(){
   public void actionPerformed(ActionEvent ae) {
    URL imageFileURL=openFileDialog();
    if (imageFileURL!=null) {
     Image img=Toolkit.getDefaultToolkit().getImage(imageFileURL);
     MediaTracker mt=new MediaTracker(parent);
     mt.addImage(img,0);
     if (mt.isErrorAny()) {
      System.out.println("B\ufffd\ufffdD \ufffdADOWANIA OBRAZU");
     } //koniec if
     try { //czeka na zaladowanie jedynego obrazka w tym MediaTrackerze
      // Blocks the event thread until the image is fully loaded. After an interrupt or a load
      // error the action ends and the panels stay unchanged.
      mt.waitForID(0);
     } catch (InterruptedException ie) {
      //zlapane przerwanie
      return;
     }
     if (mt.isErrorID(0)) {
      return;
     } //zlapany blad, nie ma co dalej robic
     //obrazek zostal wczytany, pobieramy jego wymiary
     w=img.getWidth(null);
     h=img.getHeight(null);
     if (w>512 || h>512) {
      //obraz jest za duzy, robimy resize
      JOptionPane.showMessageDialog(
       parent,
       new String("Obraz za du\ufffdy skaluje do rozmiaru do 512/512"),
       new String("OSRZE\ufffdENIE !"),JOptionPane.WARNING_MESSAGE );
      // Scale by the longer side so that side becomes 512. For example, 1024x768 gives scale 2 and
      // a new size of 512x384.
      double scale=1;
      if (w>=h) {
       scale=((double)w/512);
      } else {
       scale=((double)h/512);
      }
      w=(int)(w/scale);
      h=(int)(h/scale);
      // The scaled instance is produced lazily, so a new tracker waits for it before its pixels
      // are drawn.
      img=img.getScaledInstance(w,h,Image.SCALE_SMOOTH);
      mt=new MediaTracker(parent);
      mt.addImage(img,0);
      if (mt.isErrorAny()) {
       System.out.println("B\ufffd\ufffdD \ufffdADOWANIA OBRAZU");
      } //koniec if
      try { //czeka na zaladowanie jedynego obrazka w tym MediaTrackerze
       mt.waitForID(0);
      } catch (InterruptedException ie) {
       //zlapane przerwanie
       return;
      }
      if (mt.isErrorID(0)) {
       return;
      } //zlapany blad, nie ma co dalej robic
     } //koniec if
     // Drawing into a TYPE_INT_RGB image gives getRGB one packed pixel format whatever the source
     // format was.
     BufferedImage bObraz = new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
     Graphics2D big = bObraz.createGraphics();
     big.drawImage(img, 0,0, null);
     big.dispose();
     //tablica pikseli
     bI_to_int(bObraz); // tablica danych imageData typu int
     //okno wlasciwe
     resetImagePanel(); //wyswietlenie obrazu
     //okno dekompozycji falkowej
     addWaveletPanel(imageData);
    }
   } //koniec actionPerformed()
  });//koniec czynnosci guzika "Open image"
 } //koniec init()
//---------------------------------------------------------------------------
 public static void main(String[] args){
  Jpeg2000Demo jp=new Jpeg2000Demo();
  jp.setSize(1024,768);
  jp.setVisible(true);
 }
//-----------------------------------------------------------------------------
 URL openFileDialog()
 {
  // Returns a file URL for the chosen file, or null when the dialog is cancelled or an exception
  // is caught.
  URL fileURL=null;
  boolean cancel=false;
  //metoda otwiera okno dialogowe do wyboru pliku
  try{
   JFileChooser chooser=new JFileChooser();
   if(katalog!=null)chooser.setCurrentDirectory(katalog);
   chooser.setLocation(getWidth() + 10, 0);
   chooser.setBackground(Color.black);
   chooser.setDialogTitle("OTW\ufffdRZ");
   chooser.setApproveButtonText("OTW\ufffdRZ");
   chooser.setToolTipText("Tekst");
   JFileChooser.setDefaultLocale(new Locale("pl", "PL"));
   int returnVal=chooser.showOpenDialog(this);
   if(returnVal==JFileChooser.APPROVE_OPTION)
   {
    File file=chooser.getSelectedFile();
    // URL with the file protocol, host localhost and the absolute path as the file part.
    fileURL=new URL("file","localhost",file.getAbsolutePath());
    log.println("OTO URL: "+fileURL);
   } else {cancel=true;}
   // The directory is remembered for the next dialog, also after a cancel.
   katalog=chooser.getCurrentDirectory();
   log.println("KATALOG: "+katalog.getAbsolutePath());
   }catch(Exception e) {
    // A cancel is not reported as an access error.
    if(!cancel)
     log.println("B\ufffd\ufffdd dost\ufffdpu do pliku, przy pr\ufffdbie jego otwarcia! Kod"+e);}
  return fileURL;
 }
//---------------------------------------------------------------------------
 static public void shutdown() { System.exit(0); }
//---------------------------------------------------------------------------
 public void bI_to_int(BufferedImage bOb)
 {
  log.println("Width:"+w);
  log.println("Height:"+h);
  // Converts every pixel to the integer mean of its red, green and blue bytes; for example,
  // (255,0,0) gives 85.
  int MAX=Integer.MIN_VALUE;
  int MIN=Integer.MAX_VALUE;
  imageData =new int[w*h];
  data=new double[w*h];
  int pixel =0;
  int R=0;
  int G=0;
  int B=0;
  for(int i=0; i<w;i++)
  {
   for(int j=0;j<h;j++)
   {
    pixel=bOb.getRGB(i,j);
    B=pixel&0xff; //last 8 bits - blue
    G=(pixel>>8)&0xff;//middle bits - green
    R=(pixel>>16)&0xff;//first 8 bits - red
    int l=(R+G+B)/3;//grayscale
    // The loops go column by column, but the index j*w+i stores the values row by row, as
    // MemoryImageSource expects with scan width w.
    data[j*w+i]=l;
    // Repacks the grey level into all three colour bytes with full alpha, giving an opaque grey
    // pixel.
    imageData[j*w+i]=0xff000000 | (l<<16) | (l<<8) | l;
    if(l>MAX) MAX=l;//maksymalna jasnosc
    if(l<MIN) MIN=l;//minimalna jasnosc
   }
  }
 }
//---------------------------------------------------------------------------
 public void resetImagePanel() {
  Image img = produceImage(imageData, w, h);
  imagePanel.setImage(img);
  validate();
  repaint();
 } // end of resetImagePanel ()
//---------------------------------------------------------------------------
 public void addWaveletPanel(int[] imageData) {
  Jpeg2000Procesor jp=new Jpeg2000Procesor(WaveletFilters.INTEGER_53);
  // Rows are image lines, so dataTMP[y][x] takes data[y*w+x] from the data field.
  double[][] dataTMP=new double[h][w];
  //dane do dwuwymiarowej tablicy
  int offset=1;
  for (int i=0;i<h;i++) {
   offset=i*w;
   for (int j=0;j<w;j++) {
    dataTMP[i][j]=data[offset+j];
   }
  }
  // Forward then inverse transform, so the image shown is the reconstruction, not the
  // coefficients.
  dataTMP=jp.procesDWT(dataTMP,WaveletFilters.INTEGER_53,true); //forward
  dataTMP=jp.procesDWT(dataTMP,WaveletFilters.INTEGER_53,false);//inverse
  //zapis do jednowymiarowej tablicy intow
  int[] results=new int[w*h] ;
  offset=1;
  int max=Integer.MIN_VALUE;
  int min=Integer.MAX_VALUE;
  //zapis do jednowymiarowej tablicy
  for (int i=0;i<h;i++) {
   offset=i*w;
   for (int j=0;j<w;j++) {
     // The cast truncates toward zero; max and min of the truncated values set the display
     // scaling.
     int l=(int)dataTMP[i][j];
     results[offset+j]=l;
     if(l>max) max=l;
     if(l<min) min=l;
   }
  }
  //skalowanie liniowe do zakresu 0-255
  double a=(255/((double)(max-min)));
  // Maps min to 0 and max to 255. For example, min 10 and max 265 give a=1 and b=-10.
  double b=-1*a*min;
  System.out.println("Oto skal:"+a+", "+b);
  //final scale
  for (int i=0;i<results.length; i++)
  {
   // Packed the same way as imageData, so produceImage shows grey pixels.
   int l=(int)(a*results[i] + b);
   results[i]=0xff000000 | (l<<16) | (l<<8) | l;
  }
  mrwPanel.setImage(produceImage(results,w,h));
  rightPanel.validate();rightPanel.repaint();
  validate();
  repaint();
 }
//---------------------------------------------------------------------------
 public Image produceImage(int[] imageData, int w, int h) {
  // MemoryImageSource reads w*h ints from offset 0 with w ints per row, so the array must be
  // row-major and hold at least w*h values.
  Image img = this.createImage(new MemoryImageSource(w, h, imageData,0,w));
  return img;
 }
}
//===========================================================================
