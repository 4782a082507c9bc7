/*
 * Covers the splash screen and the remote config behind the ad and update steps. serve builds a
 * properties file from the bundled remote_config.properties plus overrides and points the
 * remote_config.url system property at it, and tearDown clears that property so the next test
 * starts without it. Tests build SplashActivity, or call AdsUtil.configFlurry directly, and
 * advance the main looper's clock to see when MainActivity is started. Config values are read back
 * through the callback models and, by reflection, through the static AdsUtil.mConfig field.
 */
package com.example.flashalert.ads;

import static com.example.flashalert.AppTestSupport.app;
import static com.example.flashalert.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.example.flashalert.AppTestSupport;
import com.example.flashalert.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Properties;

/** The splash, the remote config it fetches and the ad and update steps that read it. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdsTest {

    /** Serves the stand-in's own values with the given changes, from a file on this machine. */
    private static void serve(String... changes) throws IOException {
        // The bundled file is loaded from the test classpath, and the try block closes the stream
        // even if load throws.
        Properties values = new Properties();
        try (InputStream in = SplashAdsTest.class.getResourceAsStream("/remote_config.properties")) {
            values.load(in);
        }
        // changes is read as key and value pairs, so it must have an even length; for example,
        // ("inter_delay", "5") sets inter_delay to 5.
        for (int i = 0; i < changes.length; i += 2) {
            values.setProperty(changes[i], changes[i + 1]);
        }
        // The temp file is removed when the JVM exits, and its file URI becomes the address the
        // config fetch reads.
        File file = File.createTempFile("remote_config", ".properties");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        }
        // A JVM-wide system property, so the app code running in the same JVM sees it and tearDown
        // must clear it.
        System.setProperty("remote_config.url", file.toURI().toString());
    }

    @After
    public void tearDown() {
        System.clearProperty("remote_config.url");
    }

    @Test
    public void onlineTheSplashWaitsSixSecondsThenOpensMain() {
        // The idle is measured from a time taken before setup, so that 5900 ms in total have
        // passed whatever time setup used. This stays short of six seconds, and the next 200 ms
        // crosses the mark.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.idle(Duration.ofMillis(start + 5900 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        AppTestSupport.idle(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashHoldsMainUntilItComesBack() {
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is paused and stopped straight after setup, then idled past six seconds, to
        // check that MainActivity is not started while it is in the background. After restart,
        // start and resume, another seven seconds must start it.
        left.pause().stop();
        AppTestSupport.idle(Duration.ofSeconds(7));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        left.restart().start().resume();
        AppTestSupport.idle(Duration.ofSeconds(7));
        assertEquals(MainActivity.class.getName(), shadowOf(left.get()).getNextStartedActivity().getComponent().getClassName());

        ActivityController<SplashActivity> back = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed and the activity destroyed, so no start is expected even after the delay
        // has passed.
        back.get().onBackPressed();
        back.pause().stop().destroy();
        AppTestSupport.idle(Duration.ofSeconds(7));
        assertNull(shadowOf(back.get()).getNextStartedActivity());
    }

    @Test
    public void offlineTheSplashOpensMainAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash starts MainActivity during setup itself, with no
        // idling at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void servedValuesReachTheConfigModels() throws IOException {
        // These override four keys; every other key keeps its bundled value.
        serve("show_inter", "0", "inter_delay", "5", "s_inter_id", "open-app-unit", "update_link", "https://example.com/new");
        // Slots are filled by the model callbacks in the order AdsInApp, AdsSystem, Update, and
        // onDataLoaded checks that all three are set by the time it runs.
        Object[] parts = new Object[3];
        AdsUtil.configFlurry(app(), new AdsUtil.OnFetchData() {
            @Override
            public void onDataLoaded() {
                assertTrue(parts[0] != null && parts[1] != null && parts[2] != null);
            }

            @Override
            public void onAdsInAppLoaded(AdsInApp adsInApp) {
                parts[0] = adsInApp;
            }

            @Override
            public void onAdsSystemLoaded(AdsSystem adsSystem) {
                parts[1] = adsSystem;
            }

            @Override
            public void onUpdateLoaded(Update update) {
                parts[2] = update;
            }
        });
        // Idling delivers callbacks posted to the main looper before the models are read.
        AppTestSupport.idle(Duration.ZERO);
        assertEquals("0", ((AdsInApp) parts[0]).getShow_inter());
        assertEquals("open-app-unit", ((AdsSystem) parts[1]).getS_inter_id());
        assertEquals("https://example.com/new", ((Update) parts[2]).getUpdate_link());
        // Reads the private static Config by reflection. The served strings map to its fields:
        // show_inter "0" gives SHOW_INTER_APP false, and inter_delay "5" gives TIME_LOAD_ADs 5000,
        // so the delay is seconds times 1000.
        Config config = ReflectionHelpers.getStaticField(AdsUtil.class, "mConfig");
        assertFalse(config.SHOW_INTER_APP);
        assertTrue(config.SHOW_BANNER_APP);
        assertEquals(5000, config.TIME_LOAD_ADs);
        assertEquals("open-app-unit", config.ADS_INTER_OPEN_APP_ID);
        assertTrue(config.IS_ADMOB);
    }

    @Test
    public void updateLinkShowsTheUpdateDialogWhoseActionOpensIt() throws IOException {
        MainActivity main = launch();
        // Without a served update link, the first launch shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        serve("update_link", "https://example.com/new", "update_title", "New version",
                "update_message", "Please update", "update_action_title", "Update");
        // A second launch after serve reads the update keys and must show a dialog with the served
        // title and message.
        main = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version", shadowOf(dialog).getTitle().toString());
        assertEquals("Please update", shadowOf(dialog).getMessage().toString());
        // The positive button must start an ACTION_VIEW intent from MainActivity for the served
        // link.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(Duration.ZERO);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/new", open.getDataString());
    }
}
