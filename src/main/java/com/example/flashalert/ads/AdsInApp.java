/*
 * Holds a flat set of ad settings as twelve string fields, each with a plain getter and setter,
 * all printed by toString. Nothing is validated or converted: values that read as flags, counts or
 * IDs stay text, so callers must parse them and handle null, which every field holds until its
 * setter runs.
 */
package com.example.flashalert.ads;

public class AdsInApp {
    private String ads_platform;
    /**
     * The four show_ fields are strings, not booleans; how a value maps to on or off is decided by
     * whoever reads them.
     */
    private String show_banner;
    private String show_inter;
    private String show_native;
    private String show_reward;
    /**
     * inter_start and inter_delay are text as well; any numeric use needs parsing, and
     * Integer.parseInt on an empty or non-numeric value throws NumberFormatException.
     */
    private String inter_start;
    private String inter_delay;
    /**
     * The id fields are stored exactly as given, with no check that they are non-null or
     * non-empty.
     */
    private String banner_id;
    private String inter_id;
    private String native_id;
    private String reward_id;
    private String ads_id;

    public String getAds_platform() {
        return ads_platform;
    }

    public void setAds_platform(String ads_platform) {
        this.ads_platform = ads_platform;
    }

    public String getShow_banner() {
        return show_banner;
    }

    public void setShow_banner(String show_banner) {
        this.show_banner = show_banner;
    }

    public String getShow_inter() {
        return show_inter;
    }

    public void setShow_inter(String show_inter) {
        this.show_inter = show_inter;
    }

    public String getShow_native() {
        return show_native;
    }

    public void setShow_native(String show_native) {
        this.show_native = show_native;
    }

    public String getShow_reward() {
        return show_reward;
    }

    public void setShow_reward(String show_reward) {
        this.show_reward = show_reward;
    }

    public String getInter_start() {
        return inter_start;
    }

    public void setInter_start(String inter_start) {
        this.inter_start = inter_start;
    }

    public String getInter_delay() {
        return inter_delay;
    }

    public void setInter_delay(String inter_delay) {
        this.inter_delay = inter_delay;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getInter_id() {
        return inter_id;
    }

    public void setInter_id(String inter_id) {
        this.inter_id = inter_id;
    }

    public String getNative_id() {
        return native_id;
    }

    public void setNative_id(String native_id) {
        this.native_id = native_id;
    }

    public String getReward_id() {
        return reward_id;
    }

    public void setReward_id(String reward_id) {
        this.reward_id = reward_id;
    }

    public String getAds_id() {
        return ads_id;
    }

    public void setAds_id(String ads_id) {
        this.ads_id = ads_id;
    }

    /**
     * Each field is wrapped in single quotes, so a null field prints as 'null' while an empty one
     * prints as '', keeping the two cases apart in logs.
     */
    @Override
    public String toString() {
        return "AdsInApp{" +
                "ads_platform='" + ads_platform + '\'' +
                ", show_banner='" + show_banner + '\'' +
                ", show_inter='" + show_inter + '\'' +
                ", show_native='" + show_native + '\'' +
                ", show_reward='" + show_reward + '\'' +
                ", inter_start='" + inter_start + '\'' +
                ", inter_delay='" + inter_delay + '\'' +
                ", banner_id='" + banner_id + '\'' +
                ", inter_id='" + inter_id + '\'' +
                ", native_id='" + native_id + '\'' +
                ", reward_id='" + reward_id + '\'' +
                ", ads_id='" + ads_id + '\'' +
                '}';
    }
}
