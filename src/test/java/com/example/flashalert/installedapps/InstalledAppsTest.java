/*
 * Exercises the installed-apps picker opened from MainActivity's select-app row. Each test
 * installs shadow packages with fixed labels, launches the app and opens the picker. The list
 * fills outside the test's direct control, so waitFor alternates real sleeps with main-looper
 * idling until the adapter reaches the expected count. rows lays the RecyclerView out tall enough
 * to bind every item and reads each label and checkbox, and row finds one row by label so a test
 * can click it. Selections are checked on screen, through PreferencesUtil, and again after closing
 * and reopening the picker.
 */
package com.example.flashalert.installedapps;

import static com.example.flashalert.AppTestSupport.app;
import static com.example.flashalert.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.flashalert.AppTestSupport;
import com.example.flashalert.MainActivity;
import com.example.flashalert.R;
import com.example.flashalert.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The installed-apps picker, opened from the home screen's "Select apps" row. */
@RunWith(RobolectricTestRunner.class)
public class InstalledAppsTest {
    /**
     * Set by start and shared by every helper; launch runs again only in start.
     */
    private MainActivity main;
    /**
     * Reassigned on each open, because reopening the picker shows a new RecyclerView.
     */
    private RecyclerView list;

    /**
     * Registers the package with the shadow PackageManager; nonLocalizedLabel gives the label the
     * rows show without any resources.
     */
    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of a 20 ms sleep plus idling, about five seconds in all; the final
        // assertion fails the test if the condition never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            AppTestSupport.idle(Duration.ZERO);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void open() throws InterruptedException {
        main.findViewById(R.id.lnl_select_app).performClick();
        // Idling runs the pending fragment transaction before the RecyclerView is looked up.
        AppTestSupport.idle(Duration.ZERO);
        list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    /** The labels in list order, each with a '*' when selected. */
    private List<String> rows() {
        // A 480 by 100000 pixel layout makes the RecyclerView bind every item as a child, so
        // getChildCount covers the whole list and not just one screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean checked = ((CheckBox) row.findViewById(R.id.check_app)).isChecked();
            rows.add(((TextView) row.findViewById(R.id.app_name)).getText() + (checked ? "*" : ""));
        }
        return rows;
    }

    private View row(String label) {
        // Called only for its layout pass, so the children are bound before the search; an
        // AssertionError follows when no row carries the label.
        rows();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.app_name)).getText().toString().equals(label)) {
                return row;
            }
        }
        throw new AssertionError(label + " not listed");
    }

    /**
     * The three apps are installed before launch so the picker's first load includes them.
     */
    private void start() throws InterruptedException {
        install("com.example.chat", "Chat");
        install("com.example.camera", "Camera");
        install("com.facebook.katana", "Facebook");
        main = launch();
        open();
    }

    @Test
    public void listsInstalledAppsSelectedFirstWithDefaultsAddedOnce() throws InterruptedException {
        start();
        // Opening the picker is expected to have added the default package list to the selection,
        // including one of the packages installed in start.
        assertTrue(PreferencesUtil.getIntruders(app()).containsAll(Arrays.asList("com.facebook.katana",
                "com.instagram.android", "com.google.android.gm", "com.facebook.orca")));
        List<String> rows = rows();
        // Selected apps come first, so the preselected installed app heads the list with a star.
        assertEquals("Facebook*", rows.get(0));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Chat", "Camera")));

        // This unselects it. After back and reopen, it must still be unselected, which shows that
        // the defaults are added only once and not on every open.
        row("Facebook").performClick();
        main.onBackPressed();
        AppTestSupport.idle(Duration.ZERO);
        open();
        assertFalse(rows().contains("Facebook*"));
        assertFalse(PreferencesUtil.isAppSelected(app(), "com.facebook.katana"));
    }

    @Test
    public void tappingARowOrItsCheckboxTogglesTheSelection() throws InterruptedException {
        start();
        // The log is cleared so the last entry under tag "xxx" comes from this click.
        ShadowLog.clear();
        row("Chat").performClick();
        assertTrue(PreferencesUtil.isAppSelected(app(), "com.example.chat"));
        assertEquals("OnAppSelected: 1", ShadowLog.getLogsForTag("xxx").get(ShadowLog.getLogsForTag("xxx").size() - 1).msg);
        // Tapping the checkbox toggles the selection just as the row does, so tapping Chat's
        // checkbox after the row tap unselects it again.
        row("Camera").findViewById(R.id.check_app).performClick();
        assertTrue(PreferencesUtil.isAppSelected(app(), "com.example.camera"));
        row("Chat").findViewById(R.id.check_app).performClick();
        assertFalse(PreferencesUtil.isAppSelected(app(), "com.example.chat"));

        main.onBackPressed();
        AppTestSupport.idle(Duration.ZERO);
        open();
        // Reopening shows the saved state: Camera selected and Chat not.
        assertTrue(rows().containsAll(Arrays.asList("Camera*", "Chat")));
    }

    @Test
    public void searchFiltersByLabelAndBackHidesTheFieldThenLeaves() throws InterruptedException {
        start();
        int all = list.getAdapter().getItemCount();
        EditText field = main.findViewById(R.id.edt_search);
        assertEquals(View.GONE, field.getVisibility());
        // The search field stays gone until the search icon is tapped.
        main.findViewById(R.id.img_search).performClick();
        assertEquals(View.VISIBLE, field.getVisibility());

        // The test expects upper-case "CAM" to leave only Camera, so the filter ignores case.
        field.setText("CAM");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Camera"), rows());
        field.setText("");
        // Clearing the text must restore the full count captured before searching.
        waitFor(() -> list.getAdapter().getItemCount() == all);

        // The first back tap only hides the search field; the second leaves the picker and removes
        // the fragment tagged with its class name.
        main.findViewById(R.id.img_back).performClick();
        assertEquals(View.GONE, field.getVisibility());
        main.findViewById(R.id.img_back).performClick();
        AppTestSupport.idle(Duration.ZERO);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(InstalledAppsListFragment.class.getName()));
    }

    @Test
    public void packageAndLocaleChangesReloadTheList() throws InterruptedException {
        start();
        int count = list.getAdapter().getItemCount();
        install("com.example.notes", "Notes");
        // A package-added broadcast with a package URI must reload the list to one more item.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        waitFor(() -> list.getAdapter().getItemCount() == count + 1);
        assertTrue(rows().contains("Notes"));

        install("com.example.maps", "Maps");
        // A locale change also reloads the list and picks up Maps, which was installed without a
        // broadcast of its own, giving count + 2.
        app().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        waitFor(() -> list.getAdapter().getItemCount() == count + 2);
    }
}
