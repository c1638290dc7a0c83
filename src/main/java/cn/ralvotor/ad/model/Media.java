package cn.ralvotor.ad.model;

public class Media extends NamedItem
 {
 	private String type;
 
 	private ItemAttributes attributes[];
 
 	public Media(String type, String file, ItemAttributes items[])
 	 {
 		super(file);
 		this.type = type;
 		this.attributes = items;
 
 	}
 
 	public String getType()
 	 {
 		return this.type;
 	}
 
 	public ItemAttributes[] getAttributes()
 	 {
 		return this.attributes;
 	}
 
 
 }
