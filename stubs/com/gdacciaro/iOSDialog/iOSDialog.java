// Stand-in for iOSDialog's dialog, which no registry here serves: an AlertDialog with the title,
// the subtitle as its message and the two labelled buttons.
package com.gdacciaro.iOSDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;

/**
 * Keeps the platform's standard dialog look, unlike the library, whose dialog is drawn in an iOS
 * style; only the positive button's boldness is copied.
 */
public class iOSDialog {
    private final AlertDialog mDialog;
    private final boolean mBoldPositive;

    iOSDialog(Context context, String title, String subtitle, boolean cancelable, boolean boldPositive,
              String positiveLabel, iOSDialogClickListener positive,
              String negativeLabel, iOSDialogClickListener negative) {
        mBoldPositive = boldPositive;
        mDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(subtitle)
                .setCancelable(cancelable)
                .setPositiveButton(positiveLabel, relay(positive))
                .setNegativeButton(negativeLabel, relay(negative))
                .create();
    }

    private DialogInterface.OnClickListener relay(final iOSDialogClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(iOSDialog.this);
                }
            }
        };
    }

    public void show() {
        mDialog.show();
        if (mBoldPositive) {
            mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
