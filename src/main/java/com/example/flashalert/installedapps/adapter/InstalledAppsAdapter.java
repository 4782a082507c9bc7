/*
 * Turns a list of installed apps into RecyclerView rows for a section-aware layout manager, and
 * lets the user filter rows by label and check apps. setApps rebuilds items, the full set, and
 * points list, the set on screen, at it. The filter then swaps list for a subset or back to items,
 * and every count, type and bind reads list. Checking or unchecking a row updates the entry's own
 * flag, the adapter's selection list and the package names stored through PreferencesUtil, then
 * passes the selection to the OnAppClickListener.
 */
package com.example.flashalert.installedapps.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.example.flashalert.R;
import com.example.flashalert.installedapps.loader.AppEntry;
import com.example.flashalert.utils.PreferencesUtil;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Adapter for holding installed apps.
 */
public class InstalledAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * getItemViewType picks the type from the class of the item's data: a String makes a header
     * and an AppEntry makes an app row.
     */
    private static final int VIEW_TYPE_HEADER = 2;
    private static final int VIEW_TYPE_APP = 1;

    /**
     * Full set of rows from the last setApps call, and also the lock for filtering; the list
     * object itself is never replaced, only cleared and refilled.
     */
    private final List<SlimItem> items = new ArrayList<>();
    /**
     * Rows on screen: either items itself or a filtered subset of it.
     */
    protected List<SlimItem> list = new ArrayList<>();
    private LayoutInflater inflater;
    private OnApkInteractionListener mListener;
    private OnAppClickListener listener;
    private Context mContext;
    /**
     * Entries checked through this adapter, in click order; the same list object is handed to the
     * listener after every toggle.
     */
    public List<AppEntry> mAppEntryList;
    PopupMenu popupMenu;

    public InstalledAppsAdapter(Context context, OnAppClickListener listener,
                                OnApkInteractionListener listenerMore) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.listener = listener;
        this.mListener = listenerMore;
        mAppEntryList = new ArrayList<>();
    }

    @Override
    public int getItemViewType(final int position) {
        // Reads list, not items, so view types follow the current filter.
        final Object data = list.get(position).getData();
        if (data instanceof String) {
            return VIEW_TYPE_HEADER;
        } else if (data instanceof AppEntry) {
            return VIEW_TYPE_APP;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_APP: {

                final View v = inflater.inflate(R.layout.item_app, parent, false);
                return new AppViewHolder(v, listener, mListener, mContext);
            }
            case VIEW_TYPE_HEADER: {

                final View v = inflater.inflate(R.layout.installed_apps_section_header, parent, false);
                return new HeaderViewHolder(v);
            }
            default:
                return null;
        }
    }

    /**
     * Formats an epoch-millisecond time in the default time zone and locale; a trailing space in
     * the pattern, as in the one used for app rows, stays in the text.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object data = list.get(position).getData();
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).setText((String) data);
        } else if (holder instanceof AppViewHolder) {
            final AppViewHolder appViewHolder = (AppViewHolder) holder;
            // The cast holds because only AppEntry data gets an AppViewHolder.
            final AppEntry appInfo = (AppEntry) data;
            appViewHolder.bindApp(appInfo);
            appViewHolder.appName.setText(appInfo.getLabel());
            // The date shown is the last-modified time of the entry's APK file.
            appViewHolder.appTime.setText(getDate(appInfo.getApkFile().lastModified(), "dd/MM/yyyy "));
            appViewHolder.appIcon.setImageDrawable(appInfo.getIcon());

            // Tapping anywhere on the row toggles the same state as the checkbox. Example: an
            // unchecked entry becomes checked, is appended to mAppEntryList, its package name is
            // added to the stored list, and the listener receives the list with one more element.
            appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appInfo.getChecked()) {
                        appViewHolder.mCheckBox.setChecked(false);
                        appInfo.setChecked(false);
                        mAppEntryList.remove(appInfo);
                        Log.e("xxx", "onClick: " + appInfo.getLabel() );
                        PreferencesUtil.removeIntruders(mContext, appInfo.getApplicationInfo().packageName);
                    } else {
                        appViewHolder.mCheckBox.setChecked(true);
                        appInfo.setChecked(true);
                        mAppEntryList.add(appInfo);
                        PreferencesUtil.addIntruders(mContext,  appInfo.getApplicationInfo().packageName);
                        Log.e("xxx", "onClick2: " + appInfo.getLabel());
                    }
                     Log.e("xxx", "onClick2: " + mAppEntryList.size());
                    if (listener != null) {
                        listener.OnAppSelected(mAppEntryList);
                    }
                }
            });


            // The checkbox gets the same toggle, and setting its checked state by hand keeps the
            // box, the entry flag and the selection list in step.
            appViewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appInfo.getChecked()) {
                        appViewHolder.mCheckBox.setChecked(false);
                        appInfo.setChecked(false);
                        mAppEntryList.remove(appInfo);
                        Log.e("xxx", "onClick: " + appInfo.getLabel() );
                        PreferencesUtil.removeIntruders(mContext, appInfo.getApplicationInfo().packageName);
                    } else {
                        appViewHolder.mCheckBox.setChecked(true);
                        appInfo.setChecked(true);
                        mAppEntryList.add(appInfo);
                        Log.e("xxx", "onClick2: " + appInfo.getLabel() );
                        PreferencesUtil.addIntruders(mContext,  appInfo.getApplicationInfo().packageName);
                    }
                    Log.e("xxx", "onClick2: " + mAppEntryList.size());
                    if (listener != null) {
                        listener.OnAppSelected(mAppEntryList);
                    }
                }
            });
            // Restores the checkbox from the entry's own flag, because a recycled holder may still
            // show the state of the row it held before.
            if (appInfo.getChecked()) {
                appViewHolder.mCheckBox.setChecked(true);
            } else {
                appViewHolder.mCheckBox.setChecked(false);
            }

        }
        // Every row, header or app, gets section params: a linear layout inside its section and
        // the adapter position where that section starts. Apps from setApps all carry 0, so one
        // section spans the whole list.
        final GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(holder.itemView.getLayoutParams());
        lp.setSlm(LinearSLM.ID);
        lp.setFirstPosition(list.get(position).getSectionFirstPosition());
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each app becomes a SlimItem with section first position 0, so all rows form one section with
     * no header. Assigning list = items discards any active filter; null leaves the list empty.
     * items is locked while it changes, because a filter may be reading it on its worker thread.
     */
    public void setApps(List<AppEntry> apps) {
        synchronized (items) {
            items.clear();
            if (apps != null) {
                for (int i = 0; i < apps.size(); i++) {
                    items.add(new SlimItem(apps.get(i), 0));
                }
            }
        }
        this.list = items;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                list = (List<SlimItem>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<SlimItem> filteredResults = null;
                // An empty query restores items itself; any other query is lowercased for a
                // case-insensitive match. Example: "cam" keeps an app labelled "Camera" because
                // "camera" contains "cam".
                if (constraint.length() == 0 || constraint.toString().isEmpty()) {
                    filteredResults = items;
                    Log.e("xxx", "performFiltering: ");
                } else {
                    filteredResults = getFilteredResults(constraint.toString().toLowerCase());
                }
                FilterResults resultsFilter = new FilterResults();
                resultsFilter.values = filteredResults;
                return resultsFilter;
            }
        };
    }

    /**
     * Substring match on each entry's lowercased label. Matching rows are copied into a new list
     * while the items lock is held, so setApps cannot change items mid-loop. The cast assumes
     * every item holds an AppEntry, as setApps builds them.
     */
    protected List<SlimItem> getFilteredResults(String constraint) {
        List<SlimItem> results = new ArrayList<>();
        synchronized (items) {
            for (SlimItem item : items) {
                if (((AppEntry) item.getData()).getLabel().toLowerCase().contains(constraint)) {
                    results.add(item);
                }
            }
        }
        return results;
    }

    /**
     * Per-app actions; the list fragment implements them and routes sharing and backup through its
     * host.
     */
    public interface OnApkInteractionListener {
        void shareApk(AppEntry appEntry);

        void backUpApk(AppEntry appEntry);

        void inforApk(AppEntry appEntry);

        void uninstallApk(AppEntry appEntry);

        void openApk(AppEntry appEntry);
    }


    /**
     * Selection callbacks; OnAppSelected receives the adapter's selection list after every toggle.
     */
    public interface OnAppClickListener {
        void onAppClick(AppEntry appEntry);

        void OnAppSelected(List<AppEntry> mAppEntryList);
    }
}
