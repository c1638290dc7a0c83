package cn.ralvotor.ad.render;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Renderer types by Placement index: 1 image (extra "image": a file path), 2 text (extra "text"). */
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
			ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setImageBitmap(BitmapFactory.decodeFile(param("image")));
			return withClick(view);
		}
	}

	static final class TextRenderer extends ViewRenderer
	{
		public View createView(Context context)
		{
			TextView view = new TextView(context);
			view.setText(param("text"));
			return withClick(view);
		}
	}
}
