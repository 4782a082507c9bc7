package com.example.flashalert.installedapps.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.example.flashalert.installedapps.loader.AppListLoader;

/**
 * Tells the loader to reload when a package is added, removed or changed. It registers itself on
 * the loader's context; the loader unregisters it on reset.
 */
public class InstalledAppsObserver extends BroadcastReceiver {
    private final AppListLoader mLoader;

    public InstalledAppsObserver(AppListLoader loader) {
        mLoader = loader;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        ContextCompat.registerReceiver(loader.getContext(), this, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mLoader.onContentChanged();
    }
}
