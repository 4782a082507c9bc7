// Stand-in for the ad network's SDK, a service that is not rebuilt here: there is no ad server,
// so every request ends with no fill, and nothing is ever loaded or shown.
package com.example.stubs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdNetwork {

    public interface Listener {
        void onLoaded(View adView);

        void onFailed(String error);
    }

    /** One ad unit: a banner, a native ad or a full-screen (interstitial) ad. */
    public static class Ad {
        private final String mUnitId;

        public Ad(Context context, String unitId) {
            mUnitId = unitId;
        }

        /** Reports, on the main thread, that the unit has no ad to fill. */
        public void load(final Listener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed("no fill for " + mUnitId);
                }
            });
        }

        public boolean isLoaded() {
            return false;
        }

        /** Shows a loaded full-screen ad and runs onClosed when it closes; with none, at once. */
        public void show(Runnable onClosed) {
            onClosed.run();
        }
    }
}
