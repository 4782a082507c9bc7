/*
 * Checks navigation and links on a MainActivity started the same way the launcher starts it,
 * through AppTestSupport.launch. Drawer items are chosen by passing the menu item to
 * onNavigationItemSelected rather than by tapping. Every action that opens another activity is
 * checked through the shadow's queue of started intents, taking one intent per action. The Report
 * switch is read back from FlashApplication prefs and again after a second launch.
 */
package com.example.flashalert;

import static com.example.flashalert.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.flashalert.flashalert.FlashApplication;
import com.example.flashalert.fragments.FakeCallFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The main screen: drawer items, card, FAB, the Report toggle, Share and Rate. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Finds the item in the NavigationView menu and hands it to the activity's listener, returning
     * whatever that listener returns.
     */
    private static boolean select(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        return main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
    }

    @Test
    public void drawerCardAndFabOpenTheirScreens() {
        MainActivity main = launch();
        ShadowActivity shadow = shadowOf(main);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);

        // The drawer is opened first so the check after the home item shows that selecting it
        // closes the drawer; one second of idling lets posted close steps run.
        drawer.openDrawer(GravityCompat.START);
        select(main, R.id.nav_home);
        AppTestSupport.idle(Duration.ofSeconds(1));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        select(main, R.id.nav_fake_call);
        AppTestSupport.idle(Duration.ZERO);
        // The fragment is looked up with its class name as tag, so the app must add it under that
        // tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(FakeCallFragment.class.getName()).isAdded());

        select(main, R.id.nav_flash_light);
        // getNextStartedActivity removes the intent it returns, so the card click below is checked
        // against its own intent, not the drawer's.
        assertEquals(QuickFlashActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.cv_flash_light).performClick();
        assertEquals(QuickFlashActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The FAB shows a snackbar; idling lets it be added so its text view can be found.
        main.findViewById(R.id.fab).performClick();
        AppTestSupport.idle(Duration.ZERO);
        View snack = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Replace with your own action", ((TextView) snack).getText().toString());
    }

    @Test
    public void reportToggleFlipsThePrefAndIsRestored() {
        MainActivity main = launch();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The switch is the action view of the nav_report menu item, not a view in the layout, and
        // it starts unchecked.
        Switch report = (Switch) nav.getMenu().findItem(R.id.nav_report).getActionView();
        assertFalse(report.isChecked());

        // setChecked alone saves the pref; selecting the menu item then flips both the switch and
        // the pref, and a second selection flips them back.
        report.setChecked(true);
        assertTrue(FlashApplication.isShowCallReport());
        select(main, R.id.nav_report);
        assertFalse(report.isChecked());
        assertFalse(FlashApplication.isShowCallReport());
        select(main, R.id.nav_report);
        assertTrue(FlashApplication.isShowCallReport());

        // A second launch builds a new MainActivity whose switch must be restored from the saved
        // pref.
        MainActivity again = launch();
        NavigationView nav2 = again.findViewById(R.id.nav_view);
        assertTrue(((Switch) nav2.getMenu().findItem(R.id.nav_report).getActionView()).isChecked());
    }

    /**
     * The chooser wraps an ACTION_SEND intent in EXTRA_INTENT, and its text must hold the
     * recommendation phrase and end with the given link.
     */
    private static void assertShare(Intent chooser, String link) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Let me recommend you this application") && text.endsWith(link));
    }

    @Test
    public void shareAndRateFromDrawerAndHome() {
        MainActivity main = launch();
        ShadowActivity shadow = shadowOf(main);

        select(main, R.id.nav_share);
        // The drawer's share and rate links carry one package id and the home rows carry another;
        // each assertion pins the exact id.
        assertShare(shadow.getNextStartedActivity(), "details?id=com.fate.flash.noti");
        select(main, R.id.nav_send);
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.fate.flash.noti", rate.getDataString());

        main.findViewById(R.id.lnl_share).performClick();
        assertShare(shadow.getNextStartedActivity(), "details?id=com.example.flashalert");
        main.findViewById(R.id.lnl_rate).performClick();
        rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Checked for null first, so a missing URI fails here with a clear message rather than in
        // the string comparison.
        assertNotNull(rate.getData());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.flashalert", rate.getDataString());
    }
}
