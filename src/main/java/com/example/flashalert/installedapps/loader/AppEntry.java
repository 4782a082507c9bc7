package com.example.flashalert.installedapps.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * One installed app in the list: its info, label, icon, package file and whether it is selected.
 */
public class AppEntry {
    private final AppListLoader mLoader;
    private final ApplicationInfo mInfo;
    private String mLabel;
    private Drawable mIcon;
    private long mApkSize;
    private boolean mChecked;

    public AppEntry(AppListLoader loader, ApplicationInfo info) {
        mLoader = loader;
        mInfo = info;
    }

    public ApplicationInfo getApplicationInfo() {
        return mInfo;
    }

    /** Reads the label from the package manager; the package name stands in when it has none. */
    public void loadLabel(Context context) {
        CharSequence label = mInfo.loadLabel(context.getPackageManager());
        mLabel = label != null ? label.toString() : mInfo.packageName;
    }

    public String getLabel() {
        return mLabel;
    }

    /** Loaded from the package manager on the first call. */
    public Drawable getIcon() {
        if (mIcon == null) {
            mIcon = mInfo.loadIcon(mLoader.mPm);
        }
        return mIcon;
    }

    public File getApkFile() {
        return new File(mInfo.sourceDir);
    }

    public void setApkSize(long apkSize) {
        mApkSize = apkSize;
    }

    public boolean getChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
