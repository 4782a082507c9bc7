/*
 * Holds a section header row whose root view is itself the TextView, so setText casts itemView
 * directly.
 */
package com.example.flashalert.installedapps.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderViewHolder extends RecyclerView.ViewHolder {


    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

    public void setText(String text) {
        ((TextView) itemView).setText(text);
    }
}
