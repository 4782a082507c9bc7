/*
 * Shows the installed apps in a searchable list whose rows can be checked, and turns per-app
 * actions into calls on the host activity. The host must implement AppManager, which onAttach
 * checks. onCreate builds the adapter with this fragment as both of its listeners, onViewCreated
 * wires the list and search views, and onActivityCreated starts loader 0. Each load result
 * replaces the adapter's apps and switches the state manager between the list and the empty view.
 * Selection changes from the adapter are passed on to mOnAppClickListener when one is set.
 */
package com.example.flashalert.installedapps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.example.flashalert.R;
import com.example.flashalert.installedapps.adapter.InstalledAppsAdapter;
import com.example.flashalert.installedapps.loader.AppEntry;
import com.example.flashalert.installedapps.loader.AppListLoader;
import com.example.flashalert.utils.AppManager;
import com.example.flashalert.utils.ListStateManager;
import com.example.flashalert.utils.ViewUtils;
import com.tonicartos.superslim.LayoutManager;

import java.util.List;

public class InstalledAppsListFragment extends Fragment
        implements InstalledAppsAdapter.OnAppClickListener, LoaderManager.LoaderCallbacks<List<AppEntry>>,
        InstalledAppsAdapter.OnApkInteractionListener {

    private RecyclerView mRecyclerView;
    private InstalledAppsAdapter mAdapter;
    private ListStateManager mStateManager;
    /**
     * Optional receiver of selection changes; it stays null until setmOnAppClickListener is
     * called, and until then selections go nowhere.
     */
    private InstalledAppsAdapter.OnAppClickListener mOnAppClickListener;
    private AppManager mAppManager;
    private ImageView imgBack;
    private ImageView imgSeach;
    private EditText edtSearch;

    public InstalledAppsListFragment() {
    }

    public void setmOnAppClickListener(InstalledAppsAdapter.OnAppClickListener onAppClickListener) {
        this.mOnAppClickListener = onAppClickListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails for a host that does not implement AppManager, and the rethrown exception
        // names that host.
        try {
            this.mAppManager = (AppManager) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement AppManager");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_installed_apps, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Built once per fragment instance, so a recreated view reuses the same adapter and its
        // selection list.
        mAdapter = new InstalledAppsAdapter(getActivity(), this, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = ViewUtils.findViewById(view, R.id.recycler_view);
        View progress = ViewUtils.findViewById(view, android.R.id.progress);
        View empty = ViewUtils.findViewById(view, android.R.id.empty);
        // The state manager takes the list, progress and empty views; states 0, 1 and 2 map to
        // list, empty and loading, as the comments in this class show.
        mStateManager = new ListStateManager(mRecyclerView, progress, empty);
        // loading
        mStateManager.setState(2);
        mRecyclerView.setAdapter(mAdapter);

        LayoutManager lm = new LayoutManager(getActivity());
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        imgBack = view.findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first closes an open search field, and only passes the press to the
                // activity when the field is already hidden.
                if(edtSearch.getVisibility()== View.VISIBLE){
                    edtSearch.setVisibility(View.GONE);
                }else{
                    getActivity().onBackPressed();
                }
            }
        });

        imgSeach = view.findViewById(R.id.img_search);
        imgSeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 edtSearch.setVisibility(View.VISIBLE);
                 edtSearch.requestFocus();
            }
        });
        // Each edit re-runs the adapter filter with the full current text, so the list narrows
        // while typing and shows every app again once the text is cleared.
        edtSearch = view.findViewById(R.id.edt_search);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mAdapter.getFilter().filter(s.toString());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here, after onViewCreated, because onCreateLoader writes to mStateManager, which
        // only exists once the view has been set up.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onAppClick(AppEntry appEntry) {
    }

    @Override
    public void OnAppSelected(List<AppEntry> mAppEntryList) {
        if (mOnAppClickListener != null) {
            mOnAppClickListener.OnAppSelected(mAppEntryList);
        }
    }

    @Override
    public Loader<List<AppEntry>> onCreateLoader(int id, Bundle args) {
        // loading
        mStateManager.setState(2);
        return new AppListLoader(getActivity(), true);
    }

    @Override
    public void onLoadFinished(Loader<List<AppEntry>> loader, List<AppEntry> data) {
        onAppsInfoLoaded(data);

    }

    @Override
    public void onLoaderReset(Loader<List<AppEntry>> loader) {
        // On reset the adapter drops its apps, and the null list makes onAppsInfoLoaded show the
        // empty view.
        onAppsInfoLoaded(null);
    }

    /**
     * Shared by both load callbacks: it replaces the adapter content, scrolls back to the top,
     * then picks the list view for a non-empty result and the empty view for null or size 0.
     */
    private void onAppsInfoLoaded(List<AppEntry> apps) {
        mAdapter.setApps(apps);
        mRecyclerView.scrollToPosition(0);
        if (apps != null && apps.size() > 0) {
            // show the list
            mStateManager.setState(0);
        } else {
            // show the empty view
            mStateManager.setState(1);
        }
    }

    @Override
    public void shareApk(AppEntry appEntry) {
        mAppManager.shareApk(appEntry.getApplicationInfo(), true);
    }

    @Override
    public void backUpApk(AppEntry appEntry) {
        mAppManager.backupApk(appEntry.getApplicationInfo());
    }

    @Override
    public void uninstallApk(AppEntry appEntry) {
        // The package: URI names the app by its package name, and starting
        // ACTION_UNINSTALL_PACKAGE asks the system to uninstall it, normally after the user
        // confirms.
        Uri packageURI = Uri.parse("package:" + appEntry.getApplicationInfo().packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURI);
        startActivity(uninstallIntent);
    }

    @Override
    public void inforApk(AppEntry appEntry) {
    }

    @Override
    public void openApk(AppEntry appEntry) {

    }

    /**
     * Lets callers outside this fragment filter the list, by the same path as typing in the search
     * field.
     */
    public void updateSearchApp(String query){
        mAdapter.getFilter().filter(query);
    }
}
