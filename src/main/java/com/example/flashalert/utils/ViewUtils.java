package com.example.flashalert.utils;

import android.view.View;

public class ViewUtils {
    /** findViewById typed to the caller's variable. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
