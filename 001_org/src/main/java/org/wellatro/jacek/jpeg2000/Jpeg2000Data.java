package org.wellatro.jacek.jpeg2000;

/**
 * Holds quantized bytes indexed [w][h] together with the number of decomposition levels (banks)
 * they contain.
 */
public class Jpeg2000Data {
  public byte[][] qData; //glowna tablica przechowujaca bajty
  public boolean[] BP7; //tablica wartosci badanych BP
  public int w,h; //wymiar w pikselach
  public int noOfBanks; //aktualna liczba bankow w tablicy
  public Jpeg2000Data (byte[][] data, int numBanks) {
    this.qData=data;
    this.w=data.length;
    // Takes h from the first row, so data must have at least one row.
    this.h=data[0].length;
    this.noOfBanks=numBanks;
  }

  public Jpeg2000Data (int numBanks) {
    this.noOfBanks=numBanks;
  } //konstruktor pusty

  /**
   * Extracts bit plane BPno, where 0 is the least significant bit. Any other BPno keeps mask 255,
   * so every nonzero byte gives true.
   */
  public boolean[][] getBP (byte[][] data, int BPno) {
    boolean[][] bp=new boolean[data.length][data[0].length];
    int mask=255;
    switch (BPno) {
      case 0: mask=0x01; break;
      case 1: mask=0x02; break;
      case 2: mask=0x04; break;
      case 3: mask=0x08; break;
      case 4: mask=0x10; break;
      case 5: mask=0x20; break;
      case 6: mask=0x40; break;
      case 7: mask=0x80;
      break;
    } // koniec maski
    for (int i=0;i<data.length;i++) {
      for (int j=0;j<data[0].length;j++) {
        if ((data[i][j] & mask) !=0) { //nastepuje kopiowanie wartosci bitu
          bp[i][j]=true;
        } else {
          bp[i][j]=false;
        }
      } // koniec petli po j
    } // koniec petli po i
    return bp;
  } //koniec wydobywania bp z aktualnego zestawu bajtow
  /**
   * Returns the top-left region w/2^(noOfBanks-noBanks) by h/2^(noOfBanks-noBanks); for w 512,
   * noOfBanks 3 and noBanks 1 this is 128 wide. Asking for more levels than stored returns null.
   */
  public byte[][] getBanksData(int noBanks) {
    //skrocony zestaw odpowiednich serii bankow
    //funkcja zwraca tablice byte cala lub jej lewy gorny fragment
    if (noBanks>noOfBanks) {
      System.out.println("Not enough data");
      return null;
    }
    int sizeW,sizeH;
    if (noBanks==noOfBanks) {
      sizeW=w;
      sizeH=h;
    } else {
      sizeW=w/(int)Math.pow(2,noOfBanks-noBanks);
      sizeH=h/(int)Math.pow(2,noOfBanks-noBanks);
    }
    byte[][] rData=new byte[sizeW][sizeH];
    for (int i=0;i<sizeW;i++) {
      for (int j=0;j<sizeH;j++) {
        rData[i][j]=qData[i][j];
      }
    }
    return rData;
  }
  /**
   * Returns one quarter of the top-left region for noBanks levels. For w 512 and dif 1 the quarter
   * is 128 wide. quarterNo 1, 2 or 3 picks the corner; any other value leaves the result all zero.
   */
  public byte[][] getAddBanksData(int noBanks,int quarterNo) {
    //funkcja zwraca wskazana cwiartke danych dla podanej liczby bankow
    if (noBanks>noOfBanks) {
      System.out.println("Not enough data");
      return null;
    }
    int dif=noOfBanks-noBanks;
    int sizeW,sizeH;
    if (dif==0) {
      sizeW=w/2;
      sizeH=h/2;
    } else {
      sizeW=(int) (w*Math.pow(0.5,dif+1));
      sizeH=(int) (h*Math.pow(0.5,dif+1));
    }
    byte[][] rData=new byte[sizeW][sizeH];
    for (int i=0;i<sizeW;i++) {
      for (int j=0;j<sizeH;j++) {
        switch (quarterNo) {
          case 1: rData[i][j]=qData[i+sizeW][j];break; //prawy gorny rog
          case 2: rData[i][j]=qData[i][j+sizeH];break; //lewy dolny rog
          case 3: rData[i][j]=qData[i+sizeW][j+sizeH];break; //prawy dolny rog
        } //koniec switch()
      }
    } //koniec kopiowania danych
    return rData;
  }
  /**
   * Copies the top-left region of size data/2^bankNo in each direction into a new array; 512x512
   * with bankNo 1 gives 256x256. bankNo 0 returns null.
   */
  public static double[][] getBank(double[][] data, int bankNo) {
  //metoda pobiera z podanych danych dane banku o wskazanym numerze
    if (bankNo==0) {
      return null;
    }
    int bankH=data.length/(int)Math.pow(2,bankNo);
    int bankW=data[0].length/(int)Math.pow(2,bankNo);
    double[][] bankData=new double[bankH][bankW];
    for (int i=0;i<bankH;i++) {
      for (int j=0;j<bankW;j++) {
        bankData[i][j]=data[i][j];
      }
    } //koniec glownej petli
    return bankData;
  }
  /**
   * Writes bankData into the top-left corner of fullData in place and returns that same array.
   */
  public static double[][] setBank(double[][] fullData, double[][] bankData) {
  //metoda zwraca pelna tablice z danymi zaktualizowana danymi banku
    int bankH=bankData.length;
    int bankW=bankData[0].length;
    for(int i=0;i<bankH; i++) {
      for (int j=0;j<bankW; j++) {
        fullData[i][j]=bankData[i][j];
      }
    }
    return fullData;
  }
}
