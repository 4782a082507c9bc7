// Stand-in for iOSDialog's builder, which no registry here serves.
package com.gdacciaro.iOSDialog;

import android.content.Context;

public class iOSDialogBuilder {
    private final Context mContext;
    private String mTitle, mSubtitle, mPositiveLabel, mNegativeLabel;
    private boolean mBoldPositive, mCancelable = true;
    private iOSDialogClickListener mPositive, mNegative;

    public iOSDialogBuilder(Context context) {
        mContext = context;
    }

    public iOSDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public iOSDialogBuilder setSubtitle(String subtitle) {
        mSubtitle = subtitle;
        return this;
    }

    public iOSDialogBuilder setBoldPositiveLabel(boolean bold) {
        mBoldPositive = bold;
        return this;
    }

    public iOSDialogBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public iOSDialogBuilder setPositiveListener(String label, iOSDialogClickListener listener) {
        mPositiveLabel = label;
        mPositive = listener;
        return this;
    }

    public iOSDialogBuilder setNegativeListener(String label, iOSDialogClickListener listener) {
        mNegativeLabel = label;
        mNegative = listener;
        return this;
    }

    public iOSDialog build() {
        return new iOSDialog(mContext, mTitle, mSubtitle, mCancelable, mBoldPositive,
                mPositiveLabel, mPositive, mNegativeLabel, mNegative);
    }
}
