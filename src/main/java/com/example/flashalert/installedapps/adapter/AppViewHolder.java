/*
 * Holds the views of one app row, along with the listeners and context passed in by the adapter.
 * The adapter reads the name, date, icon and checkbox views directly, and calls bindApp to record
 * which entry the row currently shows, because rows are recycled across positions.
 */
package com.example.flashalert.installedapps.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.example.flashalert.R;
import com.example.flashalert.installedapps.loader.AppEntry;
import com.example.flashalert.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public InstalledAppsAdapter.OnAppClickListener listener;
    public Context mContext;
    public TextView appName;
    public TextView appPackage;
    public TextView appTime;
    public ImageView appIcon;
    public SparseBooleanArray itemStateArray = new SparseBooleanArray();
    public List<AppEntry> mAppEntryList = new ArrayList<>();
    PopupMenu popupMenu;
    private InstalledAppsAdapter.OnApkInteractionListener mListenerMore;
    /**
     * Replaced on each bind, so it names the entry this row showed most recently.
     */
    public AppEntry appEntry;
    public CheckBox mCheckBox;

    /**
     * Looks up the child views once here, so binding a row does not search the layout again.
     */
    public AppViewHolder(View itemView, InstalledAppsAdapter.OnAppClickListener listener,
                         InstalledAppsAdapter.OnApkInteractionListener mListener, Context context) {
        super(itemView);
        appName = ViewUtils.findViewById(itemView, R.id.app_name);
        mCheckBox = ViewUtils.findViewById(itemView, R.id.check_app);
        appPackage = ViewUtils.findViewById(itemView, R.id.app_package);
        appTime = ViewUtils.findViewById(itemView, R.id.app_time);
        appIcon = ViewUtils.findViewById(itemView, R.id.app_icon);
        this.listener = listener;
        this.mListenerMore = mListener;
        this.mContext = context;
    }

    public void bindApp(AppEntry appEntry) {
        this.appEntry = appEntry;
    }

    @Override
    public void onClick(View v) {

    }
}
