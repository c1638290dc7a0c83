/*
 * Keeps one display-order value per form in mytriggeronmoments, linked by masterid.
 * saveTriggerOnMoment inserts it, getTriggerOnMoment returns it, and deleteTriggerOnMoment removes
 * every row for a form. The Counter object only carries the integer between the argument or cursor
 * and the column.
 */
package com.lanrivex.adscast.db.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivex.adscast.provider.AdsCastDbHelper;
import com.lanrivex.adscast.utils.AppContext;
import com.lanrivex.adscast.utils.Counter;

/** This class contains methods to manage trigger display moment. */
public final class TriggerTable {

    /**
     * Reads triggeronmoment from the first matching row; -1 means no row exists or the query
     * threw, so callers cannot tell those cases apart.
     */
    public static final int getTriggerOnMoment(long masterId) {
        final String selection = "masterid" + "=" + masterId;
        Cursor cursor = null;

        try {
            final SQLiteDatabase dbInstance = AdsCastDbHelper.getInstance(
                    AppContext.getInstance().getContext()).getReadableDatabase();
            cursor = dbInstance
                    .query("mytriggeronmoments", null, selection, null, null, null, null);
            final int result;
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor != null) {
                    final Counter content = new Counter();
                    
                    content.count = cursor.getInt(cursor.getColumnIndex("triggeronmoment"));
                    result = content.count;
                } else {
                    result = 0;
                }
            } else {
                result = -1;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Inserts without checking for an existing row, so saving twice for one master id creates two
     * rows and reads return whichever the cursor yields first. True means insert returned a row id
     * of zero or more.
     */
    public static final boolean saveTriggerOnMoment(int triggerOnMoment, long masterId) {
        final Counter content = new Counter();
        content.count = triggerOnMoment;
        
        final ContentValues values = new ContentValues();
        values.put("masterid", masterId);
        values.put("triggeronmoment", content.count);

        final SQLiteDatabase dbInstance = AdsCastDbHelper.getInstance(
                AppContext.getInstance().getContext()).getWritableDatabase();
        
        return dbInstance.insert("mytriggeronmoments", null, values) >= 0;
    }
    
    public static final int deleteTriggerOnMoment(long masterId) {
        int result = 0;
        final String selection;
        // Master ids of zero or less are rejected up front and return 0.
        if (masterId <= 0) {
            return result;
        }
        selection = "masterid=" + masterId;
        try {
            final SQLiteDatabase dbInstance = AdsCastDbHelper.getInstance(
                    AppContext.getInstance().getContext()).getWritableDatabase();
            result = dbInstance
                    .delete("mytriggeronmoments", selection, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
