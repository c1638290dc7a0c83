package cn.ralvotor.ad.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import cn.ralvotor.ad.util.Logger;
import cn.ralvotor.ad.render.RendererRegistry;
import cn.ralvotor.ad.render.ViewRenderer;
import cn.ralvotor.ad.core.AdClient;
import cn.ralvotor.ad.model.Placement;

import java.util.Vector;

public final class PositionedAd extends AdBase
{
	private ViewSlider slider;
	protected Vector renderers = new Vector();
	private float density;
	
	public PositionedAd(String name, int width, int height)
	{
		super(name, width, height);
		density = AdClient.getDensity();
	}
	
	public void prepareViews()
	{
		int max = this.pending.size();
		for (int i = 0; i < max; i++)
		{
			Placement pm = (Placement)pending.get(i);	
			ViewRenderer renderer = RendererRegistry.create(pm.getIndex());
			if (renderer == null) continue;
			try
			{
				renderer.setParams(pm.getExtras());
			}
			catch(Exception ex)
			{
				Logger.error(ex.toString());
			} 
			
			renderer.setBounds(pm.getBounds());
			this.renderers.add(renderer);
		}	
		pending.clear();
	}
	
	public void show(Context context, ViewGroup target)
	{		
		ViewGroup.LayoutParams containerLp;
		android.widget.AbsoluteLayout.LayoutParams lp;
		AbsoluteLayout container = new AbsoluteLayout(context);		
		containerLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(containerLp);
		
		int max = renderers.size();
		for (int i = 0; i < max; i++) {
			ViewRenderer renderer = (ViewRenderer) renderers.get(i);
			View view = renderer.createView(context);
			if (view == null) {continue;}
			// rect holds left, top, right, bottom
			int[] rect = renderer.getBounds();
			int x, y, width, height;
			if (AdClient.isScaled()) {
				 x = (int) (rect[0] / density);
				 y = (int) (rect[1] / density);
				 width = ((int)(rect[2] / density)) - x;
				 height = ((int)(rect[3] / density)) - y;
			} else {
				 x = rect[0];
				 y = rect[1];
				 width = rect[2] - x;
				 height = rect[3] - y;
			}
			Logger.debug("rect:" + x + " " + y + " " + width + " " + height);

			lp = new android.widget.AbsoluteLayout.LayoutParams(width, height, x, y);
			view.setLayoutParams(lp);
			container.addView(view);
		}
		
		slider = new ViewSlider();
		slider.show(container, target);
	}
}
