package cn.ralvotor.ad.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvotor.ad.AdActivity;
import cn.ralvotor.ad.util.Codec;
import cn.ralvotor.ad.util.Logger;
import cn.ralvotor.ad.render.RendererRegistry;
import cn.ralvotor.ad.render.ViewRenderer;
import cn.ralvotor.ad.model.Placement;

import java.util.Iterator;
import java.util.Vector;

public final class BannerAd extends AdBase
{
	protected final Vector renderers = new Vector();
	Activity activity;
	int countdown = 10;
	
	static CountDownTimer closeTimer;
	
	private static View bannerView; 	
	
	public BannerAd(String name, int width, int height)
	{
		super(name, width, height);
	}
	
	private View buildView(Context context) 
	{
		//图标
		final Bitmap closeBtnBmp = Codec.loadAssetBitmap(context, "320button1.png");
		final BitmapDrawable closeBtnDrawable = new BitmapDrawable(closeBtnBmp);

		final Bitmap pressedBmp = Codec.loadAssetBitmap(context, "320button3.png");
		final BitmapDrawable pressedDrawable = new BitmapDrawable(pressedBmp);
		
		//布局背景
		final Drawable bgDrawable = Codec.createGradient(new int[]{0xffffffff, 0xff999999});
		
		RelativeLayout.LayoutParams rl;
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout rlmain = new RelativeLayout(context);		
		rlmain.setLayoutParams(lp);		
		rlmain.setBackgroundDrawable(bgDrawable);
		
		TextView tv = new TextView(context);
		rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tv.setLayoutParams(rl);
		tv.setTextColor(0xff000000);		
		
		ImageButton btn = new ImageButton(context);
		rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btn.setLayoutParams(rl);
		btn.setBackgroundDrawable(closeBtnDrawable);
		
		btn.setOnClickListener(new CloseClickListener(this));
		
		btn.setOnTouchListener(
				new PressFeedbackListener(this, pressedDrawable, closeBtnDrawable)
		);	
		
		closeTimer = new AdCountdown(this, countdown * 1000, 1000, tv);

		rlmain.addView(tv);
		rlmain.addView(btn);

		return rlmain;
	}
	
	public static void reveal()
	{
		if (bannerView != null)
		{
			bannerView.setVisibility(View.VISIBLE);
			closeTimer.start();
			bannerView = null;
		}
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
	}
	
	public void show(Context context, ViewGroup target)
	{	
		ViewGroup.LayoutParams lp;		
		activity = (AdActivity)context;
		
		View adView = null;
		for (Iterator iter = this.renderers.iterator(); iter.hasNext();)
		{
			ViewRenderer renderer = (ViewRenderer)iter.next();
			adView = renderer.createView(context);
		}
		this.countdown  = this.status;
		
		bannerView = buildView(context);
		bannerView.setVisibility(View.INVISIBLE);
		
		target.addView(bannerView);
		if (adView == null)
		{
			Logger.error("full-screen ad without a view");
			return;
		}
		lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		target.addView(adView, lp);
	}
}
