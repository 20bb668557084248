// Stand-in for the Google consent SDK's ConsentStatus: the two values the app uses.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    /**
     * The real enum also has PERSONALIZED.
     */
    NON_PERSONALIZED
}
