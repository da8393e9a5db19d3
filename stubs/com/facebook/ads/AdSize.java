// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no network,
// no real ads. See README.
package com.facebook.ads;

/**
 * A banner's height in dp.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int height;

    /**
     * Holds a height only, while the SDK's sizes also carry a width.
     */
    public AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
