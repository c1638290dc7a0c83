package cn.ralvotor.ad.model;

import java.util.Hashtable;

public class Placement
 {
 	private int index;
 
 	private final int bounds[] = new int[4];
 
 	private Hashtable extras = new Hashtable();

 	public void setIndex(int index)
 	 {
 		this.index = index;
 	}
 
 	public int getIndex()
 	 {
 		return this.index;
 	}
 
 
 	public int[] getBounds()
	{
		return this.bounds;
	}
 
	public Hashtable getExtras()
	{
		return this.extras;
	}
	
 }
