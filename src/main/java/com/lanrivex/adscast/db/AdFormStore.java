package com.lanrivex.adscast.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivex.adscast.db.utils.FormKey;
import com.lanrivex.adscast.db.utils.FormTable;
import com.lanrivex.adscast.notify.CopyObserver;
import com.lanrivex.adscast.provider.AdsCastDbHelper;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AdConfig;
import com.lanrivex.adscast.utils.AdResource;
import com.lanrivex.adscast.utils.AdResourceList;
import com.lanrivex.adscast.utils.AppContext;
import com.lanrivex.adscast.utils.DailySequence;
import com.lanrivex.adscast.utils.EventTimestamps;
import com.lanrivex.adscast.utils.PersistentCounter;
import com.lanrivex.adscast.utils.PolicyMode;
import com.lanrivex.adscast.utils.Profile;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class AdFormStore {
    private static Object dbLock = new Object();

    public static long insertForm(AdCampaign form) {
        long pendingId;
        synchronized (dbLock) {
            pendingId = FormTable.insertForm(form);
        }

        if (pendingId >= 0) {
            StatTracker.addAmount(form.productId, 1);
        }
        return pendingId;
    }

    public static int countForms(long productId, int type) {
        Context ctx = AppContext.getInstance().getContext();
        String condition = "";
        if (productId>0) {
            condition += "productid=" + productId + " AND ";
        }
        condition += "groupid=" + type;

        int total = 0;
        Cursor c = null;
        try {
            SQLiteDatabase db = AdsCastDbHelper.getInstance(ctx).getReadableDatabase();
            c = db.query("myforms", null, condition, null, null, null, null);
            if (c != null) {
                total = c.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return total;
    }

    public static AdCampaign loadForm(FormKey key){
        Context ctx = AppContext.getInstance().getContext();

        String condition = "productid="+key.productId+" AND ";
        condition += "groupid="+key.groupId+" AND ";
        condition += "formid="+key.formId;

        Cursor c = null;
        long pendingId = -1;
        AdCampaign form = null;
        synchronized (dbLock){
            try{
                SQLiteDatabase db = AdsCastDbHelper.getInstance(ctx).getReadableDatabase();
                c = db.query("myforms", null, condition, null, null, null, null);
                if (c != null && c.moveToFirst()){
                    form = FormTable.fromCursor(c);
                    pendingId = c.getLong(c.getColumnIndex("_id"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (c != null){
                    c.close();
                    c=null;
                }
            }
        }

        if (form != null && pendingId>0){
            Date today = new Date(System.currentTimeMillis());
            if (form.today.getYear()!=today.getYear() || form.today.getMonth()!=today.getMonth() ||
                    form.today.getDate() != today.getDate()){
                // New day reset
                form.today = today;
                form.todayInlineSequence = -1;
                form.todayTimesShown = 0;
                synchronized (dbLock){
                    FormTable.updateForm(pendingId, form);
                }
            }
        }
        return form;
    }

    public static int recordFormExperience(FormKey key){
        Context ctx = AppContext.getInstance().getContext();

        String condition = "productid="+key.productId+" AND ";
        condition += "groupid="+key.groupId+" AND ";
        condition += "formid="+key.formId;

        int r=0;
        ContentValues values = null;

        SQLiteDatabase db = null;
        Cursor c = null;

        try {
            db = AdsCastDbHelper.getInstance(ctx).getReadableDatabase();
            c = db.query("myforms", null, condition, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                values = FormTable.cursorToValues(c);
            }
        } catch (Exception e){
            e.printStackTrace();
            return -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }

        if (values != null){
            values.put("today", new Date().getTime());
            values.put("totaltimesexperienced", (values.getAsInteger("totaltimesexperienced")+1));
            values.put("todaytimesexperienced", (values.getAsInteger("todaytimesexperienced")+1));
            values.put("todayinlinesequence", DailySequence.nextSequence());
            values.remove("_id");

            try {
                db = AdsCastDbHelper.getInstance(ctx).getWritableDatabase();
                db.update("myforms", values, condition, null);
            } catch (Exception e){
                e.printStackTrace();
                r = -19;
            }
        }

        // update statistics
        StatTracker.recordView(key.productId);

        return r;
    }

    /* return: 0-ok, otherwise error code */
    public static synchronized int loadForms(long productId, int groupId, ArrayList forms){
        if (forms == null){
            return -6;
        }

        Context ctx = AppContext.getInstance().getContext();
        String condition = "";
        if (productId>0){
            condition += "productid=" + productId + " AND ";
        }
        condition += "groupid=" + groupId;

        Cursor c = null;
        try{
            SQLiteDatabase db = AdsCastDbHelper.getInstance(ctx).getReadableDatabase();
            c = db.query("myforms", null, condition, null, null, null, null);
            if (c != null && c.moveToFirst()){
                do{
                    AdCampaign form = new AdCampaign();
                    form.loadFromCursor(c);
                    forms.add(form);
                }while (c.moveToNext());
            }
        } catch (Exception e){
            e.printStackTrace();
            return -19;
        } finally {
            if (c != null){
                c.close();
            }
        }
        return 0;
    }

    /* return: 0-ok, otherwise error code */
    public static synchronized int loadFormKeys(int groupId, ArrayList keys){
        if (keys == null){
            return -6;
        }

        String condition = "groupid=" + groupId;

        Cursor c = null;
        try{
            Context ctx = AppContext.getInstance().getContext();
            SQLiteDatabase db = AdsCastDbHelper.getInstance(ctx).getReadableDatabase();
            c = db.query("myforms", null, condition, null, null, null, null);
            if (c != null && c.moveToFirst()){
                do{
                    FormKey key = new FormKey();
                    key.productId = c.getLong(c.getColumnIndex("productid"));
                    key.groupId = groupId;
                    key.formId = c.getLong(c.getColumnIndex("formid"));
                    keys.add(key);
                }while (c.moveToNext());
            }
        } catch (Exception e){
            e.printStackTrace();
            return -19;
        } finally {
            if (c != null){
                c.close();
            }
        }
        return 0;
    }

    public static int deleteFormsOfProduct(long productId, ArrayList formIds){
        int r = FormTable.removeFormsById(productId, formIds);
        if (r>0){
            return 0;
        } else {
            return -1;
        }
    }

    public static int loadFormsByPolicy(PolicyMode policy, ArrayList formIds){
        String condition = null;
        Date today = new Date();
        if (policy == PolicyMode._POLICYMODE_FULLSIZE){
            condition = "(totaltimesexperienced>=timeslimit";
            condition += " OR ";
            condition += "dateend<" + today.getTime() + ")";
        } else {
            condition = "dateend<" + today.getTime();
        }
        condition += " AND ";

        condition += "groupid=1";
        int ret = FormTable.removeFormsByQuery(condition, formIds);
        return ret>0 ? 0 : -1;
    }

    public static int triggerForm(FormKey key){
        if (countForms(key.productId, 2) >= AdConfig.getInstance().getMaxItems()){
            deleteFormByGroup(key.productId, 2);
        }
        if (FormTable.hasForm(new FormKey(key.productId, 2, key.formId))){
            return -11;
        }

        AdCampaign form = loadForm(key);
        if (form == null){
            return -1;
        }

        AdResourceList resources = loadPolicy(key.productId, key.groupId, form.resourceId);
        if (resources == null){
            return -1;
        }

        form.groupId = 2;
        long pendingId = FormTable.insertForm(form);
        if (pendingId<=0){
            return -19;
        }

        if (resources.items != null){
            Iterator<AdResource> iter = resources.items.iterator();
            int oriPos;
            int newPos;
            String oriPath;
            String newPath;
            while (iter.hasNext()){
                AdResource r = iter.next();
                oriPos = r.position;
                oriPath = AdResourceList.cachePath(key.productId, oriPos);
                newPos = PersistentCounter.nextNumber();
                newPath = AdResourceList.cachePath(key.productId, newPos);

                CopyObserver.copyFile(oriPath, newPath);
                r.position = newPos;
            }
        }

        return AdProduct.saveResources(pendingId, resources) ? 0 : -19;
    }

    public static boolean hasForm(FormKey key){
        return FormTable.hasForm(key);
    }

    /**
     * Save forms and resources relation information
     */
    public static int saveFormRecord(long productId, int groupId, AdResourceList forms){
        if (forms==null || forms.items==null){
            return -6;
        }

        int r = 0;
        long pendingId;

        pendingId = FormTable.findMasterId(productId, groupId, forms.key);
        if (pendingId < 0){
            r = -1;
        } else {
            if (AdProduct.saveResources(pendingId, forms) == false){
                r = -19;
            }
        }

        return r;
    }

    public static AdResourceList loadPolicy(long productId, int groupId, String policy){
        long pendingId = FormTable.findMasterId(productId, groupId, policy);

        return pendingId<0 ? null : AdProduct.loadResources(pendingId);
    }

    public static int updateMimeType(int mimeCode, String extName){
        return AdProduct.updateMimeType(mimeCode, extName);
    }

    /**
     * A DOWNLOAD of the product finished: mark the resource it filled (state.position = the locId sent,
     * state.mimeType = the Content-Type received) as complete.
     */
    public static int setStrategyState(long productId, AdResource state){
        return updateMimeType(state.position, state.mimeType);
    }

    public static int countTraces(int traceType){
        int total = 0;
        Cursor c = null;
        try {
            Context ctx = AppContext.getInstance().getContext();
            String condition = null;

            if (traceType>0){
                condition = "groupid="+traceType;
            }

            SQLiteDatabase db = AdsCastDbHelper.getInstance(ctx).getReadableDatabase();
            c = db.query("mytraces", null, condition, null, null, null, null);
            if (c != null){
                total = c.getCount();
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (c != null){
                c.close();
            }
        }
        return total;
    }

    public static EventTimestamps loadTrace(int traceType, int pos){
        EventTimestamps trace = null;
        Cursor c = null;
        try {
            Context ctx = AppContext.getInstance().getContext();
            String condition = "groupid="+traceType;

            SQLiteDatabase db = AdsCastDbHelper.getInstance(ctx).getReadableDatabase();
            c = db.query("mytraces", null, condition, null, null, null, null);
            if (c != null && c.moveToFirst()){
                do{
                    if (pos--<=0){
                        trace = new EventTimestamps();
                        trace.id = c.getLong(c.getColumnIndex("productid"));
                        trace.type = c.getInt(c.getColumnIndex("groupid"));
                        trace.sequence = c.getLong(c.getColumnIndex("formid"));
                        trace.expired = c.getInt(c.getColumnIndex("expired")) != 0;

                        long val;
                        val = c.getLong(c.getColumnIndex("triggerviewopen"));
                        if (val>0) {
                            trace.firstShownAt = new Date(val);
                        }
                        val = c.getLong(c.getColumnIndex("triggerviewclose"));
                        if (val>0) {
                            trace.lastShownAt = new Date(val);
                        }

                        val = c.getLong(c.getColumnIndex("bannerviewopen"));
                        if (val>0) {
                            trace.startAt = new Date(val);
                        }
                        val = c.getLong(c.getColumnIndex("bannerviewclose"));
                        if (val>0) {
                            trace.endAt = new Date(val);
                        }

                        val = c.getLong(c.getColumnIndex("bannerclickviewopen"));
                        if (val>0) {
                            trace.clickViewOpenedAt = new Date(val);
                        }
                        val = c.getLong(c.getColumnIndex("bannerclickviewclose"));
                        if (val>0) {
                            trace.clickViewClosedAt = new Date(val);
                        }

                        val = c.getLong(c.getColumnIndex("dialopen"));
                        if (val>0) {
                            trace.dialOpenedAt = new Date(val);
                        }
                        val = c.getLong(c.getColumnIndex("dialclose"));
                        if (val>0) {
                            trace.dialClosedAt = new Date(val);
                        }

                        val = c.getLong(c.getColumnIndex("saved"));
                        if (val>0) {
                            trace.savedAt = new Date(val);
                        }
                        val = c.getLong(c.getColumnIndex("webaccessed"));
                        if (val>0) {
                            trace.webOpenedAt = new Date(val);
                        }

                        val = c.getLong(c.getColumnIndex("sms"));
                        if (val>0) {
                            trace.smsOpenedAt = new Date(val);
                        }

                        val = c.getLong(c.getColumnIndex("email"));
                        if (val>0) {
                            trace.emailOpenedAt = new Date(val);
                        }

                        val = c.getLong(c.getColumnIndex("download"));
                        if (val>0) {
                            trace.downloadOpenedAt = new Date(val);
                        }

                        val = c.getLong(c.getColumnIndex("background"));
                        if (val>0) {
                            trace.wallpaperSetAt = new Date(val);
                        }

                        val = c.getLong(c.getColumnIndex("location"));
                        if (val>0) {
                            trace.mapOpenedAt = new Date(val);
                        }

                        val = c.getLong(c.getColumnIndex("feedback"));
                        if (val>0) {
                            trace.feedbackOpenedAt = new Date(val);
                        }

                        val = c.getLong(c.getColumnIndex("purchase"));
                        if (val>0) {
                            trace.purchaseOpenedAt = new Date(val);
                        }
                        break;
                    }
                }while (c.moveToNext());
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (c != null){
                c.close();
            }
        }
        return trace;
    }

    public static int deleteTraces(int amount){
        int r = 0;
        Context ctx = AppContext.getInstance().getContext();
        SQLiteDatabase db = AdsCastDbHelper.getInstance(ctx).getReadableDatabase();
        Cursor c = null;
        String condition = "";
        try {
            c = db.query("mytraces", null, condition, null, null, null, null);
            if (c != null && c.moveToFirst()){
                long pendingId;
                int pos = amount;
                do{
                    if (pos--<=0){
                        break;
                    }
                    pendingId = c.getLong(c.getColumnIndex("_id"));
                    if (condition.length() == 0){
                        condition += ("_id=" + pendingId);
                    } else {
                        condition += (" OR " + "_id=" + pendingId);
                    }
                }while (c.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
            return -19;
        } finally {
            if (c != null){
                c.close();
            }
        }

        if (condition.length() > 0){
            db = AdsCastDbHelper.getInstance(ctx).getWritableDatabase();
            db.delete("mytraces", condition, null);
        }
        return r;
    }

    public static int saveTrace(EventTimestamps trace){
        if (trace == null){
            return -6;
        }

        Context ctx = AppContext.getInstance().getContext();
        SQLiteDatabase db = AdsCastDbHelper.getInstance(ctx).getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            Date val;

            values.put("productid", trace.id);
            values.put("groupid", trace.type);
            values.put("formid", trace.sequence);
            values.put("expired", trace.expired?1:0);

            val = trace.firstShownAt;
            if (val != null) values.put("triggerviewopen", val.getTime());

            val = trace.lastShownAt;
            if (val != null) values.put("triggerviewclose", val.getTime());

            val = trace.startAt;
            if (val != null) values.put("bannerviewopen", val.getTime());

            val = trace.endAt;
            if (val != null) values.put("bannerviewclose", val.getTime());

            val = trace.clickViewOpenedAt;
            if (val != null) values.put("bannerclickviewopen", val.getTime());

            val = trace.clickViewClosedAt;
            if (val != null) values.put("bannerclickviewclose", val.getTime());

            val = trace.dialOpenedAt;
            if (val != null) values.put("dialopen", val.getTime());

            val = trace.dialClosedAt;
            if (val != null) values.put("dialclose", val.getTime());

            val = trace.savedAt;
            if (val != null) values.put("saved", val.getTime());

            val = trace.webOpenedAt;
            if (val != null) values.put("webaccessed", val.getTime());

            val = trace.smsOpenedAt;
            if (val != null) values.put("sms", val.getTime());

            val = trace.emailOpenedAt;
            if (val != null) values.put("email", val.getTime());

            val = trace.downloadOpenedAt;
            if (val != null) values.put("download", val.getTime());

            val = trace.wallpaperSetAt;
            if (val != null) values.put("background", val.getTime());

            val = trace.mapOpenedAt;
            if (val != null) values.put("location", val.getTime());

            val = trace.feedbackOpenedAt;
            if (val != null) values.put("feedback", val.getTime());

            val = trace.purchaseOpenedAt;
            if (val != null) values.put("purchase", val.getTime());

            if (trace.pendingId < 0){
                long insertedId = db.insert("mytraces", null, values);
                if (insertedId<0){
                    return -19;
                }
                trace.pendingId = insertedId;
                StatTracker.recordClick(trace.id);
            } else {
                int rows = db.update("mytraces", values, "_id="+trace.pendingId, null);
                if (rows <= 0){
                    return -19;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            return -19;
        }

        return 0;
    }

    public static int purgeProductFromTraces(long productId) {
        return StatTracker.getDailyAmount(productId);
    }

    public static int countAvailableForms(long productId){
        Context ctx = AppContext.getInstance().getContext();
        Date today = new Date();
        String condition = "productid=" + productId + " AND ";
        condition += "groupid=1" + " AND ";
        condition += "todaytimesexperienced<dailylimit" + " AND ";
        condition += "totaltimesexperienced<timeslimit" + " AND ";
        condition += "dateend>=" + today.getTime() + " AND ";
        condition += "datestart<=" + today.getTime();

        int total = 0;
        Cursor c = null;
        try {
            SQLiteDatabase db = AdsCastDbHelper.getInstance(ctx).getReadableDatabase();
            c = db.query("myforms", null, condition, null, null, null, null);
            if (c != null
                    && c.moveToFirst()) {
                AdCampaign form;
                do {
                    form = FormTable.fromCursor(c);
                    if (form != null && form.isWithinSchedule()){
                        total++;
                    }
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }

        return total;
    }

    public static int saveUpgradeInfo(String version, String downloadURL, String description, String strategy){
        int r = 0;
        try {
            SQLiteDatabase db = AdsCastDbHelper.getInstance(AppContext.getInstance().getContext()).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("datedownload", new Date().getTime());
            if (version != null) {
                values.put("version", version);
            }
            if (downloadURL != null) {
                values.put("downloadurl", downloadURL);
            }
            if (description != null) {
                values.put("description", description);
            }
            if (strategy != null) {
                values.put("strategy", strategy);
            }
            values.put("dirtytimes", 0);

            r = db.insert("myupgrade", null, values) < 0 ? -19 : 0;
        } catch (Exception e){
            e.printStackTrace();
            r = -19;
        }
        return r;
    }

    public static int deleteProductForms(long productId) {
        String condition = productId > 0 ? "productid=" + productId : null;

        Cursor c = null;
        try {
            SQLiteDatabase db = AdsCastDbHelper.getInstance(AppContext.getInstance().getContext()).getReadableDatabase();
            c = db.query("myforms", null, condition, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    FormTable.removeFormsByKey(productId, c.getInt(c.getColumnIndex("groupid")),
                            c.getLong(c.getColumnIndex("formid")));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    public static int purgeProduct(long productId){
        deleteProductForms(productId);
        Profile.load().reset();
        Profile.load().save();

        // reset statistics
        AdRegistry registry = new AdRegistry();
        for (int i=0; i<AdRegistry.countProducts(); i++){
            AdProduct product = registry.findProductAt(i);
            if (product != null){
                StatTracker.resetStats(product.productId);
            }
        }

        return 0;
    }

    public static int deleteFormByGroup(long productId, int groupId) {
        String condition = "productid=" + productId + " AND ";
        condition += "groupid=" + groupId;

        FormKey key = null;
        Cursor c = null;
        try{
            Context ctx = AppContext.getInstance().getContext();
            SQLiteDatabase db = AdsCastDbHelper.getInstance(ctx).getReadableDatabase();
            c = db.query("myforms", null, condition, null, null, null, null);
            if (c != null && c.moveToFirst()){
                // only the first matching form is handled
                key = new FormKey();
                key.productId = c.getLong(c.getColumnIndex("productid"));
                key.groupId = groupId;
                key.formId = c.getLong(c.getColumnIndex("formid"));
            }
        } catch (Exception e){
            e.printStackTrace();
            return -19;
        } finally {
            if (c != null){
                c.close();
            }
        }
        if (key == null){
            return -1;
        } else {
            return deleteForm(key);
        }
    }

    public static int deleteForm(FormKey key){
        int r = FormTable.removeFormsByKey(key.productId, key.groupId, key.formId);
        if (r>0){
            return 0;
        } else {
            return -1;
        }
    }
}
