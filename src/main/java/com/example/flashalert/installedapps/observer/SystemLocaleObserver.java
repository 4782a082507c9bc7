package com.example.flashalert.installedapps.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.example.flashalert.installedapps.loader.AppListLoader;

/**
 * Tells the loader to reload, with labels in the new language, when the system locale changes.
 * It registers itself on the loader's context; the loader unregisters it on reset.
 */
public class SystemLocaleObserver extends BroadcastReceiver {
    private final AppListLoader mLoader;

    public SystemLocaleObserver(AppListLoader loader) {
        mLoader = loader;
        ContextCompat.registerReceiver(loader.getContext(), this,
                new IntentFilter(Intent.ACTION_LOCALE_CHANGED), ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mLoader.onContentChanged();
    }
}
