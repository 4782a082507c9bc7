package com.example.flashalert;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import com.example.flashalert.ads.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/** Starts the app as the launcher does, and watches the torch of a camera with a flash unit. */
public class AppTestSupport {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher intent's splash, run until it opens MainActivity, which is then started. */
    public static MainActivity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(Duration.ZERO);
        return main;
    }

    /** The time minutes from now, as "HH:mm". */
    public static String at(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return String.format(Locale.US, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Counts the times the torch of a flash camera, added here, turns on. */
    public static class Torch extends CameraManager.TorchCallback {
        public final CameraManager manager = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        private final Semaphore ons = new Semaphore(0);
        public volatile boolean on;

        public Torch() {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
            shadowOf(manager).addCamera("0", characteristics);
            manager.registerTorchCallback(this, null);
        }

        @Override
        public void onTorchModeChanged(String cameraId, boolean enabled) {
            on = enabled;
            if (enabled) {
                ons.release();
            }
        }

        /** Whether the torch turns on count more times within millis. */
        public boolean blinks(int count, long millis) throws InterruptedException {
            return ons.tryAcquire(count, millis, TimeUnit.MILLISECONDS);
        }

        public void assertBlinks(int count) throws InterruptedException {
            assertTrue("torch turned on " + count + " times", blinks(count, 3000));
        }

        /** Takes the blinks so far, so that a later check sees only new ones. */
        public void reset() {
            ons.drainPermits();
        }
    }
}
