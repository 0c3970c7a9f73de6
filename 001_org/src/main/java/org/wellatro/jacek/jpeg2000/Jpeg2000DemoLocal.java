/*
 * Opens an image, converts it to grayscale and shows it on the left, then runs a multi-level
 * two-dimensional wavelet decomposition with the INTEGER_53 filters and shows the rescaled
 * coefficients on the right. Button handlers drive the whole flow. Opening an image fills data and
 * imageData, and process() rebuilds dataTMP from data for noOfBanks levels. The quantization
 * buttons rewrite dataTMP in place, and reconstruct() inverts some of those levels from dataTMP
 * and replaces the right-hand view. The procesStatus flag makes a reconstruction follow a fresh
 * decomposition, and after it the level count falls back to 1.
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.wellatro.jacek.mpo.ImagePanel;

public class Jpeg2000DemoLocal extends JFrame {
	public static final String INFO = "INFO:";
	/**
	 * Upper bound for noOfBanks, enforced by the + button, and for the requested reconstruction
	 * depth.
	 */
	public static final int BANKS_LIMIT = 5;
	/**
	 * Factor applied to detail coefficients only in process(), so small high-pass values stay
	 * visible after the 0 to 255 rescale.
	 */
	public static final int GAIN = 10;
	public ImagePanel imagePanel = new ImagePanel();
	public ImagePanel mrwPanel = new ImagePanel();
	public JTextArea infoArea = new JTextArea(INFO);
	public JPanel controlPanel = new JPanel();
	public JButton reconstruct = new JButton("Odtwórz");
	public JButton info = new JButton("Info");
	public JButton moreBanks = new JButton("+ poziom");
	public JButton lessBanks = new JButton("- poziom");
	public JButton openImage  = new JButton("Otwórz obraz");
	public JButton quantization = new JButton("Kwantyzuj");
	public JButton quantizationBP = new JButton("KwantyzujBP");
	public JButton end = new JButton("KONIEC");
	public JTextField qStep = new JTextField("1");
	public JTextField qStepBP = new JTextField("8");
	public JTextField recBanks = new JTextField("1");
	JPanel leftPanel = new JPanel();
	JPanel rightPanel = new JPanel();
	public static File katalog = null;
	public PrintStream log = System.out;
	/**
	 * Opaque gray ARGB pixels of the loaded image, row-major with index y*w+x, shown in the left
	 * panel.
	 */
	public int[] imageData;
	/**
	 * The same gray levels as doubles; this is the untouched source that process() copies from on
	 * every run.
	 */
	public double[] data;
	/**
	 * Wavelet coefficients indexed [row][column], h by w. process() writes them, the quantize
	 * buttons rewrite them and reconstruct() reads them. Null makes process() allocate a fresh
	 * array for the current size.
	 */
	public double[][] dataTMP = null;
	/**
	 * Image size after any downscaling; every per-image array follows it.
	 */
	public int w,h;
	public int step = 1;
	public int stepBP = 8;
	public JFrame parent;
	/**
	 * Decomposition depth shown on the right; the +/- buttons keep it between 1 and BANKS_LIMIT.
	 */
	public int noOfBanks = 1;
	/**
	 * Number of levels to invert, parsed from recBanks when the reconstruct button is pressed.
	 */
	public int banks = 1;
	/**
	 * Set true at the end of process() and false at the end of reconstruct(), so each
	 * reconstruction needs a decomposition before it.
	 */
	public boolean procesStatus = false;
	
	public Jpeg2000DemoLocal() {
		super("Wymiana obrazow z zastosowaniem dekompozycji falkowej i kwantyzacji JPEG2000 - Jan Kowalski");
		// Kept so the anonymous listeners can pass the frame to dialogs and to MediaTracker.
		parent = this;
		init();
	}

	public void init() {
		JPanel infoGroup = new JPanel();
		infoGroup.setLayout( new GridLayout(4,1));
		
		// Two equal columns: the original with the parameter fields on the left, and the
		// coefficient view with the buttons on the right.
		setLayout( new GridLayout(1,2));
		leftPanel.setLayout( new BorderLayout() );
		rightPanel.setLayout( new BorderLayout() );
		getContentPane().add( leftPanel );
		getContentPane().add( rightPanel );
		
		JPanel qant = new JPanel();
		qant.setLayout( new GridLayout(1,2));
		qant.add( new JLabel("PODAJ SKOK (MIANOW.) KWANTYZACJI:" ));
		qStep.setColumns(20);
		qant.add( qStep );
		
		JPanel qantBP = new JPanel();
		qantBP.setLayout( new GridLayout(1,2));
		qantBP.add( new JLabel("L. BITÓW (PŁASZCZ.) DO KWANTYZACJI:" ));
		qStepBP.setColumns(20);
		qantBP.add( qStepBP );
		
		JPanel banksP = new JPanel();
		banksP.setLayout( new GridLayout(1,2));
		banksP.add( new JLabel("PODAJ L. WARSTW DO REKONSTRUKCJI:" ));
		recBanks.setColumns(20);
		banksP.add( recBanks );
		
		leftPanel.add( imagePanel, BorderLayout.CENTER );
		infoGroup.add(qant);
		infoGroup.add(qantBP);
		infoGroup.add(banksP);
		infoGroup.add( infoArea );
		leftPanel.add( infoGroup, BorderLayout.SOUTH );
		rightPanel.add( mrwPanel, BorderLayout.CENTER );
		rightPanel.add( controlPanel, BorderLayout.SOUTH );
		controlPanel.setLayout( new GridLayout(2,4));
		controlPanel.add( openImage );
		controlPanel.add( moreBanks );
		controlPanel.add( lessBanks );
		controlPanel.add( reconstruct );
		controlPanel.add( info );
		controlPanel.add( quantization );
		controlPanel.add( quantizationBP );
		end.setForeground(Color.red);
		controlPanel.add( end );
		imagePanel.setPreferredSize( new Dimension(512,512) );
		mrwPanel.setPreferredSize( new Dimension(512,512) );
		
		info.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent ae ){
				JOptionPane.showMessageDialog( parent,
					new String("Program demonstracyjny elementy JPEG2000: \n" +
					           "sterowaniem dynamiką rozdzielczości przestrzennej i jakości.\n Jan Kowalski"),
				new String("INFORMACJI !"),
				JOptionPane.INFORMATION_MESSAGE
				);
			}
		});
		
		moreBanks.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent ae ){
				// Each change of the level count redoes the full decomposition from data, so any
				// earlier quantization of dataTMP is lost.
				if ( noOfBanks < BANKS_LIMIT ){
					noOfBanks++;
					infoArea.setText( "LICZBA WARSTW = " + noOfBanks );
					process();
				}
				
			}
		});
		
		lessBanks.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent ae ){
				if ( noOfBanks > 1 ){
					noOfBanks--;
					infoArea.setText( "LICZBA WARSTW = " + noOfBanks );
					process();
				}
				
			}
		});
		
		reconstruct.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent ae ){
				String recBanksS = recBanks.getText();
				try{
					banks = Integer.parseInt( recBanksS );
					System.out.println("L. poz. do rek.: " + banks + ", l. poz.: " + noOfBanks + ", limit: " + BANKS_LIMIT );
					// A count above the current depth or the limit reuses the parse-failure path
					// to show the warning. Zero passes this check; reconstruct() then runs no
					// inverse step and shows the cropped low-pass region as it is.
					if ( (banks > noOfBanks) || (banks > BANKS_LIMIT) ){
						throw new NumberFormatException();
					}
					else {
						// Does nothing if no decomposition has run since the last reconstruction.
						if ( procesStatus ) reconstruct();
					}
					
				}catch( NumberFormatException e ){
					JOptionPane.showMessageDialog( parent,
						new String("Wartość liczby warstw musi być liczbą całkowitą, mniejszą od 5. \n Dodatkowe informacje: "+e),
						new String("OSRZEŻENIE !"),
						JOptionPane.WARNING_MESSAGE
					);			
				}
				
			}
		});
		
		quantization.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent ae ){
				String stepS = qStep.getText();
				try{
					step = Integer.parseInt( stepS );
					Quantization q = new Quantization();
					// Replaces the coefficients in place and leaves the right panel as it is; the
					// next reconstruct() uses the quantized values. The catch takes any exception,
					// not only parse failures, and shows the same warning.
					dataTMP = q.quantizy( dataTMP, step );
				}catch( Exception e ){
					JOptionPane.showMessageDialog( parent,
						new String("Wartość kroku kwantyzacji musi być liczbą całkowitą"),
						new String("OSRZEŻENIE !"),
						JOptionPane.WARNING_MESSAGE
					);			
				}
				
			}
		});
		
		quantizationBP.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent ae ){
				String stepBPS = qStepBP.getText();
				try{
					stepBP = Integer.parseInt( stepBPS );
					Quantization q = new Quantization();
					// Bit-plane variant that takes its count from qStepBP, with the same in-place
					// replacement of dataTMP and the same catch-all warning.
					dataTMP = q.quantizyBP( dataTMP, stepBP );
				}catch( Exception e ){
					JOptionPane.showMessageDialog( parent,
						new String("Wartość kroku kwantyzacji musi być liczbą całkowitą"),
						new String("OSRZEŻENIE !"),
						JOptionPane.WARNING_MESSAGE
					);			
				}
				
			}
		});		
		
		end.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent ae ){
				shutdown();
			}
		});

		openImage.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent ae ){
				URL imageFileURL = openFileDialog();
				if ( imageFileURL != null ){
					Image img = Toolkit.getDefaultToolkit().getImage( imageFileURL );
					MediaTracker mt = new MediaTracker(parent);
					mt.addImage(img, 0);
					// Checked before waiting, so it can only log an early failure; the decisive
					// check is isErrorID after waitForID.
					if ( mt.isErrorAny() ){
						System.out.println("BŁĄD ŁADOWANIA OBRAZU");
					}
					try{
						// Blocks until loading finishes, because getWidth and getHeight return -1
						// while the image is still loading.
						mt.waitForID(0);
					}catch( InterruptedException ie ){
						return;
					}
					if ( mt.isErrorID(0) ) return;
					w = img.getWidth(null);
					h = img.getHeight(null);
					if ( (w>512) || (h>512) ){
						JOptionPane.showMessageDialog( parent,
							new String("Obraz za duży skaluję do rozmiaru do " + 512 + "/" + 512 ),
							new String("OSRZEŻENIE !"),
							JOptionPane.WARNING_MESSAGE
						);					
						double scale = 1.0;
						// Divides by the longer side so that side becomes exactly 512 and the
						// aspect ratio is kept. For example, 1024x768 gives scale 2 and 512x384,
						// and 600x700 gives scale about 1.367 and 438x512.
						if ( w >= h ) scale = (double)w/(double)512; else scale = (double)h/(double)512;
						w = (int)(w/scale); h = (int)(h/scale);
						// The scaled instance also loads lazily, hence the second tracker wait.
						img = img.getScaledInstance(w,h, Image.SCALE_SMOOTH);					
						mt = new MediaTracker(parent);
						mt.addImage(img, 0);
						if ( mt.isErrorAny() ){
							System.out.println("BŁĄD ŁADOWANIA OBRAZU");
						}
						try{
							mt.waitForID(0);
						}catch( InterruptedException ie ){
							return;
						}
						if ( mt.isErrorID(0) ) return;					
					}
					// Drawing into a TYPE_INT_RGB image gives getRGB one pixel format, whatever
					// the format of the source.
					BufferedImage bObraz = new BufferedImage( w, h , BufferedImage.TYPE_INT_RGB );
					Graphics2D big = bObraz.createGraphics();
					big.drawImage( img, 0, 0, null);
					big.dispose();
					bI_to_int( bObraz );
					resetImagePanel();
					// Cleared so process() allocates an array with the new w and h instead of
					// reusing one sized for the previous image.
					dataTMP = null;
					addWaveletPanel(imageData);
				}
			}
		});
		
	}
	
	/**
	 * Returns a file URL for the chosen file, or null when the dialog is cancelled or anything in
	 * it throws. The directory last shown is stored for the next call.
	 */
	URL openFileDialog() {
		URL fileURL = null;
		boolean cancel = false;
		try{
			JFileChooser chooser = new JFileChooser();
			// the last directory is shared through Jpeg2000Demo
			if ( Jpeg2000Demo.katalog != null ){
				chooser.setCurrentDirectory( Jpeg2000Demo.katalog );
			}
			chooser.setLocation( getWidth() + 10, 0);
			chooser.setBackground(Color.black);
			chooser.setDialogTitle("OTWÓRZ");
			chooser.setApproveButtonText("OTWÓRZ");
			chooser.setToolTipText("Tekst");
			JFileChooser.setDefaultLocale(new Locale("pl","PL"));
			int returnVal = chooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				// Builds a file URL with host localhost from the absolute path, in the form
				// Toolkit.getImage accepts.
				fileURL = new URL ("file","localhost",file.getAbsolutePath() );
				log.println("OTO URL: " + fileURL);
			}else cancel = true;
			Jpeg2000Demo.katalog = chooser.getCurrentDirectory();
			log.println("KATALOG: " + Jpeg2000Demo.katalog.getAbsolutePath() );
		}catch( Exception e ){
			if ( ! cancel ) {
			log.println("Błąd dostępu do pliku, przy próbie jego otwarcia! Kod" + e );
			}
		}
		return fileURL;
	}
	
	public static void shutdown(){
		System.exit(0);	
	}

	/**
	 * Sets each pixel to the truncated mean of its R, G and B bytes. For example, R=30, G=60, B=90
	 * gives 60, stored as 60.0 in data and as 0xFF3C3C3C in imageData. The loop runs over x
	 * outside and y inside but writes row-major at y*w+x, and both arrays are reallocated for the
	 * current w and h.
	 */
	public void bI_to_int(BufferedImage bOb){
		log.println("Width:"+w); log.println("Height:"+h);
		int MAX=Integer.MIN_VALUE, MIN=Integer.MAX_VALUE;
		imageData = new int[w*h];
		data = new double[w*h];
		int pixel=0,R=0,G=0,B=0;
		for (int i=0; i<w; i++) 
			for (int j=0; j<h; j++){
				pixel = bOb.getRGB(i,j);
				B = pixel & 0x000000ff;
				G = (pixel >> 8) & 0x000000ff;
				R = (pixel >> 16) & 0x000000ff;
				int l = (R+G+B)/3;
				data[ j*w+i ] = l;
				imageData [j*w+i] = 255 << 24 | l << 16 | l << 8 | l ;
				if ( l > MAX ) MAX = l;
				if ( l < MIN ) MIN = l;
			}
	}
	
	public void resetImagePanel(){
		Image img = produceImage( imageData, w, h );
		imagePanel.setImage( img );
		validate(); repaint();
	}

	public void addWaveletPanel( int[] imageData ){
		infoArea.setText( "LICZBA WARSTW = " + noOfBanks );
		process();	
	}
	
	/**
	 * Copies data into dataTMP and applies noOfBanks forward levels, each filtering rows and then
	 * columns. The first level covers the whole h by w array; later levels work on the part read
	 * by Jpeg2000Data.getBank and written back with setBank. It then builds the display image from
	 * the coefficients.
	 */
	public void process(){
		Jpeg2000Procesor jp = new Jpeg2000Procesor( WaveletFilters.INTEGER_53 );
		// A non-null array is reused, so it must still be h by w; the open handler clears it for
		// that reason.
		if ( dataTMP == null ) dataTMP = new double[h][w];
		int offset = 1;
			for (int i=0; i<h; i++){
				offset = i*w; 
				for (int j=0; j<w; j++) dataTMP[i][j]=data[offset+j];
			}
				// each further level decomposes the low-pass bank of the previous one
				for (int i=0;i<noOfBanks;i++){
					if ( i > 0 ){
						double[][] dataPart = Jpeg2000Data.getBank(dataTMP, i);
						dataPart = jp.procesDWT( dataPart, WaveletFilters.INTEGER_53, true );
						dataPart = jp.procesDWT( dataPart, WaveletFilters.INTEGER_53, false );
						dataTMP = Jpeg2000Data.setBank(dataTMP, dataPart);
					} 
					else {
						dataTMP = jp.procesDWT( dataTMP, WaveletFilters.INTEGER_53, true );
						dataTMP = jp.procesDWT( dataTMP, WaveletFilters.INTEGER_53, false );
					}	
				}
			int[] results = new int[w*h];
			offset = 1;
			int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;	
			int h_half = h/2; int w_half = w/2;
			for (int i=0; i<h; i++){
				offset = i*w; 
				for (int j=0; j<w; j++){
					int l = (int)( dataTMP[i][j] );  
					results[offset+j]=l;
					// amplify the detail coefficients for display
					if ( (i>=h_half)||(j>=w_half) ){
						l = GAIN*l;
						results[offset+j]=l;
					}
					if ( l < min ) min =l;
					if ( l > max ) max =l;
				}	
			}
	
			// Linear stretch that maps min to 0 and max to 255. With min=-40 and max=215, a=1 and
			// b=40, so -40 gives 0 and 215 gives 255.
			double a = (double) 255 / (max - min);
			double b = -1.0 * a * min;
			for (int i=0; i<results.length; i++) {
				int l = (int) (a * results[i] + b);
					results[i] = 255<<24 | l << 16 | l << 8 | l;
			}
			mrwPanel.setImage( produceImage( results, w, h ) );
			rightPanel.validate();
			rightPanel.repaint();
			validate(); 
			repaint(); 
		procesStatus = true;		
	}
	
	/**
	 * Inverts banks of the noOfBanks levels held in dataTMP and shows the result, which is smaller
	 * than the image when fewer levels are inverted than were applied.
	 */
	public void reconstruct(){
		Jpeg2000Procesor jp = new Jpeg2000Procesor( WaveletFilters.INTEGER_53 );
		
		int offset = 1;
		int diff = noOfBanks - banks;
		int rH = h, rW = w;
		// Keeps only the low-pass region of level diff. For example, 512x512 with noOfBanks=3 and
		// banks=1 gives diff=2 and a 128x128 crop; one inverse level runs on it, giving a 128x128
		// result.
		if ( diff > 0 ) rH = (int) ( h/Math.pow(2,diff) );
		if ( diff > 0 ) rW = (int) ( w/Math.pow(2,diff) );
		double[][] dataRES = new double[rH][rW];
			for (int i=0; i<rH; i++){
				offset = i*rW; 
				for (int j=0; j<rW; j++) dataRES[i][j]=dataTMP[i][j];
			}	
		System.out.println("TEST przed IWT, banks= "+banks);
		// Levels are undone from the deepest kept one outward, and each undoes columns before
		// rows, the reverse of the forward order in process().
		for (int i=banks;i>0;i--){
			if ( i > 1 ){
				double[][] dataPart = Jpeg2000Data.getBank(dataRES, i-1);
				dataPart = jp.procesIDWT( dataPart, WaveletFilters.INTEGER_53, false );
				dataPart = jp.procesIDWT( dataPart, WaveletFilters.INTEGER_53, true );
				dataRES = Jpeg2000Data.setBank(dataRES, dataPart);
				System.out.println("TEST nr "+i);
			} 
			else {
				dataRES = jp.procesIDWT( dataRES, WaveletFilters.INTEGER_53, false );
				dataRES = jp.procesIDWT( dataRES, WaveletFilters.INTEGER_53, true );
			}	
		}
			System.out.println("data:");
			int[] results = new int[rW*rH];
			offset = 1;
			int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;	
			for (int i=0; i<rH; i++){
				offset = i*rW; 
				for (int j=0; j<rW; j++){
					int l = (int)( dataRES[i][j] );  
					results[offset+j]=l;
					if ( l > max ) max =l;
					if ( l < min ) min =l;
				}	
			}
	
			double a = (double) 255 / (max - min);
			double b = -1.0 * a * min;
			System.out.println("Oto skal:"+a+", "+b);
			for (int i=0; i<results.length; i++) {
				int l = (int) (a * results[i] + b);
				// Keeps only the low byte so the gray value cannot spill into the other channel
				// bytes.
				l=l&0xff;
				results[i] = 255<<24 | l << 16 | l << 8 | l;
			}
			mrwPanel.setImage( produceImage( results, rW, rH ) );
			rightPanel.validate();
			rightPanel.repaint();
			validate(); 
			repaint(); 
		// Resets the flow: another reconstruction needs a new decomposition, and the level count
		// starts again from 1.
		procesStatus = false;
		noOfBanks = 1;
	}

	/**
	 * Wraps row-major ARGB pixels with scan width w in an image created by this component; the
	 * array must hold at least w*h entries.
	 */
	public Image produceImage( int[] imageData, int w, int h ){
		Image img = createImage(new MemoryImageSource(w, h, imageData, 0, w));
		return img;
	}

	public static void main( String[] args ){
		Jpeg2000DemoLocal jp = new Jpeg2000DemoLocal();
		jp.setSize( 1024,768 );
		jp.setVisible(true);	
	}

}
