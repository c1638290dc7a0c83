package cn.ralvotor.ad.model;

import java.util.Hashtable;

public class ItemAttributes extends NamedItem
{
	private String label;
	
	private Hashtable extras = new Hashtable();
	
	public ItemAttributes()
	{
	}
	
	public ItemAttributes(String name)
	{
		super(name);		
	}
	
	public String getLabel()
	{
		return this.label;
	}
	
	public void setLabel(String label)
	{
		this.label = label;
	}

	public Hashtable getExtras()
	{
		return this.extras;
	}
}
