package cn.ralvotor.ad.model;

import java.util.Hashtable;

public final class AdConfig
 {
 	private String url;
 
 	private String imageUrl;
 
 	private String text;
 
 	private String action;
 	
 	private Hashtable params = new Hashtable();
 
 	public String getUrl()
 	 {
 		return this.url;
 	}
 
 	public void setUrl(String url)
 	 {
 		this.url = url;
 	}
 
 	public String getImageUrl()
 	 {
 		return this.imageUrl;
 	}
 
 	public void setImageUrl(String imageUrl)
 	 {
 		this.imageUrl = imageUrl;
 	}
 
 	public String getText()
 	 {
 		return this.text;
 	}
 
 	public void setText(String text)
 	 {
 		this.text = text;
 	}
 
 	public String getAction()
 	 {
 		return this.action;
 	}
 
 	public void setAction(String action)
 	 {
 		this.action = action;
 	}
 
	public Hashtable getParams()
	{
		return this.params;
	}

 
 }
