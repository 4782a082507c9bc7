/*
 * Drives the flash features under Robolectric and checks the results on the torch and on the
 * shared FlashHelper. Each test gets a fresh Torch from setUp, which adds flash camera "0" and
 * counts torch-on events. The tests then click the quick-flash toggle, or broadcast phone-state
 * and battery intents and idle the main looper so receivers run before the asserts. Blink counts
 * are waited for within fixed timeouts of 300 to 3000 ms, and the timer-window and ringer-mode
 * rules are checked by calling FlashApplication.checkTime and FlashHelper.isAlertOn directly.
 */
package com.example.flashalert;

import static com.example.flashalert.AppTestSupport.app;
import static com.example.flashalert.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.widget.ToggleButton;

import com.example.flashalert.AppTestSupport.Torch;
import com.example.flashalert.flashalert.FlashApplication;
import com.example.flashalert.utils.FlashHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The flash: quick flashlight, a ringing call, and the rules that decide whether it blinks. */
@RunWith(RobolectricTestRunner.class)
public class FlashTest {
    /**
     * Taken from the static application field, so the assertions read the same helper object that
     * the broadcasts act on.
     */
    private final FlashHelper helper = FlashApplication.mFlashHelper;
    private final AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
    /**
     * Recreated before each test, because its constructor adds the camera and registers the torch
     * callback, and both must exist before anything blinks.
     */
    private Torch torch;

    @Before
    public void setUp() {
        torch = new Torch();
        // On and off speeds are fixed at 10, so every test starts from the same blink timing that
        // the fixed timeouts below depend on.
        FlashApplication.setPrefSpeed(10);
        FlashApplication.setPrefSpeedOff(10);
    }

    @Test
    public void quickFlashTurnsTheTorchOnAndOff() {
        MainActivity main = launch();
        // The click only queues the started intent, so the test builds QuickFlashActivity itself
        // from that intent.
        main.findViewById(R.id.cv_flash_light).performClick();
        ActivityController<QuickFlashActivity> quick = Robolectric.buildActivity(
                QuickFlashActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ToggleButton button = quick.get().findViewById(R.id.btn_torch);
        button.performClick();
        // Torch mode is read from the shadow manager for camera "0", the only camera the Torch
        // added.
        assertTrue(shadowOf(torch.manager).getTorchMode("0"));
        button.performClick();
        assertFalse(shadowOf(torch.manager).getTorchMode("0"));
        // The third click leaves the torch on, so the last assertion shows that destroying the
        // activity is what turns it off.
        button.performClick();
        quick.destroy();
        assertFalse(shadowOf(torch.manager).getTorchMode("0"));
    }

    /**
     * Sends a phone-state broadcast carrying only EXTRA_STATE, then idles the main looper for zero
     * time so that receivers have handled it before the caller asserts.
     */
    private static void callState(String state) {
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        AppTestSupport.idle(Duration.ZERO);
    }

    @Test
    public void ringingCallBlinksUntilAnswered() throws InterruptedException {
        // Turned on explicitly here; the next test treats its unset state as off.
        FlashApplication.setPrefIncomingCall(true);
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(helper.isCall);
        // Eight torch-on events must arrive within the 3000 ms that assertBlinks allows.
        torch.assertBlinks(8);
        callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(helper.isCall);
        // Drains the ringing blinks so that only torch-ons after the answer are counted; two more
        // within 300 ms would mean the blinking went on off hook.
        torch.reset();
        assertFalse(torch.blinks(2, 300));
        callState(TelephonyManager.EXTRA_STATE_IDLE);
        // isCall stays true through OFFHOOK and only returns to false on IDLE.
        assertFalse(helper.isCall);
    }

    @Test
    public void ringingCallDoesNotBlinkWhenItsConditionsFail() throws InterruptedException {
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse("incoming-call pref off", torch.blinks(1, 300));
        // Each case ends the call with IDLE, so the next RINGING starts a new call.
        callState(TelephonyManager.EXTRA_STATE_IDLE);

        FlashApplication.setPrefIncomingCall(true);
        // A vibrate ringer with the vibrate-mode pref false fails the alert rule, even though the
        // incoming-call pref is now on.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        FlashApplication.setPrefModeVibrate(false);
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse("ringer mode off", torch.blinks(1, 300));
        callState(TelephonyManager.EXTRA_STATE_IDLE);

        // The ringer is back to normal, so the low battery is the only failing condition in the
        // last case.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // The level reaches the helper only through this broadcast, with level 5 out of scale 100.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 5).putExtra("scale", 100));
        AppTestSupport.idle(Duration.ZERO);
        assertEquals(5, helper.batteryLevel);
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse("battery under the floor", torch.blinks(1, 300));
    }

    /**
     * Sets a window from now plus fromMinutes to now plus toMinutes, each as HH:mm from
     * AppTestSupport.at, and asks checkTime whether the present minute falls inside it.
     */
    private static boolean inWindow(int fromMinutes, int toMinutes) {
        FlashApplication.setPrefTimerFrom(AppTestSupport.at(fromMinutes));
        FlashApplication.setPrefTimerTo(AppTestSupport.at(toMinutes));
        return FlashApplication.checkTime();
    }

    @Test
    public void checkTimeInsideOutsideAndAcrossMidnight() {
        assertTrue(inWindow(-60, 60));
        // These windows lie wholly after now and wholly before now.
        assertFalse(inWindow(60, 120));
        assertFalse(inWindow(-120, -60));
        // the end before the start: the window runs through midnight
        assertTrue(inWindow(-60, -120));
        // This window also wraps midnight, from now+60 round to now-60, which leaves out exactly
        // the two hours around now.
        assertFalse(inWindow(60, -60));

        // A full-day window with no wrap; the test expects true at any current minute.
        FlashApplication.setPrefTimerFrom("00:00");
        FlashApplication.setPrefTimerTo("23:59");
        assertTrue(FlashApplication.checkTime());
    }

    @Test
    public void isAlertOnFollowsTheRingerModePref() {
        // off indexes the one mode whose pref is turned off. For each ringer mode m, isAlertOn
        // must be true exactly when m differs from off; for example, off = 1 disables silent, so
        // only RINGER_MODE_SILENT (m = 1) gives false.
        int[] modes = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE};
        for (int off = 0; off < 3; off++) {
            FlashApplication.setPrefModeNormal(off != 0);
            FlashApplication.setPrefModeSilent(off != 1);
            FlashApplication.setPrefModeVibrate(off != 2);
            for (int m = 0; m < 3; m++) {
                audio.setRingerMode(modes[m]);
                assertEquals("mode " + m + " with pref " + off + " off", m != off, helper.isAlertOn());
            }
        }
        FlashApplication.setPrefModeNormal(true);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // With the normal pref on and a normal ringer, the saved alert pref alone decides, so
        // false here must turn isAlertOn off.
        FlashApplication.savePrefAlert(false);
        assertFalse(helper.isAlertOn());
    }
}
