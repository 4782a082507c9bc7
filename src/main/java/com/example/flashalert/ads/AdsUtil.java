/*
 * Pulls the remote config through configFlurry and holds it in one static Config that every ad
 * method reads at the moment it is called. Each init method checks its own flag first, then loads
 * an ad through AdNetwork with the id from that Config, and places or shows it once it has loaded.
 * The in-app interstitial is the only ad kept between calls: initAdsFullScreen loads it,
 * isInterLoaded and showAdsFullBeforeDoAction use it, and closing it loads the next one.
 * showUpdate reads only the update part.
 */
package com.example.flashalert.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.example.stubs.AdNetwork;
import com.example.stubs.RemoteConfig;

/**
 * Fetches the remote config into AdsInApp, AdsSystem, Update and Config, and runs the ad steps
 * that the config allows. Until a fetch succeeds, the Config defaults apply.
 */
public class AdsUtil {
    /**
     * Replaced whole on each successful fetch, so an ad set up before a fetch finishes uses the
     * defaults.
     */
    private static Config mConfig = new Config();
    /**
     * Null until initAdsFullScreen runs with in-app interstitials on; each such call replaces it.
     */
    private static AdNetwork.Ad mInterstitial;

    /**
     * On success the three part callbacks come first and onDataLoaded last; on failure only
     * onDataLoaded comes, so it is the one call a listener gets either way.
     */
    public interface OnFetchData {
        void onDataLoaded();

        void onAdsInAppLoaded(AdsInApp adsInApp);

        void onAdsSystemLoaded(AdsSystem adsSystem);

        void onUpdateLoaded(Update update);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives false, as does one that is present but not connected.
        return info != null && info.isConnected();
    }

    /**
     * Fetches the config and reports each part, then onDataLoaded, on the main thread. A failed
     * fetch keeps the current Config and reports only onDataLoaded.
     */
    public static void configFlurry(Context context, final OnFetchData listener) {
        RemoteConfig.fetch(new RemoteConfig.Listener() {
            @Override
            public void onFetched(RemoteConfig c) {
                // The three parts are filled completely before the single assignment to mConfig
                // below, so the config switches over in one step rather than field by field.
                AdsInApp adsInApp = new AdsInApp();
                adsInApp.setAds_id(c.getString(Constants.ads_id));
                adsInApp.setAds_platform(c.getString(Constants.ads_platform));
                adsInApp.setShow_banner(c.getString(Constants.show_banner));
                adsInApp.setShow_inter(c.getString(Constants.show_inter));
                adsInApp.setShow_native(c.getString(Constants.show_native));
                adsInApp.setShow_reward(c.getString(Constants.show_reward));
                adsInApp.setInter_start(c.getString(Constants.inter_start));
                adsInApp.setInter_delay(c.getString(Constants.inter_delay));
                adsInApp.setBanner_id(c.getString(Constants.banner_id));
                adsInApp.setInter_id(c.getString(Constants.inter_id));
                adsInApp.setNative_id(c.getString(Constants.native_id));
                adsInApp.setReward_id(c.getString(Constants.reward_id));

                // The system-level settings, read with the s_-prefixed keys, are kept apart from
                // the in-app ones above.
                AdsSystem adsSystem = new AdsSystem();
                adsSystem.setS_ads_platform(c.getString(Constants.s_ads_platform));
                adsSystem.setS_show_banner(c.getString(Constants.s_show_banner));
                adsSystem.setS_show_inter(c.getString(Constants.s_show_inter));
                adsSystem.setS_show_native(c.getString(Constants.s_show_native));
                adsSystem.setS_show_reward(c.getString(Constants.s_show_reward));
                adsSystem.setS_banner_id(c.getString(Constants.s_banner_id));
                adsSystem.setS_banner_unlock(c.getString(Constants.s_banner_unlock));
                adsSystem.setS_inter_id(c.getString(Constants.s_inter_id));
                adsSystem.setS_native_id(c.getString(Constants.s_native_id));
                adsSystem.setS_reward_id(c.getString(Constants.s_reward_id));

                // showUpdate later reads the title, message, action title and link of this part
                // through mConfig.mUpdate.
                Update update = new Update();
                update.setTarget_id(c.getString(Constants.target_id));
                update.setAds_frequency(c.getString(Constants.ads_frequency));
                update.setAds_limit(c.getString(Constants.ads_limit));
                update.setUpdate_title(c.getString(Constants.update_title));
                update.setUpdate_icon(c.getString(Constants.update_icon));
                update.setUpdate_is_ad(c.getString(Constants.update_is_ad));
                update.setUpdate_link(c.getString(Constants.update_link));
                update.setUpdate_message(c.getString(Constants.update_message));
                update.setUpdate_action_title(c.getString(Constants.update_action_title));
                update.setUpdate_mode(c.getString(Constants.update_mode));

                // Assigned before any listener call, so code run from the callbacks, such as an
                // init method called from onDataLoaded, already sees the new flags and ids.
                mConfig = new Config(adsInApp, adsSystem, update);
                listener.onAdsInAppLoaded(adsInApp);
                listener.onAdsSystemLoaded(adsSystem);
                listener.onUpdateLoaded(update);
                listener.onDataLoaded();
            }

            @Override
            public void onFailed(Exception e) {
                // mConfig is left as it was: the defaults on a first fetch, else the last fetched
                // config.
                e.printStackTrace();
                listener.onDataLoaded();
            }
        });
    }

    /** Loads the in-app interstitial that showAdsFullBeforeDoAction shows. */
    public static void initAdsFullScreen(Context context) {
        // With the flag off, any interstitial loaded earlier stays in mInterstitial;
        // showAdsFullBeforeDoAction checks the flag again so that one is not shown.
        if (!mConfig.SHOW_INTER_APP) {
            return;
        }
        mInterstitial = new AdNetwork.Ad(context, mConfig.ADS_INTER_ID);
        // NoAd only logs a failure; a successful load is picked up later through isInterLoaded
        // rather than in a callback.
        mInterstitial.load(new NoAd());
    }

    /** Loads the open-app interstitial and shows it as soon as it is there. */
    public static void initAdsFullScreenOpenApp(Activity activity) {
        if (!mConfig.SHOW_INTER_SYSTEM) {
            return;
        }
        // Kept local rather than in mInterstitial, so it never counts for isInterLoaded or
        // showAdsFullBeforeDoAction.
        final AdNetwork.Ad ad = new AdNetwork.Ad(activity, mConfig.ADS_INTER_OPEN_APP_ID);
        ad.load(new NoAd() {
            @Override
            public void onLoaded(View adView) {
                // Shown the moment loading finishes, with an empty close callback: nothing runs
                // after it closes and nothing is reloaded.
                ad.show(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /** Loads a banner along the bottom of the activity. */
    public static void initBannerAdsApp(final Activity activity) {
        if (!mConfig.SHOW_BANNER_APP) {
            return;
        }
        // The banner is not stored; each call that loads one adds another view over the bottom of
        // the activity's content, full width and as tall as the ad.
        new AdNetwork.Ad(activity, mConfig.ADS_BANNER_ID_APP).load(new NoAd() {
            @Override
            public void onLoaded(View adView) {
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        });
    }

    /** Loads a native ad into the container, which is hidden when none comes. */
    public static void loadNativeViewSearch(final RelativeLayout container, Context context) {
        if (!mConfig.SHOW_NATIVE_APP) {
            // Hidden before any request, so the empty container takes no space.
            container.setVisibility(View.GONE);
            return;
        }
        new AdNetwork.Ad(context, mConfig.ADS_NATIVE_ID_SEARCH).load(new AdNetwork.Listener() {
            @Override
            public void onLoaded(View adView) {
                // Added without clearing the container, so a second load into the same container
                // stacks a second ad view.
                container.addView(adView);
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(String error) {
                container.setVisibility(View.GONE);
            }
        });
    }

    public static boolean isInterLoaded() {
        // True only after initAdsFullScreen has created an ad and AdNetwork reports it ready.
        return mInterstitial != null && mInterstitial.isLoaded();
    }

    /**
     * Shows the loaded interstitial, when the config allows, and runs the callback when it
     * closes; else runs the callback at once.
     */
    public static void showAdsFullBeforeDoAction(final Context context, final Callback callback) {
        // The flag is checked again because the config may have turned in-app interstitials off
        // after one was loaded.
        if (mConfig.SHOW_INTER_APP && isInterLoaded()) {
            mInterstitial.show(new Runnable() {
                @Override
                public void run() {
                    // The callback gets null and 0 on both paths, so its arguments do not tell
                    // whether an ad was shown.
                    callback.callBack(null, 0);
                    // Loads the next interstitial once this one closes, with the id and flag of
                    // the config current then.
                    initAdsFullScreen(context);
                }
            });
        } else {
            // Runs at once, on the caller's thread, whereas on the ad path it runs only after the
            // ad closes.
            callback.callBack(null, 0);
        }
    }

    /** When the loaded update carries a link, asks the user to update; the action opens the link. */
    public static void showUpdate(final Activity activity) {
        final Update update = mConfig.mUpdate;
        // No update part, a null link or an empty link all mean no prompt.
        if (update == null || update.getUpdate_link() == null || update.getUpdate_link().isEmpty()) {
            return;
        }
        // Cancel only dismisses; nothing records the choice, so the next call shows the prompt
        // again.
        new AlertDialog.Builder(activity)
                .setTitle(update.getUpdate_title())
                .setMessage(update.getUpdate_message())
                .setPositiveButton(update.getUpdate_action_title(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The link is parsed only when tapped; ACTION_VIEW lets the system pick
                        // the app that opens it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUpdate_link())));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Logs a unit that has no ad; the loaded case is left to the caller. */
    private static class NoAd implements AdNetwork.Listener {
        /**
         * Empty so that subclasses override only onLoaded; initAdsFullScreen uses it as it is,
         * since its ad is kept in mInterstitial.
         */
        @Override
        public void onLoaded(View adView) {
        }

        @Override
        public void onFailed(String error) {
            // A failed load is only logged at info level under the tag "AdsUtil"; nothing retries.
            Log.i("AdsUtil", error);
        }
    }
}
