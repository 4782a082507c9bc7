/*
 * Turns the remote ad settings held in an AdsInApp and an AdsSystem object into ready-to-read
 * public flags, ad unit IDs and a delay, all computed once in a constructor. A missing settings
 * object never turns an ad type off: each show flag falls back to true, each ID to a placeholder
 * string, and the delay to 30 seconds. The results are plain public fields, so later changes to
 * the source objects do not reach them.
 */
package com.example.flashalert.ads;

public class Config {
    public AdsInApp mAdsInApp;
    public AdsSystem mAdsSystem;
    public Update mUpdate;
    public boolean SHOW_INTER_APP, SHOW_BANNER_APP, SHOW_NATIVE_APP, SHOW_REWARD_APP, SHOW_INTER_SYSTEM, SHOW_BANNER_SYSTEM, SHOW_NATIVE_SYSTEM, SHOW_REWARD_SYSTEM;
    public String ADS_BANNER_ID_APP, ADS_BANNER_ID_LAUNCHER, ADS_BANNER_ID_QUICK_ACCESS, ADS_INTER_ID, ADS_INTER_OPEN_APP_ID,
            ADS_NATIVE_ID_NOTI, ADS_NATIVE_ID_SEARCH;
    public boolean IS_ADMOB;
    /**
     * Milliseconds, derived from the in-app inter_delay setting, which is given in seconds.
     */
    public int TIME_LOAD_ADs;

    public Config(AdsInApp mAdsInApp, AdsSystem mAdsSystem, Update mUpdate) {
        this.mAdsInApp = mAdsInApp;
        this.mAdsSystem = mAdsSystem;
        this.mUpdate = mUpdate;
        // True only when in-app settings exist and their platform is exactly "admob", compared
        // case-sensitively; with null settings it is false, the one flag here that defaults to
        // off.
        IS_ADMOB = mAdsInApp != null && (mAdsInApp.getAds_platform().equals("admob"));
        // Only the exact string "0" turns an ad type off; any other value, such as "1", "false" or
        // an empty string, leaves it on, and null settings leave it on too.
        SHOW_INTER_APP = (mAdsInApp == null || !mAdsInApp.getShow_inter().equals("0"));
        SHOW_BANNER_APP = (mAdsInApp == null || !mAdsInApp.getShow_banner().equals("0"));
        SHOW_NATIVE_APP = (mAdsInApp == null || !mAdsInApp.getShow_native().equals("0"));
        SHOW_REWARD_APP = (mAdsInApp == null || !mAdsInApp.getShow_reward().equals("0"));
        SHOW_INTER_SYSTEM = (mAdsSystem == null || !mAdsSystem.getS_show_inter().equals("0"));
        SHOW_BANNER_SYSTEM = (mAdsSystem == null || !mAdsSystem.getS_show_banner().equals("0"));
        SHOW_NATIVE_SYSTEM = (mAdsSystem == null || !mAdsSystem.getS_show_native().equals("0"));
        SHOW_REWARD_SYSTEM = (mAdsSystem == null || !mAdsSystem.getS_show_reward().equals("0"));
        // App banner, interstitial and search native IDs come from the in-app settings, while the
        // launcher, quick-access, open-app interstitial and notification native IDs come from the
        // system settings.
        ADS_BANNER_ID_APP = (mAdsInApp != null ? mAdsInApp.getBanner_id() : "YOUR_ADMOB_BANNER_APP_UNIT_ID");
        ADS_BANNER_ID_LAUNCHER = mAdsSystem != null ? mAdsSystem.getS_banner_unlock() : "YOUR_ADMOB_BANNER_SYSTEM_UNIT_ID";
        ADS_BANNER_ID_QUICK_ACCESS = mAdsSystem != null ? mAdsSystem.getS_banner_id() : "YOUR_ADMOB_BANNER_SYSTEM_UNIT_ID";
        ADS_INTER_ID = (mAdsInApp != null ? mAdsInApp.getInter_id() : "YOUR_ADMOB_INTER_UNIT_ID");
        ADS_INTER_OPEN_APP_ID = (mAdsSystem != null ? mAdsSystem.getS_inter_id() : "YOUR_ADMOB_INTER_OPEN_APP_UNIT_ID");
        ADS_NATIVE_ID_NOTI = (mAdsSystem != null ? mAdsSystem.getS_native_id() : "YOUR_ADMOB_NATIVE_UNIT_ID");
        ADS_NATIVE_ID_SEARCH = (mAdsInApp != null ? mAdsInApp.getNative_id() : "YOUR_ADMOB_NATIVE_UNIT_ID");
        // For example inter_delay "5" gives 5000; a value Integer.parseInt cannot read, such as
        // "5s", throws NumberFormatException out of the constructor.
        TIME_LOAD_ADs = (mAdsInApp != null ? 1000 * Integer.parseInt(mAdsInApp.getInter_delay()) : 30 * 1000);
    }

    /**
     * Nothing has assigned mAdsInApp or mAdsSystem yet, so both are null here: every SHOW_ flag
     * ends true, IS_ADMOB false, each ID its placeholder and TIME_LOAD_ADs 30000.
     */
    public Config() {
        IS_ADMOB = mAdsInApp != null && (mAdsInApp.getAds_platform().equals("admob"));
        SHOW_INTER_APP = (mAdsInApp == null || !mAdsInApp.getShow_inter().equals("0"));
        SHOW_BANNER_APP = (mAdsInApp == null || !mAdsInApp.getShow_inter().equals("0"));
        SHOW_NATIVE_APP = (mAdsInApp == null || !mAdsInApp.getShow_inter().equals("0"));
        SHOW_REWARD_APP = (mAdsInApp == null || !mAdsInApp.getShow_inter().equals("0"));
        SHOW_INTER_SYSTEM = (mAdsSystem == null || !mAdsSystem.getS_show_inter().equals("0"));
        SHOW_BANNER_SYSTEM = (mAdsSystem == null || !mAdsSystem.getS_show_banner().equals("0"));
        SHOW_NATIVE_SYSTEM = (mAdsSystem == null || !mAdsSystem.getS_show_native().equals("0"));
        SHOW_REWARD_SYSTEM = (mAdsSystem == null || !mAdsSystem.getS_show_reward().equals("0"));
        ADS_BANNER_ID_APP = (mAdsInApp != null ? mAdsInApp.getBanner_id() : "YOUR_ADMOB_BANNER_APP_UNIT_ID");
        ADS_BANNER_ID_LAUNCHER = mAdsSystem != null ? mAdsSystem.getS_banner_unlock() : "YOUR_ADMOB_BANNER_SYSTEM_UNIT_ID";
        ADS_BANNER_ID_QUICK_ACCESS = mAdsSystem != null ? mAdsSystem.getS_banner_id() : "YOUR_ADMOB_BANNER_SYSTEM_UNIT_ID";
        ADS_INTER_ID = (mAdsInApp != null ? mAdsInApp.getInter_id() : "YOUR_ADMOB_INTER_UNIT_ID");
        ADS_INTER_OPEN_APP_ID = (mAdsSystem != null ? mAdsSystem.getS_inter_id() : "YOUR_ADMOB_INTER_OPEN_APP_UNIT_ID");
        ADS_NATIVE_ID_NOTI = (mAdsSystem != null ? mAdsSystem.getS_native_id() : "YOUR_ADMOB_NATIVE_UNIT_ID");
        ADS_NATIVE_ID_SEARCH = (mAdsInApp != null ? mAdsInApp.getNative_id() : "YOUR_ADMOB_NATIVE_UNIT_ID");
        TIME_LOAD_ADs = (mAdsInApp != null ? 1000 * Integer.parseInt(mAdsInApp.getInter_delay()) : 30 * 1000);
    }
}
