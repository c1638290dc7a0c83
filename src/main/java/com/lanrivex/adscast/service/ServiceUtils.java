package com.lanrivex.adscast.service;

import java.text.ParseException;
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
	 * "true" (any case).
	 */
	public static boolean parseBoolean(final String value)
	{
		return Boolean.parseBoolean(value);
	}

	/**
	 * "HH:MM:SS" or a plain number of seconds.
	 */
	public static int parseDurationSeconds(final String value)
	{
		int seconds = 0;

		for (String part : value.split(":"))
			seconds = seconds * 60 + Integer.parseInt(part);

		return seconds;
	}

	/**
	 * a UTC time "yyyy-MM-dd'T'HH:mm:ss'Z'"; never null (the epoch when unreadable).
	 */
	public static Date parseUtc(final String value)
	{
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		try {
			return sdf.parse(value);
		} catch (ParseException e) {
			return new Date(0);
		}
	}

	/**
	 * the last path segment of a URL, without its query.
	 */
	public static String getFileName(final String url)
	{
		final String name = url.substring(url.lastIndexOf('/') + 1);
		final int query = name.indexOf('?');

		return query < 0 ? name : name.substring(0, query);
	}

	/**
	 * true if the date is today.
	 */
	public static boolean isSameDay(final Date date)
	{
		final Calendar now = Calendar.getInstance();
		final Calendar then = Calendar.getInstance();
		then.setTime(date);

		return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
			&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
	}
}
