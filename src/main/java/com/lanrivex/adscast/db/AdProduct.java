/*
 * Reads and writes the SQLite rows for one ad product. These are a product row in myadkregistry,
 * which holds the size list, profile URL, daily limit and active flag, and the myresources rows
 * filed under a form id called masterId. Instances are filled by loadProduct or fillFromCursor and
 * written by save, which asks AdRegistry.hasProduct whether to insert or update. The static
 * helpers turn resource rows into AdResource items of one AdResourceList and write them back.
 * Deleting resources first removes their cached files, whose paths come from the product id that
 * getProductId finds on the form. Every method uses the shared AdsCastDbHelper, and most failures
 * are printed and turned into null, false, 0 or -1 rather than thrown.
 */
package com.lanrivex.adscast.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanrivex.adscast.db.utils.FormKey;
import com.lanrivex.adscast.db.utils.FormTable;
import com.lanrivex.adscast.provider.AdsCastDbHelper;
import com.lanrivex.adscast.utils.AdResource;
import com.lanrivex.adscast.utils.AdResourceList;
import com.lanrivex.adscast.utils.AppContext;

import java.io.File;

/**
 * 广告品种
 */
public class AdProduct {
    /**
     * Value of the productid column in myadkregistry; -1 until it is set or loaded, except after
     * the no-argument constructor.
     */
    public long productId;
    public String sizeList;
    public String profileUrl;
    public int dailyLimit;
    /**
     * Set only from a loaded row in fillFromCursor, otherwise 0, and always written as activedflag
     * by save.
     */
    private int activedFlag;

    private AdRegistry registry;

    /**
     * Leaves every field at its Java default, so productId is 0 here rather than the -1 the other
     * constructors use.
     */
    public AdProduct() {

    }

    public AdProduct(AdRegistry registry) {
        this.registry = registry;
        productId = -1;
        sizeList = null;
        profileUrl = null;
        dailyLimit = 0;
        activedFlag = 0;
    }

    /**
     * Defaults are set first and then productId and sizeList overwrite them, so a product built
     * here is saved with a null profile URL, dailyLimit 0 and activedFlag 0.
     */
    public AdProduct(AdRegistry registry, long productId, String sizeList) {
        this.registry = registry;
        this.productId = -1;
        this.sizeList = null;
        profileUrl = null;
        dailyLimit = 0;
        activedFlag = 0;
        this.productId = productId;
        this.sizeList = sizeList;
    }

    /**
     * Builds one resource list from the myresources rows whose masterid matches. It returns null
     * for a masterId of zero or less, when no row matches, or when any read fails, so callers must
     * check for null rather than expect an empty list.
     */
    public static AdResourceList loadResources(long masterId) {
        AdResourceList resList = null;
        if (masterId <= 0)
            return null;
        String selection = "masterid=" + masterId;

        Cursor cursor = null;
        try {
            AdsCastDbHelper dbHelper = AdsCastDbHelper.getInstance(AppContext.getInstance().getContext());
            SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
            cursor = dbRead.query("myresources",
                    null, selection, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ContentValues values = toContentValues(cursor);
                    if (values != null) {
                        // The list is created lazily on the first row and takes its key from that
                        // row's resourceid; the resourceid values of later rows are not compared.
                        if (resList == null) {
                            resList = new AdResourceList();
                            resList.key = cursor.getString(
                                    cursor.getColumnIndex("resourceid"));
                        }
                        // Columns map to fields as in saveResources: locatoruri holds the numeric
                        // position, description holds the local cache path and completeness holds
                        // the loaded flag.
                        AdResource res = new AdResource(resList);
                        res.sizeType = cursor.getString(
                                cursor.getColumnIndex("name"));
                        res.mimeType = cursor.getString(
                                cursor.getColumnIndex("mimetype"));
                        res.url = cursor.getString(
                                cursor.getColumnIndex("weburi"));
                        res.width = cursor.getInt(
                                cursor.getColumnIndex("imagewidth"));
                        res.height = cursor.getInt(
                                cursor.getColumnIndex("imageheight"));
                        res.position = cursor.getInt(
                                cursor.getColumnIndex("locatoruri"));
                        res.localPath = cursor.getString(
                                cursor.getColumnIndex("description"));
                        res.loaded = cursor.getInt(
                                cursor.getColumnIndex("completeness"));
                        resList.addItem(res);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure partway through discards the items that were already read.
            resList = null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return resList;
    }

    /**
     * Inserts one myresources row per item under masterId, writing the owner list's key as
     * resourceid on every row. Existing rows for that masterId are left in place. An empty list
     * writes nothing and returns true, while a null list throws inside the try and returns false.
     */
    public static boolean saveResources(long masterId, AdResourceList resList) {
        boolean isOK = true;

        try {
            AdsCastDbHelper dbHelper = AdsCastDbHelper.getInstance(AppContext.getInstance().getContext());
            SQLiteDatabase dbWrite = dbHelper.getWritableDatabase();

            int size = resList.items.size();
            ContentValues[] contentArray = null;
            // Every row is built before any insert, so an exception while reading an item, such as
            // a null owner, happens before anything is written.
            if (size != 0) {
                contentArray = new ContentValues[size];
                for (int i = 0; i < size; i++) {
                    AdResource res = resList.items.get(i);
                    ContentValues values = new ContentValues();
                    values.put("masterid", masterId);
                    values.put("resourceid", res.owner.key);
                    values.put("name", res.sizeType);
                    values.put("mimetype", res.mimeType);
                    values.put("imagewidth", res.width);
                    values.put("imageheight", res.height);
                    values.put("locatoruri", res.position);
                    values.put("weburi", res.url);
                    values.put("description", res.localPath);
                    values.put("completeness", res.loaded);
                    contentArray[i] = values;
                }
            }
            if (contentArray != null && contentArray.length > 0) {
                // Rows are inserted one at a time, in list order.
                for (int i = 0; i < contentArray.length; i++) {
                    dbWrite.insert("myresources",
                            null, contentArray[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isOK = false;
        }

        return isOK;
    }

    /**
     * Removes the cached files and then every myresources row for masterId. It returns the number
     * of rows deleted, or 0 for a masterId of zero or less or on failure.
     */
    public static int deleteResources(long masterId) {
        int res = 0;
        if (masterId <= 0)
            return res;
        // Files go first because deleteCachedFiles finds them by reading the same rows that are
        // deleted below; in the other order no locators would be left to build the paths from.
        deleteCachedFiles(masterId);
        String selection = "masterid=" + masterId;

        try {
            AdsCastDbHelper dbHelper = AdsCastDbHelper.getInstance(AppContext.getInstance().getContext());
            SQLiteDatabase dbWrite = dbHelper.getWritableDatabase();
            res = dbWrite.delete(
                    "myresources", selection, null);
        } catch (Exception e) {
            e.printStackTrace();
            res = 0;
        }

        return res;
    }

    /**
     * Returns the productid of the myforms row whose _id is masterId, or -1 when there is no such
     * row or the query fails.
     */
    public static long getProductId(long masterId) {
        long productId;
        String selection = "_id=" + masterId;
        Cursor cursor = null;
        try {
            AdsCastDbHelper dbHelper = AdsCastDbHelper.getInstance(AppContext.getInstance().getContext());
            SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
            // masterId is the master id (myforms._id) of the resources: the product id is on the form
            cursor = dbRead.query("myforms",
                    null, selection, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                productId = cursor.getLong(cursor.getColumnIndex("productid"));
            } else {
                productId = -1;
            }
        }  catch (Exception e) {
            e.printStackTrace();
            productId = -1;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return productId;
    }

    /**
     * Deletes the cache file for each loaded resource under masterId. Only rows with a non-zero
     * completeness and a positive locatoruri count, and the path is
     * AdResourceList.cachePath(productId, locatoruri). It returns false only when the form lookup
     * gives -1 or the query fails, and true otherwise, even if no file existed.
     */
    public static boolean deleteCachedFiles(long masterId) {
        boolean isOk = false;
        String selection;
        // A masterId that has no form row stops here, before myresources is read, so none of its
        // files are touched.
        long productId = getProductId(masterId);
        if (productId == -1)
            return isOk;

        Cursor cursor = null;
        try {
            selection = "masterid=" + masterId;
            AdsCastDbHelper dbHelper = AdsCastDbHelper.getInstance(AppContext.getInstance().getContext());
            SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
            cursor = dbRead.query("myresources",
                    null, selection, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int loaded = cursor.getInt(cursor.getColumnIndex("completeness"));
                    if (loaded != 0) {
                        int locatorUri = cursor.getInt(
                                cursor.getColumnIndex("locatoruri"));
                        if (locatorUri > 0) {
                            // For example, product 12 and locatoruri 3 give cachePath(12, 3); an
                            // empty path is skipped.
                            String fileUri = AdResourceList.cachePath(productId, locatorUri);
                            if (!TextUtils.isEmpty(fileUri)) {
                                File cache = new File(fileUri);
                                if (cache.exists())
                                    cache.delete();
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
            isOk = true;
        } catch (Exception e) {
            e.printStackTrace();
            isOk = false;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return isOk;
    }

    /**
     * Sets mimetype on the myresources rows with this locatoruri and recomputes completeness: 1
     * when AdResourceList.cachePath gives a non-empty path for the form's product, else 0. It
     * returns 0 on success and also when no row or no form is found, and -19 when the read throws
     * or the update changes no row.
     */
    public static int updateMimeType(int locator, String mimeType) {
        int iRet = 0;
        ContentValues newRecord = null;
        String selection = "locatoruri=" + locator;
        Cursor cursor = null;
        AdsCastDbHelper dbHelper = AdsCastDbHelper.getInstance(AppContext.getInstance().getContext());
        // This is obtained outside the try, so a failure to open the database is thrown to the
        // caller instead of becoming -19.
        SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
        try {
            cursor = dbRead.query("myresources",
                    null, selection, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first matching row is copied. Because the update below uses the same
                // selection, every row with this locatoruri receives that first row's values.
                ContentValues values = toContentValues(cursor);
                values.put("mimetype", mimeType);
                // The row's masterid is what gets passed to FormTable.getForm, and the cache path
                // uses the productId of the FormKey it returns.
                long productId = values.getAsLong("masterid");
                FormKey masterKey = FormTable.getForm(productId);
                if (masterKey != null) {
                    String fileName = AdResourceList.cachePath(masterKey.productId, locator);
                    if (TextUtils.isEmpty(fileName))
                        values.put("completeness", 0);
                    else
                        values.put("completeness", 1);
                    newRecord = values;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            iRet = -19;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // The write runs after the cursor is closed and outside the try, so an exception from
        // update reaches the caller.
        if (newRecord != null) {
            SQLiteDatabase dbWrite = dbHelper.getWritableDatabase();
            int count = dbWrite.update(
                    "myresources", newRecord, selection, null);
            if (count <= 0)
                iRet = -19;
        }
        return iRet;
    }

    /**
     * Fills this object from the first myadkregistry row that matches and returns whether a row
     * was found. For a productId of zero or less the selection stays empty instead of filtering on
     * productid. When nothing is found the fields keep their earlier values.
     */
    public final boolean loadProduct(long productId) {
        String selection = "";
        if (productId > 0)
            selection = "productid=" + productId;

        AdsCastDbHelper dbHelper = AdsCastDbHelper.getInstance(AppContext.getInstance().getContext());
        SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean rt = false;
        try {
            cursor = dbRead.query("myadkregistry",
                    null, selection, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                fillFromCursor(cursor);
                rt = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            rt = false;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return rt;
    }

    /**
     * Copies the cursor's current myresources row into ContentValues keyed by column name. The
     * name column is not copied, so an update built from this leaves name unchanged.
     */
    public static ContentValues toContentValues(Cursor cursor) {
        ContentValues TheObj = new ContentValues();

        TheObj.put("masterid",
                cursor.getLong(
                        cursor.getColumnIndex("masterid")));
        TheObj.put("resourceid",
                cursor.getString(
                        cursor.getColumnIndex("resourceid")));
        TheObj.put("mimetype",
                cursor.getString(
                        cursor.getColumnIndex("mimetype")));
        TheObj.put("weburi",
                cursor.getString(
                        cursor.getColumnIndex("weburi")));
        TheObj.put("imagewidth",
                cursor.getInt(
                        cursor.getColumnIndex("imagewidth")));
        TheObj.put("imageheight",
                cursor.getInt(
                        cursor.getColumnIndex("imageheight")));
        TheObj.put("locatoruri",
                cursor.getInt(
                        cursor.getColumnIndex("locatoruri")));
        TheObj.put("description",
                cursor.getString(
                        cursor.getColumnIndex("description")));
        TheObj.put("completeness",
                cursor.getInt(
                        cursor.getColumnIndex("completeness")));

        return TheObj;
    }

    /**
     * Reads the product columns of the cursor's current row, including the private active flag.
     * The cursor must already be positioned on a row, and a null cursor leaves the object
     * unchanged.
     */
    public final void fillFromCursor(Cursor cursor) {
        if(cursor != null) {
            productId = cursor.getLong(cursor.getColumnIndex("productid"));
            sizeList = cursor.getString(cursor.getColumnIndex("sizelist"));
            profileUrl = cursor.getString(cursor.getColumnIndex("profileurl"));
            dailyLimit = cursor.getInt(cursor.getColumnIndex("dailylimit"));
            activedFlag = cursor.getInt(cursor.getColumnIndex("activedflag"));
        }
    }

    /**
     * Inserts the product into myadkregistry when AdRegistry.hasProduct finds no row for
     * productId, and otherwise updates the rows with that productid. A null sizeList or profileUrl
     * is left out of the values, so an update keeps the stored value and an insert leaves that
     * column unset. Errors are printed and never reach the caller.
     */
    public final void save() {
        if (!AdRegistry.hasProduct(productId)) {
            AdsCastDbHelper dbHelper = AdsCastDbHelper.getInstance(AppContext.getInstance().getContext());
            SQLiteDatabase dbWrite = dbHelper.getWritableDatabase();

            try {
                ContentValues values = new ContentValues();
                values.put("productid", productId);
                if (sizeList != null) {
                    values.put("sizelist", sizeList);
                }
                if (profileUrl != null) {
                    values.put("profileurl", profileUrl);
                }
                values.put("dailylimit", dailyLimit);
                values.put("activedflag", activedFlag);

                long newRowId = dbWrite.insert(
                        "myadkregistry", null, values);
                if (newRowId < 0) {
                    // TODO: Exception handling
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AdsCastDbHelper dbHelper = AdsCastDbHelper.getInstance(AppContext.getInstance().getContext());
            SQLiteDatabase dbWrite = dbHelper.getWritableDatabase();


            try {
                ContentValues values = new ContentValues();
                values.put("productid", productId);
                if (sizeList != null) {
                    values.put("sizelist", sizeList);
                }
                if (profileUrl != null) {
                    values.put("profileurl", profileUrl);
                }
                values.put("dailylimit", dailyLimit);
                values.put("activedflag", activedFlag);

                // productId is a long, so the concatenated filter is a plain numeric match on
                // productid.
                String selection = "productid=" + productId;
                int count = dbWrite.update(
                        "myadkregistry", values, selection, null);
                if (count <= 0) {
                    // TODO: Exception handling
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
