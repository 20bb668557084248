/*
 * Robolectric tests that drive the GIF screens the way a user reaches them: home, the subcategory
 * list, the GIF list and the favourites screen. Static helpers build each screen and pull a
 * laid-out card out of the RecyclerView. They also read a card's text, lock state and snackbars,
 * and read values back from the app's copy of birthdaygif.db. Each test taps a control on a card
 * and checks the effect in that database, in shared preferences, in the started intents, on the
 * clipboard or in files on disk. Glide loads and writes on its own threads, so checks on images
 * and files poll with waitFor instead of relying on one idle.
 */
package com.cyvonix.birthdaypoems;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class GifTest extends AppTest {

    /** Glide is a process-wide singleton: its threads finish their work and it starts again with the next test's app. */
    @After
    public void stopGlide() {
        Glide.tearDown();
    }

    /** Home, "GIFs", then the subcategory at that row: the GIF list as a user reaches it. */
    static ActivityController<GifViewActivity> gifs(int subcategory) throws Exception {
        // The tv view on the home screen is the GIF entry; clicking it starts the subcategory
        // screen.
        MainActivity home = home().get();
        home.findViewById(R.id.tv).performClick();
        GifSubCategoryActivity subs = opened(home, GifSubCategoryActivity.class);
        // Tapping a row only records the started intent. The GIF list is then built from that
        // intent, so the caller holds its controller and can pause and resume it.
        tapRow(subs.findViewById(R.id.gifsubcategory_listview), subcategory);
        return reopen(shadowOf(subs).getNextStartedActivity());
    }

    static ActivityController<GifViewActivity> reopen(Intent intent) {
        // setup takes the activity through create, start and resume, and idle then runs the work
        // it posted, so the list is bound before the caller looks at it. Building from an intent
        // already used gives a fresh screen over the same stored state, which is how the tests
        // check that unlocks and counts survive.
        ActivityController<GifViewActivity> c = Robolectric.buildActivity(GifViewActivity.class, intent).setup();
        idle();
        return c;
    }

    /** The card at pos, scrolled into view. */
    static View card(Activity screen, int pos) {
        RecyclerView list = screen.findViewById(R.id.gifview_recyclerview);
        // A card off screen has no view holder, so the list is scrolled to it and the looper run
        // to lay it out before asking.
        list.scrollToPosition(pos);
        idle();
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(pos);
        // A null holder often means the list was never given a height, hence the height in the
        // message.
        assertNotNull("card " + pos + " not laid out; the list is " + list.getHeight() + " px high", card);
        return card.itemView;
    }

    static int count(Activity screen) {
        // The adapter's count includes cards that are not laid out, unlike the list's child count.
        return ((RecyclerView) screen.findViewById(R.id.gifview_recyclerview)).getAdapter().getItemCount();
    }

    /** A tap, then a second of the main looper (a snackbar waits for the one before to slide out). */
    static void tap(View card, int id) {
        card.findViewById(id).performClick();
        later();
    }

    static void later() {
        // Moving the main looper's clock on by one second runs every task that falls due in that
        // time, including delayed snackbar animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String text(View card) {
        return ((TextView) card.findViewById(R.id.gif_textview)).getText().toString();
    }

    /** Open: no lock, download and share shown; locked: the lock, neither action. */
    static boolean open(View card) {
        // Only INVISIBLE counts as open, so a lock that is VISIBLE or GONE reads as locked. Both
        // actions must then match that state, so every call also fails the test when lock and
        // actions disagree.
        boolean open = card.findViewById(R.id.gif_lock).getVisibility() == View.INVISIBLE;
        int actions = open ? View.VISIBLE : View.INVISIBLE;
        assertEquals(actions, card.findViewById(R.id.gif_download).getVisibility());
        assertEquals(actions, card.findViewById(R.id.gif_share).getVisibility());
        return open;
    }

    /** The texts of the snackbars shown in the card from now on (a rebind of the list may remove them again). */
    static List<String> snackbars(View card) {
        // The listener sees only views added after this call, so earlier snackbars are not in the
        // list. Removals are ignored, so a text stays recorded after its snackbar leaves. Setting
        // it replaces any listener already on that view.
        List<String> shown = new ArrayList<>();
        ((ViewGroup) card.findViewById(R.id.snackbar_messageview)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(((TextView) child.findViewById(R.id.snackbar_text)).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return shown;
    }

    /** A value from the app's copy of birthdaygif.db. */
    static String db(Context c, String column, int messageid) {
        // Column and id are joined into the SQL text, so callers pass a fixed column name. With no
        // matching row the cursor has no current row and getString throws, failing the test.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(c.getDatabasePath("birthdaygif.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cur = db.rawQuery("select " + column + " from messages where messageid=" + messageid, null)) {
            cur.moveToFirst();
            return cur.getString(0);
        }
    }

    static byte[] served(int id) throws Exception {
        // The bytes the GIF host hands out for that id, read from the local media tree; the files
        // the app writes are compared against these.
        return Files.readAllBytes(new File("stubs/media/gifs.example/gifs/7/" + id + "-cake.gif").toPath());
    }

    @Test
    public void subcategoriesShowNamesWithCountsAndOpenTheTappedOne() throws Exception {
        MainActivity home = home().get();
        home.findViewById(R.id.tv).performClick();
        GifSubCategoryActivity subs = opened(home, GifSubCategoryActivity.class);
        ListView list = subs.findViewById(R.id.gifsubcategory_listview);
        String[][] rows = {{"Cakes", "12"}, {"Balloons", "3"}, {"Flowers", "6"}};
        // The list holds exactly the three subcategories, and each row shows its name beside its
        // GIF count.
        assertEquals(rows.length, list.getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], HomeTest.text(row(list, i), R.id.display_text));
            assertEquals(rows[i][1], HomeTest.text(row(list, i), R.id.display_count));
        }
        tapRow(list, 1);
        // Row 1 is Balloons, so the list opened carries that name and holds exactly the 3 GIFs its
        // row advertised.
        GifViewActivity gifs = opened(subs, GifViewActivity.class);
        assertEquals("Balloons", gifs.getIntent().getStringExtra("subcategory"));
        assertEquals(3, count(gifs));
    }

    @Test
    public void gifListShowsTheTextsAndLoadsEachGifFromTheHost() throws Exception {
        GifViewActivity gifs = gifs(0).get();
        assertEquals(12, count(gifs));
        // Card i shows message i + 1 from the database, rendered from HTML. Its image must become
        // a GifDrawable once Glide has fetched and decoded it.
        for (int i = 0; i < 12; i++) {
            View card = card(gifs, i);
            assertEquals(Html.fromHtml(db(gifs, "message", i + 1)).toString(), text(card));
            ImageView image = card.findViewById(R.id.gif_imageview);
            waitFor(() -> image.getDrawable() instanceof GifDrawable);
        }
        // The stored <br> shows up as a line break after rendering.
        assertEquals("Happy Birthday!\nHere is a cake just for you.", text(card(gifs, 0)));
    }

    @Test
    public void lockedGifUnlocksForGoodThroughTheRewardedAd() throws Exception {
        ActivityController<GifViewActivity> controller = gifs(0);
        GifViewActivity gifs = controller.get();
        // Card 6 is the seventh GIF, past the first five that are open, so tapping its lock shows
        // the rewarded ad.
        tap(card(gifs, 6), R.id.gif_lock);
        assertFalse("the ad was shown and used up", GifViewActivity.mAd.isLoaded());
        // The ad's screen covered the list; back on it, the reward is applied
        controller.pause().resume();
        idle();
        // The reward is stored under gif_ plus the message id, 7 for card 6, so the unlock does
        // not depend on the screen staying open.
        assertTrue(gifs.getSharedPreferences("MYPREFERENCE_GIF", Context.MODE_PRIVATE).getBoolean("gif_7", false));
        // Cards 5 to 11 are all past the free five; only the rewarded one is open.
        for (int i = 5; i < 12; i++) {
            assertEquals(i == 6, open(card(gifs, i)));
        }
        // Opened again, it is still open
        GifViewActivity again = reopen(gifs.getIntent()).get();
        assertTrue(open(card(again, 6)));
        assertFalse(open(card(again, 7)));
    }

    @Test
    public void favouriteToggleUpdatesTheDatabaseWithSnackbars() throws Exception {
        GifViewActivity gifs = gifs(0).get();
        // Card 2 holds message 3; the favourite column reads back as the text 1 or 0.
        View card = card(gifs, 2);
        List<String> shown = snackbars(card);
        tap(card, R.id.gif_favorite);
        assertEquals("1", db(gifs, "favorite", 3));
        // Each tap waits a second, because the second snackbar only appears once the first has
        // slid out.
        assertEquals(Arrays.asList(gifs.getString(R.string.markedfav)), shown);
        tap(card, R.id.gif_favorite);
        assertEquals("0", db(gifs, "favorite", 3));
        assertEquals(Arrays.asList(gifs.getString(R.string.markedfav), gifs.getString(R.string.unmarkedfav)), shown);
    }

    /**
     * The gallery entry and its "saved" snackbar are not checked: Robolectric's media store
     * refuses the file path that the app's entry names.
     */
    @Test
    public void downloadWritesTheServedGifToPictures() throws Exception {
        GifViewActivity gifs = gifs(0).get();
        // Card 1 is GIF 2, so the file is named 2-cake.gif.
        tap(card(gifs, 1), R.id.gif_download);
        // Glide downloads on its own threads
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BirthdayGifs_TZ/2-cake.gif");
        // The check repeats until the file exists with exactly the served bytes, so a file still
        // being written does not pass.
        waitFor(() -> file.exists() && Arrays.equals(served(2), Files.readAllBytes(file.toPath())));
    }

    @Test
    public void shareSendsTheGifThroughTheFileProviderWithTextAndLink() throws Exception {
        GifViewActivity gifs = gifs(0).get();
        tap(card(gifs, 0), R.id.gif_share);
        // The chooser starts only after Glide has put the GIF in the cache, so the test waits for
        // the started intent.
        waitFor(() -> shadowOf(gifs).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(gifs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream goes through the app's FileProvider authority rather than a file URI.
        assertEquals("com.cyvonix.birthdaypoems.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/1-cake.gif"));
        // The shared file is the cached copy under the app's cache directory, byte for byte as
        // served.
        assertArrayEquals(served(1), Files.readAllBytes(new File(gifs.getCacheDir(), "BirthdayGifs_TZ/1-cake.gif").toPath()));
        // The text is the stored message with its raw <br>, a blank line, the sharegif string, a
        // newline and the app's store link.
        assertEquals("Happy Birthday!<br>Here is a cake just for you.\n\n" + gifs.getString(R.string.sharegif) + "\n" + MyApplication.appurl,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tappingTheTextCopiesItRaw() throws Exception {
        GifViewActivity gifs = gifs(0).get();
        View card = card(gifs, 0);
        List<String> shown = snackbars(card);
        tap(card, R.id.gif_textview);
        ClipboardManager clipboard = (ClipboardManager) gifs.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the stored HTML, not the rendered text shown on the card.
        assertEquals("Happy Birthday!<br>Here is a cake just for you.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Arrays.asList(gifs.getString(R.string.copiedtoclipboard)), shown);
    }

    @Test
    public void favouritesScreenListsTheMarkedGifsAndUnmarks() throws Exception {
        GifViewActivity gifs = gifs(0).get();
        // Cards 2 and 9 are messages 3 and 10.
        tap(card(gifs, 2), R.id.gif_favorite);
        tap(card(gifs, 9), R.id.gif_favorite);
        shadowOf(gifs).clickMenuItem(R.id.favmenu);
        GifFavoriteActivity favs = opened(gifs, GifFavoriteActivity.class);
        // The favourites list holds just these two, in message order.
        assertEquals(2, count(favs));
        assertEquals("A sweet cake for a sweet friend.", text(card(favs, 0)));
        assertEquals("Happy birthday!\nMay all your wishes come true.", text(card(favs, 1)));
        // one of the first five is open here too, the other still locked
        assertTrue(open(card(favs, 0)));
        assertFalse(open(card(favs, 1)));
        // a quick second tap, before the list is laid out again, unmarks nothing more
        View star = card(favs, 0).findViewById(R.id.gif_favorite);
        // Two clicks in a row without running the looper, so the second lands on the same star
        // before the list rebinds.
        star.performClick();
        star.performClick();
        later();
        // Message 3 is unmarked, message 10 is untouched, and one card is left.
        assertEquals("0", db(favs, "favorite", 3));
        assertEquals("1", db(favs, "favorite", 10));
        assertEquals(1, count(favs));
        assertEquals("Happy birthday!\nMay all your wishes come true.", text(card(favs, 0)));
    }

    @Test
    public void bannerTakesTheAdaptiveSizeWhenTheNativeAdFails() throws Exception {
        GifViewActivity gifs = gifs(0).get();
        // The listener the app gave the ad loader is read by reflection, so the test can report a
        // failed native ad directly.
        Field listener = AdLoader.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(GifViewActivity.adLoader)).onAdFailedToLoad(3);
        idle();
        LinearLayout banner = gifs.findViewById(R.id.adsLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner is measured at an exact width of 1080 px with free height, and its first
        // child must then take a height above zero.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(banner.getChildAt(0).getMeasuredHeight() > 0);
    }

    @Test
    public void firstFiveOfEachSubcategoryAreOpenTheRestLocked() throws Exception {
        // Row 2 is Flowers with 6 GIFs: cards 0 to 4 are open and card 5 is locked.
        GifViewActivity flowers = gifs(2).get();
        for (int i = 0; i < 6; i++) {
            assertEquals(i < 5, open(card(flowers, i)));
        }
    }

    @Test
    public void rateDialogOnFirstBackThenAfterEightDownloadOrShareClicks() throws Exception {
        GifViewActivity gifs = gifs(0).get();
        // The rating click count, rateagain, lives in MYPREFERENCE and carries over to every
        // reopened screen in this test.
        SharedPreferences prefs = gifs.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        // First back: the rate dialog shows and the count is written as 0; the -1 default shows
        // that the key exists.
        gifs.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(gifs.getString(R.string.rate_us), ((TextView) rate.findViewById(R.id.ratedailog_text)).getText().toString());
        assertEquals(0, prefs.getInt("rateagain", -1));
        // Later closes the dialog and lets the screen finish.
        rate.findViewById(R.id.btn_later).performClick();
        assertTrue(gifs.isFinishing());

        // Seven clicks: back leaves
        GifViewActivity again = reopen(gifs.getIntent()).get();
        View card = card(again, 0);
        // Download and share taps alternate and both count, so seven taps give a count of 7.
        for (int i = 0; i < 7; i++) {
            tap(card, i % 2 == 0 ? R.id.gif_download : R.id.gif_share);
        }
        assertEquals(7, prefs.getInt("rateagain", -1));
        again.onBackPressed();
        assertTrue(again.isFinishing());
        // No new dialog was made, so the latest one is still the first.
        assertSame(rate, ShadowDialog.getLatestDialog());

        // The eighth: the next back asks again
        GifViewActivity third = reopen(gifs.getIntent()).get();
        // One more download brings the count to 8.
        tap(card(third, 1), R.id.gif_download);
        assertEquals(8, prefs.getInt("rateagain", -1));
        third.onBackPressed();
        // At 8, back stops to ask again with a new dialog instead of finishing.
        assertFalse(third.isFinishing());
        assertNotSame(rate, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
