/*
 * Robolectric tests of HomeFragment as MainActivity shows it. setUp seeds the static
 * FlashApplication prefs, start() launches MainActivity and finds the fragment, and each test then
 * drives switches, seek bars, time pickers, the permission request and the test-flash buttons,
 * checking both the views and the prefs they write. The prefs outlive start(), so a second start()
 * shows what the first one saved.
 */
package com.example.flashalert.ui.home;

import static com.example.flashalert.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.flashalert.AppTestSupport;
import com.example.flashalert.AppTestSupport.Torch;
import com.example.flashalert.MainActivity;
import com.example.flashalert.R;
import com.example.flashalert.flashalert.FlashApplication;
import com.nabinbhandari.android.permissions.PermissionsActivity;
import com.suke.widget.SwitchButton;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The home settings screen, as MainActivity shows it after the splash. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsTest {
    private MainActivity main;
    private HomeFragment home;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        FlashApplication.setPrefSpeed(10);
        FlashApplication.setPrefSpeedOff(10);
        // These seeds are what the screen must restore: blink times 3 shows as "3", battery 42
        // sets the seek bar and its label, and silent false leaves its switch off.
        FlashApplication.setPrefBlinkTimes(3);
        FlashApplication.setPrefModeSilent(false);
        FlashApplication.setPrefBattery(42);
    }

    private void start() {
        main = launch();
        // The home screen is taken as the first child of the nav host fragment, so this cast
        // assumes home is the start destination.
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments().get(0);
    }

    /**
     * SwitchButton.toggle(false) flips the switch without animation; the tests use it to fire the
     * fragment's change listener.
     */
    private SwitchButton sw(int id) {
        return main.findViewById(id);
    }

    private void release(int seekBarId, int progress) {
        SeekBar bar = main.findViewById(seekBarId);
        bar.setProgress(progress);
        // setProgress from code does not end a touch, so the listener is taken from the shadow and
        // onStopTrackingTouch is called directly; the fragment saves the pref and updates the
        // label there.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void switchesAndSeekBarsRestoreAndWriteTheirPrefs() {
        start();
        assertTrue(sw(R.id.switch_normal).isChecked());
        assertFalse(sw(R.id.switch_silent).isChecked());
        assertEquals(42, ((SeekBar) main.findViewById(R.id.seek_bar_battery)).getProgress());
        assertEquals("42", text(R.id.tv_battery));
        assertEquals("3", text(R.id.tv_time_blink));

        // Each toggle flips the restored state, so normal and vibrate end off and silent ends on.
        sw(R.id.switch_normal).toggle(false);
        sw(R.id.switch_silent).toggle(false);
        sw(R.id.switch_vibrate).toggle(false);
        assertFalse(FlashApplication.getPrefModeNormal());
        assertTrue(FlashApplication.getPrefModeSilent());
        assertFalse(FlashApplication.getPrefModeVibrate());

        release(R.id.seek_bar_battery, 60);
        release(R.id.seek_bar_time_blink, 7);
        assertEquals(60, FlashApplication.getPrefBattery());
        assertEquals("60", text(R.id.tv_battery));
        assertEquals(7, FlashApplication.getPrefBlinkTimes());
        assertEquals("7", text(R.id.tv_time_blink));
    }

    @Test
    public void masterSwitchSavesPlaysAndHidesTheGroups() {
        start();
        int[] groups = {R.id.lnl_status, R.id.lnl_custom, R.id.lnl_other, R.id.lnl_feed_back, R.id.lnl_timer, R.id.lnl_mode};
        // Turning the master switch off saves false, starts a sound on home.mp and hides all six
        // groups.
        sw(R.id.switch_on_off_flash).toggle(false);
        assertFalse(FlashApplication.getPrefAlert());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(home.mp).getState());
        for (int id : groups) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
        // Turning it back on must create a new player, so the reference is compared rather than
        // the state.
        MediaPlayer first = home.mp;
        sw(R.id.switch_on_off_flash).toggle(false);
        assertTrue(FlashApplication.getPrefAlert());
        assertTrue(home.mp != first);
        for (int id : groups) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }

        // Switching it off again and relaunching shows that the hidden groups come from the saved
        // pref.
        sw(R.id.switch_on_off_flash).toggle(false);
        start();
        for (int id : groups) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void timerSwitchColoursTheLabelsAndTimePickersWriteHHmm() {
        start();
        int gray = ContextCompat.getColor(main, R.color.gray);
        int black = ContextCompat.getColor(main, R.color.black);
        // With the timer off the labels are gray and the start button opens no "Time picker"
        // fragment.
        assertEquals(gray, ((TextView) main.findViewById(R.id.tv_time_start)).getCurrentTextColor());
        main.findViewById(R.id.btn_time_start).performClick();
        AppTestSupport.idle(Duration.ZERO);
        assertNull(home.getParentFragmentManager().findFragmentByTag("Time picker"));

        // Enabling the timer saves it, turns all four labels black and lets the buttons open
        // pickers.
        sw(R.id.switch_timer).toggle(false);
        assertTrue(FlashApplication.getPrefModeTimer());
        for (int id : new int[]{R.id.tv_time_start, R.id.tv_end_time, R.id.tv_from, R.id.tv_to}) {
            assertEquals(black, ((TextView) main.findViewById(id)).getCurrentTextColor());
        }
        main.findViewById(R.id.btn_time_start).performClick();
        AppTestSupport.idle(Duration.ZERO);
        TimePickerDialog picker = (TimePickerDialog) home.getParentFragmentManager().findFragmentByTag("Time picker");
        // The listener is called directly with 7:05:00; both the label and the pref get the
        // zero-padded "07:05".
        picker.getOnTimeSetListener().onTimeSet(picker, 7, 5, 0);
        assertEquals("07:05", text(R.id.tv_time_start));
        assertEquals("07:05", FlashApplication.getPrefTimerFrom());

        main.findViewById(R.id.btn_time_end).performClick();
        AppTestSupport.idle(Duration.ZERO);
        picker = (TimePickerDialog) home.getParentFragmentManager().findFragmentByTag("Time picker");
        picker.getOnTimeSetListener().onTimeSet(picker, 23, 30, 0);
        assertEquals("23:30", FlashApplication.getPrefTimerTo());

        // Turning the timer off again returns the labels to gray.
        sw(R.id.switch_timer).toggle(false);
        assertFalse(FlashApplication.getPrefModeTimer());
        assertEquals(gray, ((TextView) main.findViewById(R.id.tv_to)).getCurrentTextColor());
    }

    /** Flips the incoming-call switch on and answers the permission request. */
    private void askPhoneState(boolean grant) {
        // With READ_PHONE_STATE not held, Permissions.check starts PermissionsActivity, which is
        // built here from the recorded intent.
        sw(R.id.switch_call).toggle(false);
        Intent request = shadowOf(main).getNextStartedActivity();
        PermissionsActivity ask = Robolectric.buildActivity(PermissionsActivity.class, request).setup().get();
        if (grant) {
            // The grant goes to the shadow application before the result is delivered, so any
            // later permission check sees it.
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        // Robolectric shows no system dialog, so the answer is handed to the activity directly.
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        AppTestSupport.idle(Duration.ofSeconds(1));
    }

    @Test
    public void incomingCallSwitchAsksForPhoneState() {
        start();
        askPhoneState(false);
        // A denial leaves the switch off and the pref false.
        assertFalse(sw(R.id.switch_call).isChecked());
        assertFalse(FlashApplication.getPrefIncomingCall());

        askPhoneState(true);
        assertTrue(sw(R.id.switch_call).isChecked());
        assertTrue(FlashApplication.getPrefIncomingCall());

        // With the permission now held, switching off and back on writes the pref straight away
        // with no new request.
        sw(R.id.switch_call).toggle(false);
        assertFalse(FlashApplication.getPrefIncomingCall());
        sw(R.id.switch_call).toggle(false);
        assertTrue(FlashApplication.getPrefIncomingCall());
    }

    @Test
    public void testBlinksUntilStopAndASpeedChangeBlinksOnce() throws InterruptedException {
        Torch torch = new Torch();
        start();
        main.findViewById(R.id.tv_test_flash).performClick();
        // The test button keeps blinking until stop; after reset, no blink may follow.
        torch.assertBlinks(6);
        main.findViewById(R.id.tv_stop_flash).performClick();
        assertFalse(torch.on);
        torch.reset();
        assertFalse(torch.blinks(1, 300));

        // A speed change is saved, shown and previewed as exactly three blinks that then stop,
        // unlike the test button.
        release(R.id.seek_bar_time_flashing, 20);
        assertEquals(20, FlashApplication.getPrefSpeed());
        assertEquals("20", text(R.id.tv_speed_flash));
        torch.assertBlinks(3);
        assertFalse(torch.blinks(1, 300));

        // The off-time seek bar saves its pref and previews the same way.
        release(R.id.seek_bar_time_off, 15);
        assertEquals(15, FlashApplication.getPrefSpeedOff());
        torch.assertBlinks(3);
    }
}
