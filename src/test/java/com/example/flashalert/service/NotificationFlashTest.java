/*
 * Tests the main screen's notification and SMS-app switches, and the NotificationListenerService
 * that blinks the flash for posted notifications. setUp creates a Torch, sets fast blink speeds
 * and three blinks per alert, turns the notification pref on and selects CHAT, then builds the
 * service and calls onListenerConnected. Listener access is granted or withdrawn by writing the
 * enabled_notification_listeners secure setting. blinksFor posts a shadow notification through
 * onNotificationPosted and waits for three torch-ons. The condition test breaks one pref or
 * FlashHelper field at a time and restores it before the next case.
 */
package com.example.flashalert.service;

import static com.example.flashalert.AppTestSupport.app;
import static com.example.flashalert.AppTestSupport.at;
import static com.example.flashalert.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.example.flashalert.AppTestSupport;
import com.example.flashalert.AppTestSupport.Torch;
import com.example.flashalert.MainActivity;
import com.example.flashalert.R;
import com.example.flashalert.flashalert.FlashApplication;
import com.example.flashalert.utils.FlashHelper;
import com.example.flashalert.utils.PreferencesUtil;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowTelephony;

import java.time.Duration;

/** The notification and SMS-app switches, and the listener service that blinks the flash. */
@RunWith(RobolectricTestRunner.class)
public class NotificationFlashTest {
    /**
     * Selected as an intruder in setUp, so notifications from it pass the selection check.
     */
    private static final String CHAT = "com.example.chat";
    /**
     * The static shared helper; tests set batteryLevel and isCall on it directly to drive the
     * blink conditions.
     */
    private final FlashHelper helper = FlashApplication.mFlashHelper;
    private Torch torch;
    private NotificationListenerService service;

    @Before
    public void setUp() {
        torch = new Torch();
        FlashApplication.setPrefSpeed(10);
        FlashApplication.setPrefSpeedOff(10);
        // Three blinks per notification, which matches the count that blinksFor waits for.
        FlashApplication.setPrefBlinkTimes(3);
        FlashApplication.setPrefIncomingSms(true);
        PreferencesUtil.addIntruders(app(), CHAT);
        // The service is built and connected before any notification is posted to it.
        service = Robolectric.buildService(NotificationListenerService.class).create().get();
        service.onListenerConnected();
    }

    private static void listenerAccess(boolean granted) {
        // Granting writes this package and the service class joined by "/", the component form the
        // setting holds.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                granted ? app().getPackageName() + "/" + NotificationListenerService.class.getName() : "");
    }

    private static SwitchButton flip(MainActivity main, int id) {
        SwitchButton sw = main.findViewById(id);
        // Idling one second after the toggle lets delayed work, such as a dialog or a pref save,
        // finish before the caller checks.
        sw.toggle(false);
        AppTestSupport.idle(Duration.ofSeconds(1));
        return sw;
    }

    @Test
    public void switchesWithListenerAccessSaveTheirPrefs() {
        // Starts with the notification pref off so that the first flip must turn it on; a default
        // SMS package is set for the SMS switch to select.
        FlashApplication.setPrefIncomingSms(false);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        listenerAccess(true);
        MainActivity main = launch();

        flip(main, R.id.switch_notifi);
        assertTrue(FlashApplication.getPrefIncomingSms());
        // The SMS switch turns on the incoming-app pref and selects the default SMS package, and
        // the next flip undoes both.
        flip(main, R.id.switch_sms);
        assertTrue(FlashApplication.getPrefIncomingApp());
        assertTrue(PreferencesUtil.isAppSelected(app(), "com.example.sms"));

        flip(main, R.id.switch_sms);
        assertFalse(FlashApplication.getPrefIncomingApp());
        assertFalse(PreferencesUtil.isAppSelected(app(), "com.example.sms"));
        flip(main, R.id.switch_notifi);
        assertFalse(FlashApplication.getPrefIncomingSms());
    }

    @Test
    public void withoutAccessTheDialogSendsToSettingsOrTurnsTheSwitchOff() {
        FlashApplication.setPrefIncomingSms(false);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        listenerAccess(false);
        MainActivity main = launch();

        SwitchButton notifi = flip(main, R.id.switch_notifi);
        // The negative button must turn the switch back off and leave the pref unchanged.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle(Duration.ofSeconds(1));
        assertFalse(notifi.isChecked());
        assertFalse(FlashApplication.getPrefIncomingSms());

        SwitchButton sms = flip(main, R.id.switch_sms);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(Duration.ZERO);
        // The positive button starts the listener settings screen for a result; access is then
        // granted before the result comes back.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());
        listenerAccess(true);
        // After the result, the switch must come on and the default SMS package must be selected,
        // as on the path with access.
        shadowOf(main).receiveResult(settings, 0, null);
        AppTestSupport.idle(Duration.ofSeconds(1));
        assertTrue(sms.isChecked());
        assertTrue(FlashApplication.getPrefIncomingApp());
        assertTrue(PreferencesUtil.isAppSelected(app(), "com.example.sms"));
    }

    private boolean blinksFor(String packageName) throws InterruptedException {
        // Reset first so that only this notification's blinks are counted.
        torch.reset();
        ShadowNotificationListenerService shadow = shadowOf(service);
        shadow.addActiveNotification(packageName, 1, new Notification());
        StatusBarNotification[] active = service.getActiveNotifications();
        // The last active notification is the one just added; it is handed to the service as if it
        // had just been posted, and three torch-ons must follow within 400 ms.
        service.onNotificationPosted(active[active.length - 1]);
        return torch.blinks(3, 400);
    }

    @Test
    public void selectedAppsNotificationBlinksInNormalAndTimerMode() throws InterruptedException {
        assertTrue(blinksFor(CHAT));
        // No extra torch-on within 200 ms, so blinking stops at the blink count.
        assertFalse(torch.blinks(1, 200));

        // Timer mode with a window from now-60 to now+60 minutes must still blink.
        FlashApplication.setPrefModeTimer(true);
        FlashApplication.setPrefTimerFrom(at(-60));
        FlashApplication.setPrefTimerTo(at(60));
        assertTrue(blinksFor(CHAT));
    }

    @Test
    public void eachFailingConditionStopsTheBlink() throws InterruptedException {
        assertFalse("not selected", blinksFor("com.example.other"));

        // The package is selected first, so any failure comes from the package itself and not from
        // the selection check.
        PreferencesUtil.addIntruders(app(), "com.android.mms");
        assertFalse("system package", blinksFor("com.android.mms"));

        // One below the battery pref fails the floor check; the level is reset to 100 afterwards.
        helper.batteryLevel = FlashApplication.getPrefBattery() - 1;
        assertFalse("battery under the floor", blinksFor(CHAT));
        helper.batteryLevel = 100;

        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // A silent ringer with the silent pref off makes isAlertOn false.
        FlashApplication.setPrefModeSilent(false);
        assertFalse("alerts off for the ringer mode", blinksFor(CHAT));
        FlashApplication.setPrefModeSilent(true);

        FlashApplication.setPrefIncomingSms(false);
        assertFalse("notification pref off", blinksFor(CHAT));
        FlashApplication.setPrefIncomingSms(true);

        // Set directly on the helper, as the call receiver would, and cleared after the case.
        helper.isCall = true;
        assertFalse("call in progress", blinksFor(CHAT));
        helper.isCall = false;

        // This window runs from one hour ahead to two hours ahead, so now falls outside it.
        FlashApplication.setPrefModeTimer(true);
        FlashApplication.setPrefTimerFrom(at(60));
        FlashApplication.setPrefTimerTo(at(120));
        assertFalse("outside the timer window", blinksFor(CHAT));

        FlashApplication.setPrefModeTimer(false);
        // With every condition back on, the blink returns, which shows each earlier case failed
        // only on its own condition.
        assertTrue("all conditions hold", blinksFor(CHAT));
    }

    @Test
    public void clearAllBroadcastClearsTheNotifications() {
        // Two active notifications; the clear-all broadcast is limited to this package and must
        // leave none active.
        shadowOf(service).addActiveNotification(CHAT, 1, new Notification());
        shadowOf(service).addActiveNotification(CHAT, 2, new Notification());
        app().sendBroadcast(new Intent(NotificationListenerService.ACTION_CLEAR_NOTIFICATION_ALL)
                .setPackage(app().getPackageName()));
        AppTestSupport.idle(Duration.ZERO);
        assertEquals(0, service.getActiveNotifications().length);
    }
}
