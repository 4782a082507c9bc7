package com.example.flashalert.installedapps.adapter;

/**
 * One row of the list: a header's text or an app, and the position where its section starts.
 */
public class SlimItem {
    private final Object mData;
    private final int mSectionFirstPosition;

    public SlimItem(Object data, int sectionFirstPosition) {
        mData = data;
        mSectionFirstPosition = sectionFirstPosition;
    }

    public Object getData() {
        return mData;
    }

    public int getSectionFirstPosition() {
        return mSectionFirstPosition;
    }
}
