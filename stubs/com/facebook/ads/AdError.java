// Stand-in for the Audience Network ad service: why an ad did not load.
package com.facebook.ads;

public class AdError {
    /**
     * Carries no error code or message, unlike the library's AdError.
     */
    public static final AdError NO_FILL = new AdError();
}
