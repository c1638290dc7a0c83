/*
 * Turns a tap on a grid item into a message carrying that item's adapter value, and hands it
 * straight to the grid's handler.
 */
package com.lanrivex.adscast.view;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选项菜单条目点击监听
 */
final class AdsGridItemClickListener implements AdapterView.OnItemClickListener {

    private AdsGridView gridView;

    /**
     * 构造函数
     *
     * @param p_gridView 当前的选项菜单
     */
    AdsGridItemClickListener(AdsGridView p_gridView) {
        gridView = p_gridView;
    }

    @Override
    public final void onItemClick(AdapterView<?> p_parent, View p_view, int p_position, long p_id) {
        Message message = new Message();
        // The handler must recognise code 514; with AdsMenuAdapter as the adapter, obj is the
        // item's label string, such as "WEB".
        message.what = 514;
        message.obj = gridView.getAdapter().getItem(p_position);
        // dispatchMessage runs the handler on this thread at once rather than queueing the
        // message.
        gridView.handler.dispatchMessage(message);
    }
}
