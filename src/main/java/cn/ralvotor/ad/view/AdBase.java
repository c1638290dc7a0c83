package cn.ralvotor.ad.view;

import android.content.Context;
import android.view.ViewGroup;

import cn.ralvotor.ad.model.Media;
import cn.ralvotor.ad.model.Placement;

import java.util.Hashtable;
import java.util.Vector;

public abstract class AdBase
{
	protected Vector pending = new Vector();
	protected Hashtable lookup = new Hashtable();
	protected int width;
	protected int height;
	protected int status;
	protected String name;
	
	public AdBase(String name, int width, int height)
	{
		this.name = name;
		this.width = width;
		this.height = height;
		this.status = 0;
	}
	
	public Media findMedia(String file)
	{
		 return this.lookup.containsKey(file) ? (Media)lookup.get(file) : null;
	}
	
	public void prepareViews()
	{
		
	}
	
	public void setStatus(int status)
	{
		this.status = status;
	}
	
	public void show(Context context, ViewGroup target)
	 {
	
	 }
	
	public void addItem(Placement item)
	{
		this.pending.add(item);
	}
	
	public int getStatus()
	{
		return this.status;
	}
	
	public Hashtable getLookup()
	{
		return this.lookup;
	}
}
