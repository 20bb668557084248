/*
 * Holds app-wide constants in package-visible statics, such as the ad unit ids, the Flurry key and
 * the store link that the GIF share text appends. onCreate only preloads a framework class before
 * normal application startup.
 */
package com.cyvonix.birthdaypoems;

import android.app.Application;

public class MyApplication extends Application {
    private static final String PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";

    static String ADMOBADS_APP_ID = "YOUR_ADMOB_APP_ID";
    static String AD_UNIT_ID_BANNER = "YOUR_AD_UNIT_ID_BANNER";
    static String AD_UNIT_ID_NATIVEBANNER = "YOUR_AD_UNIT_ID_NATIVEBANNER";
    static String AD_UNIT_ID_INTER = "YOUR_AD_UNIT_ID_INTER";
    static String AD_UNIT_ID_INTER_EXIT = "YOUR_AD_UNIT_ID_INTER_EXIT";
    static String PLACEMENT_ID_NATIVE = "YOUR_PLACEMENT_ID_NATIVE";
    static final String AD_UNIT_ID_REWARDS_Name_On_Birthday_Cake = "YOUR_AD_UNIT_ID_REWARDS_NAME_ON_BIRTHDAY_CAKE";
    static final String AD_UNIT_ID_REWARDS = "YOUR_AD_UNIT_ID_REWARDS";
    static final String AD_UNIT_ID_REWARDS_Birthday_Gifs = "YOUR_AD_UNIT_ID_REWARDS_BIRTHDAY_GIFS";

    static final String Flurry_APIKEY = "YOUR_FLURRY_API_KEY";
    static final String privacyPolicy = "http://www.publisher.example/privacy/";

    static final String icon_URL = "http://moreapps.publisher.example/android/icon_xml/happybirthdaywishes.xml";
    static final String appurl = "https://play.google.com/store/apps/details?id=com.cyvonix.birthdaypoems";

    @Override
    public void onCreate() {
        // Loading AsyncTask here initializes that class on the main thread before other code
        // touches it; any error is swallowed, so startup always proceeds to super.onCreate.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }
        super.onCreate();
    }

}
