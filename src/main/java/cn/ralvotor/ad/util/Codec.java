package cn.ralvotor.ad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.io.IOException;
import java.io.InputStream;

/** Images and backgrounds for the SDK's views. */
public final class Codec
{
	private Codec() {}

	/** The bitmap in the app's assets under that name, or null when it is missing or unreadable. */
	public static Bitmap loadAssetBitmap(Context context, String assetName)
	{
		try (InputStream in = context.getAssets().open(assetName))
		{
			return BitmapFactory.decodeStream(in);
		}
		catch (IOException ex)
		{
			Logger.error("asset " + assetName + ": " + ex);
			return null;
		}
	}

	/** A top-to-bottom gradient through the given ARGB colours. */
	public static Drawable createGradient(int[] colors)
	{
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
	}
}
