// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no network,
// no real ads. See README.
package com.facebook.ads;

/**
 * What an ad caches before it reports loaded.
 */
public enum CacheFlag {
    ALL
}
