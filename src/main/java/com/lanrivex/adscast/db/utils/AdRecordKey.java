package com.lanrivex.adscast.db.utils;

/**
 * 一条广告记录的键：产品、活动（表单组 groupid）和创意（表单 formid）。
 * 与 {@link FormKey} 指向 myforms 中的同一行。
 */
public final class AdRecordKey {

    /** Product ID. */
    public final long productId;
    /** Campaign = group ID of the form. */
    public final int campaignId;
    /** Creative = form ID. */
    public final long creativeId;

    public AdRecordKey(long productId, int campaignId, long creativeId) {
        this.productId = productId;
        this.campaignId = campaignId;
        this.creativeId = creativeId;
    }

    /** The same row as a {@link FormKey}. */
    public FormKey toFormKey() {
        return new FormKey(productId, campaignId, creativeId);
    }
}
