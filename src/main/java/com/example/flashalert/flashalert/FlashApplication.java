package com.example.flashalert.flashalert;

import android.app.Application;
import android.content.SharedPreferences;

import com.example.flashalert.utils.FlashHelper;

import java.util.Calendar;

/**
 * Holds the app's settings in one preferences file, read and written through static calls, and
 * the one FlashHelper that every screen and the listener service share.
 */
public class FlashApplication extends Application {
    private static SharedPreferences prefs;
    public static FlashHelper mFlashHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("flash_alert", MODE_PRIVATE);
        mFlashHelper = new FlashHelper(this);
    }

    private static void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private static void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private static void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static boolean getPrefAlert() {
        return prefs.getBoolean("alert", true);
    }

    public static void savePrefAlert(boolean value) {
        put("alert", value);
    }

    public static boolean getPrefIncomingCall() {
        return prefs.getBoolean("incoming_call", false);
    }

    public static void setPrefIncomingCall(boolean value) {
        put("incoming_call", value);
    }

    public static boolean getPrefIncomingSms() {
        return prefs.getBoolean("incoming_sms", false);
    }

    public static void setPrefIncomingSms(boolean value) {
        put("incoming_sms", value);
    }

    public static boolean getPrefIncomingApp() {
        return prefs.getBoolean("incoming_app", false);
    }

    public static void setPrefIncomingApp(boolean value) {
        put("incoming_app", value);
    }

    public static boolean getPrefModeNormal() {
        return prefs.getBoolean("mode_normal", true);
    }

    public static void setPrefModeNormal(boolean value) {
        put("mode_normal", value);
    }

    public static boolean getPrefModeSilent() {
        return prefs.getBoolean("mode_silent", true);
    }

    public static void setPrefModeSilent(boolean value) {
        put("mode_silent", value);
    }

    public static boolean getPrefModeVibrate() {
        return prefs.getBoolean("mode_vibrate", true);
    }

    public static void setPrefModeVibrate(boolean value) {
        put("mode_vibrate", value);
    }

    public static boolean getPrefModeTimer() {
        return prefs.getBoolean("mode_timer", false);
    }

    public static void setPrefModeTimer(boolean value) {
        put("mode_timer", value);
    }

    /** The lowest battery level, in percent, at which the flash still blinks. */
    public static int getPrefBattery() {
        return prefs.getInt("battery", 15);
    }

    public static void setPrefBattery(int value) {
        put("battery", value);
    }

    /** How long the flash stays on in each blink, in milliseconds. */
    public static int getPrefSpeed() {
        return prefs.getInt("speed", 200);
    }

    public static void setPrefSpeed(int value) {
        put("speed", value);
    }

    /** How long the flash stays off between blinks, in milliseconds. */
    public static int getPrefSpeedOff() {
        return prefs.getInt("speed_off", 200);
    }

    public static void setPrefSpeedOff(int value) {
        put("speed_off", value);
    }

    /** How many times the flash blinks for one notification. */
    public static int getPrefBlinkTimes() {
        return prefs.getInt("blink_times", 5);
    }

    public static void setPrefBlinkTimes(int value) {
        put("blink_times", value);
    }

    public static String getPrefTimerFrom() {
        return prefs.getString("timer_from", "22:00");
    }

    public static void setPrefTimerFrom(String value) {
        put("timer_from", value);
    }

    public static String getPrefTimerTo() {
        return prefs.getString("timer_to", "06:00");
    }

    public static void setPrefTimerTo(String value) {
        put("timer_to", value);
    }

    public static boolean isShowCallReport() {
        return prefs.getBoolean("call_report", false);
    }

    public static void setPrefCallReport(boolean value) {
        put("call_report", value);
    }

    /** Whether the default apps have been added to the selection once already. */
    public static boolean getIsNitDefault() {
        return prefs.getBoolean("is_init_default", false);
    }

    public static void saveIsNitDefault(boolean value) {
        put("is_init_default", value);
    }

    /**
     * True when the current time lies in the window from getPrefTimerFrom() to getPrefTimerTo(),
     * both "HH:mm" and both included. A window whose end is before its start crosses midnight,
     * so "22:00" to "06:00" holds 23:30 and 05:00.
     */
    public static boolean checkTime() {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int from = minutes(getPrefTimerFrom());
        int to = minutes(getPrefTimerTo());
        if (from <= to) {
            return minute >= from && minute <= to;
        }
        return minute >= from || minute <= to;
    }

    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
