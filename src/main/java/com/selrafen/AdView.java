/*
 * Shows rotating ads in a ViewFlipper. The settings come from constructor arguments or XML
 * attributes and are stored in static AdConfig fields. init then sets the flip animations, loads
 * the file cache, starts location tracking, and either shows the buffered currentAd or posts
 * itself to run. run starts an AdFetchThread, whose results come back through AdViewHandler. That
 * handler calls showAd and schedules run again, so the cycle repeats until visibility or
 * detachment stops it. Clicks from the shown panel arrive at OnClickAd, which reports the track
 * URL and launches an intent for the item's action.
 */
package com.selrafen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class AdView extends ViewFlipper implements AdListener,Runnable{
	
	private LocationTracker locationTracker;
	private List adViews = new ArrayList();
	/**
	 * XML attributes are read under this prefix followed by the app's package name.
	 */
	private final String namespace= "http://schemas.android.com/apk/res/"; 
	private final int maxWidth = 700;
	private final int cacheSize = 20;
	private Animation inTranslate,outTranslate;
	private AlphaAnimation inAlpha,outAlpha; 
	private Context context;
	private View selfView;
	private boolean active = true;
	Handler handler = new AdViewHandler(this);
	/**
	 * Static, so an ad survives into a newly created AdView, and init shows it at once instead of
	 * waiting for a fetch.
	 */
	static AdQueueItem currentAd = null;
	
	public AdView(Context context) {
		this(context,null);
	}
	
	public AdView(Context context,int appId,int startBackgroundColor,int endBackgroundColor,int textColor,int backgroundAlpha,boolean autoFit) {
		super(context);
		this.context = context;
		AdConfig.appId = appId;
		AdConfig.startBackgroundColor = startBackgroundColor;
		AdConfig.endBackgroundColor = endBackgroundColor;
		AdConfig.textColor = textColor;
		AdConfig.backgroundAlpha = backgroundAlpha;
		AdConfig.autoFitFlag = autoFit;
		init();
	}
	
	
	public AdView(Context context, AttributeSet attrs) {
		super(context,attrs);
	    this.context = context;
		// appId comes from the manifest meta-data entry "appkey"; each attribute that is absent
		// keeps the current AdConfig value.
		AdConfig.appId = MetaDataUtils.getMetaInt(context, "appkey");
		if(attrs!=null){
			AdConfig.backgroundAlpha = attrs.getAttributeIntValue(namespace + context.getPackageName()
		    		,"backgroundTransparent",AdConfig.backgroundAlpha);
		    AdConfig.autoFitFlag = attrs.getAttributeBooleanValue(namespace + context.getPackageName()
		    		,"autoFit",AdConfig.autoFitFlag);
	    
		    String temp = attrs.getAttributeValue(namespace + context.getPackageName()
		    	    		,"textColor");
		    if(temp!=null){
		    	// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		    	AdConfig.textColor = Color.parseColor(temp);
		    }
		    
		    temp = attrs.getAttributeValue(namespace + context.getPackageName()
		    		,"startBackgroundColor");
		    if(temp!=null){
		    	AdConfig.startBackgroundColor = Color.parseColor(temp);
		    }
		    
		    temp = attrs.getAttributeValue(namespace + context.getPackageName()
		    		,"endBackgroundColor");
		    if(temp!=null){
		    	AdConfig.endBackgroundColor = Color.parseColor(temp);
		    }
		}

		init();
	}
	
	private void init() {
		AdUtils.logDebug("init");
		
		/* init animation when switch ads*/
		AnimationSet animationSet = new AnimationSet(true);
		// The incoming panel slides up from one height below while fading in; the outgoing panel
		// slides up one height and fades out, both over 300 ms.
		inTranslate =  new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,
				0,Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,0);
		inTranslate.setDuration(300);
		inAlpha = new AlphaAnimation(0,1);
		inAlpha.setDuration(300);
		animationSet.addAnimation(inTranslate);
		animationSet.addAnimation(inAlpha);
		setInAnimation(animationSet);
		
		animationSet = new AnimationSet(true);
		outTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,
				0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1);
		outTranslate.setDuration(300);
		outAlpha = new AlphaAnimation(1,0);
		outAlpha.setDuration(300);
		animationSet.addAnimation(outTranslate);
		animationSet.addAnimation(outAlpha);
		setOutAnimation(animationSet);
		
		setBackgroundColor(Color.TRANSPARENT);
		setLayoutParams(AdUtils.createLayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Must be set before loadCache, which lists this directory.
		AdConfig.filesDir = context.getFilesDir().getPath();
		
		AdBootstrap.start(context);
		/* read file cache*/
		AdFileCache.loadCache();
		selfView = this;
		AdUtils.logDebug("initEx");
		// Drops any pending run, so calling init again does not schedule a second one.
		handler.removeCallbacks(this);
		active = true;
		
		locationTracker  = new LocationTracker(context);
		
		
		if(currentAd!=null){
			showAd(currentAd);
			AdUtils.logDebug("get ad from buffer..."+currentAd.getHead().getAdId());
		}else
			handler.post(this);
		
		// The fetch thread reads these static fields, so they point at the AdView created most
		// recently.
		AdFetchThread.context = context;
		AdFetchThread.handler = handler;
		AdFetchThread.locationTracker = locationTracker;
	}
	
	/**
	 * Static and shared, so at most one fetch thread runs at a time for all AdView instances.
	 */
	private static AdFetchThread requestThread = null; 
	final void showAd(AdQueueItem ad){
		/* show ad default */
		AdUtils.logDebug("showFreshAdID:"+ad.getHead().getAdId());
		// ad.isUsed() seeds the panel's consumed flag, so a used ad is not removed from the queue
		// again when clicked.
		AdPanel panel =new AdPanel(context,ad.getHead(),ad.getItems(),AdConfig.autoFitFlag,ad.isUsed());
		panel.setListener(this);
		panel.setVisibility(View.VISIBLE);
		
		RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)panel.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// max is 2 pre-load ads,than flip the new view
		int viewsSize  =adViews.size();  
		// With two panels held, the oldest is removed before a third is added, so adViews never
		// holds more than two; showNext is skipped only for the first panel.
		if(viewsSize>=2){
			// remove oldest view
			removeView((View)adViews.get(0));
			adViews.remove(0);
		}
		adViews.add(panel);
		addView(panel,params);

		if(viewsSize>0)
			showNext();
	}
	
	private void stopAds() {
		// Cancels pending runs, clears the fetch thread's running flag, blocks later runs and
		// stops location updates.
		handler.removeCallbacks(this);
		AdFetchThread.running = false;
		active = false;
		locationTracker.stopUpdates();
	}

	@Override
	public void OnClickAd(int viewid) { 
		
		// Only the last panel in adViews is used, since it is the one flipped into view.
		if(adViews.size()>0){
			// just click topview
			int count = adViews.size();
			count--;
			List items = ((AdPanel)adViews.get(count)).getItems();
			// viewid must be a child id from AdPanel, which is 256 plus the item index.
			AdItem item = (AdItem)items.get(viewid - 256);
			String atype =item.getActionType().trim();
			String avalue= item.getActionValue().trim();
			String feeurl = item.getTrackUrl().trim();
			if(!feeurl.trim().equals("")){
			
				// A token built from the ad id, the app id and the bootstrap secret is placed
				// right after "key=".
				feeurl = feeurl.replace("key=","key="+AdUtils.generateToken(((AdPanel)adViews.get(count)).getAdId().getAdId(),
						AdConfig.appId,AdBootstrap.secret));
				AdUtils.logDebug("newFeeUri:"+feeurl);
				// report the click to the fee url
				new PostRequestThread(feeurl).start();
			}
			
			Intent starter = null;
				
			// With CALL_PHONE granted the dialer opens through ACTION_DIAL; otherwise ACTION_VIEW
			// is used on the tel: URI.
			if(atype.equalsIgnoreCase("tel")){
				if(AdUtils.checkPermission(context,"android.permission.CALL_PHONE")
						== PackageManager.PERMISSION_GRANTED){			
					starter = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+avalue));
				}else{
					starter = new Intent(Intent.ACTION_VIEW,Uri.parse("tel:"+avalue));
				}
			}else if(atype.equalsIgnoreCase("sms")){
				
				// An empty value opens the messaging app; any other value opens a new message to
				// that number.
				if(avalue.trim().equalsIgnoreCase("")){
					starter = new Intent(Intent.ACTION_VIEW);
					starter.setType("vnd.android-dir/mms-sms");
				}else{
					starter = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+avalue));
				}
			}else if(atype.equalsIgnoreCase("video")){
				starter = new Intent(Intent.ACTION_VIEW);
				starter.setDataAndType(Uri.parse("http://"+avalue), "video/*");
			}else if(atype.equalsIgnoreCase("audio")){
				starter = new Intent(Intent.ACTION_VIEW);
				starter.setDataAndType(Uri.parse("http://"+avalue), "audio/mp3");
			}else if(!avalue.trim().equalsIgnoreCase("")){
				starter = new Intent(Intent.ACTION_VIEW,Uri.parse("http://"+avalue));
			}
			
			if(starter!=null){
				
				AdUtils.logDebug("DeleteState:" +String.valueOf(
						((AdPanel)adViews.get(count)).isConsumed()));
				
				// The first action taken on a panel marks the panel consumed, marks the shared
				// currentAd used and removes it from AdQueue.
				if(!((AdPanel)adViews.get(count)).isConsumed()){
					((AdPanel)adViews.get(count)).markConsumed();
					currentAd.setUsed(true);
					AdQueue.remove(currentAd);
				}
					
				context.startActivity(starter);
		    }
		}
	}
	
	
	@Override
	public void run(){
		
		AdUtils.logDebug("run...");
		
		// Does nothing once stopAds or a GONE window has cleared active.
		if(active){
		 if (requestThread == null) {
		     requestThread = new AdFetchThread(); 
		    requestThread.start();
		    AdUtils.logDebug("run start requestfreshad one...");
		 } else {
		    // Only request a new ad once the last request has finished.
			 
			 AdUtils.logDebug("thread state:"+requestThread.getState().toString());
			 
			  // A new thread is started only when the old one is TERMINATED; otherwise this call
			  // does nothing.
			  if(requestThread.getState() == Thread.State.TERMINATED)
			 {
				  requestThread = new AdFetchThread();
				requestThread.start();
				AdUtils.logDebug("run start requestfreshad...");
			 }
		 }
		}

	}

	public String getVersion() {
		return AdConfig.sdkVersion;
	}

	@Override
	protected void onDetachedFromWindow() {

	   // If the superclass throws IllegalArgumentException, flipping is stopped and the method
	   // returns; the finally block still runs, so stopAds runs on both paths.
	   try{
		   super.onDetachedFromWindow();
	   }catch (IllegalArgumentException e) {
		   stopFlipping();
		   return;
	   }finally{
		   AdUtils.logDebug("onDetachedFromWindow");
	       stopAds();
	   }

	}

	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		
		super.onWindowVisibilityChanged(visibility);
		
		switch (visibility) {
		case VISIBLE:
			
			// The cycle restarts: pending runs are cancelled and the location tracker is replaced,
			// and the fetch thread is handed the new tracker.
			handler.removeCallbacks(this);
			active = true;
			
			locationTracker.stopUpdates();
			locationTracker  = new LocationTracker(context);
			AdFetchThread.locationTracker = locationTracker;
			
			if(currentAd!=null){// having ads
			    
				long diff =0;
				if(currentAd!=null){
					// diff is the time the ad has been on screen minus its show time. Shown 3 s
					// ago with a show time of 10 gives -7000, so run comes after the remaining
					// 7000 ms; once the show time has passed, run comes after 2000 ms.
					diff = System.currentTimeMillis()
							-currentAd.getTimestamp()-currentAd.getHead().getShowTime()*1000;

				    if(diff<0)
				    	diff = Math.abs(diff);
				    else
				    	diff = 2000;
				}
				
			    handler.postDelayed(this, diff);
			    AdUtils.logDebug("diff:"+String.valueOf(diff));
			    
			}else
				handler.post(this);
			
			AdUtils.logDebug("WindowVisibility(VISIBLE):"+visibility);
			break;
		case INVISIBLE:
			
			AdUtils.logDebug("WindowVisibility(INVISIBLE):"+visibility);
			
			break;
		case GONE:
			
			locationTracker.stopUpdates();
			
			AdUtils.logDebug("WindowVisibility(GONE):"+visibility);
			
			// This stops the cycle the same way stopAds does, then falls through to default, which
			// only breaks.
			handler.removeCallbacks(this);
			AdFetchThread.running = false;
			active = false;
		default:
			break;
		}
		
	}
	
	public void setOnAdListenerEx(AdListenerEx listener) {
		// The listener is kept in a static field of AdUtils, so every AdView shares it.
		AdUtils.listener = listener;
	}

}
