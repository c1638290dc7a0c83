package cn.ralvotor.ad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.io.InputStream;

/** Images and backgrounds for the SDK's views. */
public final class Codec
{
	private Codec() {}

	/** The bitmap in the app's assets under that name, or null when it is missing or unreadable. */
	public static Bitmap loadAssetBitmap(Context context, String assetName)
	{
		InputStream in = null;
		try
		{
			in = context.getAssets().open(assetName);
			return BitmapFactory.decodeStream(in);
		}
		catch (Exception ex)
		{
			Logger.error("asset " + assetName + ": " + ex);
			return null;
		}
		finally
		{
			if (in != null) try { in.close(); } catch (Exception ignored) {}
		}
	}

	/** A top-to-bottom gradient through the given ARGB colours. */
	public static Drawable createGradient(int[] colors)
	{
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
	}
}
