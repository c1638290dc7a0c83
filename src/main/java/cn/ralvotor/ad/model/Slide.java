package cn.ralvotor.ad.model;

public class Slide
 {
 	private String name;
 
 	private int start;
 
 	private int end;
 
 	private Placement placements[];
 
 	private Media media[];
 
 	public void setName(String name)
 	 {
 		this.name = name;
 	}
 
 	public String getName()
 	 {
 		return this.name;
 	}
 
 	public void setStart(int start)
 	 {
 		this.start = start;
 	}
 
 	public int getStart()
 	 {
 		return this.start;
 	}
 
 	public void setEnd(int end)
 	 {
 		this.end = end;
 	}
 
 	public int getEnd()
 	 {
 		return this.end;
 	}
 
 	public void setPlacements(Placement placements[])
 	 {
 		this.placements = placements;
 	}
 
 	public Placement[] getPlacements()
 	 {
 		return this.placements;
 	}
 
 	public void setMedia(Media media[])
 	 {
 		this.media = media;
 	}
 
 	public Media[] getMedia()
 	 {
 		return this.media;
 	}
 
 
 	private final int range[] = new int[2];
 
 	public int[] getRange()
	{
		return this.range;
	}
 
 }
