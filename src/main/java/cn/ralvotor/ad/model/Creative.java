package cn.ralvotor.ad.model;

public class Creative extends Score
 {
 	private String title;
 
 	public void setTitle(String title)
 	 {
 		this.title = title;
 	}
 
 	public String getTitle()
 	 {
 		return this.title;
 	}
 
 	private int width;
 
 	private int height;
 
 	public void setWidth(int width)
 	 {
 		this.width = width;
 	}
 
 	public int getWidth()
 	 {
 		return this.width;
 	}
 
 	public void setHeight(int height)
 	 {
 		this.height = height;
 	}
 
 	public int getHeight()
 	 {
 		return this.height;
 	}
 
 
 }
