/*
 * Builds one-line XML-like packets for registration, view logs and generic requests, and posts
 * them through the service held by AppContext. Each method returns false without sending when no
 * service exists or when posting throws. It returns true once the post call returns.
 */
package com.lanrivex.adscast.banner;

import com.lanrivex.adscast.utils.AppContext;
import com.lanrivex.adscast.utils.IdGenerator;

public final class AdkReporter {

	private static AdkReporter instance = null;
	public static final AdkReporter getInstance() {
		if (instance == null) {
			instance = new AdkReporter();
		}
		return instance;
	}
	
	/**
	 * Each registration carries a fresh request id from IdGenerator.
	 */
	static boolean sendRegister(long productId, String size) {
		if (AppContext.getInstance().getService() == null) {
			return false;
		}
		try {		
			int requestId = IdGenerator.nextId();
			String packet = String.format("<REGISTER prodId=\"%d\" size=\"%s\" reqId=\"%d\"/>", productId, size, requestId);
			AppContext.getInstance().getService().postRegister(packet );
			return true;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	static boolean sendLogViewed(long productId, int groupId, long formId, long start_t, long end_t) {
		if (AppContext.getInstance().getService() == null) {
			return false;
		}
		try {
			// Times are epoch milliseconds from the caller; a view from 1000 to 31000 is sent as
			// stime="1000" etime="31000".
			String  packet = String.format("<LOGVIEWED prodId=\"%d\" groupid=\"%d\" formid=\"%d\" stime=\"%d\" etime=\"%d\"/>", productId, groupId, formId, start_t, end_t);
			AppContext.getInstance().getService().postLogViewed(packet );
			return true;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	static boolean sendRequest(long productId, String command, String params) {
		if (AppContext.getInstance().getService() == null) {
			return false;
		}
		try {
			String  packet = String.format("<REQUEST prodId=\"%d\" cmd=\"%s\" para=\"%s\"/>", productId, command, params);
			AppContext.getInstance().getService().postRequest(packet );
			return true;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

}
