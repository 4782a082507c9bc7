/*
 * Builds, off the main thread, the list of installed apps shown to the user, with each app's
 * label, icon, APK size and a checked flag taken from the stored package list, and keeps the last
 * result cached. The loader framework drives it: onStartLoading hands back the cache and starts a
 * load when there is none or content changed, loadInBackground does the scan, deliverResult swaps
 * the cache, and onReset drops the cache and unregisters the two observers created on start.
 */
package com.example.flashalert.installedapps.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.example.flashalert.flashalert.FlashApplication;
import com.example.flashalert.installedapps.observer.InstalledAppsObserver;
import com.example.flashalert.installedapps.observer.SystemLocaleObserver;
import com.example.flashalert.utils.PreferencesUtil;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//AppListLoader重写AsyncTaskLoader（异步任务加载器），来处理后台线程中的任务
public class AppListLoader extends AsyncTaskLoader<List<AppEntry>> {
    private static final String TAG = "ADP_AppListLoader";

    /**
     * When false, apps flagged FLAG_SYSTEM are skipped in loadInBackground; it is set once in the
     * constructor.
     */
    private boolean mShowSystemApps = false;
    final PackageManager mPm;
    /**
     * Last delivered result; onStartLoading re-delivers it so a restarted loader shows data
     * without a new scan.
     */
    private List<AppEntry> mApps;
    // Handles monitoring for changes to the list of installed apps
    private InstalledAppsObserver mAppsObserver;
    // Handles monitoring for changes to the system locale
    private SystemLocaleObserver mLocaleObserver;
    public AppListLoader(Context context, boolean showApps) {
        super(context);
        //显示系统App
        mShowSystemApps = showApps;
        mPm = getContext().getPackageManager();
    }


    @Override
    public List<AppEntry> loadInBackground() {
        // 检索安装在设备中当前设置的所有程序.
        List<ApplicationInfo> apps = mPm.getInstalledApplications(0);
        // getInstalledApplications is treated as possibly null; an empty list lets the loop below
        // run zero times and return an empty result.
        if (apps == null) {
            apps = new ArrayList<ApplicationInfo>();
        }
        // 创建一个持有AppEntry对象的列表.
        List<AppEntry> entries = new ArrayList<AppEntry>(apps.size());
        // Seeds the stored package list with four defaults only on the first run, then saves the
        // flag so later loads keep whatever the user has changed since.
        if (!FlashApplication.getIsNitDefault()) {
            FlashApplication.saveIsNitDefault(true);
            PreferencesUtil.addIntruders(getContext(), "com.facebook.katana");
            PreferencesUtil.addIntruders(getContext(), "com.instagram.android");
            PreferencesUtil.addIntruders(getContext(), "com.google.android.gm");
            PreferencesUtil.addIntruders(getContext(), "com.facebook.orca");
        }
   // Read after the seeding step so the defaults are already included on the first run.
   List<String> listPkgIntruders = PreferencesUtil.getIntruders(getContext());
        // 遍历已安装的应用程序列表，为每个图标加载标签（labels）
        for (int i=0; i<apps.size(); i++) {
            ApplicationInfo info = apps.get(i);
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && mShowSystemApps==false) {
                continue;
            }
            AppEntry entry = new AppEntry(this, apps.get(i));
            entry.loadLabel(getContext());
            entry.getIcon();
            // APK size is the byte length of the file at sourceDir; File.length gives 0 if the
            // file cannot be read.
            entry.setApkSize(new File(apps.get(i).sourceDir).length());
            // An entry is checked when its package name matches any stored name; a duplicate in
            // the stored list only sets the flag again.
            if (listPkgIntruders != null && listPkgIntruders.size() > 0) {
                for (int j = 0; j < listPkgIntruders.size(); j++) {
                    String pkgName = listPkgIntruders.get(j);
                    if (pkgName.equals(entry.getApplicationInfo().packageName)) {
                            Log.e(TAG, "loadInBackground: "+entry.getApplicationInfo().packageName );
                        entry.setChecked(true);
                    }
                }
            }
            entries.add(entry);
        }
        // 选中的应用排在前面
        Collections.sort(entries, new Comparator<AppEntry>() {
            @Override
            public int compare(AppEntry object1, AppEntry object2) {
                // The reversed argument order puts checked entries first; Collections.sort is
                // stable, so e.g. [A unchecked, B checked, C unchecked] becomes [B, A, C], with
                // installed order kept within each group.
                return Boolean.compare(object2.getChecked(), object1.getChecked());
            }
        });
        return entries;
    }



    @Override
    public void deliverResult(List<AppEntry> apps) {
        // A result that arrives after reset has no listener left, so it is released and not
        // cached.
        if (isReset() && apps != null) {
            // 当连接时，当前重置必须退出时释放任何资源
            releaseResources(apps);
            return;
        }
        // 更新引用的值  现有的结果
        List<AppEntry> oldApps = mApps;
        mApps = apps;
        // While stopped the result is only cached; onStartLoading delivers it on the next start.
        if (isStarted()) {
            // 当装载器（Loader）开始后才发送结果. 否则在它开始时继续保持以前的结果.
            super.deliverResult(apps);
        }
        // 数据集改变了当前引用的旧数据.在新引用的数据释放之前，我们不能释放旧数据，因为它可能指向的都一个旧数据
        if (oldApps != null && oldApps != apps) {
            // The old list is released only after the new one has been delivered, and not when the
            // same list comes back again, as happens when onStartLoading re-delivers the cache.
            releaseResources(oldApps);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mApps != null) {
            // 立即传递当前缓存的数据
            deliverResult(mApps);
        }
        // 启动观察程序，并监视环境变量的改变
        if (mAppsObserver == null) {
        // Observers are created once and kept until onReset unregisters them from the context, so
        // repeated starts don't create a second pair.
        mAppsObserver = new InstalledAppsObserver(this);
        }
        if (mLocaleObserver == null) {
            mLocaleObserver = new SystemLocaleObserver(this);
        }
        // 改变后启动一个新的装载
        if (takeContentChanged() || mApps == null) {
            // takeContentChanged also clears the pending change flag, so a change reported while
            // stopped triggers one reload here; a missing cache forces the first load.
            forceLoad();
        }
    }


    @Override protected void onStopLoading() {
        // Stopping cancels a running scan but keeps mApps and the observers, so a later start can
        // reuse them.
        cancelLoad();
    }


    @Override protected void onReset() {
        onStopLoading();
        // onReset stops first, then clears the cache and unregisters both observers; nulling the
        // fields lets a later onStartLoading create fresh ones.
        if (mApps != null) {
            releaseResources(mApps);
            mApps = null;
        }
        // 停止环境变量观察程序
        if (mAppsObserver != null) {
            getContext().unregisterReceiver(mAppsObserver);
            mAppsObserver = null;
        }
        if (mLocaleObserver != null) {
            getContext().unregisterReceiver(mLocaleObserver);
            mLocaleObserver = null;
        }
    }


    @Override public void onCanceled(List<AppEntry> apps) {
        super.onCanceled(apps);
        // A cancelled load's list is never delivered, so it is released here rather than in
        // deliverResult.
        releaseResources(apps);
    }


    @Override public void forceLoad() {
        super.forceLoad();
    }



    private void releaseResources(List<AppEntry> apps) {
    }

    private static final Comparator<AppEntry> ALPHA_COMPARATOR = new Comparator<AppEntry>() {
        Collator sCollator = Collator.getInstance();
        @Override
        public int compare(AppEntry object1, AppEntry object2) {
            //比较选中的
            return Boolean.compare(object1.getChecked(), object2.getChecked());

        }


    };
}
