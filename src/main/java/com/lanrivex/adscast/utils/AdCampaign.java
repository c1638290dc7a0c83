/*
 * Holds one ad campaign's schedule, limits and display counters, decides whether it may show now
 * and how it ranks against another campaign, and maps itself to and from a database row.
 * isWithinSchedule checks, in order, the day patterns, time slots, show counts, dates and resource
 * availability. isHigherPriorityThan builds on isWithinSchedule and on isExpired under the
 * full-size policy. loadFromCursor and toContentValues share column names, but they carry neither
 * displayOrder, timeSlots nor formContent.
 */
package com.lanrivex.adscast.utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.service.AdQuotaHandler;
import com.lanrivex.adscast.service.ServiceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class AdCampaign {
	public long productId;
	public int groupId;
	public long formId;
	public int priority;
	public long trigger;
	public int displayOrder;

	public Date downloadDate;
	public Date startDate;
	public Date endDate;
	public Date today;
	public int timesLimit;
	public int dailyLimit;
	public long monthDayPattern; // 按bit位来确定月内日期计划
	public long weekdayPattern; // 按bit位来确定周内日期计划
	public ArrayList timeSlots; // 保存Size的列表，Size.width代表开始时间Size.height代表结束时间

	public int totalTimesShown;
	public int todayTimesShown;
	/**
	 * Lower values rank higher in isHigherPriorityThan, which sets this back to -1 when the day
	 * changes.
	 */
	public int todayInlineSequence;

	public String resourceId;
	public int boardOption;

	public AdDetail formContent = null;

	public AdCampaign() {
		super();
		resetDefaults();
	}

	/**
	 * True only when AdFormStore returns a resource list for this product, group and resource id,
	 * and that list reports a loaded item.
	 */
	public final boolean isAvailable() {
		AdResourceList resources = AdFormStore.loadPolicy(productId,
				groupId, resourceId);
		return resources != null && resources.hasLoadedItem();
	}

	/**
	 * Board-group campaigns never expire here. Otherwise, under the full-size policy, reaching
	 * timesLimit total shows expires the campaign. In every other case it expires once the current
	 * time is past endDate. Example: timesLimit 5 and totalTimesShown 5 in full-size mode give
	 * true even before endDate.
	 */
	private boolean isExpired() {
		return isBoardGroup() ? false : AdQuotaHandler
				.getPolicyMode(productId) == PolicyMode._POLICYMODE_FULLSIZE
				&& totalTimesShown >= timesLimit ? true : new Date(System
				.currentTimeMillis()).getTime() > endDate.getTime();
	}

	/**
	 * Group 4 campaigns skip every pattern, limit and date check in isWithinSchedule and never
	 * count as expired.
	 */
	public final boolean isBoardGroup() {
		return groupId == 4;
	}

	/**
	 * Returns true only when every gate passes: day of month, weekday, time slot, today's count
	 * below both limits, now inside the dates, then availability. With the zero limits from
	 * resetDefaults, no non-board campaign passes.
	 */
	public final boolean isWithinSchedule() {
		boolean passTimes = false;
		boolean monthRes = false;
		boolean weekRes = false;

		boolean passDate = false;
		boolean passTimeSlot = false;

		if (isBoardGroup()) {
			return isAvailable();
		} else {
			Date now = new Date();
			long timeMask = 0;

			long monthday = now.getDate();
			long weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
			if (weekday == 0) // 因为Calendar.DAY_OF_WEEK定义中是星期日是第一天而我们是星期一为第一天
				weekday = 7;

			if (0 == monthDayPattern) // 如果所有日期都允许
				monthRes = true;
			else if (monthday >= 1 && monthday <= 31) {
				// Day d maps to pattern bit 32-d, because shifting left by d-1 moves that bit to
				// bit 31, the bit the mask tests. Example: on day 3 the shift is 2, so bit 29
				// decides.
				timeMask = monthDayPattern << ((int) (monthday - 1));
				if ((timeMask & 0x80000000L) != 0)
					monthRes = true;
			}
			if (0 == weekdayPattern) // 如果所有日期都允许
				weekRes = true;
			else if (weekday >= 1 && weekday <= 7) {
				// Weekdays use the same mapping: Monday (1) is bit 31 and Sunday (7) is bit 25.
				timeMask = weekdayPattern << ((int) (weekday - 1));
				if ((timeMask & 0x80000000L) != 0)
					weekRes = true;
			}
			passTimes = monthRes && weekRes;

			if (passTimes) {
				passTimeSlot = isInTimeSlot(now);
				if (passTimeSlot) {
					if (todayTimesShown < timesLimit
							&& todayTimesShown < dailyLimit) {
						// Both ends of the date range are inclusive.
						if (now.getTime() > endDate.getTime() || now.getTime() < startDate.getTime())
							passDate = false;
						else
							passDate = isAvailable();
					}
				}
			}
		}
		return passDate;
	}

	/**
	 * Returns true when this campaign should win over other. In full-size mode an unusable other
	 * loses at once, even if this one is unusable too. After that, the order of tests is: higher
	 * priority, lower inline sequence, earlier endDate, fewer total shows, fewer shows today. A
	 * full tie returns true.
	 */
	public final boolean isHigherPriorityThan(AdCampaign other,
			PolicyMode policy) {
		if (policy == PolicyMode._POLICYMODE_FULLSIZE) {
			if (other.isExpired() || !other.isWithinSchedule())
				return true;
			if (this.isExpired() || !this.isWithinSchedule())
				return false;
		}

		if (this.priority > other.priority)
			return true;
		else if (this.priority < other.priority)
			return false;

		// When a campaign's stored day of month differs from today's, its today is set to now and
		// its sequence to -1. This happens for both campaigns, in memory only.
		Date now = new Date(System.currentTimeMillis());
		if (this.today.getDate() != now.getDate()) {
			this.today = now;
			this.todayInlineSequence = -1;
		}
		if (other.today.getDate() != now.getDate()) {
			other.today = now;
			other.todayInlineSequence = -1;
		}
		if (this.todayInlineSequence > other.todayInlineSequence)
			return false;
		else if (this.todayInlineSequence < other.todayInlineSequence)
			return true;

		if (this.endDate.getTime() > other.endDate.getTime())
			return false;
		else if (this.endDate.getTime() < other.endDate.getTime())
			return true;

		if (this.totalTimesShown > other.totalTimesShown)
			return false;
		else if (this.totalTimesShown < other.totalTimesShown)
			return true;

		if (this.todayTimesShown > other.todayTimesShown)
			return false;
		else if (this.todayTimesShown < other.todayTimesShown)
			return true;
		return true;
	}

	/**
	 * The cursor must be positioned on a row that has every column read here. Dates are read as
	 * epoch milliseconds.
	 */
	public final void loadFromCursor(Cursor cursor) {
		this.productId = cursor.getLong(cursor
				.getColumnIndex("productid"));
		this.groupId = cursor.getInt(cursor.getColumnIndex("groupid"));
		this.formId = cursor.getLong(cursor.getColumnIndex("formid"));
		this.priority = cursor.getInt(cursor.getColumnIndex("priority"));
		this.trigger = cursor.getLong(cursor.getColumnIndex("trigger"));

		this.downloadDate = new Date(cursor.getLong(cursor
				.getColumnIndex("datedownload")));
		this.startDate = new Date(cursor.getLong(cursor
				.getColumnIndex("datestart")));
		this.endDate = new Date(cursor.getLong(cursor
				.getColumnIndex("dateend")));
		this.today = new Date(cursor.getLong(cursor.getColumnIndex("today")));

		this.timesLimit = cursor.getInt(cursor.getColumnIndex("timeslimit"));

		this.dailyLimit = cursor
				.getInt(cursor.getColumnIndex("dailylimit"));
		this.monthDayPattern = cursor.getLong(cursor
				.getColumnIndex("monthdaypattern"));
		this.weekdayPattern = cursor.getLong(cursor
				.getColumnIndex("weekdaypattern"));

		this.totalTimesShown = cursor.getInt(cursor
				.getColumnIndex("totaltimesexperienced"));
		this.todayTimesShown = cursor.getInt(cursor
				.getColumnIndex("todaytimesexperienced"));
		this.todayInlineSequence = cursor.getInt(cursor
				.getColumnIndex("todayinlinesequence"));

		this.resourceId = cursor.getString(cursor
				.getColumnIndex("resourceid"));

		this.boardOption = cursor.getInt(cursor
				.getColumnIndex("boardoption"));
	}

	/**
	 * Writes the columns loadFromCursor reads. Every Date field must be non-null, or getTime
	 * throws.
	 */
	public final ContentValues toContentValues() {
		ContentValues value = new ContentValues();

		value.put("productid", Long.valueOf(this.productId));
		value.put("groupid", Integer.valueOf(this.groupId));
		value.put("formid", Long.valueOf(this.formId));
		value.put("priority", Integer.valueOf(this.priority));
		value.put("trigger", Long.valueOf(this.trigger));

		value.put("datedownload",
				Long.valueOf(this.downloadDate.getTime()));
		value.put("datestart",
				Long.valueOf(this.startDate.getTime()));
		value.put("dateend", Long.valueOf(this.endDate.getTime()));
		value.put("today", Long.valueOf(this.today.getTime()));

		value.put("timeslimit", Integer.valueOf(this.timesLimit));

		value.put("dailylimit", Integer.valueOf(this.dailyLimit));

		value.put("monthdaypattern",
				Long.valueOf(this.monthDayPattern));

		value.put("weekdaypattern",
				Long.valueOf(this.weekdayPattern));

		value.put("totaltimesexperienced",
				Integer.valueOf(this.totalTimesShown));

		value.put("todaytimesexperienced",
				Integer.valueOf(this.todayTimesShown));

		value.put("todayinlinesequence",
				Integer.valueOf(this.todayInlineSequence));

		value.put("resourceid", this.resourceId);
		value.put("boardoption", Integer.valueOf(this.boardOption));

		return value;
	}

	/**
	 * The constructor calls this. Group 1 is not the board group, and all four dates start at the
	 * current time.
	 */
	public void resetDefaults() {
		this.productId = -1;
		this.groupId = 1;
		this.formId = -1;
		this.priority = -1;
		this.trigger = 0;
		this.displayOrder = -1;

		this.downloadDate = new Date(System.currentTimeMillis());
		this.startDate = new Date(System.currentTimeMillis());
		this.endDate = new Date(System.currentTimeMillis());
		this.today = new Date(System.currentTimeMillis());

		this.timesLimit = 0;
		this.dailyLimit = 0;
		this.monthDayPattern = 0;
		this.weekdayPattern = 0;
		this.timeSlots = null;

		this.totalTimesShown = 0;
		this.todayTimesShown = 0;
		this.todayInlineSequence = -1;

		this.resourceId = null;
		this.boardOption = -1;
		this.formContent = null;
	}

	public PriorityLevel[] getPriorityLevels() {
		PriorityLevel[] configs = { new PriorityLevel(this, 500, "urgent"),
				new PriorityLevel(this, 400, "high"),
				new PriorityLevel(this, 300, "normal"),
				new PriorityLevel(this, 200, "default") };
		return configs;
	}

	/**
	 * Sets or clears the given bits and leaves the rest unchanged. Example: source 0b1011 and bit
	 * 0b0010 with set false give 0b1001.
	 */
	public static long applyBit(long source, long bit, boolean set) {
		return set ? source | bit : source & (0xFFFFFFFFFFFFFFFFL ^ bit);
	}

	/**
	 * A null or empty list allows any time. Otherwise the clock time is formatted as HH:mm:ss and
	 * converted by ServiceUtils.parseDurationSeconds. It must then fall inside some slot,
	 * inclusive at both ends, and every element must be a Size.
	 */
	private boolean isInTimeSlot(Date time) {
		if (this.timeSlots == null || this.timeSlots.size() == 0)
			return true;
		String timeTxt = String.format("%02d:%02d:%02d", time.getHours(),
				time.getMinutes(), time.getSeconds());
		int seconds = ServiceUtils.parseDurationSeconds(timeTxt);
		int index;
		for (index = 0; index < this.timeSlots.size(); index++) {
			Size slot = (Size) this.timeSlots.get(index);
			if (seconds >= slot.width && seconds <= slot.height)
				return true;
		}
		return false;
	}
}
