/*
 * Holds the header of one ad: its id, show time, turns, type, uri, description, last position and
 * name, each with plain accessors, plus a multi-line toString for debug logs.
 */
package com.selrafen;

import java.text.SimpleDateFormat;

public final class AdInfo {
	
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
	private int adId;
	/**
	 * Seconds: AdView and AdViewHandler multiply this by 1000 to get the delay in milliseconds
	 * before the next ad.
	 */
	private int showTime;
	private int turns;
	private int adType;
	private String uri;
	private String description;
	private int lastPosition;
	private String name;
	
	public final void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}
	
	public final int getLastPosition() {
		return lastPosition;
	}
	
	public final void setShowTime(int showTime) {
		this.showTime = showTime;
	}
	
	public final void setTurns(int turns) {
		this.turns = turns;
	}
	
	public final void setAdId(int adId) {
		this.adId = adId;
	}
	
	public final void setAdType(int adType) {
		this.adType = adType;
	}
	
	public final void setUri(String uri) {
		this.uri = uri;
	}
	
	public final int getAdId() {
		return adId;
	}
	
	public final int getShowTime() {
		return showTime;
	}
	
	public final int getTurns() {
		return turns;
	}
	
	public final String getUri() {
		return uri;
	}
	
	public final String getDescription() {
		return description;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}
	
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}


	@Override
	public final String toString() {
		// Description and name are left out of this text.
		return "AdId:" + adId + "\nShowTime:" + showTime + "\nTurns:" + turns
				+ "\nAdType:" + adType + "\nLastPosition:"+lastPosition+"\nUri:"+uri;
	}
}
