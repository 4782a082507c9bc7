/*
 * Plain holder for the update and ad-frequency settings, one string field per key, filled through
 * setters and read through getters. Every value is kept as text, including ads_frequency and
 * ads_limit, so any numeric use needs parsing by the caller. Field names match the key strings in
 * Constants, so each key maps to a field by name.
 */
package com.example.flashalert.ads;

public class Update {

    /**
     * All fields stay null until their setter runs.
     */
    private String target_id;
    private String ads_frequency;
    private String ads_limit;
    private String update_title;
    private String update_icon;
    private String update_is_ad;
    private String update_link;
    private String update_message;
    private String update_action_title;
    private String update_mode;

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getAds_frequency() {
        return ads_frequency;
    }

    public void setAds_frequency(String ads_frequency) {
        this.ads_frequency = ads_frequency;
    }

    public String getAds_limit() {
        return ads_limit;
    }

    public void setAds_limit(String ads_limit) {
        this.ads_limit = ads_limit;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public void setUpdate_title(String update_title) {
        this.update_title = update_title;
    }

    public String getUpdate_icon() {
        return update_icon;
    }

    public void setUpdate_icon(String update_icon) {
        this.update_icon = update_icon;
    }

    public String getUpdate_is_ad() {
        return update_is_ad;
    }

    public void setUpdate_is_ad(String update_is_ad) {
        this.update_is_ad = update_is_ad;
    }

    public String getUpdate_link() {
        return update_link;
    }

    public void setUpdate_link(String update_link) {
        this.update_link = update_link;
    }

    public String getUpdate_message() {
        return update_message;
    }

    public void setUpdate_message(String update_message) {
        this.update_message = update_message;
    }

    public String getUpdate_action_title() {
        return update_action_title;
    }

    public void setUpdate_action_title(String update_action_title) {
        this.update_action_title = update_action_title;
    }

    public String getUpdate_mode() {
        return update_mode;
    }

    public void setUpdate_mode(String update_mode) {
        this.update_mode = update_mode;
    }

    /**
     * Prints only the link, message, action title and mode; the other six fields are left out of
     * the text.
     */
    @Override
    public String toString() {
        return "Update{" +
                "update_link='" + update_link + '\'' +
                ", update_message='" + update_message + '\'' +
                ", update_action_title='" + update_action_title + '\'' +
                ", update_mode='" + update_mode + '\'' +
                '}';
    }
}
