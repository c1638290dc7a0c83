/*
 * Stores each form's time windows in mytimepatterns, one row per window, linked to the form by
 * masterid. A window is carried as a Size, with width holding timestart and height holding
 * timeend. saveTimePatterns writes the rows, getTimePatterns reads them back through
 * readTimePatterns, and deleteTimePatterns removes them when the form is removed.
 */
package com.lanrivex.adscast.db.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivex.adscast.provider.AdsCastDbHelper;
import com.lanrivex.adscast.utils.AppContext;
import com.lanrivex.adscast.utils.Size;

import java.util.ArrayList;

/** This class contains methods to manage time pattern table in {@link AdsCastDbHelper}. */
public final class TimePatternTable {

    /**
     * Walks every row of cursor from the first, building a list of windows; returns null rather
     * than an empty list when there are no rows or reading fails, so callers must treat null as no
     * windows.
     */
    private static final ArrayList readTimePatterns(Cursor cursor) {
        ArrayList timePatterns;
        try {
            // moveToFirst rewinds the cursor, so it does not matter that getTimePatterns has
            // already moved it.
            if (cursor != null && cursor.moveToFirst()) {
                timePatterns = null;
                do {
                    if (timePatterns == null) {
                        timePatterns = new ArrayList();
                    }
                    final Size timePattern = new Size();
                    timePattern.width = cursor.getInt(cursor.getColumnIndex("timestart"));
                    timePattern.height = cursor.getInt(cursor.getColumnIndex("timeend"));
                    timePatterns.add(timePattern);
                } while (cursor.moveToNext());
            } else {
                timePatterns = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            timePatterns = null;
        }

        return timePatterns;
    }
    
    /**
     * Each window becomes its own insert; on the first failed insert it stops and returns false,
     * leaving earlier windows stored. An empty list inserts nothing and returns true; timePatterns
     * must be non-null.
     */
    public static final boolean saveTimePatterns(ArrayList timePatterns, long masterId) {
        final SQLiteDatabase dbInstance = AdsCastDbHelper.getInstance(
                AppContext.getInstance().getContext()).getWritableDatabase();

        boolean result = true;
        for (int i=0;i<timePatterns.size();i++) {
            final Size timePattern = (Size)timePatterns.get(i);
            final ContentValues values = new ContentValues();
            values.put("masterid", masterId);
            values.put("timestart", timePattern.width);
            values.put("timeend", timePattern.height);
            final long rowId = dbInstance.insert("mytimepatterns", null, values);
            if (rowId < 0) {
                result = false;
                break;
            }
        }
        
        return result;
    }
    
    public static final int deleteTimePatterns(long masterId) {
        int result = 0;
        final String selection;
        // Master ids of zero or less return 0 without a query.
        if (masterId <= 0) {
            return result;
        }
        selection = "masterid=" + masterId;
        try {
            final SQLiteDatabase dbInstance = AdsCastDbHelper.getInstance(
                    AppContext.getInstance().getContext()).getWritableDatabase();
            result = dbInstance.delete("mytimepatterns", selection, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * For masterId 42 every row with masterid=42 is read; two rows (540, 600) and (780, 840)
     * become two Size entries in the order the cursor returns them.
     */
    public static final ArrayList getTimePatterns(long masterId) {
        final String selection = "masterid" + "=" + masterId;
        Cursor cursor = null;

        try {
            final SQLiteDatabase dbInstance = AdsCastDbHelper.getInstance(
                    AppContext.getInstance().getContext()).getReadableDatabase();
            cursor = dbInstance.query("mytimepatterns", null, selection, null, null, null, null);
            final ArrayList patterns;
            if (cursor != null && cursor.moveToFirst()) {
                patterns = readTimePatterns(cursor);
            } else {
                patterns = null;
            }
            return patterns;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The cursor is closed here, after readTimePatterns has finished reading it.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
