package com.selrafen;

public final class AdItem {
	private String type;
	private String imageUrl;
	private String caption;
	private String label;
	private String textColor;
	private String trackUrl;
	private String actionType;
	private String actionValue;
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
	public final String getImageUrl() {
		return imageUrl;
	}
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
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
	public final String getTextColor() {
		return textColor;
	}
	public final void setTextColor(String textColor) {
		this.textColor = textColor;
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
