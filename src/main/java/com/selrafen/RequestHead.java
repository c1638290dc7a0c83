/*
 * Holds the fields of one ad request, filled in by the fetch threads before the request is posted.
 * fullFlag starts at 1 and becomes 2 after setFull, which the full-screen fetch calls.
 */
package com.selrafen;

/**
 * 广告请求对象实体
 * 
 */
public final class RequestHead {
	
	private int adSlot;
	private String deviceId;
	/**
	 * requestType has no setter; reset sets it to 0.
	 */
	private byte requestType = 0;
	private long timestamp;
	private String imei;
	/**
	 * cellType and lastPosition both stay at -1 until they are set.
	 */
	private byte cellType = -1;
	/**
	 * Copied from AdConfig.sdkVersion when the object is created, so a later change to that field
	 * does not affect existing heads.
	 */
	private String version = AdConfig.sdkVersion;
	private byte networkType;
	private byte carrier;
	private double latitude;
	private double longitude;
	private int lastPosition = -1;
	private byte fullFlag = 1;
	
	public final void reset(){
		this.requestType = 0;
	}
	
	public final int getAdSlot() {
		return adSlot;
	}
	public final void setAdSlot(int adSlot) {
		this.adSlot = adSlot;
	}
	
	public final String getDeviceId() {
		return deviceId;
	}
	public final void setDeviceId(String deviceid) {
		this.deviceId = deviceid;
	}
	
	public final byte getRequestType() {
		return requestType;
	}	
	
	public final long getTimestamp() {
		return timestamp;
	}
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final String getImei() {
		return imei;
	}
	public final void setImei(String imei) {
		this.imei = imei;
	}
	
	public final byte getCellType() {
		return cellType;
	}
	public final void setCellType(byte type) {
		this.cellType = type;
	}
	
	public final String getVersion() {
		return version;
	}

	public final byte getNetworkType() {
		return networkType;
	}
	public final void setNetworkType(byte networkType) {
		this.networkType = networkType;
	}
	
	public final byte getCarrier() {
		return carrier;
	}
	public final void setCarrier(byte carrier) {
		this.carrier = carrier;
	}
	
	public final double getLatitude() {
		return latitude;
	}
	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final double getLongitude() {
		return longitude;
	}
	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	public final int getLastPosition() {
		return lastPosition;
	}

	public final void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}

	public final byte getFullFlag() {
		return fullFlag;
	}
	public final void setFull() {
		// No method sets the flag back to 1 on the same object.
		this.fullFlag = 2;
	}

	// AdUtils.buildParams的请求参数
	public final int getMid() {
		// These getters return the fields above under other names: mid is adSlot, uid the
		// timestamp, os the request type, model the device id, sdk the IMEI, opid the cell type,
		// cver the version, conType the network type, loc the carrier, lat and lng the
		// coordinates, and adType the full flag.
		return adSlot;
	}
	public final long getUid() {
		return timestamp;
	}
	public final byte getOs() {
		return requestType;
	}
	public final String getModel() {
		return deviceId;
	}
	public final String getSdk() {
		return imei;
	}
	public final byte getOpid() {
		return cellType;
	}
	public final String getCver() {
		return version;
	}
	public final byte getConType() {
		return networkType;
	}
	public final byte getLoc() {
		return carrier;
	}
	public final double getLat() {
		return latitude;
	}
	public final double getLng() {
		return longitude;
	}
	public final byte getAdType() {
		return fullFlag;
	}
	
}
