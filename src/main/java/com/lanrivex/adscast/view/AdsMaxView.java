/*
 * Ad view that fills its parent and stacks a centred media layout under a RelatedBtnGroup. Every
 * AdsViewControl call about buttons, handler, index and orientation is passed through to the
 * group. setAdsItemVo hands the record to the group and shows its media, and dismiss rebuilds the
 * group's icons, so setOrientation and setAdsItemVo need to come first.
 */
package com.lanrivex.adscast.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanrivex.adscast.model.vo.AdRecordVo;

public class AdsMaxView extends RelativeLayout implements AdsViewControl {
	
	private View.OnClickListener clickListener = new AdsMaxClickListener(this);  
	
    private AdsMediaLayout imageView;
    public RelatedBtnGroup btnGroup;
    /**
     * 按钮组的可见性
     */
	@Override
	public int getBtnVisible()
	{
		return btnGroup.getVisibility();
		
	}
	@Override
	public void setBtnVisible(int visible)
	{ 	btnGroup.setVisibility(visible);
	}
	
	@Override
	public void setxHandler(Handler xHandler)
	{ 	btnGroup.setxHandler(xHandler);
	}
	
	private int currentIndex;
	private int orientation;
	public int getCurrentIndex(){
		return currentIndex;
	}
	@Override
	public void setCurrentIndex(int index){
		currentIndex=index;
		// The group keeps its own copy of the index, which its rebuild uses to place the focus
		// icon and pick its image.
		btnGroup.setCurrentIndex(index);
	}
	
	public int getOrientation(){
		return orientation;
	}
	@Override
	public void setOrientation(int value){
		orientation=value;
		btnGroup.setOrientation(value);
	}
	/**
	 * 构造全屏广告
	 * @param context - 上下文
	 */
    public AdsMaxView(Context context)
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
        // Added first, so the button group added afterwards is drawn over the image.
        this.addView(imageView, i_view_params);

        // Create the related buttons.
        btnGroup = new RelatedBtnGroup(context);
        this.addView(btnGroup);
  
    }
    
   /**
    * 显示广告
    */
    @Override
    public void setAdsItemVo(AdRecordVo vo)
    { 
    	// Setting the record on the group first fills the key list that a later dismiss, through
    	// rebuild, reads.
    	this.btnGroup.setVo(vo);
        this.imageView.showMedia(vo.imagePath,vo.mediaType);
    }
    /*
    * 重建按钮组
    */
    @Override
    public final void dismiss(){
    	this.btnGroup.rebuild();
    }
 
}
