package com.dalvafen.bussiness.device.common;

import androidx.annotation.NonNull;

/**
 * Carries an arbitrary tag together with a public counter.
 */
public class TagHolder {
    private Object tag;
    public int count;

    // Only the count is copied, the tag is not
    @Override
    @NonNull
    public TagHolder clone(){
        // The copy starts with a null tag; only the counter carries over.
        TagHolder tagHolder = new TagHolder();
        tagHolder.count = count;
        return tagHolder;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
