/*
 * Holds the key names for the remote ad and update settings plus a set of event name strings as
 * shared constants, so every lookup spells a key the same way. Each constant's value is the same
 * text as its own name. Keys with an s_ prefix match the system-side getters that Config reads,
 * several unprefixed keys such as show_inter and inter_delay share their names with in-app
 * getters, and the target_, ads_ and update_ keys match the fields of Update.
 */
package com.example.flashalert.ads;

public class Constants {
    /**
     * Keys for the in-app ad settings; Config treats the matching show_ values as off only when
     * they equal "0", and inter_delay as a count of seconds.
     */
    public static final String ads_id = "ads_id";
    public static final String show_inter = "show_inter";
    public static final String show_banner = "show_banner";
    public static final String inter_start = "inter_start";
    public static final String show_native = "show_native";
    public static final String show_reward = "show_reward";
    public static final String ads_platform = "ads_platform";
    public static final String banner_id = "banner_id";
    public static final String inter_id = "inter_id";
    public static final String inter_delay = "inter_delay";
    public static final String reward_id = "reward_id";
    public static final String native_id = "native_id";
    /**
     * The same settings for the system-side ads, told apart only by the s_ prefix, so the two sets
     * must keep distinct names.
     */
    public static final String s_show_inter = "s_show_inter";
    public static final String s_show_banner = "s_show_banner";
    public static final String s_banner_unlock = "s_banner_unlock";
    public static final String s_show_native = "s_show_native";
    public static final String s_show_reward = "s_show_reward";
    public static final String s_ads_platform = "s_ads_platform";
    public static final String s_banner_id = "s_banner_id";
    public static final String s_inter_id = "s_inter_id";
    public static final String s_reward_id = "s_reward_id";
    public static final String s_native_id = "s_native_id";
    /**
     * Keys for the Update fields, named identically to them; all of these values are held as
     * strings, including the frequency and limit.
     */
    public static final String target_id = "target_id";
    public static final String ads_frequency = "ads_frequency";
    public static final String ads_limit = "ads_limit";
    public static final String update_title = "update_title";
    public static final String update_icon = "update_icon";
    public static final String update_is_ad = "update_is_ad";
    public static final String update_link = "update_link";
    public static final String update_message = "update_message";
    public static final String update_action_title = "update_action_title";
    public static final String update_mode = "update_mode";

    /**
     * Event names, separate from the settings keys; here they are only string constants and carry
     * no data of their own.
     */
    public static final String EVENT_HIDE_PATTERN = "EVENT_HIDE_PATTERN";
    public static final String EVENT_ENABLE_INTRUDERS = "EVENT_ENABLE_INTRUDERS";
    public static final String EVENT_CHANGE_PASSWORD = "EVENT_CHANGE_PASSWORD";
    public static final String EVENT_ON_OFF_APP_LOCK = "EVENT_ON_OFF_APP_LOCK";
    public static final String EVENT_ON_PIN_LOCK = "EVENT_ON_PIN_LOCK";
    public static final String EVENT_USE_FINGER = "EVENT_USE_FINGER";
    public static final String EVENT_INTRUDERS_FOLDER = "EVENT_INTRUDERS_FOLDER";
    public static final String EVENT_PHOTO_VAULT = "EVENT_PHOTO_VAULT";
    public static final String EVENT_VIDEO_VAULT = "EVENT_VIDEO_VAULT";
    public static final String EVENT_AUDIO_VAULT = "EVENT_AUDIO_VAULT";
    public static final String EVENT_DOCUMENT_VAULT = "EVENT_DOCUMENT_VAULT";

}
