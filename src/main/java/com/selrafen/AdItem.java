/*
 * Carries one element of an ad panel as plain fields. AdPanel reads type, caption, image data,
 * label, message and width to build the element's view. AdView reads the action type, action value
 * and track URL when the element is clicked.
 */
package com.selrafen;

public final class AdItem {
	private String type;
	private String imageData;
	private String caption;
	private String label;
	private String message;
	/**
	 * When not blank, AdView puts a generated token after its "key=" and posts it on a new thread
	 * before running the action.
	 */
	private String trackUrl;
	/**
	 * Picks the click action in AdView: tel, sms, video or audio, or else a web page; it must not
	 * be null because it is trimmed.
	 */
	private String actionType;
	private String actionValue;
	/**
	 * Percentage of AdConfig.baseScale: 50 on a 320 base gives a view 160 pixels wide.
	 */
	private int widthPercent;
	
	public final String getType() {
		return type;
	}
	public final void setWidthPercent(int widthPercent) {
		this.widthPercent = widthPercent;
	}
	public final void setType(String type) {
		this.type = type;
	}
	public final String getImageData() {
		return imageData;
	}
	public final void setImageData(String imageData) {
		this.imageData = imageData;
	}
	public final String getCaption() {
		return caption;
	}
	public final void setCaption(String caption) {
		this.caption = caption;
	}
	public final String getLabel() {
		return label;
	}
	public final void setLabel(String label) {
		this.label = label;
	}
	public final String getMessage() {
		return message;
	}
	public final void setMessage(String message) {
		this.message = message;
	}
	public final String getTrackUrl() {
		return trackUrl;
	}
	public final void setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
	}
	public final String getActionType() {
		return actionType;
	}
	public final void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public final String getActionValue() {
		return actionValue;
	}
	public final void setActionValue(String actionValue) {
		this.actionValue = actionValue;
	}
	public final int getWidthPercent() {
		return widthPercent;
	}
}
