package cn.ralvotor.ad.util;

import android.util.Log;

/** The SDK's log lines, under one tag. */
public final class Logger
{
	private static final String TAG = "RalvotorAd";

	private Logger() {}

	public static void error(String msg)
	{
		Log.e(TAG, msg);
	}

	public static void debug(String msg)
	{
		Log.d(TAG, msg);
	}
}
