package com.selrafen;

import java.util.List;

public  final class AdQueueItem{
	private AdInfo adId;
	private List items; 
	private boolean used;
	private long timestamp;

	
	public AdQueueItem(){
		
	}
	
	public AdQueueItem(AdInfo adid,List l){
		adId  = adid;
		items = l;
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setUsed(boolean used) {
		this.used = used;
	}

	public final boolean isUsed() {
		return used;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final AdInfo getAdId() {
		return adId;
	}




	public final List getItems() {
		return items;
	}	
	
}
