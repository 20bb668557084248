// Stand-in for the Google consent SDK's ConsentInfoUpdateListener: the callbacks the app
// implements. The stand-in's lookup never fails, so onFailedToUpdateConsentInfo is not called.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
