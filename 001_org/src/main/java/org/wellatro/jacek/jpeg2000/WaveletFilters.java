/*
 * Supplies analysis and synthesis taps for a 9/7 wavelet and an integer 5/3 wavelet, plus sampling
 * helpers used around convolution. getH0 and getH1 return stored low- and high-pass analysis taps.
 * getG0 and getG1 derive synthesis taps by reversing the opposite analysis filter, signing each
 * tap by its index parity and scaling by alpha. calculateAlpha fills the index arrays those
 * derivations read, so a g getter with isAlpha false must run first. Every getter records
 * currentFilter, which calculateAlpha switches on.
 */
package org.wellatro.jacek.jpeg2000;

/** The wavelet filters calculator.
 */


public class WaveletFilters {
      /**
       * Any type other than INTEGER_53 selects the 9/7 taps in every getter.
       */
      public static final int DAUBECHIES_97 = 0;
      public static final int INTEGER_53 = 5;

      public double[] h0Filter;
      public double[] h1Filter;
      public double[] g0Filter;
      public double[] g1Filter;
      /**
       * Tap positions centred on zero, filled by calculateAlpha, whose parity supplies the (-1)^n
       * sign in calculate_g0 and calculate_g1.
       */
      double[] indexes_h0;
      double[] indexes_h1;
      double[] indexes_g0;
      double[] indexes_g1;

      public double[] h0Daubechies9={0.02674875741,-0.016864118442,
      -0.078223266528, 0.266864118441, 0.602949018236, 0.266864118441,
      -0.078223266528, -0.016864118442, 0.02674875741};

      public double[] h1Daubechies7={0.091271763114, -0.057543526228,
       -0.591271763114, 1.115087052456, -0.591271763114, -0.057543526228,
      0.091271763114};

      public double[] h0Int5={-1./8., 1./4., 3./4., 1./4., -1./8.};
      public double[] h1Int3={-1./2., 1./1., -1./2.};



      /**
       * Set by each getter, and -1 until one runs. calculateAlpha fills the index arrays only for
       * the two known types.
       */
      public int currentFilter = -1;
      public double alpha = 1.0;
      /**
       * Once true, getG0 and getG1 reuse alpha and the index arrays instead of recomputing them.
       */
      private boolean isAlpha = false;

     public double[] getH0(int filterType){
        switch (filterType) {
           case INTEGER_53:  {
                currentFilter = INTEGER_53;
                 return (h0Filter = h0Int5);
                 }
            default: {
                    currentFilter = DAUBECHIES_97;
                    return (h0Filter = h0Daubechies9);
                 }
         }
     }

     public double[] getH1(int filterType){
        switch (filterType) {
           case INTEGER_53: {
                currentFilter = INTEGER_53;
                   return (h1Filter = h1Int3);
                 }
            default: {
                    currentFilter = DAUBECHIES_97;
                    return (h1Filter = h1Daubechies7);
                 }
         }
    }

     public double[] getG0(int filterType){
          double[] h0;
          double[] h1;
          switch (filterType) {
           case INTEGER_53: {
                currentFilter = INTEGER_53;
                 h0 = h0Int5;
                 h1 = h1Int3;
                 break;
              }
            default: {
                    currentFilter = DAUBECHIES_97;
                    h0 = h0Daubechies9;
                    h1 = h1Daubechies7;
                    break;
                 }
          }

         // Alpha and the indexes come from whichever g getter runs first and stay until
         // resetAlpha, even if a later call names another filter type.
         if(!isAlpha) {
            alpha = calculateAlpha(h0, h1);
         }
         double[] g0 = calculate_g0(alpha, h1);
         g0Filter = g0;
         return g0;
     }
     public double[] getG1(int filterType) {
          double[] h0;
          double[] h1;
         switch (filterType) {
           case INTEGER_53: {
                currentFilter = INTEGER_53;
                h0 = h0Int5;
                h1 = h1Int3;
                break;
              }
            default: {
                    currentFilter = DAUBECHIES_97;
                    h0 = h0Daubechies9;
                    h1 = h1Daubechies7;
                    break;
                 }
          }

         if(!isAlpha) {
            alpha = calculateAlpha(h0, h1);
         }
         double[] g1 = calculate_g1(alpha, h0);
         g1Filter = g1;
         return g1;
     }

     public double[] calculate_g0(double alpha, double[] h1){
       double[] g0 = new double[h1.length];
       int wym = g0.length-1;

       for(int i=0; i<=wym; i++){
          // For 5/3 with alpha 1, h1 {-1/2,1,-1/2} at indexes -1,0,1 reversed and signed gives g0
          // {1/2,1,1/2}.
          g0[i] = alpha * Math.pow(-1, indexes_h1[(wym-i)]) * h1[(wym-i)];
       }
       return g0;
     }

     public double[] calculate_g1(double alpha, double[] h0){
         double[] g1 = new double[h0.length];
         int wym = g1.length-1;

         for(int i=0; i<=wym; i++){
           // For 5/3, h0 at indexes -2..2 gives g1 {-1/8,-1/4,3/4,-1/4,-1/8}.
           g1[i] = alpha * Math.pow(-1, indexes_h0[(wym-i)]) * h0[(wym-i)];
         }
         return g1;
      }


      /**
       * Returns |2 / (sum h0 · alternating sum h1 + sum h1 · alternating sum h0)|. For 5/3 this is
       * 1·2 + 0·0 = 2, so alpha is 1.
       */
      public double calculateAlpha(double[] h0, double[] h1){
        double norm;
            double norm1 = 0.0;
            double norm2 = 0.0;
            double norm3 = 0.0;
            double norm4 = 0.0;
         switch (currentFilter) {
           case DAUBECHIES_97: {

                  indexes_h0 = new double[h0.length];
                  indexes_h1 = new double[h1.length];

                  for(int i=0, j=-4; j<=4; i++, j++)  indexes_h0[i] = j;
                  for(int i=0, j=-4; j<=2; i++, j++)  indexes_h1[i] = j;


                  break;
             }
           case INTEGER_53: {

                  indexes_h0 = new double[h0.length];
                  indexes_h1 = new double[h1.length];

                  for(int i=0, j=-2; j<=2; i++, j++)  indexes_h0[i] = j;
                  for(int i=0, j=-1; j<=1; i++, j++)  indexes_h1[i] = j;

              }
           default : {

              }
         }


         for(int i =0; i< h0.length; i++) {
                  norm1 += h0[i];
                  norm4 += Math.pow(-1, indexes_h0[i])*h0[i];
          }

        for(int i =0; i< h1.length; i++) {
                 norm3 += h1[i];
                 norm2 += Math.pow(-1, indexes_h1[i])*h1[i];
        }

        norm =  norm1*norm2+norm3*norm4;

        // A zero denominator is replaced by 2, giving alpha 1 rather than a division by zero.
        if (norm == 0.0) norm = 2.0;

        // Setting the flag here means a direct call also freezes alpha for the getters.
        isAlpha = true;
        return  (Math.abs(2/norm));
     }

     public void resetAlpha() {
        isAlpha = false;
     }

   /**
    * Takes every freq-th element from start, and the result length is data.length/freq rounded
    * down. With freq 2 and start 1, {a0..a7} gives {a1,a3,a5,a7}, and start plus (size-1)·freq
    * must stay inside data.
    */
   public double[] sample( double[] data, int freq, int start){
        int size = data.length/freq;
        double [] result = new double[size];
        for(int i=0, j =start; i<result.length; i++, j+=freq) {
            result[i] = data[j];
        }
        return result;
    }

    /**
     * Puts a zero wherever (i+start) is a multiple of freq and the next input elsewhere. With freq
     * 2, {a,b,c,d} becomes {0,a,0,b,0,c,0,d} for start 0 and {a,0,b,0,c,0,d,0} for start 1.
     */
    public double[] zeroFill( double[] data, int freq, int start){
        int size = freq * data.length;
        double [] result = new double[size];
        for(int i=0, j =0; i<result.length; i++) {
            if((i+start) % freq == 0 ) {
              result[i] = 0.0;
            } else {
               result[i] = data[j];
               j++;
            }
        }

        return result;
    }

     /**
      * Runs one 5/3 analysis and synthesis pass on an 8-sample step signal, printing each stage
      * and then the sum of both branches.
      */
     public static void main(String[] args) {
        double[] data = new double[]{100,100,100,100,200,200,200,200};

        WaveletFilters wf = new WaveletFilters();
        String h0  = java.util.Arrays.toString(wf.getH0(INTEGER_53));
        String h1  = java.util.Arrays.toString(wf.getH1(INTEGER_53));
        String g0  = java.util.Arrays.toString(wf.getG0(INTEGER_53));
        String g1  = java.util.Arrays.toString(wf.getG1(INTEGER_53));

        Convolution con = new Convolution();
        double[] res1  = con.convolve1D(data, wf.getH0(INTEGER_53), Convolution.SYMMETRIC, false);
        String d  = java.util.Arrays.toString(data);
        System.out.println("Oto dane org:" + d + "\n Oto filtr: " + h0 + ", " + h1);
        double[] res2  = con.convolve1D(data, wf.getH1(INTEGER_53), Convolution.SYMMETRIC, false);
        String r1  = java.util.Arrays.toString(res1);
        String r2  = java.util.Arrays.toString(res2);
        System.out.println("Oto dane: alpha=" + wf.alpha +  "\n" + r1 + "\n" + r2);
        // The low band keeps odd positions and the high band even ones. zeroFill then uses the
        // opposite offsets so each band returns to the slots it came from.
        res1  = wf.sample(res1, 2, 1);
        res2  = wf.sample(res2, 2, 0);
        r1  = java.util.Arrays.toString(res1);
        r2  = java.util.Arrays.toString(res2);
        System.out.println("Oto dane: sample=\n" + r1 + "\n" + r2);

        res1  = wf.zeroFill(res1, 2, 0);
        res2  = wf.zeroFill( res2, 2, 1);
        r1  = java.util.Arrays.toString(res1);
        r2  = java.util.Arrays.toString(res2);
        System.out.println("Oto dane: zaeroFill=\n" + r1 + "\n" + r2);

        res1  = con.convolve1D(res1, wf.getG0(INTEGER_53), Convolution.SYMMETRIC, false);
        res2  = con.convolve1D( res2, wf.getG1(INTEGER_53), Convolution.SYMMETRIC, false);
        r1  = java.util.Arrays.toString(res1);
        r2  = java.util.Arrays.toString(res2);
        System.out.println("Oto dane: alpha=" + wf.alpha +  "\n" + r1 + "\n" + r2);

        System.out.println("Oto dane: alpha=" + wf.alpha +  "\n" +
        h0 + "\n" + h1 + "\n" + g0 + "\n" + g1);
        double[] res = new double[res1.length];
        for(int l = 0; l<res.length; l++) {
             // Summing the two synthesized branches element by element forms the reconstruction,
             // so res1 and res2 must have equal length.
             res[l] = res1[l] + res2[l];
        }
        r1  = java.util.Arrays.toString(res);
        System.out.println("Oto wynik po rekonstrukcji\n" + r1 + "\n");

      }

}
