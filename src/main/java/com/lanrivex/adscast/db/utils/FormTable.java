/*
 * Manages ad forms in the myforms table, whose _id serves as the master id linking each form to
 * its rows in the board, trigger and time pattern tables. insertForm writes the form row first and
 * uses the returned id to save those child rows; fromCursor reads them back by the same id;
 * removeFormsByQuery deletes each matching form's children before deleting the form rows
 * themselves. Forms are identified either by master id or by the product, group and form id triple
 * carried in FormKey, and findMasterId and getForm convert between the two.
 */
package com.lanrivex.adscast.db.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.lanrivex.adscast.db.AdProduct;
import com.lanrivex.adscast.provider.AdsCastDbHelper;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AppContext;

import java.util.ArrayList;

public final class FormTable {

    /**
     * Copies the current row of cursor into ContentValues column by column; the caller must have
     * positioned the cursor on a row, and every listed column must be present in the result set.
     */
    public static final ContentValues cursorToValues(Cursor cursor) {
        final ContentValues values = new ContentValues();
        
        values.put(BaseColumns._ID, cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
        values.put("productid", cursor.getLong(cursor.getColumnIndex("productid")));
        values.put("groupid", cursor.getInt(cursor.getColumnIndex("groupid")));
        values.put("formid", cursor.getLong(cursor.getColumnIndex("formid")));
        values.put("priority", cursor.getInt(cursor.getColumnIndex("priority")));
        values.put("trigger", cursor.getInt(cursor.getColumnIndex("trigger")));
        values.put("datedownload", cursor.getLong(cursor.getColumnIndex("datedownload")));
        values.put("datestart", cursor.getLong(cursor.getColumnIndex("datestart")));
        values.put("dateend", cursor.getLong(cursor.getColumnIndex("dateend")));
        values.put("today", cursor.getLong(cursor.getColumnIndex("today")));
        values.put("timeslimit", cursor.getInt(cursor.getColumnIndex("timeslimit")));
        values.put("dailylimit", cursor.getInt(cursor.getColumnIndex("dailylimit")));
        values.put("monthdaypattern", cursor.getLong(cursor.getColumnIndex("monthdaypattern")));
        values.put("weekdaypattern", cursor.getLong(cursor.getColumnIndex("weekdaypattern")));
        values.put("totaltimesexperienced", cursor.getInt(cursor.getColumnIndex("totaltimesexperienced")));
        values.put("todaytimesexperienced", cursor.getInt(cursor.getColumnIndex("todaytimesexperienced")));
        values.put("todayinlinesequence", cursor.getInt(cursor.getColumnIndex("todayinlinesequence")));
        values.put("resourceid", cursor.getString(cursor.getColumnIndex("resourceid")));
        values.put("boardoption", cursor.getInt(cursor.getColumnIndex("boardoption")));
        
        return values;
    }

    /**
     * Check whether the form specified by the given key is present in db.
     * 
     * @param key {@link FormKey} that contains product, group and form id.
     * 
     * @return <code>true</code> if the key is found, otherwise <code>false</code>.
     */
    public static boolean hasForm(FormKey key) {
        // For productId 5, groupId 2 and formId 9 the selection is "productid=5 AND groupid=2 AND
        // formid=9".
        String selection = "productid=" + key.productId + " AND ";
        selection += "groupid=" + key.groupId + " AND ";
        selection += "formid=" + key.formId; 
        int counts = 0;
        Cursor cursor = null;

        try {
            final SQLiteDatabase dbInstance = AdsCastDbHelper.getInstance(
                    AppContext.getInstance().getContext()).getReadableDatabase();
            cursor = dbInstance.query("myforms", null, selection, null, null, null, null);
            if (cursor != null) {
                counts = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // A failed query leaves counts at 0, so errors are reported as not found.
        return counts > 0;
    }
    
    /**
     * Save the given ad form and its board, trigger and time pattern data to db.
     */
    public static final long insertForm(AdCampaign adForm) {
        // -1 is the failure value; it is returned when insert reports failure or when anything in
        // the block throws, including the child saves.
        long masterId = -1;
        try {
            final ContentValues values = adForm.toContentValues();
            final SQLiteDatabase dbInstance = AdsCastDbHelper.getInstance(
                    AppContext.getInstance().getContext()).getWritableDatabase();
            masterId = dbInstance.insert("myforms", null, values);
            if (masterId < 0) {
                masterId = -1;
            } else {
                // Child rows are written only after the form row exists, because they are keyed by
                // its new row id. Their own return values are ignored, so a failed child insert
                // still returns the form's id.
                if (adForm.formContent != null) {
                    BoardTable.saveBusinessInfo(adForm.formContent, masterId);
                }
                // A displayOrder of zero or less stores no trigger row, and getTriggerOnMoment
                // then reads -1 for this form.
                if (adForm.displayOrder > 0) {
                    TriggerTable.saveTriggerOnMoment(adForm.displayOrder, masterId);
                }
                if (adForm.timeSlots != null) {
                    TimePatternTable.saveTimePatterns(adForm.timeSlots, masterId);
                }
            }
        } catch (Exception e) {
            masterId = -1;
            e.printStackTrace();
        }

        return masterId;
    }

    /**
     * Removes every form of one product across all groups, appending each removed form's key to
     * keys when keys is non-null; returns the number of form rows deleted.
     */
    public static final int removeFormsById(long productId, ArrayList keys) {
        String selection = "productid=" + productId;

        return removeFormsByQuery(selection, keys);
    }
    
    /**
     * A productId of zero or less drops the product condition, so productId 0, groupId 3, formId 7
     * gives "groupid=3 AND formid=7" and matches that form under any product.
     */
    public static final int removeFormsByKey(long productId, int groupId, long formId) {
        String selection = "";
        if (productId <= 0) {
            selection += "groupid=" + groupId;
        } else {
            selection += "productid=" + productId;
            selection += " AND ";
            selection += "groupid=" + groupId;
        }
        selection += " AND ";
        selection += "formid=" + formId;
        
        return removeFormsByQuery(selection, null);
    }
    
    /**
     * Matching forms are read before being deleted, because child rows are found through each
     * form's _id, which is gone once the form row is removed.
     */
    public static final int removeFormsByQuery(String selection, ArrayList keys) {
        final AdsCastDbHelper dbHelper = AdsCastDbHelper.getInstance(
                AppContext.getInstance().getContext());
        final SQLiteDatabase readableDB = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = readableDB.query("myforms", null, selection, null, null, null, null);
            // An exception while walking the cursor is caught, so the form rows are still deleted
            // below even if some children were not.
            if (cursor != null && cursor.moveToFirst()) {
                long masterId;
                long productId;
                int groupId;
                long formId;
                do {
                    // extract master id, product id, group id and form id so as to delete form content.
                    masterId = cursor.getLong(cursor.getColumnIndex("_id"));
                    productId = cursor.getLong(cursor.getColumnIndex("productid"));
                    groupId = cursor.getInt(cursor.getColumnIndex("groupid"));
                    formId = cursor.getLong(cursor.getColumnIndex("formid"));
                    if (keys != null) {
                        keys.add(new FormKey(productId, groupId, formId));
                    }
                    // delete the content
                    BoardTable.deleteBusinessInfo(masterId);
                    AdProduct.deleteResources(masterId);
                    TimePatternTable.deleteTimePatterns(masterId);
                    TriggerTable.deleteTriggerOnMoment(masterId);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        // The same selection string is reused for the delete. The return value counts only myforms
        // rows removed; child deletions are not included.
        final SQLiteDatabase dbInstance = dbHelper.getWritableDatabase();
        return dbInstance.delete("myforms", selection, null);
    }
    
    /**
     * Rewrites only the myforms row with the given _id; board, trigger and time pattern rows are
     * left as they were, and exceptions are swallowed.
     */
    public static final void updateForm(long masterId, AdCampaign adForm) {
        final String selection = BaseColumns._ID + "=" + masterId;
        try {
            final ContentValues values = adForm.toContentValues();
            final SQLiteDatabase dbInstance = AdsCastDbHelper.getInstance(
                    AppContext.getInstance().getContext()).getWritableDatabase();
            dbInstance.update("myforms", values, selection, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds a campaign from the current cursor row plus its child rows. When _id is zero or less
     * the form row is not loaded either, and the AdCampaign is returned as constructed.
     */
    public static final AdCampaign fromCursor(Cursor cursor) {
        AdCampaign adForm = new AdCampaign();

        final long masterId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
        if (masterId > 0) {
            adForm.loadFromCursor(cursor);
            // Each lookup has its own marker for a missing child row: null for board details and
            // time slots, -1 for display order.
            adForm.formContent = BoardTable.getBusinessInfo(masterId);
            adForm.displayOrder = TriggerTable.getTriggerOnMoment(masterId);
            adForm.timeSlots = TimePatternTable.getTimePatterns(masterId);
        }

        return adForm;
    }
    
    /** Try to find the master id (_id) of the form given <code>productId, groupId, resource id</code>. */
    public static long findMasterId(long productId, int groupId, String uuid) {
        // productId and groupId are numeric and concatenated, while the resource id string is
        // passed as a bound argument.
        String selection = "productid=" + productId + " AND ";
        selection += "groupid=" + groupId + " AND ";
        selection += "resourceid=?";
        Cursor cursor = null;

        try {
            long masterId = -1;
            final SQLiteDatabase dbInstance = AdsCastDbHelper.getInstance(
                    AppContext.getInstance().getContext()).getReadableDatabase();
            cursor = dbInstance.query("myforms", null, selection, new String[] { uuid }, null, null, null);
            // Only the first match is used; -1 means no match or a failed query.
            if (cursor != null && cursor.moveToFirst()) {
                masterId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
            }
            return masterId;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }        
    }
    
    /** Try to get the form key (product, group and form id) given a master id. */
    public static FormKey getForm(long masterId) {
        final String selection = BaseColumns._ID + "=" + masterId;
        Cursor cursor = null;

        try {
            final SQLiteDatabase dbInstance = AdsCastDbHelper.getInstance(
                    AppContext.getInstance().getContext()).getReadableDatabase();
            cursor = dbInstance.query("myforms", null, selection, null, null, null, null);
            final FormKey key;
            // Returns null both when no form has this _id and when the query throws.
            if (cursor != null && cursor.moveToFirst()) {
                key = new FormKey();
                key.productId = cursor.getLong(cursor.getColumnIndex("productid"));
                key.groupId = cursor.getInt(cursor.getColumnIndex("groupid"));
                key.formId = cursor.getLong(cursor.getColumnIndex("formid"));
            } else {
                key = null;
            }
            return key;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
