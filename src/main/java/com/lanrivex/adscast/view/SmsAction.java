/*
 * Opens a message composer addressed to the ad's number after recording the SMS open time and
 * saving the record.
 */
package com.lanrivex.adscast.view;

import android.content.Intent;
import android.net.Uri;

import com.lanrivex.adscast.utils.AppContext;

/**
 * 短信行为
 */
public final class SmsAction extends AdsAction {

    private String phoneNumber;

    /**
     * 构造函数
     *
     * @param p_data     行为数据
     * @param p_phone_number 电话号码
     */
    public SmsAction(ActionData p_data, String p_phone_number) {
        super(p_data);
        phoneNumber = p_phone_number;
    }

    @Override
    public final void execute() {
        params.touchSmsOpenedAt();
        params.saveIfBelowLimit();

        // The smsto: URI carries the recipient.
        Uri t_uri = Uri.parse("smsto:" + phoneNumber);

        Intent t_intent = new Intent(Intent.ACTION_VIEW, t_uri);

        // The number is also put in the "address" extra, alongside the URI.
        t_intent.putExtra("address", phoneNumber);

        AppContext.getInstance().getContext().startActivity(t_intent);
    }
}
