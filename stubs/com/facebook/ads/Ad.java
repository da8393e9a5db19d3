// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no network,
// no real ads. See README.
package com.facebook.ads;

/**
 * What every ad is: the listeners are handed the ad they report on.
 */
public interface Ad {
}
