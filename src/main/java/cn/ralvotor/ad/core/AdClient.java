package cn.ralvotor.ad.core;

import android.content.Context;

/**
 * Screen facts the ads need. Call {@link #init} before creating an ad.
 * "Scaled" means the placements' bounds are in device pixels and are divided by the density to get layout units.
 */
public final class AdClient
{
	private static float density = 1f;
	private static boolean scaled;

	private AdClient() {}

	public static void init(Context context, boolean scaledBounds)
	{
		density = context.getResources().getDisplayMetrics().density;
		scaled = scaledBounds;
	}

	public static float getDensity()
	{
		return density;
	}

	public static boolean isScaled()
	{
		return scaled;
	}
}
