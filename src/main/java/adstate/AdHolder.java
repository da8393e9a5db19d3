/*
 * Static slot that AdLoadListener fills; the tests reset it to null before each run.
 */
package adstate;

import ads.FullScreenAd;

/**
 * The full-screen ad that has loaded and waits to be shown; null until one loads.
 */
public final class AdHolder {
    public static FullScreenAd interstitialAd;

    private AdHolder() {
    }
}
