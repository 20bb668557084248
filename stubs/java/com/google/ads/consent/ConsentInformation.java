// Stand-in for the Google consent SDK's ConsentInformation: no network. The status is kept in the
// app's SharedPreferences file "consent_standin" (key "consent_status"), UNKNOWN until set.
// requestConsentInfoUpdate posts onConsentInfoUpdated with the stored status on the main looper.
// The location is unknown, so isRequestLocationInEeaOrUnknown() is true.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    private static final String PREFS = "consent_standin";
    private static final String KEY = "consent_status";

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    public static ConsentInformation getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new ConsentInformation(app != null ? app : context);
    }

    /**
     * publisherIds are ignored, so any array gives the stored status; the real SDK checks them
     * with its server and can fail.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(storedStatus()));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs().edit().putString(KEY, status.name()).commit();
    }

    private ConsentStatus storedStatus() {
        String name = prefs().getString(KEY, ConsentStatus.UNKNOWN.name());
        for (ConsentStatus s : ConsentStatus.values()) {
            if (s.name().equals(name)) {
                return s;
            }
        }
        return ConsentStatus.UNKNOWN;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
