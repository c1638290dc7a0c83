package com.lanrivex.adscast.service;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

//
// result header of a request, and the value parsers of the reply handlers
//
public final class ServiceUtils
{
	/**
	 * result code: "000000"/"000001" ok, "100005" no form matched, "110000" failure.
	 */
	public String text = null;

	public ServiceUtils(final XspRequest request)
	{
	}

	/**
	 * "true", "yes", "on" or "1".
	 */
	public static boolean parseBoolean(final String value)
	{
		if (value == null)
			return false;

		final String v = value.trim();
		return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on") || v.equals("1");
	}

	/**
	 * "HH:MM:SS", "HH:MM" or a plain number of seconds; 0 when unreadable.
	 */
	public static int parseDurationSeconds(final String value)
	{
		if (value == null)
			return 0;

		try {
			final String[] parts = value.trim().split(":");
			int seconds = 0;

			if (parts.length == 1)
				return Integer.parseInt(parts[0].trim());

			for (int i = 0; i < 3; i++)
				seconds = seconds * 60 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);

			return seconds;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static final String[] UTC_FORMATS =
	{
		"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"
	};

	/**
	 * a UTC time ("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
	 * or epoch milliseconds; never null (the epoch when unreadable).
	 */
	public static Date parseUtc(final String value)
	{
		if (value == null)
			return new Date(0);

		final String v = value.trim();

		if (v.matches("\\d{9,}"))
			return new Date(Long.parseLong(v));

		for (String format : UTC_FORMATS)
		{
			try {
				final SimpleDateFormat sdf = new SimpleDateFormat(format);
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				sdf.setLenient(false);
				return sdf.parse(v);
			} catch (Exception e) {
				// try the next format
			}
		}

		return new Date(0);
	}

	/**
	 * the last path segment of a URL (query dropped), at least 4 characters long.
	 */
	public static String getFileName(final String url)
	{
		String name = url == null ? "" : url;

		final int query = name.indexOf('?');
		if (query >= 0)
			name = name.substring(0, query);

		name = name.substring(name.lastIndexOf('/') + 1);

		while (name.length() < 4)
			name = " " + name;

		return name;
	}

	/**
	 * true if the date is today (same year, month and day of the month).
	 */
	public static boolean isSameDay(final Date date)
	{
		if (date == null)
			return false;

		final Calendar now = Calendar.getInstance();
		final Calendar then = Calendar.getInstance();
		then.setTime(date);

		return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
			&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
	}
}
