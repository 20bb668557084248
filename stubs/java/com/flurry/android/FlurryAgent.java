// Stand-in for the Flurry Analytics SDK's FlurryAgent: nothing is sent anywhere; every call is
// logged with android.util.Log, tag "FlurryAgent", events with their parameters.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void onStartSession(Context context) {
        Log.i(TAG, "onStartSession " + name(context));
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession " + name(context));
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, "logEvent " + eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "logEvent " + eventId + " " + parameters);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }

    public static final class Builder {
        public Builder() {
        }

        public void build(Context context, String apiKey) {
            Log.i(TAG, "build " + name(context) + " apiKey=" + apiKey);
        }
    }
}
