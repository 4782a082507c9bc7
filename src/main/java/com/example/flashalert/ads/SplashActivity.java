/*
 * Shows a fading splash image while remote ad settings load, then opens MainActivity through
 * AdsUtil.showAdsFullBeforeDoAction. With a network connection it waits for AdsUtil.configFlurry
 * to report onDataLoaded, prepares the full-screen ad, and schedules the step that hands over to
 * MainActivity after 1 or 6 seconds. onStop cancels that scheduled step and onRestart posts it
 * again, so the handover does not run while the splash is hidden. Without a network it goes
 * straight to MainActivity.
 */
package com.example.flashalert.ads;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.example.flashalert.MainActivity;
import com.example.flashalert.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class SplashActivity extends AppCompatActivity {
    private ImageView mImgSplash;
    private ObjectAnimator animator;
    private SpinKitView spinKitView;
    /**
     * 1000 ms when an interstitial is already loaded, else 6000 ms; onRestart reuses the same
     * value.
     */
    private int delayAds;
    private final Handler mHandler = new Handler();
    /** The step that opens MainActivity, held while the splash is out of sight. */
    private Runnable mOpenMain;

    /**
     * initViews must run before initData, because the fade animator targets mImgSplash, which
     * initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initViews();
        initData();
    }

    private void initViews() {
        hideStatusBar(getWindow(), true);
        mImgSplash = findViewById(R.id.img_splash);
    }

    /**
     * Sets or clears FLAG_FULLSCREEN on the window attributes; FLAG_LAYOUT_NO_LIMITS is added in
     * both cases, so passing false does not remove it.
     */
    public static void hideStatusBar(Window window, boolean enabled) {
        WindowManager.LayoutParams attrs = window.getAttributes();

        if (enabled) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        window.setAttributes(attrs);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void initData() {
        spinKitView = findViewById(R.id.spin_kit);

        // Fades the image from 60% to full opacity over one second, independent of the ad timing.
        animator = ObjectAnimator.ofFloat(mImgSplash, "alpha", 0.6f, 1);
        animator.setDuration(1000);
        animator.start();

        if (AdsUtil.isNetworkAvailable(this)) {
            AdsUtil.configFlurry(this, new AdsUtil.OnFetchData() {
                @Override
                public void onDataLoaded() {
                    Log.e("xxx", "onDataLoaded: ");
                    // Initialised before the check below so isInterLoaded is read afterwards; a
                    // loaded ad gives a 1 s wait, otherwise 6 s.
                    AdsUtil.initAdsFullScreen(SplashActivity.this);
                    if (AdsUtil.isInterLoaded()) {
                        delayAds = 1000;
                    } else {
                        delayAds = 6000;
                    }
                    mOpenMain = new Runnable() {
                        @Override
                        public void run() {
                            // Cleared first so that a later onRestart finds null and does not
                            // schedule the handover a second time.
                            mOpenMain = null;
                            spinKitView.setVisibility(View.INVISIBLE);
                            // MainActivity opens only from this callback, so the handover waits
                            // for showAdsFullBeforeDoAction to call back.
                            AdsUtil.showAdsFullBeforeDoAction(SplashActivity.this, new Callback() {
                                @Override
                                public void callBack(Object o, int mode) {
                                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }
                            });
                        }
                    };
                    // A splash that was left waits until it comes back; onRestart posts the step.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        mHandler.postDelayed(mOpenMain, delayAds);
                    }
                }

                // Only onDataLoaded drives the splash; these other fetch results need no action
                // here.
                @Override
                public void onAdsInAppLoaded(AdsInApp adsInApp) {

                }

                @Override
                public void onAdsSystemLoaded(AdsSystem adsSystem) {

                }

                @Override
                public void onUpdateLoaded(Update update) {

                }
            });
        } else {
            // Offline path: no settings are fetched and no ad is shown, so MainActivity opens at
            // once with the same fade transition.
            startActivity(new Intent(this, MainActivity.class));
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending handover while hidden; mOpenMain itself is kept so that onRestart can
        // post it again.
        mHandler.removeCallbacks(mOpenMain);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mOpenMain != null) {
            // Posts with the full delayAds again, not the time that was left; leaving 4 s into a 6
            // s wait means a further 6 s after returning.
            mHandler.postDelayed(mOpenMain, delayAds);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the splash animator.
        animator = null;
    }

}
