/*
 * Robolectric tests of the home screen: its title, the category list under one header row, and the
 * counts and lock icons on each row. Top 100 and Name On Birthday Cake unlock through the rewarded
 * ad. The cake also unlocks after eight taps while no ad is loaded, and its lock returns after
 * five days, which the tests check by rewriting the stored date. Further tests cover the ads after
 * consent, the interstitial's timer and exit, and the analytics log. Helpers read row texts, the
 * lock icon and the bdaymsg preferences where unlocks are kept.
 */
package com.cyvonix.birthdaypoems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static boolean locked(ListView list, int pos) {
        // A visible rateimg on a row is the lock.
        return row(list, pos).findViewById(R.id.rateimg).getVisibility() == View.VISIBLE;
    }

    static SharedPreferences prefs(Context context) {
        // The unlock flags and the cake unlock's date are kept in these preferences.
        return context.getSharedPreferences("bdaymsg", Context.MODE_PRIVATE);
    }

    @Test
    public void homeShowsTitleCategoriesWithCountsLocksAndFetchesImageBase() throws Exception {
        MainActivity home = home().get();
        assertEquals("Birthday Poems", text(home.getSupportActionBar().getCustomView(), R.id.titletxt));
        ListView list = home.findViewById(R.id.category);
        assertEquals(1, list.getHeaderViewsCount());
        // the header row takes no taps (its position has no category)
        assertFalse(list.getAdapter().isEnabled(0));
        String[][] rows = {{"Name On Birthday Cake", ""}, {"Top 100", ""}, {"For Mom", "5"}, {"For a Friend", "15"}, {"Funny", "4"}};
        // Rows sit one below their category index because of the header, so row i + 1 is category
        // i.
        assertEquals(rows.length + 1, list.getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(row(list, i + 1), R.id.display_text));
            assertEquals(rows[i][1], text(row(list, i + 1), R.id.display_count));
            // The first two categories show no count and carry the lock; the others show how many
            // poems they hold.
            assertEquals(i < 2, locked(list, i + 1));
        }
        // The home screen also asks for storage permission at start.
        assertEquals("Request For Permission", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        home.findViewById(R.id.tv).performClick();
        opened(home, GifSubCategoryActivity.class);
    }

    @Test
    public void topHundredUnlocksForGoodThroughTheRewardedAd() throws Exception {
        ActivityController<MainActivity> controller = home();
        MainActivity home = controller.get();
        ListView list = home.findViewById(R.id.category);
        // Row 2 is Top 100; tapping it shows the ad and records the unlock at once.
        tapRow(list, 2);
        assertTrue(prefs(home).getBoolean("dontshowagain", false));
        // The ad's screen covered the home screen; back on it, the top list opens
        controller.pause().resume();
        Second top = opened(home, Second.class);
        // The position extra is the category index without the header, 1 for Top 100.
        assertEquals(1, top.getIntent().getIntExtra("position", -1));
        assertEquals("Top 100", ((TextView) top.findViewById(R.id.heading)).getText().toString());
        assertFalse(locked(list, 2));

        // Unlocked for good: the next start opens it without an ad
        MainActivity again = home().get();
        // A new home screen reads dontshowagain and opens the list without an ad.
        tapRow(again.findViewById(R.id.category), 2);
        opened(again, Second.class);
    }

    @Test
    public void nameOnCakeUnlocksThroughTheRewardedAd() throws Exception {
        ActivityController<MainActivity> controller = home();
        MainActivity home = controller.get();
        tapRow(home.findViewById(R.id.category), 1);
        // The unlock also stores a date, from which the five-day expiry is counted.
        assertTrue(prefs(home).getBoolean("nameOnBdayCake", false));
        assertTrue(prefs(home).contains("date"));
        controller.pause().resume();
        opened(home, NameOnCakeActivity.class);
        assertFalse(locked(home.findViewById(R.id.category), 1));
    }

    /** Taps made while no ad is loaded count; the eighth unlocks, the seven before do not. */
    static void eightTapsWithoutAd(MainActivity home) {
        // A fresh instance has loaded nothing, so every tap finds no ad.
        MainActivity.mAdNameOnBirthdayCake = MobileAds.getRewardedVideoAdInstance(home);
        ListView list = home.findViewById(R.id.category);
        for (int i = 1; i <= 8; i++) {
            // taps faster than an ad can load
            list.performItemClick(row(list, 1), 1, 1);
            // Taps 1 to 7 only show the try-again toast: no flag is set and no screen is started.
            if (i < 8) {
                assertEquals(home.getString(R.string.tryagain), ShadowToast.getTextOfLatestToast());
                assertFalse(prefs(home).getBoolean("nameOnBdayCake", false));
                assertNull(shadowOf(home).peekNextStartedActivity());
            }
        }
        // The looper then runs the eighth tap's work, so the name-on-cake screen has been started.
        idle();
    }

    @Test
    public void eightTapsWithNoAdLoadedUnlockNameOnCake() throws Exception {
        MainActivity home = home().get();
        eightTapsWithoutAd(home);
        assertTrue(prefs(home).getBoolean("nameOnBdayCake", false));
        opened(home, NameOnCakeActivity.class);
    }

    @Test
    public void nameOnCakeLocksAgainAfterFiveDaysButNotBefore() throws Exception {
        MainActivity home = home().get();
        eightTapsWithoutAd(home);
        // This is the same pattern as the stored date, so a backdated value parses like one the
        // app wrote.
        SimpleDateFormat format = new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH);
        long now = System.currentTimeMillis();

        // Four days on it is still open
        prefs(home).edit().putString("date", format.format(new Date(now - TimeUnit.DAYS.toMillis(4)))).commit();
        // commit writes at once, so this new home screen reads the backdated date: 4 days back is
        // still inside the limit.
        MainActivity later = home().get();
        assertTrue(prefs(later).getBoolean("nameOnBdayCake", false));
        assertFalse(locked(later.findViewById(R.id.category), 1));

        // Five days on it is locked again
        prefs(home).edit().putString("date", format.format(new Date(now - TimeUnit.DAYS.toMillis(5)))).commit();
        MainActivity expired = home().get();
        assertFalse(prefs(expired).getBoolean("nameOnBdayCake", false));
        ListView list = expired.findViewById(R.id.category);
        assertTrue(locked(list, 1));
        // Earlier starts are cleared, so the check below sees only this tap.
        shadowOf(expired).clearNextStartedActivities();
        tapRow(list, 1);
        // a tap now plays the ad again instead of opening the screen
        assertNull(shadowOf(expired).peekNextStartedActivity());
        // The tap shows the ad and sets the flag again straight away, but starts nothing.
        assertTrue(prefs(expired).getBoolean("nameOnBdayCake", false));
    }

    @Test
    public void adsShowThroughTheStandInsAfterConsent() throws Exception {
        MainActivity home = home().get();
        SharedPreferences adPrefs = home.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        // Consent is recorded as given before any ad is set up.
        assertTrue(adPrefs.getBoolean("googleads_consent_np", false));
        // the native app-install ad takes the ad frame; the banner's row gives way to it
        FrameLayout frame = home.findViewById(R.id.f1_adplaceholder);
        assertTrue(frame.getChildAt(0) instanceof NativeAppInstallAdView);
        LinearLayout banner = home.findViewById(R.id.adslayoutq);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());

        // the interstitial waits for its timer (45 s on the first launches)
        assertTrue(MainActivity.interstitial.isLoaded());
        // Before 45 seconds have passed, the call leaves the ad loaded, so nothing is shown.
        MainActivity.displayInterstitial();
        assertTrue(MainActivity.interstitial.isLoaded());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(45, TimeUnit.SECONDS);
        // After the clock moves on 45 s, the same call shows it and uses it up.
        MainActivity.displayInterstitial();
        assertFalse(MainActivity.interstitial.isLoaded());
        idle();
        // closed: the next one is loaded and the timer runs again
        assertTrue(MainActivity.interstitial.isLoaded());
        assertFalse(MainActivity.showbool);

        // back from home shows the exit interstitial, and home closes with it
        home.onBackPressed();
        // Back shows the interstitial first; the screen finishes only after its close runs on the
        // looper.
        assertFalse(home.isFinishing());
        idle();
        assertTrue(home.isFinishing());

        // launched again in the same process, its menu works again
        MainActivity again = home().get();
        // The menu must still open favourites on a second start in the same process, where static
        // fields from the first start remain set.
        shadowOf(again).clickMenuItem(R.id.favmenu);
        opened(again, FavoriteActivity.class);
    }

    @Test
    public void analyticsCallsReachTheStandIn() throws Exception {
        home();
        boolean launched = false;
        // Any log line under the analytics tag that mentions the launch event is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            launched |= item.msg.contains("Birthday Poems launched-google");
        }
        assertTrue(launched);
    }
}
