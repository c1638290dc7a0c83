/*
 * Toggles the target view's gallery between visible and invisible on each click.
 */
package com.lanrivex.adscast.view;

import android.view.View;

/**
 * 最大化内容点击监听器
 */
final class AdsMaxView2ClickListener implements View.OnClickListener {

    private AdsMaxView2 target;

    /**
     * 构造函数
     *
     * @param p_target 广告容器
     */
    AdsMaxView2ClickListener(AdsMaxView2 p_target) {
        target = p_target;
    }

    @Override
    public final void onClick(View p_arg0) {
        if (target.gallery.getVisibility() == View.VISIBLE) {
            target.gallery.setVisibility(View.INVISIBLE);
        } else if (target.gallery.getVisibility() == View.INVISIBLE) {
            target.gallery.setVisibility(View.VISIBLE);
        }
    }
}
