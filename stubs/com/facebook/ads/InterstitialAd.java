// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no network,
// no real ads. See README.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. A load answers through the listener on the main looper, as an ad network
 * would: loaded, or an error when there is no placement id. show() reports the display, and an
 * ad that has been shown is used up.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean shown;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        listener = config.listener;
        // Loads nothing over the network and fails only on a null or empty placement id.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(InterstitialAd.this, new AdError("No placement id"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return shown;
    }

    public boolean show() {
        if (!loaded || shown) {
            return false;
        }
        shown = true;
        // No dismissal, click or impression is ever reported here, though the SDK reports them
        // once the ad is seen and closed.
        listener.onInterstitialDisplayed(this);
        return true;
    }

    /** Drops a load still on its way and the listener; the ad is no longer loaded. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loaded = false;
    }

    public class LoadConfigBuilder {
        private InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignores the flag.
         */
        public LoadConfigBuilder withCacheFlags(CacheFlag cacheFlag) {
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }

    public static class LoadConfig {
        final InterstitialAdListener listener;

        LoadConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
