package cn.ralvotor.ad.model;

public class AdGroup extends Score
 {
 	private Slide slides[];
 
 	public void setSlides(Slide slides[])
 	 {
 		this.slides = slides;
 	}
 
 	public Slide[] getSlides()
 	 {
 		return this.slides;
 	}
 
 
 }
