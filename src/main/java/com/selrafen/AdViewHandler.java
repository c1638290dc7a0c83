/*
 * Drives AdView's rotation on the thread that created the handler. Message 200 takes the next ad
 * from AdQueue, stamps its start time, shows it and schedules run after its show time. When the
 * queue is empty, or for message 300, run is scheduled again after 20 seconds.
 */
package com.selrafen;

import android.os.Handler;
import android.os.Message;

final  class AdViewHandler extends Handler {
	final AdView adView;

	 AdViewHandler(AdView adview){
		 adView = adview;
	 }
	 
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 200:
			/*
			 * get next ad from the queue
			 * */
			AdView.currentAd = AdQueue.next();
			if(AdView.currentAd!=null){
				AdView.currentAd.setTimestamp(System.currentTimeMillis());
				adView.showAd(AdView.currentAd);
				adView.handler.postDelayed(adView, AdView.currentAd.getHead().getShowTime()*1000);
				AdUtils.logDebug("getShowTime:"+String.valueOf(AdView.currentAd.getHead().getShowTime()));
			}else{
				AdUtils.logDebug("getAdQueue: Null");			
				adView.handler.postDelayed(adView, 20*1000);				
			}
			break;
		case 300:
			adView.handler.postDelayed(adView, 20*1000);
		default:
			break;
		}	
	 }
}
