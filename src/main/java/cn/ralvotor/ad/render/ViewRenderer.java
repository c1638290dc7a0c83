package cn.ralvotor.ad.render;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Hashtable;

/**
 * Makes the view of one placed ad element. Extras (all strings): "text", "image" (an image file's path),
 * "url" (opened in the browser on a tap).
 */
public abstract class ViewRenderer
{
	private Hashtable params;
	private int[] bounds;

	public void setParams(Hashtable params) throws Exception
	{
		this.params = params;
	}

	/** left, top, right, bottom */
	public void setBounds(int[] ltrb)
	{
		this.bounds = ltrb;
	}

	public int[] getBounds()
	{
		return this.bounds;
	}

	protected String param(String key)
	{
		return (String) params.get(key);
	}

	/** The element's view. */
	public abstract View createView(Context context);

	/** A tap on the view opens the "url" extra, if any. */
	protected View withClick(final View view)
	{
		final String url = param("url");
		if (url == null) return view;
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		return view;
	}
}
