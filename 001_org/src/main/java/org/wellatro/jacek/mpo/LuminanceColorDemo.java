/*
 * Swing frame that reads a color picture, replaces chosen Y, U or V components across runs of
 * pixels along each row, and shows the result. KONWERTUJ reads the file through the shared
 * ImageOps into packed YUV and has chromaSubSample copy the selected components. It then converts
 * the pixels back to RGB and opens a new ImageViewPanel, while ORYGINAŁ shows the file as read.
 * The chosen file and the combo indexes live in fields set by the listeners. ops.width and
 * ops.height, taken from the latest read, size both the pixel arrays and the windows.
 */
package org.wellatro.jacek.mpo;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * Klasa implementująca interfejs użytkownika.
 */
public class LuminanceColorDemo extends JFrame {
    // Pola
    ImageOps ops = null;
    JFileChooser jfc_chooser = null;
    
    JButton jb_openFile = null;
    
    JComboBox jcb_colorSystems = null;
    JComboBox jcb_scaleFactorC1 = null;
    JComboBox jcb_scaleFactorC2 = null;
    JComboBox jcb_scaleFactorC3 = null;
    
    JButton jb_transform = null;
    JButton jb_exit = null;
    JButton jb_clear = null;
    
    
    File pathToImage = null;
    
    String[] colorSystems = {
    		"YUV",
    		"YCrCb"
    };
    
    String[] scaleFactors = {
    		"1", "2", "4", "8", 
    		"16", "64"
    };
    
    // Obraz modyfikowany (koncowy).
    Image outImage = null; 
    
    // Tablica wyniku.
    int[] outData = null;
    
    // Wybrana atrybuty do konwersji.
    int chosenCS = -1;
    // Indeksy wybranych wspolczynnikow (0 to "1").
    int cF1 = 0;
    int cF2 = 0;
    int cF3 = 0;
    
    int[] chosenFactor = new int[3];
    
    // Konstruktor
    public LuminanceColorDemo(String txt) {
    	
    	super(txt);
    	this.setDefaultCloseOperation(EXIT_ON_CLOSE);
    	// Tworzymy obiekt implementujący operacje na obrazie.
        ops = new ImageOps();
        // Inicjalizujemy interakcyjny interfejs.
        initGUI();
    }
    
    // Metoda interfejsu użytkownika.
    public void initGUI() {
        jfc_chooser = new JFileChooser();
        setLayout(new GridLayout(4, 1));
        jb_openFile = new JButton("Otwórz plik z obrazem kolorowym!");
        jb_openFile.setFont(new Font("Dialog", Font.BOLD, 24));
        jb_openFile.setForeground(Color.blue);
        // Remembers the chosen file only when the dialog is approved, so cancelling keeps any
        // earlier choice; nothing is read until another button uses it.
        jb_openFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                int result = jfc_chooser.showOpenDialog(new JFrame());
                if (result == JFileChooser.APPROVE_OPTION) {
                    pathToImage = jfc_chooser.getSelectedFile();
                    System.out.println(pathToImage.getAbsolutePath());
                }
            }                      
        });
        add(jb_openFile);
        jcb_colorSystems = new JComboBox(colorSystems);
        jcb_colorSystems.addActionListener(new ActionListener(){
        	public void actionPerformed( ActionEvent e ){
        		// Wybrana opcja
        		chosenCS = jcb_colorSystems.getSelectedIndex();
        	}
        });
        add(jcb_colorSystems);
        JPanel jp = new JPanel();
        jcb_scaleFactorC1 = new JComboBox(scaleFactors);
        jcb_scaleFactorC1.addActionListener(new ActionListener(){
        	public void actionPerformed( ActionEvent e ){
        		// Wybrana opcja
        		cF1 = jcb_scaleFactorC1.getSelectedIndex();
        	}
        });
        jcb_scaleFactorC2 = new JComboBox(scaleFactors);
        jcb_scaleFactorC2.addActionListener(new ActionListener(){
        	public void actionPerformed( ActionEvent e ){
        		// Wybrana opcja
        		cF2 = jcb_scaleFactorC2.getSelectedIndex();
        	}
        });
        jcb_scaleFactorC3 = new JComboBox(scaleFactors);
        jcb_scaleFactorC3.addActionListener(new ActionListener(){
        	public void actionPerformed( ActionEvent e ){
        		// Wybrana opcja
        		cF3 = jcb_scaleFactorC3.getSelectedIndex();
        	}
        });
        
        jp.add(new JLabel("Współczynniki skali dla komponentów (Y U V):"));
        jp.add(jcb_scaleFactorC1);
        jp.add(jcb_scaleFactorC2);
        jp.add(jcb_scaleFactorC3);
        
        add(jp);
        
        JPanel controlPanel = new JPanel();
        
        jb_exit = new JButton("KONIEC");
        jb_exit.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae) {
                System.exit(0);
            }
            
        });        
        
        jb_clear = new JButton("ORYGINAŁ");
        jb_clear.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae) {
                
                if(pathToImage == null) return;
                
                // Re-reads the file, so the picture and ops.width and ops.height reflect it; if
                // the read fails, outImage is null and the window takes the previous size.
                outImage = ops.readBImage(pathToImage.getAbsolutePath());
                new ImageViewPanel(0, 0, ops.width, ops.height, outImage, "Obraz oryginalny");
                
            }
            
        });   
        
        jb_transform = new JButton("KONWERTUJ");
        jb_transform.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae) {
                
                if(pathToImage == null) return;
                
                // Turns the three combo indexes into one channel code for chromaSubSample plus a
                // factor. All at index 0 gives code 0 with factor 1, which leaves the pixels as
                // they are. Any Y factor gives 4 (Y alone) or 7 (all three components, all at the
                // Y factor). Otherwise 3 means U and V at the U factor, 2 means U alone and 1
                // means V alone. Example: indexes 0, 2, 0 give code 2 with factor 4.
                int mode = 0;
                int scalingFactor = 1;
                // Ustalamy tryb "subsamplingu".
                if(!(cF1 == 0 && cF2 == 0 && cF3 == 0)) {
                	// Parsujemy wybraną wartość.
	                if(cF1 > 0) {
	                	// Comba dla kanałów drugiego i trzeciego.
	                	if(cF2 == 0 && cF3 == 0) {
	                		mode = 4;
	                	}
	                	else {
	                		mode = 7;
	                	}
	                	// The index picks the factor's text from scaleFactors, so index 5 parses
	                	// to 64.
	                	scalingFactor = Integer.parseInt(scaleFactors[cF1]);
	                }
	                else {
	                	if(cF2 > 0 && cF3 > 0) {
	                		mode = 3;
	                		scalingFactor = Integer.parseInt(scaleFactors[cF2]);
	                	}
	                	else if(cF2 > 0) {
	                		mode = 2;
	                		scalingFactor = Integer.parseInt(scaleFactors[cF2]);
	                	}
	                	else {
	                		mode = 1;
	                		scalingFactor = Integer.parseInt(scaleFactors[cF3]);
	                	}
	                }
                }
                System.out.println("TEST: " + mode + ", " + scalingFactor);
                // Reszta kodu cyklu.
                outData = convertImageForward(pathToImage);
                outData = convertImageReverse(chromaSubSample(outData, mode, scalingFactor));
                outImage = ImageFactory.create3CImage(ops.width, ops.height, outData);
                new ImageViewPanel(0, 0, ops.width, ops.height, outImage, "Obraz po transformacji");
                
            }
            
        }); 
        
        
        controlPanel.add(jb_exit);
        controlPanel.add(jb_clear);
        controlPanel.add(jb_transform);
        
        add(controlPanel);
        
    }
    
    // Wczytanie obrazu z dysku i konwersja do obrazu YUV
    public int[] convertImageForward(File pathToImage) {
        // Reads the file through ops, which yields an RGB image, and returns row-major pixels
        // packed with Y in bits 16–23, U in 8–15 and V in 0–7 under full alpha. Only the low 8
        // bits of each rgb2yuv2 component are kept, so -20 would be stored as 236. Returns null
        // when the path is not a regular file.
        int[] yuv = new int[3];
        int[] result = null;
        int offset = 0;

        if(pathToImage.isFile()) {
            BufferedImage bi = ops.readBImage(pathToImage.getAbsolutePath());
            result = new int[ops.width * ops.height];
            for (int i = 0; i < ops.height; i++) {
                offset = i * ops.width;
                for (int j = 0; j < ops.width; j++) {
                    int dTmp = bi.getRGB(j, i);
                    yuv = ColorSpaceTransform.rgb2yuv2((dTmp >> 16) & 0xff, (dTmp >> 8) & 0xff, dTmp & 0xff);
                    result[offset + j] = 0xff000000 + ((yuv[0] & 0xff) << 16) + ((yuv[1] & 0xff) << 8) + (yuv[2] & 0xff); 
                }
            }
        }

        return result;
    }//convertImageForward()
    
    /**
     * Unpacks each pixel's three bytes, converts them with yuv2rgb2 and packs the result as opaque
     * RGB in the same position; any component outside 0–255 wraps through the mask, so 256 becomes
     * 0.
     */
    public int[] convertImageReverse(int[] data) {
    	int[] result = null;
    	int[] rgb = new int[3];
        int offset = 0;
        result = new int[data.length];
        for(int i = 0; i < result.length; i++) {
        	rgb = ColorSpaceTransform.yuv2rgb2((data[i] >> 16) & 0xff, (data[i] >> 8) & 0xff, data[i] & 0xff);
        	result[i] = 0xff000000 + ((rgb[0] & 0xff) << 16) + ((rgb[1] & 0xff) << 8) + (rgb[2] & 0xff); 
        	
        	// offset never changes, so the diagnostic lines print only for the first pixel.
        	if(i == offset) {
        		System.out.println("Y=" + ((data[i] >> 16) & 0xff) + "U=" + ((data[i] >> 8) & 0xff) + "V=" + (data[i] & 0xff));
        		System.out.println("RGB=" + Arrays.toString(rgb));
        		System.out.println("Result=" + result[i]);
        	}
        	
        }
    	
    	return result;
    }//convertImageReverse()

    // Kwantyzacja wybranych komponentow przez dzielenie
    // i mnozenie przez czynnik.
    public int[] subsample(int[] data, int ch, int factor) {
        // Quantizes the selected components by integer division and multiplication, using the same
        // channel codes as chromaSubSample: with factor 8, a value of 203 becomes 200. Any other
        // code leaves the components unchanged, and factor 0 with a listed code throws
        // ArithmeticException.
        int[] result = new int[data.length];
        int c1 = 0;
        int c2 = 0;
        int c3 = 0;
        
        for(int i = 0; i < data.length; i++) {
        	c1 = (data[i] >> 16) & 0xff;
        	c2 = (data[i] >> 8) & 0xff;
        	c3 = data[i] & 0xff;
            switch(ch) {
                case 1 : {
                	c3 /= factor;
                	c3 *= factor;
                	break;
                }
                case 2 : {
                	c2 /= factor;
                	c2 *= factor;
                	break;
                }
                case 3 : {
                	c2 /= factor;
                	c2 *= factor;
                	c3 /= factor;
                	c3 *= factor;
                	break;
                }
                case 4 : {
                	c1 /= factor;
                	c1 *= factor;
                	break;
                }
                case 7 : {
                	c1 /= factor;
                	c1 *= factor;
                	c2 /= factor;
                	c2 *= factor;
                	c3 /= factor;
                	c3 *= factor;
                	break;
                }
            }
            result[i] = 0xff000000 + (c1 << 16) + (c2 << 8) + c3;
        }
        
        return result;
    }
    
    // Upraszczanie chrominancji.
    public int[] chromaSubSample(int[] data, int ch, int factor) {
        // Within each row, the first pixel of each run of factor pixels keeps its components, and
        // the next factor-1 pixels take the selected components from it. Code 1 selects V, 2
        // selects U, 3 selects U and V, 4 selects Y and 7 selects all three. With factor 4, pixels
        // 0 and 4 of a row are kept, while 1–3 and 5–7 copy from them. ops.width must hold the row
        // length of data.
        int[] result = new int[data.length];
        int c1 = 0;
        int c2 = 0;
        int c3 = 0;
        int prevC1 = 0;
        int prevC2 = 0;
        int prevC3 = 0;
        
        // j counts down from factor to 1 and then wraps, so j % factor is 0 only when j equals
        // factor, at the start of a run. With factor 1 every pixel starts a run and nothing is
        // copied.
        int j = factor;
        
        for(int i = 0; i < data.length; i++) {
        	// Wyciągamy poszczególne komponenty.
        	c1 = (data[i] >> 16) & 0xff;
        	c2 = (data[i] >> 8) & 0xff;
        	c3 = data[i] & 0xff;
        	// Zliczamy "skoki".
        	if(!(j % factor == 0)) {
        		// Jezeli to miejsce nalezy opuscic, podstaw wartosc z komorki poprzedniej.
        		switch(ch) {
	                case 1 : {
	                	c3 = prevC3;
	                	break;
	                }
	                case 2 : {
	                	c2 = prevC2;
	                	break;
	                }
	                case 3 : {
	                	c2 = prevC2;
	                	c3 = prevC3;
	                	break;
	                }
	                case 4 : {
	                	c1 = prevC1;
	                	break;
	                }
	                case 7 : {
	                	c1 = prevC1;
	                	c2 = prevC2;
	                	c3 = prevC3;
	                	break;
	                }
        		}
        	}
        	else {
        		// Zapamietujemy wartosci biezacej komorki.
        		prevC1 = c1;
        		prevC2 = c2;
        		prevC3 = c3;
        	}
        	// Dekrementacja licznika.
        	if(j > 1) {
        		j--;
        	}
        	else {
        		j = factor;
        	}
        	// Reset przy zmianie linii (po ostatnim pikselu wiersza).
        	if((i + 1) % ops.width == 0) {
        		// Restarting the count at each row end keeps a run from carrying one row's values
        		// into the next. With width 6 and factor 4, pixel 6 is kept instead of copying
        		// pixel 4.
        		j = factor;
        	}
            // Sumujemy komponenty.
            result[i] = 0xff000000 + (c1 << 16) + (c2 << 8) + c3;
        }
        
        return result;
    }
    
    
    /**
     * Builds the frame and prints one RGB triple converted to YUV and back as a console check of
     * the two conversions. It then sizes the window to 700×500 and shows it.
     */
    public static void main(String[] args) {
        LuminanceColorDemo lcd = new LuminanceColorDemo("Demonstracja różnicy w odbiorze luminancji i koloru - Adam Nowak");
        int[] v={154,231,119};
        v=ColorSpaceTransform.rgb2yuv2(v[0], v[1], v[2]);
        System.out.println(Arrays.toString(v));
        v=ColorSpaceTransform.yuv2rgb2(v[0], v[1], v[2]);
        System.out.println(Arrays.toString(v));
        System.out.println("wartosc=1");
        lcd.setSize(700, 500);
        lcd.setVisible(true);        
    }
    
}
