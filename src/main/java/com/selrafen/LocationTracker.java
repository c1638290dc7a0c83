/*
 * Keeps the latest fix from the enabled GPS and network providers and reports it as a three-slot
 * array, falling back to the current GSM cell when no fix has arrived. Listening starts in the
 * constructor and runs until stopUpdates removes this listener, with onLocationChanged storing the
 * fix that getLocation reads.
 */
package com.selrafen;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.Iterator;
import java.util.List;

/**
 * 封装位置的获取(GPS/网络定位/基站位置)
 * 
 */
public class LocationTracker implements LocationListener {

	/**
	 * Updates are requested every 2000 ms, and a minDistance of 0 sets no movement threshold.
	 */
	private final long intervalMs = 2000;
	private final float minDistance = 0;
	private Location lastLocation = null;
	private Context context;
	private LocationManager locationManager = null;
	private TelephonyManager telephonyManager = null;

	public LocationTracker(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		requestUpdates();
	}

	private void requestUpdates() {
		String provider;
		// getProviders(true) lists only providers enabled at construction, so one enabled later is
		// not registered.
		List providers = locationManager.getProviders(true);
		for (Iterator i = providers.iterator(); i.hasNext();) {
			provider = (String) i.next();
			if ((provider.equalsIgnoreCase("gps")) || (provider.equalsIgnoreCase("network"))) {
				AdUtils.logDebug(provider);
				locationManager.requestLocationUpdates(provider, intervalMs, minDistance, this);
			}
		}
	}

	/**
	 * 停止位置的更新
	 */
	public final void stopUpdates() {
		locationManager.removeUpdates(this);
	}

	/**
	 * 获取位置信息
	 * 
	 * @return {位置类型(-1-无;1-GPS/网络定位;2-基站位置),纬度或CID,经度或LAC}
	 */
	public final double[] getLocation() {
		double[] locArray = new double[3];
		// Slot 0 holds the type: -1 means no location, and slots 1 and 2 then stay 0.
		locArray[0] = -1;
		if (lastLocation != null) {
			locArray[0] = 1;
			locArray[1] = lastLocation.getLatitude();
			locArray[2] = lastLocation.getLongitude();
		} else if (AdUtils.checkPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			CellLocation cell = telephonyManager.getCellLocation();
			// A cell of any other type becomes null, so the result keeps type -1.
			GsmCellLocation location = cell instanceof GsmCellLocation ? (GsmCellLocation) cell : null;
			if (location != null) {
				locArray[0] = 2;
				locArray[1] = location.getCid();
				locArray[2] = location.getLac();
			}
		}
		return locArray;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			// A null update is ignored, so the previous fix stays until a newer one replaces it.
			lastLocation = location;
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
