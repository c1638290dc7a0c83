package cn.ralvotor.ad.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvotor.ad.util.Codec;

import java.io.File;

/** Renderer types by Placement index: 1 image, 2 text. */
public final class RendererRegistry
{
	public static final int IMAGE = 1;
	public static final int TEXT = 2;

	private RendererRegistry() {}

	/** A new renderer for the type, or null for an unknown type. */
	public static ViewRenderer create(int type)
	{
		switch (type)
		{
			case IMAGE: return new ImageRenderer();
			case TEXT: return new TextRenderer();
			default: return null;
		}
	}

	static final class ImageRenderer extends ViewRenderer
	{
		public View createView(Context context)
		{
			String image = param("image");
			if (image == null) return null;
			Bitmap bmp = new File(image).isAbsolute()
					? (new File(image).isFile() ? BitmapFactory.decodeFile(image) : null)
					: Codec.loadAssetBitmap(context, image);
			if (bmp == null) return null;
			ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setImageBitmap(bmp);
			return withClick(view);
		}
	}

	static final class TextRenderer extends ViewRenderer
	{
		public View createView(Context context)
		{
			String text = param("text");
			if (text == null) return null;
			TextView view = new TextView(context);
			view.setText(text);
			return withClick(view);
		}
	}
}
