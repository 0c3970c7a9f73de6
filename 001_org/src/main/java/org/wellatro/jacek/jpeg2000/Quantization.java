/*
 * Holds two quantizers for 2-D coefficient arrays. quantizy returns a new array of
 * sign(x)*floor(|x|/step), so -7.5 with step 2 gives -3. quantizyBP overwrites its input,
 * truncating each value to int and clearing its low 8-nBits bits, so 200 with 3 bits gives 192.
 */
package org.wellatro.jacek.jpeg2000;

public class Quantization {

      public double[][] quantizy(double[][] data, int step ){
        int h = data.length;
        int w = data[0].length;
        int d = step;
        double [][] iData = new double[h][w];

        for (int i = 0; i < h; i++)
          for (int j = 0; j < w; j++) {
             iData[i][j] =
               Math.signum(data[i][j])*(Math.floor(Math.abs(data[i][j])/d));
          }
        return iData;
     }

     public double[][] quantizyBP(double[][] iData, int nBits ){
       int w = iData.length;
       int h = iData[0].length;
       nBits = 8 -  nBits;

       for (int i = 0; i < w; i++)
         for (int j = 0; j < h; j++) {
            iData[i][j] = ((int)iData[i][j]>>nBits)<<nBits;
         }
       return iData;
     }


   }
