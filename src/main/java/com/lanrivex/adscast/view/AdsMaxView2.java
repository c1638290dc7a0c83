/*
 * Ad view that fills its parent with the media and shows an AdsGridView menu along the bottom
 * instead of a button group. Button visibility, handler and index map onto the grid's visibility,
 * handler and selection. Orientation only changes how the image is scaled, and dismiss does
 * nothing.
 */
package com.lanrivex.adscast.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanrivex.adscast.model.vo.AdRecordVo;

public class AdsMaxView2 extends RelativeLayout implements AdsViewControl {
	
    private View.OnClickListener clickListener = new AdsMaxView2ClickListener(this);  
	
    private AdsMediaLayout imageView;
    public AdsGridView gallery;
    /**
     * 按钮列表的可见性
     */
	@Override
	public int getBtnVisible()
	{
		return  gallery.getVisibility();
		
	}
	@Override
	public void setBtnVisible(int visible)
	{ 
		gallery.setVisibility(visible);
	}
	
	@Override
	public void setxHandler(Handler xHandler)
	{ 	
		gallery.setHandler(xHandler);
	}
	
	public int getCurrentIndex(){
		return gallery.getSelectedItemPosition();
	}
	@Override
	public void setCurrentIndex(int index){
		gallery.setSelection(index);
	}
	
	public int getOrientation(){
		// Always 0, which equals LinearLayout.HORIZONTAL, whatever was passed to setOrientation.
		return 0;
	}
	@Override
	public void setOrientation(int value){ 
		switch(value)
		{
		// Horizontal keeps the image at its own size and centred; vertical stretches it to fill
		// both dimensions; any other value leaves the scale type alone.
		case LinearLayout.HORIZONTAL:
		  this.imageView.imageView.setScaleType(ImageView.ScaleType.CENTER);
		  break;
		case LinearLayout.VERTICAL:
			this.imageView.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			break;
		default:
			break;
		}	
	}
	/**
	 * 构造全屏广告
	 * @param context - 上下文
	 */
    public AdsMaxView2(Context context)
    {
        super(context);

        // Create the image view.
        imageView = new AdsMediaLayout(context);
        imageView.setOnClickListener(clickListener);

        // Add the image view to the layout.
        RelativeLayout.LayoutParams i_view_params
                = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                                                  LayoutParams.FILL_PARENT);
        i_view_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(imageView, i_view_params);

        // Create the related buttons.
        gallery = new AdsGridView(context);       
        // Black at alpha 128 of 255, so about half transparent over the image.
        gallery.setBackgroundColor(Color.argb(128, 0, 0, 0));
        gallery.setPadding(10, 10, 10, 10);
        RelativeLayout.LayoutParams g_view_params
        = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
    	// Pinned to the bottom edge with a 10-pixel gap and as wide as the parent.
    	g_view_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	g_view_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        g_view_params.setMargins(0, 0, 0, 10); //bottom margin 10
        this.addView(gallery, g_view_params);
    }
 
    /**
    * 显示广告
    */
    @Override
    public void setAdsItemVo(AdRecordVo vo)
    { 
    	// Each call builds a new adapter from the record, replacing the previous menu contents.
    	this.gallery.setAdapter( new AdsMenuAdapter(this.getContext(),vo));
    	this.imageView.showMedia(vo.imagePath,vo.mediaType);
    }

    @Override
    public final void dismiss(){
    }
 
}
