/*
 * Gives access to the product rows of myadkregistry as AdProduct objects. saveProduct builds a
 * product and lets AdProduct.save choose between insert and update, findProduct and findProductAt
 * load a single product, and hasProduct and countProducts query the table directly. Each product
 * created here is given this registry, and the static methods need no instance. Lookups return
 * null, false or 0 when nothing is found or a query fails.
 */
package com.lanrivex.adscast.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivex.adscast.provider.AdsCastDbHelper;
import com.lanrivex.adscast.utils.AppContext;

/**
 * 广告品种
 */
public final class AdRegistry {
    /**
     * On an existing row this sets dailylimit and activedflag to 0 and keeps profileurl. The new
     * product carries default values, and save writes every field that is not null.
     */
    public void saveProduct(long productId, String sizeList) {
        AdProduct product = new AdProduct(this, productId, sizeList);
        product.save();
    }

    public AdProduct findProduct(long productId) {
        AdProduct product;
        product = new AdProduct(this);
        if (!product.loadProduct(productId))
            return null;
        return product;
    }

    /**
     * True when at least one row matches. For a productId of zero or less the selection stays
     * empty instead of filtering on productid.
     */
    public static boolean hasProduct(long productId) {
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
     * Counts by fetching every row and reading the cursor's count; returns 0 on failure.
     */
    public static int countProducts() {
        AdsCastDbHelper dbHelper = AdsCastDbHelper.getInstance(AppContext.getInstance().getContext());
        SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int rt = 0;
        try {
            cursor = dbRead.query("myadkregistry",
                    null, null, null, null, null, null);
            if (cursor != null) {
                rt = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
            rt = 0;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return rt;
    }

    /**
     * Returns the product at zero-based position pos in the query's row order, or null. For
     * example, with 3 rows pos 2 moves twice and ends at -1, giving the third row. pos 5 fails on
     * its third move with pos at 2, giving null, and a negative pos skips the loop and also gives
     * null.
     */
    public AdProduct findProductAt(int pos) {
        AdsCastDbHelper dbHelper = AdsCastDbHelper.getInstance(AppContext.getInstance().getContext());
        SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        AdProduct product = null;
        try {
            cursor = dbRead.query("myadkregistry",
                    null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (pos-- > 0) {
                    if (!cursor.moveToNext())
                        break;
                }
                // only a non-negative position that was reached ends at -1
                if (pos == -1) {
                    product = new AdProduct(this);
                    product.fillFromCursor(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            product = null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return product;
    }
}
