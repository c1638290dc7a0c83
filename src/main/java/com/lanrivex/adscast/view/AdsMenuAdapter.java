/*
 * Builds the list of action menu entries for one ad record and renders each as an icon cell with a
 * caption in the grid. Entries appear only for actions the record supports, in a fixed order. Each
 * entry carries an English label code that getItem returns, so the click handler receives a code
 * such as "PHONE" rather than a position. getView sizes each cell from GridLayoutMetrics and maps
 * the code to the caption it shows.
 */
package com.lanrivex.adscast.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivex.adscast.MyAdkResourceManager;
import com.lanrivex.adscast.model.vo.AdRecordVo;

import java.util.ArrayList;

/**
 * 选项菜单适配器
 */
public final class AdsMenuAdapter extends BaseAdapter {
	private Context context;
    private ArrayList<AdsMenuItem> items;
    private GridLayoutMetrics gridSize;

    public AdsMenuAdapter(Context context, AdRecordVo param) {
    	this.context = context;
		items = new ArrayList<AdsMenuItem>();

        // The order of these checks sets the menu order: SAVE, WALL, PHONE, SMS, WEB, MAP, BUY,
        // FEEDBACK, DOWNLOAD. WALL is always added, so the list is never empty.
        if (param.saveEnabled) {
            AdsMenuItem save_menu = new AdsMenuItem();
            save_menu.label = "SAVE";
            save_menu.icon = MyAdkResourceManager.getInstance().getSaveIcon();
            items.add(save_menu);
        }

        AdsMenuItem wall_menu = new AdsMenuItem();
        wall_menu.label = "WALL";
        wall_menu.icon = MyAdkResourceManager.getInstance().getBackgroundIcon();
        items.add(wall_menu);


        // A null number or URL means the action is not offered; an empty string still adds the
        // entry.
        if (param.phoneNumber != null) {
            AdsMenuItem phone_menu = new AdsMenuItem();
            phone_menu.label = "PHONE";
            phone_menu.icon = MyAdkResourceManager.getInstance().getPhoneIcon();
            items.add(phone_menu);
        }
        if (param.smsNumber != null) {
            AdsMenuItem sms_menu = new AdsMenuItem();
            sms_menu.label = "SMS";
            sms_menu.icon = MyAdkResourceManager.getInstance().getSmsIcon();
            items.add(sms_menu);
        }
        if (param.webUrl != null) {
            AdsMenuItem web_menu = new AdsMenuItem();
            web_menu.label = "WEB";
            web_menu.icon = MyAdkResourceManager.getInstance().getWebIcon();
            items.add(web_menu);
        }

        // Float.MAX_VALUE in either coordinate marks the location as absent, and both must be set
        // for MAP to appear. Example: latitude 31.2 with longitude Float.MAX_VALUE adds no MAP
        // entry.
        if (param.latitude != Float.MAX_VALUE && param.longitude != Float.MAX_VALUE) {
            AdsMenuItem map_menu = new AdsMenuItem();
            map_menu.label = "MAP";
            map_menu.icon = MyAdkResourceManager.getInstance().getLbsIcon();
            items.add(map_menu);
        }
        if (param.buyUrl != null) {
            AdsMenuItem buy_menu = new AdsMenuItem();
            buy_menu.label = "BUY";
            buy_menu.icon = MyAdkResourceManager.getInstance().getBuyIcon();
            items.add(buy_menu);
        }
        if (param.feedbackUrl != null) {
            AdsMenuItem feedback_menu = new AdsMenuItem();
            feedback_menu.label = "FEEDBACK";
            feedback_menu.icon = MyAdkResourceManager.getInstance().getFeedbackIcon();
            items.add(feedback_menu);
        }
        if (param.downloadUrl != null) {
            AdsMenuItem download_menu = new AdsMenuItem();
            download_menu.label = "DOWNLOAD";
            download_menu.icon = MyAdkResourceManager.getInstance().getDownloadIcon();
            items.add(download_menu);
        }
        // Computed from the same display metrics as AdsGridView, so the cell size matches the
        // grid's column width.
        gridSize = GridLayoutMetrics.fromMetrics(context.getResources().getDisplayMetrics());
	}

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int p_position) {
        // Returns the label code, not the item; positions at or past the end give null instead of
        // throwing.
        return p_position < items.size() ? items.get(p_position).label : null;
    }

    @Override
    public final long getItemId(int p_position) {
        // Every item reports id 0, so ids cannot tell entries apart.
        return 0;
    }

    @Override
    public final View getView(int p_position, View p_convertView, ViewGroup p_parent) {
        ImageView t_image_view = null;
        TextView t_text_view = null;
        RelativeLayout t_root_view = null;
        // create the view if necessary
        if (p_convertView == null) {
            // The icon fills the whole cell and is stretched with FIT_XY.
            RelativeLayout.LayoutParams t_rlp = new RelativeLayout.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
            t_rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            //image view init
            t_image_view = new ImageView(context);
            t_image_view.setLayoutParams(t_rlp);
            t_image_view.setScaleType(ImageView.ScaleType.FIT_XY);


            //text view init
            RelativeLayout.LayoutParams t_text_rlp = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The caption sits in the bottom-right corner, 10 pixels from the right edge and 5
            // from the bottom.
            t_text_rlp.setMargins(0, 0, 10, 5);
            t_text_rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            t_text_rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            t_text_view = new TextView(context);
            t_text_view.setLayoutParams(t_text_rlp);
            t_text_view.setTextSize(11);
            t_text_view.setTextColor(Color.BLACK);
            //root view init
            AbsListView.LayoutParams t_lp = new AbsListView.LayoutParams(gridSize.columnWidth, gridSize.itemHeight);
            t_root_view = new RelativeLayout(context);
            t_root_view.setLayoutParams(t_lp);
            t_root_view.setBackgroundColor(Color.TRANSPARENT);
            t_root_view.addView(t_image_view);
            t_root_view.addView(t_text_view);
        } else {
        	// Assumes that any recycled view was built by this method; another view type would
        	// fail the cast.
        	t_root_view = (RelativeLayout) p_convertView;
        	// reuse the image and text views added on creation
        	t_image_view = (ImageView) t_root_view.getChildAt(0);
        	t_text_view = (TextView) t_root_view.getChildAt(1);
        }

        t_image_view.setImageBitmap(items.get(p_position).icon);

        AdsMenuItem t_menu_item=items.get(p_position);
        String t_menu_item_text = null;
        // Each label code maps to its own caption; an unknown label leaves the caption null, so
        // the text view shows nothing.
        if (t_menu_item.label.equals("SAVE")) {
        	t_menu_item_text = "保存";
        } else if (t_menu_item.label.equals("WALL")) {
        	t_menu_item_text = "墙纸";
        } else if (t_menu_item.label.equals("PHONE")) {
        	t_menu_item_text = "电话";
        } else if (t_menu_item.label.equals("SMS")) {
        	t_menu_item_text = "短信";
        } else if (t_menu_item.label.equals("WEB")) {
        	t_menu_item_text = "网站";
        } else if (t_menu_item.label.equals("MAP")) {
        	t_menu_item_text = "地图";
        } else if (t_menu_item.label.equals("BUY")) {
        	t_menu_item_text = "购买";
        }else if (t_menu_item.label.equals("FEEDBACK")) {
        	t_menu_item_text = "反馈";
        }else if (t_menu_item.label.equals("DOWNLOAD")) {
        	t_menu_item_text = "下载";
        }
        t_text_view.setText(t_menu_item_text);

        return t_root_view;
    }
}
