package cn.ralvotor.ad.model;

public class Score
 {
 	private int points;
 
 	public void setPoints(int points)
 	 {
 		this.points = points;
 	}
 
 	public int getPoints()
 	 {
 		return this.points;
 	}
 
 
 }
