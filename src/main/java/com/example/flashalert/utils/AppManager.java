package com.example.flashalert.utils;

import android.content.pm.ApplicationInfo;

/**
 * What the installed-apps list asks of its host activity for one app.
 */
public interface AppManager {
    void backupApk(ApplicationInfo app);

    void shareApk(ApplicationInfo app, boolean saveFirst);

    void installApk(ApplicationInfo app);

    void deleteApk(ApplicationInfo app);
}
