/*
 * Toggles the target view's button group between visible and invisible on each click.
 */
package com.lanrivex.adscast.view;

import android.view.View;

/**
 * 最大化内容点击监听器
 */
final class AdsMaxClickListener implements View.OnClickListener {

    private AdsMaxView target;

    /**
     * 构造函数
     *
     * @param p_target 广告容器
     */
    AdsMaxClickListener(AdsMaxView p_target) {
        target = p_target;
    }

    @Override
    public final void onClick(View p_arg0) {
        if (target.btnGroup.getVisibility() == View.VISIBLE) {
            target.btnGroup.setVisibility(View.INVISIBLE);
        } else if (target.btnGroup.getVisibility() == View.INVISIBLE) {
            target.btnGroup.setVisibility(View.VISIBLE);
        }
    }
}
