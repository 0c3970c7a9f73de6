/*
 * Serializable holder for the bit planes of one wavelet bank: four lists of boolean[][] planes for
 * ll, lh, hl and hh, plus a bank number, a plane count, a plane index and a DC flag.
 */
package org.wellatro.jacek.jpeg2000;

import java.io.Serializable;
import java.util.ArrayList;

public class Jpeg2000Object implements Serializable {
	public int bankNo;
	public int noOfBP;
	public int BPno;
	public boolean DC = false;
	/**
	 * Each list stays null until its set method runs, so calling the matching add method first
	 * throws NullPointerException.
	 */
	public ArrayList ll, lh, hl, hh;
	
	public void setll(){
		ll = new ArrayList();
	}
	public void addll( boolean[][] bpData ){
		ll.add( bpData ); 
	}
	public void setlh(){
		lh = new ArrayList();
	}
	public void addlh( boolean[][] bpData ){
		lh.add( bpData ); 
	}
	public void sethl(){
		hl = new ArrayList();
	}
	public void addhl( boolean[][] bpData ){
		hl.add( bpData ); 
	}
	public void sethh(){
		hh = new ArrayList();
	}
	public void addhh( boolean[][] bpData ){
		hh.add( bpData ); 
	}
	
	public void setDC(){
		DC = true;
	}
	public void setBankNo(int n){
		bankNo = n;
	}
	public void setNoOfBP(int n){
		noOfBP = n;
	}
	public void setBPno(int n){
		BPno = n;
	}	
	
}
