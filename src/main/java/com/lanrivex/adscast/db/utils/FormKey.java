package com.lanrivex.adscast.db.utils;

/** A combination of product ID, group ID and form ID to locate a form in the forms table. */
public final class FormKey {
    
    /** Product ID. */
    public long productId;
    /** Group ID. */
    public int groupId;
    /** Form ID. */
    public long formId;

    /** Default constructor. */
    public FormKey() {
        this.productId = -1;
        this.groupId = -1;
        this.formId = -1;
    }
    
    /** Constructor. */
    public FormKey(long productId, int groupId, long formId) {
        this.productId = productId;
        this.groupId = groupId;
        this.formId = formId;
    }
}
