/*
 * Applies one level of a separable wavelet transform, or its inverse, along every row or every
 * column of a 2-D array. It takes filter pairs from WaveletFilters and one-dimensional convolution
 * with symmetric edge handling from Convolution. The forward output keeps the array size, with the
 * low-pass half first and the high-pass half second along the filtered direction, and the inverse
 * reads that same layout. A full 2-D level is one rows pass followed by one columns pass, as
 * processJpeg does on the stored sData.
 */
package org.wellatro.jacek.jpeg2000;

public class Jpeg2000Procesor {
	
	/**
	 * The array processJpeg transforms and replaces; setData must run before processJpeg.
	 */
	public double[][] sData;
	/**
	 * Filter choice used only by processJpeg; procesDWT and procesIDWT take their own argument.
	 */
	public int filterType;

	public Jpeg2000Procesor( int filterType ){
		this.filterType = filterType;	
	}
	
	public void setData( double[][] sData ){
		this.sData = sData;
	}

	public double[][] procesIDWT( double[][] sData, int filterType, boolean rows ){
		int h = sData.length, w = sData[0].length;
		Convolution con = new Convolution();
		WaveletFilters wf = new WaveletFilters();
		double[] lfFilter = wf.getG0(filterType);
		double[] hfFilter = wf.getG1(filterType);
		double[][] results = new double[h][w];
		// For columns the dimensions are swapped, so the loops below walk each column as a line of
		// length h.
		if ( rows == false ) { int tmp = w; w = h; h = tmp; }
		double[] hfData, lfData;
		int half = w/2;
		double[] buffer1 = new double[half];
		double[] buffer2 = new double[half];
		for (int i=0; i<h; i++){
			// first half holds the low-pass part, second half the high-pass part
			for (int j=0; j<w; j++) {
				if ( rows == true ){
					if ( j<half ) buffer1[j] = sData[i][j]; else buffer2[j-half]=sData[i][j];
				}
				else {
					if ( j<half ) buffer1[j] = sData[j][i]; else buffer2[j-half]=sData[j][i];
				} 
			}
			// Each half is upsampled by zeroFill, with phase argument 1 for high-pass and 0 for
			// low-pass. It is then filtered with the synthesis filter G1 or G0, and the two
			// outputs are summed sample by sample.
			hfData = con.convolve1D( wf.zeroFill( buffer2, 2, 1),
			                                                      hfFilter,Convolution.SYMMETRIC,false);
			lfData = con.convolve1D( wf.zeroFill( buffer1, 2, 0),
			                                                      lfFilter,Convolution.SYMMETRIC,false);
			for (int l=0; l<lfData.length; l++){
				if ( rows == true ) 
					results[i][l] = lfData[l]+hfData[l];
					else results[l][i] = lfData[l]+hfData[l];
			}
		}	
		return results;
	}

	public double[][] procesDWT( double[][] sData, int filterType, boolean rows ){
		
		int h = sData.length, w = sData[0].length;
		Convolution con = new Convolution();
		WaveletFilters wf = new WaveletFilters();
		double[] lfFilter = wf.getH0(filterType);
		double[] hfFilter = wf.getH1(filterType);
		double[][] results = new double[h][w];
		if ( rows == false ) { int tmp = w; w = h; h = tmp; }
		double[] hfData, lfData;
		double[] buffer = new double[w];
		for (int i=0; i<h; i++){
			for (int j=0; j<w; j++) {
				if ( rows == true ) buffer[j] = sData[i][j]; 
				else buffer[j] = sData[j][i];
			}
			hfData = con.convolve1D( buffer, hfFilter,Convolution.SYMMETRIC,false);
			lfData = con.convolve1D( buffer, lfFilter,Convolution.SYMMETRIC,false);
			// Downsampling by 2 uses phase argument 0 for the high-pass output and 1 for the
			// low-pass output.
			hfData = wf.sample( hfData, 2, 0);
			lfData = wf.sample( lfData, 2, 1);
			// Low-pass samples fill positions 0 to n-1 and high-pass samples fill positions from n
			// onward, where n is the low-pass count.
			for (int l=0; l<lfData.length; l++){
				if ( rows == true ){ 
						results[i][l] = lfData[l];
						results[i][l+lfData.length] = hfData[l];
				} else {
						results[l][i] = lfData[l];
						results[l+lfData.length][i] = hfData[l];
				}
			}
		}	
		
		return results;
	}
	
	
	/**
	 * Replaces sData with one rows-then-columns level computed with the stored filterType.
	 */
	public void processJpeg( int noOfBanks ){
		sData = procesDWT( procesDWT( sData, filterType, true ), filterType, false );
		
	}

}
