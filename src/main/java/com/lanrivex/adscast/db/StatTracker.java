/*
 * Updates a product's stored statistics. Each method builds that product's StatReport from its
 * saved file, and the writers change it and save it again. Before daily figures are used, a report
 * whose date is not today according to ServiceUtils.isSameDay has its daily counters reset.
 * Nothing is kept between calls; the file holds all the state.
 */
package com.lanrivex.adscast.db;

import com.lanrivex.adscast.service.ServiceUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 统计报告管理器
 */

public final class StatTracker implements Serializable {
    private static final long serialVersionUID = 1L;

    public static void resetStats(long productId) {
        StatReport report = new StatReport(new StatTracker(), productId);
        report.date = new Date();
        report.dailyViews = 0;
        report.totalViews = 0;
        report.dailyAmount = 0;
        report.totalAmount = 0;
        report.dailyClicks = 0;
        report.totalClicks = 0;
        report.save();
    }

    /**
     * For example, a report from an earlier day with dailyViews 5 and totalViews 40 becomes 1 and
     * 41.
     */
    public static void recordView(long productId) {

        StatReport report = new StatReport(new StatTracker(), productId);
        if (!ServiceUtils.isSameDay(report.date)) {
            report.resetDaily();
        }
        report.dailyViews++;
        report.totalViews++;

        report.save();
    }

    /**
     * amount is added as given, so a negative value lowers both the daily and the total amount.
     */
    public static void addAmount(long productId, int amount) {
        StatReport report = new StatReport(new StatTracker(), productId);
        if (!ServiceUtils.isSameDay(report.date)) {
            report.resetDaily();
        }
        report.dailyAmount += amount;
        report.totalAmount += amount;

        report.save();
    }

    public static void recordClick(long productId) {
        StatReport report = new StatReport(new StatTracker(), productId);
        if (!ServiceUtils.isSameDay(report.date)) {
            report.resetDaily();
        }
        report.dailyClicks++;
        report.totalClicks++;

        report.save();
    }

    /**
     * Reading also saves the day change, so after midnight the file holds 0 for every daily
     * counter even if nothing new is recorded.
     */
    public static int getDailyAmount(long productId) {

        StatReport report = new StatReport(new StatTracker(), productId);
        if (!ServiceUtils.isSameDay(report.date)) {
            report.resetDaily();
            report.save();
        }

        return report.dailyAmount;
    }
}
