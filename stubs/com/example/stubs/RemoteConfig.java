// Stand-in for the remote-config server, a service that is not rebuilt here: it serves the
// key=value pairs of remote_config.properties (beside this file, on the class path), or of the
// file that the system property remote_config.url points at on this machine.
package com.example.stubs;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class RemoteConfig {

    public interface Listener {
        void onFetched(RemoteConfig config);

        void onFailed(Exception e);
    }

    private final Properties mValues = new Properties();

    /** Reads the values and reports them, or the failure, on the main thread. */
    public static void fetch(final Listener listener) {
        final RemoteConfig config = new RemoteConfig();
        Exception failure = null;
        String url = System.getProperty("remote_config.url");
        try (InputStream in = url != null ? new URL(url).openStream()
                : RemoteConfig.class.getResourceAsStream("/remote_config.properties")) {
            config.mValues.load(in);
        } catch (IOException | RuntimeException e) {
            failure = e;
        }
        final Exception error = failure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onFetched(config);
                } else {
                    listener.onFailed(error);
                }
            }
        });
    }

    /** The value under key, or "" when the config lacks it. */
    public String getString(String key) {
        return mValues.getProperty(key, "");
    }
}
