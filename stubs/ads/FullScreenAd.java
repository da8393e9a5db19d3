// Stand-in for an ad network's full-screen ad, which no registry here serves: no network, no
// real ads. See README.
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import requests.LoadRequest;

/**
 * A full-screen ad. load() answers through the callback on the main looper, as an ad network
 * would: an ad, or a failure when there is no ad unit id; show() reports the display.
 */
public class FullScreenAd {
    public abstract static class LoadCallback {
        public abstract void onAdLoaded(FullScreenAd ad);

        public abstract void onAdFailedToLoad(String error);
    }

    private final String adUnitId;
    private int displays;

    private FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, LoadRequest request, final LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    callback.onAdFailedToLoad("No ad unit id");
                } else {
                    callback.onAdLoaded(new FullScreenAd(adUnitId));
                }
            }
        });
    }

    public void show(Activity activity) {
        displays++;
        Log.i("FullScreenAd", "Ad " + adUnitId + " shown over " + activity.getLocalClassName());
    }

    /** How many times this ad has been shown. */
    public int getDisplayCount() {
        return displays;
    }
}
