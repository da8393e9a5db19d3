// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no network,
// no real ads. See README.
package com.facebook.ads;

/**
 * Why an ad did not load.
 */
public class AdError {
    private final String errorMessage;

    /**
     * Takes no error code, unlike the SDK's AdError.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
