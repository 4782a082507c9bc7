package com.example.flashalert.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.example.flashalert.flashalert.FlashApplication;

/**
 * Blinks the camera flash off the main thread, and follows the battery level and the phone's call
 * state. A ringing call blinks the flash while the incoming-call alert and its conditions hold.
 */
public class FlashHelper {
    public int batteryLevel = 100;
    /** True while a call rings or is in progress. */
    public boolean isCall;
    public boolean stop;
    /** While true, blinkTest blinks until stop is set. */
    public boolean isTest;

    private final Context mContext;
    private volatile boolean mRinging;
    /** Each blinking run keeps going only while it is the latest one. */
    private volatile int mRun;
    private Camera mCamera;

    public FlashHelper(Context context) {
        mContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        ContextCompat.registerReceiver(mContext, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, scale) * 100 / scale;
                } else {
                    onCallState(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
                }
            }
        }, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    private void onCallState(String state) {
        mRinging = TelephonyManager.EXTRA_STATE_RINGING.equals(state);
        isCall = mRinging || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state);
        if (mRinging && FlashApplication.getPrefIncomingCall()
                && batteryLevel >= FlashApplication.getPrefBattery() && isAlertOn()
                && (!FlashApplication.getPrefModeTimer() || FlashApplication.checkTime())) {
            alert(1);
        }
    }

    /** True when alerts are on and so is the setting for the phone's current ringer mode. */
    public boolean isAlertOn() {
        if (!FlashApplication.getPrefAlert()) {
            return false;
        }
        switch (((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                return FlashApplication.getPrefModeSilent();
            case AudioManager.RINGER_MODE_VIBRATE:
                return FlashApplication.getPrefModeVibrate();
            default:
                return FlashApplication.getPrefModeNormal();
        }
    }

    /**
     * Mode 1 is a call: the flash blinks until stop is set or the call stops ringing. Mode 2 is a
     * notification: it blinks getPrefBlinkTimes() times.
     */
    public void alert(final int mode) {
        blink(mode == 1 ? -1 : FlashApplication.getPrefBlinkTimes(), mode == 1);
    }

    /**
     * Blinks with the current settings: until stop is set while isTest is on (the Test button and
     * the fake call), else getPrefBlinkTimes() times, as after a speed change.
     */
    public void blinkTest(int mode) {
        blink(isTest ? -1 : FlashApplication.getPrefBlinkTimes(), false);
    }

    /** times below 0 blinks until stopped; whileRinging ends the blinking with the ringing. */
    private synchronized void blink(final int times, final boolean whileRinging) {
        stop = false;
        final int run = ++mRun;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; (times < 0 || i < times) && (!whileRinging || mRinging); i++) {
                        if (!turnOnIfCurrent(run)) {
                            break;
                        }
                        Thread.sleep(FlashApplication.getPrefSpeed());
                        torch(false);
                        Thread.sleep(FlashApplication.getPrefSpeedOff());
                    }
                } catch (InterruptedException ignored) {
                }
                if (run == mRun) {
                    torch(false);
                }
            }
        }).start();
    }

    /** Turns the torch on unless the run has been stopped or replaced. */
    private synchronized boolean turnOnIfCurrent(int run) {
        if (stop || run != mRun) {
            return false;
        }
        torch(true);
        return true;
    }

    /** Ends any blinking and turns the torch off through CameraManager (API 23 and up). */
    public synchronized void stopFlash() {
        stop = true;
        mRun++;
        torch(false);
    }

    /** Ends any blinking and turns the flash off through the older Camera API. */
    public synchronized void turnOffFlash() {
        stop = true;
        mRun++;
        legacyTorch(false);
    }

    /** Turns the torch on or off; a device without a flash unit is left alone. */
    public synchronized void torch(boolean on) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            legacyTorch(on);
            return;
        }
        CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    manager.setTorchMode(id, on);
                    return;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private synchronized void legacyTorch(boolean on) {
        try {
            if (on && mCamera == null && mContext.getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                mCamera = Camera.open();
            }
            if (mCamera == null) {
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            if (on) {
                mCamera.startPreview();
            } else {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
