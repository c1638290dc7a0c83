/*
 * Pairs an ad header with its AdItem list, plus a used flag and the time the ad went on screen.
 * AdViewHandler stamps the time when it shows the ad, and AdView compares that time with the show
 * time to schedule the next run.
 */
package com.selrafen;

import java.util.List;

public  final class AdQueueItem{
	private AdInfo head;
	private List items; 
	private boolean used;
	private long timestamp;

	
	public AdQueueItem(){
		
	}
	
	public AdQueueItem(AdInfo head,List items){
		this.head = head;
		this.items = items;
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

	public final AdInfo getHead() {
		return head;
	}




	public final List getItems() {
		return items;
	}	
	
}
