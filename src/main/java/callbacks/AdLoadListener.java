/*
 * A successful load overwrites any ad already in AdHolder.interstitialAd. A failed load only logs
 * the error, and the context is kept just to put the package name in that log line.
 */
package callbacks;

import android.content.Context;
import android.util.Log;

import ads.FullScreenAd;
import adstate.AdHolder;

/**
 * Puts the full-screen ad that loads into AdHolder; a failed load leaves it as it was.
 */
public final class AdLoadListener extends FullScreenAd.LoadCallback {
    private final Context context;

    public AdLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdLoaded(FullScreenAd ad) {
        AdHolder.interstitialAd = ad;
    }

    @Override
    public void onAdFailedToLoad(String error) {
        Log.w("AD LOAD", "No full-screen ad for " + context.getPackageName() + ": " + error);
    }
}
