/*
 * Opens the purchase URL in the in-app web activity after recording the purchase open time and
 * saving the record.
 */
package com.lanrivex.adscast.view;

import android.content.Context;
import android.content.Intent;

import com.lanrivex.adscast.AdsWebViewActivity;
import com.lanrivex.adscast.utils.AppContext;

/**
 * 购买行为
 */
public final class ShopAction extends AdsAction {
    private String url;

    /**
     * 构造函数
     *
     * @param p_data 行为数据
     * @param p_url       网址
     */
    public ShopAction(ActionData p_data, String p_url) {
        super(p_data);
        url = p_url;
    }

    @Override
    public final void execute() {
        params.touchPurchaseOpenedAt();
        params.saveIfBelowLimit();

        String t_url = url;
        if (t_url.indexOf("http://") != 0 && t_url.indexOf("https://") != 0) {
            t_url = "http://" + url;
        }
        Context t_context = AppContext.getInstance().getContext();
        Intent t_intent = new Intent(t_context, AdsWebViewActivity.class);
        // The target address is passed to the activity under the "web_url" extra.
        t_intent.putExtra("web_url", t_url);
        AppContext.getInstance().getContext().startActivity(t_intent);
    }
}
