/*
 * Wraps one private SharedPreferences file in a process-wide instance, giving typed getters and
 * setters for a few fixed timestamp keys and for arbitrary int, boolean and string keys.
 * getInstance must run first; it builds the instance from the first Context passed in and ignores
 * later ones. All setters share a single Editor and write synchronously with commit, so a value is
 * stored before the setter returns.
 */
package com.example.flashalert.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {

    private static String PREF_KEY = "SharedPreferenceUtils";
    private SharedPreferences sharedPreferences;
    /**
     * Static and shared by every setter; each put is followed by its own commit, so no edit is
     * left pending between calls.
     */
    private static SharedPreferences.Editor editor;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SharedPreferenceUtils instance = null;
    public static String WHITELIST = "whitelistItems";
    public static String BATERY_MODE_SCHEDULE_ONOFF = "schedule_onoff";
    public static String BATERY_MODE_SELECTED_ID = "selected_index";
    public static String BATERY_MODE_IN_TIME_ID = "mode_in_time";
    public static String BATERY_MODE_OUT_TIME_ID = "mode_out_time";
    public static String BATERY_START_TIME = "start_time";
    public static String BATERY_STOP_TIME = "stop_time";
    public static String IS_RATED = "is_rate";



    private static final String TIME_OPTIMIZE = "TIME_OPTIMIZE";
    private static final String TIME_OPTIMIZE_ACCESS = "TIME_OPTIMIZE_ACCESS";
    private static final String TIME_OPTIMIZE_CACHE = "TIME_OPTIMIZE_CACHE";
    private static final String TIME_OPTIMIZE_CACHE_ACCESS = "TIME_OPTIMIZE_CACHE_ACCESS";
    private static final String TIME_OPTIMIZE_PHONE = "TIME_OPTIMIZE_PHONE";


    /**
     * Private so that instances come only from getInstance; the editor is taken once here and
     * reused by every setter.
     */
    private SharedPreferenceUtils(Context context) {
        this.sharedPreferences = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Returns the cached instance when it exists, so the context argument matters only on the
     * first call.
     */
    public static SharedPreferenceUtils getInstance(Context context) {

        if (instance == null) {
            instance = new SharedPreferenceUtils(context);
        }
        return instance;
    }

    public void setTimeOtimize(long time){
        editor.putLong(TIME_OPTIMIZE, time);
        editor.commit();
    }

    /**
     * Returns 0 when this time has never been stored; the other time getters below use the same
     * default.
     */
    public long getTimeOtimize(){
        return sharedPreferences.getLong(TIME_OPTIMIZE, 0);
    }

    public long getTimeOtimizeQuickAccess(){
        return sharedPreferences.getLong(TIME_OPTIMIZE_ACCESS, 0);
    }

    public void setTimeOtimizeRamQuickAccess(long time){
        editor.putLong(TIME_OPTIMIZE_ACCESS, time);
        editor.commit();
    }

    public void setTimeOtimizeCleanCacheQuickAccess(long time){
        editor.putLong(TIME_OPTIMIZE_CACHE_ACCESS, time);
        editor.commit();
    }

    public long getTimeOtimizeCleanCacheQuickAccess(){
        return sharedPreferences.getLong(TIME_OPTIMIZE_CACHE_ACCESS, 0);
    }

    public void setTimeOtimizeCleanCache(long time){
        editor.putLong(TIME_OPTIMIZE_CACHE, time);
        editor.commit();
    }

    public long getTimeOtimizeCleanCache(){
        return sharedPreferences.getLong(TIME_OPTIMIZE_CACHE, 0);
    }

    public void setTimeOtimizePhone(long time){
        editor.putLong(TIME_OPTIMIZE_PHONE, time);
        editor.commit();
    }

    public long getTimeOtimizePhone(){
        return sharedPreferences.getLong(TIME_OPTIMIZE_PHONE, 0);
    }

    /**
     * These setters take any key, including the public key names above; the boolean that commit
     * returns is not checked.
     */
    public void setInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * These getters return the given default when the key is missing.
     */
    public String getString(String key, String def) {
        return sharedPreferences.getString(key, def);
    }

    public int getInt(String key, int def) {
        return sharedPreferences.getInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return sharedPreferences.getBoolean(key, def);
    }
}
