// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no network,
// no real ads. See README.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A banner: a plain strip of the banner's height that shows "Ad" once loaded.
 */
public class AdView extends TextView implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        int height = Math.round(adSize.getHeight() * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /**
     * Only sets the text, at once, where the SDK fetches a banner over the network.
     */
    public void loadAd() {
        setText("Ad");
    }

    public void destroy() {
        setText(null);
    }
}
