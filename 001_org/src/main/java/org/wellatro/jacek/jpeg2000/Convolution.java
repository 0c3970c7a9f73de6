/*
 * Convolves a 1D signal with an odd-length filter and returns a new array of the same length.
 * Samples where the whole filter fits are computed directly. For each border sample, a window is
 * built in tab by wrapping or mirroring the signal; for any other edge code the input sample is
 * copied unchanged. main runs a 5-tap filter with symmetric edges on a step signal.
 */
package org.wellatro.jacek.jpeg2000;

import java.util.Arrays;

/**
*Klasa do wykonywania splotu sygnalu 1D z zadanym filtrem
*o nieparzystej dlugosci, z uwzglednieniem warunkow brzegowych
*(brak, okresowy, symetryczny).
*/

public class Convolution
{
 public static final int NO_EDGE=0;
 public static final int PERIODICAL=1;
 public static final int SYMMETRIC=2;

 public Convolution(){
 }

 public double[] convolve1D(double[] data, double[] filter,
  int edgeCondition, boolean normalize){
  // Half-width of the filter. With 5 taps edge is 2, so result[0..1] and the last two samples are
  // border samples.
  int edge =  filter.length / 2;
  double[] result = new double[data.length];
  int size = data.length;
  int filterLength = filter.length;
  int reducedSize = size - edge; //rozmiar bloku przetwarzanego
  int middle = edge + 1;
  double val;
  if ( (filterLength % 2) == 0){
   System.out.println("ERROR: Only odd length filters are accepted");
   return null;
  } // end of if ()
  val=0;
  //sumowanie wag filtru dla ewentualnej normalizacji
  double norm=0;
  // When normalize is set, each output is divided by this weight sum. A zero sum becomes 1, so the
  // division leaves values unchanged.
  for ( int i = 0; i < filterLength; i++ )
  {
   norm += filter[i];
  }
  //jesli suma wag jest zerowa to bez normalizacji
  if (norm == 0) norm = 1;
  //splot dla srodkowej czesci sygnalu, gdzie filtr miesci sie w calosci
  for ( int i = 0; i < size - filterLength + 1; i++ )
  {
   // The window starting at data[i] is centred on i+edge. In the demo, result[3] =
   // -12.5+25+75+50-25 = 112.5.
   val=0;
   for (int j = 0; j < filterLength; j++)
   {
    val = val + data[i + j]*filter[j];
   }
   if (normalize) val =val / norm;
   result[i+edge] = val;
  }
  double[] tab = new double[filterLength];
  boolean switchflag = false;
  //lewy brzeg sygnalu
  for( int i = 0; i < edge; i++ ) {
   switch(edgeCondition) {
   case PERIODICAL:
    // Wrap: the edge-i taps to the left of data[0] take the last values of the signal.
    for(int k = 0; k < edge - i; k++) {
     tab[k] = data[size - edge + k + i];
    }
    for(int k = edge - i, l = 0; k < filterLength; k++, l++) {
     tab[k] = data[l];
    }
    break;
   case SYMMETRIC:
    // Mirror about data[0] without repeating it. For i=0 and edge=2 the window is
    // data[2],data[1],data[0],data[1],data[2].
    for(int k = 0; k < edge - i; k++) {
     tab[k] = data[edge - i - k];
    }
    for(int k = edge - i, l = 0; k < filterLength; k++, l++) {
     tab[k] = data[l];
    }
    break;
   default: switchflag = true;
    break;
   } //koniec switch()
   if (switchflag) {
    result[i] = data[i];
   }
   else
   {
    val = 0;
    for (int j = 0; j < filterLength; j++)
    {
     val = val + tab[j]*filter[j];
    }
    if (normalize) val =val / norm;
    result[i] = val;
   } //koniec else
  }
  //prawy brzeg sygnalu
  for(int i = 0; i < edge; i++) {
   switch(edgeCondition) {
   case PERIODICAL:
    // The window for result[size-1-i] starts edge places to its left; taps that run past the end
    // wrap to data[0] onwards.
    for(int k = size-1 - edge - i, l = 0; k < size; k++, l++) {
     tab[l] = data[k];
    }
    for(int j = edge + 1 + i, l = 0; j < filterLength; j++, l++) {
     tab[j] = data[l];
    }
    break;
   case SYMMETRIC:
    for(int k = size-1 - edge - i, l = 0; k < size; k++, l++) {
     tab[l] = data[k];
    }
    // Mirror about the last sample without repeating it, starting at data[size-2].
    for(int j = edge + 1 + i, l = 2; j < filterLength; j++, l++) {
     tab[j] = data[size - l];
    }
    break;
   default: switchflag = true;
    break;
   }
   if (switchflag) {
    result[size-1-i] = data[size - 1 - i];
   } else {
    val = 0;
    for(int j = 0; j < filterLength; j++) {
     val = val + tab[j]*filter[j];
    }
    if (normalize) val =val / norm;
     result[size-1-i] = val;
    } //koniec else
  }
  return result;
 }
 public static void main(String[] args) {
  //test splotu
  Convolution con=new Convolution();
  double[] data={100,100,100,100,200,200,200,200};
  double[] filter={-0.125, 0.25,  0.75,  0.25, -0.125};
  System.out.println("Wymiar:"+filter.length);
  System.out.println(Arrays.toString(data));
  System.out.println(Arrays.toString(filter));
  System.out.println(Arrays.toString(con.convolve1D(data,filter,SYMMETRIC,true)));
 }
}
