package com.lanrivex.adscast.db;

import com.lanrivex.adscast.db.utils.FormKey;
import com.lanrivex.adscast.utils.AdCampaign;

/**
 * 广告库的查询：某条广告现在能否展示。
 */
public final class AdDatabase {

    private AdDatabase() {
    }

    /**
     * 广告是否可以展示：表单仍在库中，且它的资源已经下载完成。
     *
     * @param key 表单键
     * @return true - 可以展示
     */
    public static boolean canShow(FormKey key) {
        AdCampaign form = AdFormStore.loadForm(key);
        return form != null && form.isAvailable();
    }
}
