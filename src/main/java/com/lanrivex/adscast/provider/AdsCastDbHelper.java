/*
 * Creates and opens the SQLite database adscast.db at schema version 1 through one shared helper
 * instance. On first creation, onCreate builds eight tables: forms with scheduling limits and
 * counters, boards, resources, trigger moments, time patterns, a product registry, traces of user
 * actions and upgrade records. Raising the version passed to the superclass makes onUpgrade drop
 * every table, losing all stored data, and then build the tables again.
 */
package com.lanrivex.adscast.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AdsCastDbHelper extends SQLiteOpenHelper {
    /**
     * volatile lets other threads see a fully built instance under the double-checked lock below.
     */
    private static volatile AdsCastDbHelper instance = null;

    /**
     * Only the first caller's context builds the helper; contexts passed on later calls are
     * ignored.
     */
    public static AdsCastDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AdsCastDbHelper.class) {
                // The second check inside the lock stops two racing threads from each creating a
                // helper.
                if (instance == null) {
                    instance = new AdsCastDbHelper(context);
                }
            }
        }
        return instance;
    }


    private AdsCastDbHelper(Context context) {
        // A null factory gives default cursors. Version 1 is the schema number that
        // SQLiteOpenHelper compares with the stored database.
        super(context, "adscast.db", null, 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /*
         * myforms
         */
        String s = "CREATE TABLE myforms (";
        // AUTOINCREMENT keeps SQLite from reusing an _id, even after rows are deleted.
        s += "_id INTEGER PRIMARY KEY AUTOINCREMENT,";
        // Inserts that lack productid, groupid or formid fail on these NOT NULL constraints.
        s += "productid INTEGER NOT NULL,";
        s += "groupid INTEGER NOT NULL,";
        s += "formid INTEGER NOT NULL,";
        s += "priority INTEGER,";
        s += "trigger INTEGER,";
        s += "datedownload INTEGER,";
        s += "datestart INTEGER,";
        s += "dateend INTEGER,";
        s += "today INTEGER,";
        s += "timeslimit INTEGER,";
        s += "dailylimit INTEGER,";
        s += "monthdaypattern INTEGER,";
        s += "weekdaypattern INTEGER,";
        s += "totaltimesexperienced INTEGER,";
        s += "todaytimesexperienced INTEGER,";
        s += "todayinlinesequence INTEGER,";
        s += "resourceid TEXT,";
        // Every column line ends with a comma except the last, so a new column added after this
        // one needs a comma here.
        s += "boardoption INTEGER";
        s += ");";
        // run the SQL script
        db.execSQL(s);

        /*
         * myboards
         */
        s = "CREATE TABLE myboards (";
        s += "_id INTEGER PRIMARY KEY AUTOINCREMENT,";
        s += "masterid INTEGER NOT NULL,";
        s += "buzitype INTEGER,";
        s += "buzitoken TEXT,";
        s += "description TEXT,";
        s += "phone TEXT,";
        s += "sms TEXT,";
        s += "fax TEXT,";
        s += "emailaddress TEXT,";
        s += "webportal TEXT,";
        s += "download TEXT,";
        s += "background INTEGER,";
        // Coordinates are stored as floating-point values.
        s += "latitude REAL,";
        s += "longitude REAL,";
        s += "feedback TEXT,";
        s += "purchase TEXT";
        s += ");";
        // run the SQL script
        db.execSQL(s);

        /*
         * myresources
         */
        s = "CREATE TABLE myresources (";
        s += "_id INTEGER PRIMARY KEY AUTOINCREMENT,";
        s += "masterid INTEGER NOT NULL,";
        s += "resourceid TEXT,";
        s += "name TEXT,";
        s += "weburi TEXT,";
        s += "mimetype TEXT,";
        s += "imagewidth INTEGER,";
        s += "imageheight INTEGER,";
        s += "locatoruri INTEGER,";
        s += "description TEXT,";
        s += "completeness INTEGER";
        s += ");";
        // run the SQL script
        db.execSQL(s);

        /*
         * mytriggeronmoments
         */
        s = "CREATE TABLE mytriggeronmoments (";
        s += "_id INTEGER PRIMARY KEY AUTOINCREMENT,";
        s += "masterid INTEGER NOT NULL,";
        // Each row ties one trigger moment value to one masterid.
        s += "triggeronmoment INTEGER NOT NULL";
        s += ");";
        // run the SQL script
        db.execSQL(s);

        /*
         * mytimepatterns
         */
        s = "CREATE TABLE mytimepatterns (";
        s += "_id INTEGER PRIMARY KEY AUTOINCREMENT,";
        s += "masterid INTEGER NOT NULL,";
        // Both ends of a time window are required for every row.
        s += "timestart INTEGER NOT NULL,";
        s += "timeend INTEGER NOT NULL";
        s += ");";
        // run the SQL script
        db.execSQL(s);

        /*
         * myadkregistry
         */
        s = "CREATE TABLE myadkregistry (";
        s += "_id INTEGER PRIMARY KEY AUTOINCREMENT,";
        s += "productid INTEGER NOT NULL,";
        s += "sizelist TEXT,";
        s += "profileurl TEXT,";
        s += "dailylimit INTEGER,";
        s += "activedflag INTEGER";
        s += ");";
        // run the SQL script
        db.execSQL(s);

        /*
         * mytraces
         */
        s = "CREATE TABLE mytraces (";
        s += "_id INTEGER PRIMARY KEY AUTOINCREMENT,";
        // Unlike myforms, groupid may be null here.
        s += "productid INTEGER NOT NULL,";
        s += "groupid INTEGER,";
        s += "formid INTEGER NOT NULL,";
        s += "expired INTEGER,";
        s += "triggerviewopen INTEGER,";
        s += "triggerviewclose INTEGER,";
        s += "bannerviewopen INTEGER,";
        s += "bannerviewclose INTEGER,";
        s += "bannerclickviewopen INTEGER,";
        s += "bannerclickviewclose INTEGER,";
        s += "dialopen INTEGER,";
        s += "dialclose INTEGER,";
        s += "saved INTEGER,";
        s += "webaccessed INTEGER,";
        s += "sms INTEGER,";
        s += "email INTEGER,";
        s += "download INTEGER,";
        s += "background INTEGER,";
        s += "location INTEGER,";
        s += "feedback INTEGER,";
        s += "purchase INTEGER";
        s += ");";
        // run the SQL script
        db.execSQL(s);

        /*
         * myupgrade
         */
        s = "CREATE TABLE myupgrade (";

        s += "_id INTEGER PRIMARY KEY AUTOINCREMENT,";
        s += "datedownload INTEGER,";
        s += "version TEXT,";
        s += "downloadurl TEXT,";
        s += "description TEXT,";
        s += "strategy TEXT,";
        // The last column again has no trailing comma before the closing parenthesis.
        s += "dirtytimes INTEGER";
        s += ");";

        // run the SQL script
        db.execSQL(s);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        // Adds nothing to the superclass behavior when the database is opened.
        super.onOpen(db);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        String s = "Upgrading Messages db from version " + oldVersion
                + " to " + newVersion + ". All old data are removed";
        Log.w("AdsCast", "MyDatabaseHelper" + " - " + s);

        // IF EXISTS keeps the drops from failing on missing tables. This list must name every
        // table that onCreate builds, or the rebuild fails on a table that already exists.
        db.execSQL("DROP TABLE IF EXISTS myforms;");
        db.execSQL("DROP TABLE IF EXISTS myboards;");
        db.execSQL("DROP TABLE IF EXISTS myresources;");
        db.execSQL("DROP TABLE IF EXISTS mytriggeronmoments;");
        db.execSQL("DROP TABLE IF EXISTS mytimepatterns;");
        db.execSQL("DROP TABLE IF EXISTS mytraces;");
        db.execSQL("DROP TABLE IF EXISTS myadkregistry;");
        db.execSQL("DROP TABLE IF EXISTS myupgrade;");

        // Rebuilds the full empty schema, so no rows survive an upgrade.
        onCreate(db);
    }
}
