/*
 * Reads, writes and removes the business details for one form in the myboards table, keyed by the
 * form's master id in the masterid column. saveBusinessInfo copies each AdDetail field into a
 * column, getBusinessInfo maps the first matching row back into a new AdDetail, and
 * deleteBusinessInfo removes every row for the id. All three get the database through the
 * AdsCastDbHelper singleton, using the application context held by AppContext.
 */
package com.lanrivex.adscast.db.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivex.adscast.provider.AdsCastDbHelper;
import com.lanrivex.adscast.utils.AdDetail;
import com.lanrivex.adscast.utils.AppContext;

public final class BoardTable {

	/**
	 * Returns the first myboards row whose masterid equals the argument as a new AdDetail, or null
	 * when no row matches or the query throws; for masterId 42 the selection is "masterid=42".
	 */
	public static final AdDetail getBusinessInfo(long masterId) {
		final String selection = "masterid=" + masterId;
		Cursor cursor = null;

		try {
			final SQLiteDatabase dbInstance = AdsCastDbHelper.getInstance(
					AppContext.getInstance().getContext()).getReadableDatabase();
			cursor = dbInstance.query("myboards", null, selection, null, null, null, null);
			final AdDetail content;
			if (cursor != null && cursor.moveToFirst()) {
				if (cursor != null) {
					content = new AdDetail();
					
					content.type = cursor.getInt(cursor.getColumnIndex("buzitype"));
					content.buzToken = cursor.getString(cursor.getColumnIndex("buzitoken"));
					content.description = cursor.getString(cursor.getColumnIndex("description"));
					content.phone = cursor.getString(cursor.getColumnIndex("phone"));
					content.sms = cursor.getString(cursor.getColumnIndex("sms"));
					content.fax = cursor.getString(cursor.getColumnIndex("fax"));
					content.email = cursor.getString(cursor.getColumnIndex("emailaddress"));
					content.webUrl = cursor.getString(cursor.getColumnIndex("webportal"));
					content.download = cursor.getString(cursor.getColumnIndex("download"));
					// background is stored as an integer, so any positive value reads back as
					// true, matching the 1 or 0 written by saveBusinessInfo.
					content.background = cursor.getInt(cursor.getColumnIndex("background")) > 0;
					content.latitude = cursor.getFloat(cursor.getColumnIndex("latitude"));
                    content.longitude = cursor.getFloat(cursor.getColumnIndex("longitude"));
                    content.feedback = cursor.getString(cursor.getColumnIndex("feedback"));
                    content.purchase = cursor.getString(cursor.getColumnIndex("purchase"));
				} else {
					content = null;
				}
			} else {
				content = null;
			}
			return content;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The cursor is closed on every path, including the returns from inside the try and
			// catch blocks.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Inserts a new row rather than replacing one, so calling it twice for the same master id
	 * leaves two rows, and getBusinessInfo reads only whichever the cursor yields first. It
	 * returns true when insert gives a row id of zero or more, since insert reports failure as -1.
	 * content must be non-null because its fields are read directly.
	 */
	public static final boolean saveBusinessInfo(AdDetail content, long masterId) {
		final ContentValues values = new ContentValues();
		values.put("masterid", masterId);
		values.put("buzitype", content.type);
		values.put("buzitoken", content.buzToken);
		values.put("description", content.description);
		values.put("phone", content.phone);
		values.put("sms", content.sms);
		values.put("fax", content.fax);
		values.put("emailaddress", content.email);
		values.put("webportal", content.webUrl);
		values.put("download", content.download);
		values.put("background", content.background ? 1 : 0);
		values.put("latitude", content.latitude);
		values.put("longitude", content.longitude);
		values.put("feedback", content.feedback);
		values.put("purchase", content.purchase);

		final SQLiteDatabase dbInstance = AdsCastDbHelper.getInstance(
				AppContext.getInstance().getContext()).getWritableDatabase();
		
		return dbInstance.insert("myboards", null, values) >= 0;
	}
	
	public static final int deleteBusinessInfo(long masterId) {
		int result = 0;
		final String selection;
		// Master ids of zero or less are treated as absent and return 0 without touching the
		// database.
		if (masterId <= 0) {
			return result;
		}
		selection = "masterid=" + masterId;
		try {
			final SQLiteDatabase dbInstance = AdsCastDbHelper.getInstance(
					AppContext.getInstance().getContext()).getWritableDatabase();
			// delete returns the number of removed rows; an exception leaves result at 0.
			result = dbInstance.delete("myboards", selection, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
