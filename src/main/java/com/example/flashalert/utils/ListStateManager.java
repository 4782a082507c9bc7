package com.example.flashalert.utils;

import android.view.View;

/**
 * Shows one of a list, its empty view and its progress view: state 0 the list, 1 the empty view,
 * 2 the progress view.
 */
public class ListStateManager {
    private final View[] mViews;

    public ListStateManager(View list, View progress, View empty) {
        mViews = new View[]{list, empty, progress};
    }

    public void setState(int state) {
        for (int i = 0; i < mViews.length; i++) {
            mViews[i].setVisibility(i == state ? View.VISIBLE : View.GONE);
        }
    }
}
