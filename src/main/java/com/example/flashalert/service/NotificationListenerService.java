/*
 * Listens to notifications posted on the device and, when the posting app is one the user selected
 * and the stored conditions allow, asks the shared FlashHelper to raise an alert.
 * onListenerConnected must run first: it caches the application object and the helper and
 * registers a receiver that can cancel all notifications; until then app is null and posts are
 * ignored. onListenerDisconnected unregisters that receiver. The removal and channel callbacks
 * only pass through to the platform.
 */
package com.example.flashalert.service;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.example.flashalert.flashalert.FlashApplication;
import com.example.flashalert.utils.FlashHelper;
import com.example.flashalert.utils.PreferencesUtil;

public class NotificationListenerService extends android.service.notification.NotificationListenerService {


    public static final String TAG = NotificationListenerService.class.getSimpleName();
    public static final String KEY_NOTIFICATION_POST_ALL = "notification_post_all";
    public static final String ACTION_SEND_NOTIFICATION_ALL = "ACTION_SEND_CURRENT_NOTIFICATION";
    public static final String ACTION_GET_NOTIFICATION_ALL = "ACTION_GET_CURRENT_NOTIFICATION";
    /**
     * Extra keys read by the receiver for a single-notification clear request; the id is read as 0
     * when absent.
     */
    public static final String KEY_NOTIFICATION_TAG = "tag";
    public static final String KEY_NOTIFICATION_PKG = "pkg";
    public static final String KEY_NOTIFICATION_ID = "id";
    public static final String KEY_NOTIFICATION_KEY = "key";
    public static final String ACTION_CLEAR_NOTIFICATION_ALL = "ACTION_CLEAR_NOTIFICATION_ALL";
    public static final String ACTION_CLEAR_NOTIFICATION = "ACTION_CLEAR_NOTIFICATION";
    public static final String ACTION_SEND_NOTIFICATION = "ACTION_SEND_CURRENT_NOTIFICATION";
    /**
     * Both are set in onListenerConnected, the helper from a static on FlashApplication;
     * onNotificationPosted checks both for null before using them.
     */
    FlashApplication app;
    FlashHelper mFlashHelper;
    @Override
    public IBinder onBind(Intent intent) {
        // The platform binder is what lets the system connect this listener and call the callbacks
        // below.
        return super.onBind(intent);
    }


    /**
     * Actions are matched with contains, so CLEAR_ALL must be tested before CLEAR: the string
     * ACTION_CLEAR_NOTIFICATION_ALL contains ACTION_CLEAR_NOTIFICATION and would otherwise only be
     * logged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() == null) return;
            if (intent.getAction().contains(ACTION_GET_NOTIFICATION_ALL)) {
                // 此动作无需处理
            } else if (intent.getAction().contains(ACTION_CLEAR_NOTIFICATION_ALL)) {
                // Dismisses every clearable notification through the listener; the receiver is
                // registered only between connect and disconnect, so this runs only while
                // connected.
                cancelAllNotifications();
            } else if (intent.getAction().contains(ACTION_CLEAR_NOTIFICATION)) {
                // Only logs the requested tag, package and id; no notification is cancelled for
                // this action.
                Log.e("devlog", intent.getStringExtra(KEY_NOTIFICATION_TAG) + "/" + intent.getStringExtra(KEY_NOTIFICATION_PKG) + "/" + intent.getIntExtra(KEY_NOTIFICATION_ID, 0));
            }
        }
    };

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        app = (FlashApplication) getApplicationContext();
        mFlashHelper = FlashApplication.mFlashHelper;
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GET_NOTIFICATION_ALL);
        filter.addAction(ACTION_CLEAR_NOTIFICATION_ALL);
        filter.addAction(ACTION_CLEAR_NOTIFICATION);
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions to the receiver;
        // registration happens on each connect.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        // Paired with the registration in onListenerConnected; the same receiver object is used,
        // so it can be registered again on reconnect.
        unregisterReceiver(receiver);
    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);

        // Posts arriving before onListenerConnected, or while the shared helper is null, are
        // dropped.
        if (app == null || mFlashHelper == null) return;

        // Both branches apply the same chain of checks; timer mode adds checkTime, which must pass
        // before the app-selection lookup runs.
        if (FlashApplication.getPrefModeTimer()) {//计时模式
            //当前时间在开始时间和结束时间之间 且应用被选中
            if (FlashApplication.checkTime() && PreferencesUtil.isAppSelected(NotificationListenerService.this, sbn.getPackageName())) {
                // Any package whose name contains android is skipped, which also covers
                // com.android.systemui.
                if (!sbn.getPackageName().contains("android") && !sbn.getPackageName().equals("com.android.systemui")) {//检测的应用程序不包含系统本身
                    // Alerts only when the helper's battery level is at least the stored minimum,
                    // e.g. level 15 with minimum 20 gives no alert, and the helper reports alerts
                    // as on.
                    if (mFlashHelper.batteryLevel >= FlashApplication.getPrefBattery() && mFlashHelper.isAlertOn()) {//电量充足 且Flash已打开
                        if (FlashApplication.getPrefIncomingSms()) {
                            // No alert is raised while the helper's isCall flag is set.
                            if (!mFlashHelper.isCall)
                                mFlashHelper.alert(2);
                        }
                    }
                }
            }
        } else {//非计时模式
            // Without timer mode the time window is not checked; the remaining checks match the
            // timer branch.
            if (PreferencesUtil.isAppSelected(NotificationListenerService.this, sbn.getPackageName())) {
                if (!sbn.getPackageName().contains("android") && !sbn.getPackageName().equals("com.android.systemui")) {
                    if (mFlashHelper.batteryLevel >= FlashApplication.getPrefBattery() && mFlashHelper.isAlertOn()) {
                        if (FlashApplication.getPrefIncomingSms()) {
                            if (!mFlashHelper.isCall) {
                                mFlashHelper.alert(2);
                            }
                        }
                    }
                }
            }
        }
    }

    private void sendNotification() {
        try {
            // Any exception from sending the broadcast is swallowed, so callers see no failure.
            sendBroadcast(new Intent(ACTION_SEND_NOTIFICATION_ALL));
        } catch (Exception e) {
        }
    }

    @Override
    public void onNotificationChannelModified(String pkg, UserHandle user, NotificationChannel channel, int changeType) {
        super.onNotificationChannelModified(pkg, user, channel, changeType);
    }

    @Override
    public void onNotificationChannelGroupModified(String pkg, UserHandle user, NotificationChannelGroup group, int changeType) {
        super.onNotificationChannelGroupModified(pkg, user, group, changeType);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {
        // Removal callbacks keep only the platform behaviour; nothing in the flash state changes
        // when a notification goes away.
        super.onNotificationRemoved(sbn, rankingMap);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap, int reason) {
        super.onNotificationRemoved(sbn, rankingMap, reason);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);

    }


}
