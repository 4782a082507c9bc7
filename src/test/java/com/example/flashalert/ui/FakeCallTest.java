/*
 * Robolectric tests of the fake call: they launch MainActivity, open the form from the navigation
 * drawer and from the home card, submit it, and build the CallingActivity that the click starts,
 * to check the shown name and number. Other tests build CallingActivity directly and check that
 * its ringtone player loops and the Torch helper sees blinks until accept, reject, back or destroy
 * stops them. setUp resets the shared static flash speeds and the media provider before each test,
 * because other tests change them.
 */
package com.example.flashalert.ui;

import static com.example.flashalert.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.flashalert.AppTestSupport;
import com.example.flashalert.AppTestSupport.Torch;
import com.example.flashalert.MainActivity;
import com.example.flashalert.R;
import com.example.flashalert.flashalert.FlashApplication;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The fake call: its form, from the drawer and the home card, and the calling screen. */
@RunWith(RobolectricTestRunner.class)
public class FakeCallTest {
    private Torch torch;

    @Before
    public void setUp() {
        // Answering every data source with a MediaInfo lets ShadowMediaPlayer accept the ringtone,
        // so CallingActivity gets a player; the last test swaps in a provider that returns null to
        // reach the no-player path.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        torch = new Torch();
        // The speeds are static prefs in FlashApplication, so they are set to 10 each time to keep
        // blink timing the same whatever another test wrote.
        FlashApplication.setPrefSpeed(10);
        FlashApplication.setPrefSpeedOff(10);
    }

    /** Fills the form and presses its button; returns the calling screen it starts. */
    private static CallingActivity call(MainActivity main, String name, String number) {
        ((EditText) main.findViewById(R.id.edt_name)).setText(name);
        ((EditText) main.findViewById(R.id.edt_number)).setText(number);
        // The click only records the start intent on the shadow and does not run CallingActivity,
        // so the next lines build it from that intent; setup() takes it through create, start and
        // resume so its views hold the extras.
        main.findViewById(R.id.btn_fake_call).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(CallingActivity.class, intent).setup().get();
    }

    private static String text(CallingActivity calling, int id) {
        return ((TextView) calling.findViewById(id)).getText().toString();
    }

    @Test
    public void formOpensFromDrawerAndCardAndStartsTheCall() {
        MainActivity main = launch();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The drawer listener is called directly rather than by tapping the menu, and the idle
        // that follows lets the form appear before its fields are looked up.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_fake_call));
        AppTestSupport.idle(Duration.ZERO);
        CallingActivity calling = call(main, "Alice", "555 0100");
        assertEquals("Alice", text(calling, R.id.contactName));
        assertEquals("555 0100", text(calling, R.id.contactNumber));
        // Rejecting ends the first call before the second one is opened from the home card.
        calling.findViewById(R.id.reject).performClick();

        // Back returns from the form to home, where the lnl_fake_call card opens the same form.
        main.onBackPressed();
        AppTestSupport.idle(Duration.ZERO);
        main.findViewById(R.id.lnl_fake_call).performClick();
        AppTestSupport.idle(Duration.ZERO);
        // With a blank name and number, the calling screen falls back to "Unknown" and "Mobile".
        calling = call(main, "", "");
        assertEquals("Unknown", text(calling, R.id.contactName));
        assertEquals("Mobile", text(calling, R.id.contactNumber));
        calling.findViewById(R.id.reject).performClick();
    }

    @Test
    public void callingScreenRingsAndBlinksUntilAcceptRejectOrEnd() throws InterruptedException {
        // Built without an intent, so there are no name or number extras.
        CallingActivity calling = Robolectric.buildActivity(CallingActivity.class).setup().get();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(calling.player).getState());
        assertTrue(calling.player.isLooping());
        torch.assertBlinks(3);

        calling.findViewById(R.id.accept).performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(calling.player).getState());
        assertFalse(torch.on);
        // After reset, a false blinks(1, 200) checks that no new blink follows the accept, not
        // only that the torch is off at this moment.
        torch.reset();
        assertFalse(torch.blinks(1, 200));
        // Accepting swaps the ringing layout for the in-call layout, whose end button finishes the
        // screen.
        assertEquals(View.VISIBLE, calling.findViewById(R.id.inCall).getVisibility());
        assertEquals(View.GONE, calling.findViewById(R.id.default_layout).getVisibility());
        calling.findViewById(R.id.endButton).performClick();
        assertTrue(calling.isFinishing());

        // A fresh screen checks the reject path straight from the ringing state.
        calling = Robolectric.buildActivity(CallingActivity.class).setup().get();
        torch.assertBlinks(2);
        calling.findViewById(R.id.reject).performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(calling.player).getState());
        assertFalse(torch.on);
        assertTrue(calling.isFinishing());
    }

    @Test
    public void leavingTheCallEndsItAndACallWithoutRingtoneStillWorks() throws InterruptedException {
        // The controller is kept so that the lifecycle can be driven after back is pressed.
        ActivityController<CallingActivity> left = Robolectric.buildActivity(CallingActivity.class).setup();
        torch.assertBlinks(2);
        left.get().onBackPressed();
        // Pause, stop and destroy drive the teardown, after which the player must be in END, the
        // state that release() leaves a ShadowMediaPlayer in.
        left.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(left.get().player).getState());
        assertFalse(torch.on);
        torch.reset();
        assertFalse(torch.blinks(1, 200));

        // With no media info the screen has no player, yet it still blinks, and accept and end
        // still work.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> null);
        CallingActivity silent = Robolectric.buildActivity(CallingActivity.class).setup().get();
        assertNull(silent.player);
        torch.assertBlinks(1);
        silent.findViewById(R.id.accept).performClick();
        assertFalse(torch.on);
        silent.findViewById(R.id.endButton).performClick();
        assertTrue(silent.isFinishing());
    }
}
