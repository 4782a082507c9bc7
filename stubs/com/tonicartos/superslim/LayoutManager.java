// Stand-in for SuperSLiM's LayoutManager, which no registry here serves: lays the items out as
// one vertical list, the only section layout (LinearSLM) that the app uses.
package com.tonicartos.superslim;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LayoutManager extends LinearLayoutManager {
    public LayoutManager(Context context) {
        super(context);
    }
}
