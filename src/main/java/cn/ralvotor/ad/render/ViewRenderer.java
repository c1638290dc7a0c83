package cn.ralvotor.ad.render;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Hashtable;

/**
 * Makes the view of one placed ad element. Extras (all strings): "text", "image" (absolute file path or asset name),
 * "url" (opened in the browser on a tap).
 */
public abstract class ViewRenderer
{
	protected Hashtable params = new Hashtable();
	private int[] bounds = new int[4];

	public void setParams(Hashtable params) throws Exception
	{
		this.params = params != null ? params : new Hashtable();
	}

	/** left, top, right, bottom */
	public void setBounds(int[] ltrb)
	{
		this.bounds = ltrb.clone();
	}

	public int[] getBounds()
	{
		return this.bounds;
	}

	protected String param(String key)
	{
		Object v = params.get(key);
		return v == null ? null : v.toString();
	}

	/** The element's view, or null when it has nothing to show. */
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
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				if (!(v.getContext() instanceof Activity)) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				v.getContext().startActivity(it);
			}
		});
		return view;
	}
}
