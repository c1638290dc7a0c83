/*
 * Holds one product's view, amount and click counters, each as a daily figure and a running total,
 * together with the date the daily figures belong to. An instance is loaded from and saved to an
 * app-private file named from its reportId, using Java serialization. Only the date and the
 * counters are stored, since reportId is transient. StatTracker loads a report, changes its
 * counters and saves it again.
 */
package com.lanrivex.adscast.db;

import android.content.Context;

import com.lanrivex.adscast.utils.AppContext;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Date;

/**
 * 每日统计数据
 */
public class StatReport implements Serializable {
    private static final long serialVersionUID = 1L;

    Date date;
    int dailyViews;
    int totalViews;
    int dailyAmount;
    int totalAmount;
    int dailyClicks;
    int totalClicks;

    /**
     * Because it is transient, a deserialized copy has 0 here, which is why the loading
     * constructor keeps its own value and copies only the stored fields.
     */
    private transient long reportId;

    public StatReport() {
    }

    /**
     * Starts with the current date and all counters at zero, then replaces them with the saved
     * copy if the file can be read. A missing, unreadable or corrupt file leaves those defaults in
     * place. reportId must be assigned before getFileName, which depends on it.
     */
    StatReport(StatTracker tracker, long reportId) {
        date = new Date();

        this.reportId = 0;

        dailyViews = 0;
        totalViews = 0;
        dailyAmount = 0;
        totalAmount = 0;
        dailyClicks = 0;
        totalClicks = 0;
        this.reportId = reportId;
        String fileName = getFileName();
        try (FileInputStream fis = AppContext.getInstance().getContext().openFileInput(fileName)) {
            ObjectInputStream is = new ObjectInputStream(fis);
            StatReport tmpRpt = (StatReport) is.readObject();
            date = tmpRpt.date;
            dailyViews = tmpRpt.dailyViews;
            totalViews = tmpRpt.totalViews;
            dailyAmount = tmpRpt.dailyAmount;
            totalAmount = tmpRpt.totalAmount;
            dailyClicks = tmpRpt.dailyClicks;
            totalClicks = tmpRpt.totalClicks;
            is.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException sce) {
            sce.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        }

    }

    /**
     * Replaces the whole file with the current state; write errors are printed and dropped.
     */
    void save() {
        String fileName = getFileName();
        try (FileOutputStream fos = AppContext.getInstance().getContext().openFileOutput(fileName, Context.MODE_PRIVATE)) {
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(this);
            os.flush();
            os.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new day: the daily counters go back to 0 and date becomes now, while the totals are
     * kept.
     */
    void resetDaily() {
        dailyViews = 0;
        dailyAmount = 0;
        dailyClicks = 0;

        date = new Date();
    }

    private String getFileName() {
        return "statReport_" + reportId + ".dat";
    }
}
