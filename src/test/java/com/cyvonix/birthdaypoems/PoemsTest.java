/*
 * Robolectric tests of Second, the poem list of one category, reached from the home screen. They
 * check poem text, images and stars, favourites in DataBaseHelper, and text and image shares
 * through the chooser. They also check saving an image to external storage with a media scan, the
 * permission message when the file cannot be opened, and lists read again after check_paused. The
 * native ad rows at 2, 6 and 12 and the rating dialog on back are covered too. Poem images come
 * through the list's ImageLoader, so tests that share or save first make sure the bitmap is
 * fetched.
 */
package com.cyvonix.birthdaypoems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PoemsTest extends AppTest {
    static final String FOR_MOM_IMAGE = "http://images.example/birthday/uploads/1-formom.jpg";

    /** Opens a category from the home screen: pos 3 is "For Mom", 4 "For a Friend". */
    static Second category(int pos) throws Exception {
        MainActivity home = home().get();
        tapRow(home.findViewById(R.id.category), pos);
        return opened(home, Second.class);
    }

    static void click(ListView list, int pos, int id) {
        // Clicks a control in a row, then runs the looper so whatever the click posted has
        // happened.
        row(list, pos).findViewById(id).performClick();
        idle();
    }

    static Intent chosen(android.app.Activity activity) {
        // Fails unless the next started activity is a chooser, and returns the intent it wraps.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static List<String> favourites() {
        // Returns the ids of the poems marked as favourite, as strings, read through a new helper.
        return new DataBaseHelper(RuntimeEnvironment.getApplication()).getMessageId();
    }

    @Test
    public void categoryShowsItsPoemsWithImagesAndStars() throws Exception {
        Second second = category(3);
        assertEquals("For Mom", ((TextView) second.findViewById(R.id.heading)).getText().toString());
        ListView list = second.listView;
        // five poems and the first native ad row
        assertEquals(6, list.getAdapter().getCount());
        View first = row(list, 0);
        String poem = new DataBaseHelper(second).getMessages(3).get(0);
        // Row 0 shows the first stored poem for category 3, rendered from HTML, with the empty
        // star inactive1.
        assertEquals(Html.fromHtml(poem).toString(), ((TextView) first.findViewById(R.id.quotestxt)).getText().toString());
        assertEquals(R.drawable.inactive1, shadowOf(((ImageView) first.findViewById(R.id.favimg)).getDrawable()).getCreatedFromResId());
        ImageView image = first.findViewById(R.id.imgmsg);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // The image came through the loader, so its URL is now on disk.
        assertTrue(second.imageLoader.getCacheImage(FOR_MOM_IMAGE));
        // a poem without an image has no image or image share
        View plain = row(list, 1);
        // The image view is collapsed to zero height rather than hidden.
        assertEquals(0, plain.findViewById(R.id.imgmsg).getLayoutParams().height);
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.sharebtnimg).getVisibility());
    }

    @Test
    public void starTogglesTheFavouriteInTheDatabase() throws Exception {
        Second second = category(3);
        View first = row(second.listView, 0);
        ImageView star = first.findViewById(R.id.favimg);
        // another row bound since must not take over this star
        row(second.listView, 3);
        // The first click marks the poem: a toast, the filled star, and poem 1 as the only
        // favourite. The second click removes it.
        star.performClick();
        assertEquals("Marked as a Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.stars, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(List.of("1"), favourites());
        star.performClick();
        assertEquals("Favorite Unmarked", ShadowToast.getTextOfLatestToast());
        assertTrue(favourites().isEmpty());
    }

    @Test
    public void sharingAPoemSendsItsTextWithTheStoreLink() throws Exception {
        Second second = category(3);
        click(second.listView, 1, R.id.sharetxt);
        Intent share = chosen(second);
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        String poem = Html.fromHtml(new DataBaseHelper(second).getMessages(3).get(1)).toString();
        // The text is the rendered poem of row 1, followed by the store link.
        assertTrue(text.startsWith(poem));
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.cyvonix.birthdaypoems"));
    }

    @Test
    public void sharingAnImageWaitsForItThenSendsItAsMidJpg() throws Exception {
        Second second = category(3);
        // the list's own row: binding a new one would start a download racing the cleared cache
        View row = second.listView.getChildAt(0);
        ImageView image = row.findViewById(R.id.imgmsg);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // With the cache emptied after the image showed, the share tap finds no file and asks to
        // try again instead of sharing.
        second.imageLoader.clearCache();
        row.findViewById(R.id.sharebtnimg).performClick();
        assertEquals("Please try again after few seconds", ShadowToast.getTextOfLatestToast());

        // Fetching again puts the image back, so the next tap shares.
        assertNotNull(second.imageLoader.getBitmap(FOR_MOM_IMAGE, 1));
        click(second.listView, 0, R.id.sharebtnimg);
        Intent share = chosen(second);
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.cyvonix.birthdaypoems.provider", stream.getAuthority());
        // The file is named by the poem's mid, 1 here, and is written to external storage before
        // it is shared.
        assertTrue(stream.getPath().endsWith("/1.jpg"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "1.jpg").length() > 0);
    }

    @Test
    public void savingAnImageWritesMidJpgAndScansIt() throws Exception {
        Second second = category(3);
        assertNotNull(second.imageLoader.getBitmap(FOR_MOM_IMAGE, 1));
        click(second.listView, 0, R.id.imgmsg);
        // Item 0 of the image dialog saves the image.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        File saved = new File(Environment.getExternalStorageDirectory(), "1.jpg");
        assertTrue(saved.length() > 0);
        assertEquals("Image is saved in your gallery", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast asks the media scanner to take in the saved file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    static final String PERMISSION = "Go to settings and allow storage permission for this app \"Birthday Poems\"";

    @Test
    public void savingWhereTheFileCannotBeOpenedAsksForThePermissionInsteadOfSayingSaved() throws Exception {
        Second second = category(3);
        assertNotNull(second.imageLoader.getBitmap(FOR_MOM_IMAGE, 1));
        // a folder stands where the picture would go
        assertTrue(new File(Environment.getExternalStorageDirectory(), "1.jpg").mkdir());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The broadcast count before the save, used to show that no scan is sent.
        int scans = broadcasts.size();
        click(second.listView, 0, R.id.imgmsg);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Opening the file fails, so the permission message shows instead of the saved one.
        assertEquals(PERMISSION, ShadowToast.getTextOfLatestToast());

        // and the same from the favourites
        FavoriteActivity favorite = FavoritesTest.favourites(second, 0);
        click(favorite.listView, 0, R.id.imgmsg);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(PERMISSION, ShadowToast.getTextOfLatestToast());
        assertEquals(scans, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    /** A list raised for reload (check_paused) is read again from the database when it shows again. */
    @Test
    public void reloadedListsKeepTheirOwnPoemsAndImages() throws Exception {
        MainActivity home = home().get();
        // Marking Top 100 as unlocked lets row 2 open without an ad.
        HomeTest.prefs(home).edit().putBoolean("dontshowagain", true).commit();
        ListView categories = home.findViewById(R.id.category);
        tapRow(categories, 2);
        // The started intent is built into a controller, so the list can be paused and resumed.
        ActivityController<Second> top = Robolectric.buildActivity(Second.class, shadowOf(home).getNextStartedActivity()).setup();
        idle();
        // With check_paused set, resume reads the list again from the database.
        Second.check_paused = true;
        top.pause().resume();
        List<String> poems = new DataBaseHelper(home).gettopMessages();
        ListView list = top.get().listView;
        // After the reload the list holds exactly the top poems, with no ad rows.
        assertEquals(poems.size(), list.getAdapter().getCount());
        assertEquals(Html.fromHtml(poems.get(0)).toString(), ((TextView) row(list, 0).findViewById(R.id.quotestxt)).getText().toString());

        // "For a Friend": row 3 (mid 9) keeps its image after the ad rows are gone
        tapRow(categories, 4);
        ActivityController<Second> friend = Robolectric.buildActivity(Second.class, shadowOf(home).getNextStartedActivity()).setup();
        idle();
        Second.check_paused = true;
        friend.pause().resume();
        // The image for mid 9 is fetched, so saving from row 3 has something to write.
        assertNotNull(friend.get().imageLoader.getBitmap("http://images.example/birthday/uploads/9-forafriend.jpg", 9));
        click(friend.get().listView, 3, R.id.imgmsg);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Image is saved in your gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdRowsStandAtTwoSixAndTwelve() throws Exception {
        Second second = category(4);
        ListView list = second.listView;
        // fifteen poems and three ad rows
        assertEquals(18, list.getAdapter().getCount());
        for (int pos = 0; pos < 18; pos++) {
            boolean ad = pos == 2 || pos == 6 || pos == 12;
            // Ad rows are the ones holding an adUnit view.
            assertEquals("row " + pos, ad, row(list, pos).findViewById(R.id.adUnit) != null);
        }

        // a category of one poem has no room for its ad row at 2
        new DataBaseHelper(second).getWritableDatabase().execSQL("delete from messagedetail where pid = ? and mid > ?", new Object[]{5, 21});
        Intent funny = new Intent(second, Second.class).putExtra("cid", 5).putExtra("position", 4);
        Second one = Robolectric.buildActivity(Second.class, funny).setup().get();
        idle();
        assertEquals(1, one.listView.getAdapter().getCount());
    }

    @Test
    public void firstBackAsksForARatingAndEightSharesAskAgain() throws Exception {
        Second second = category(3);
        android.content.SharedPreferences prefs = second.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        // The default of 8 for rateagain tells a written 0 apart from a missing key.
        second.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertNotNull(rate.findViewById(R.id.ratedailog_text));
        assertEquals(0, prefs.getInt("rateagain", 8));
        // On first back the dialog shows and the screen stays open.
        assertFalse(second.isFinishing());

        // below eight counted clicks, back leaves
        for (int i = 0; i < 7; i++) {
            // Each share click counts once, so seven clicks give 7.
            click(second.listView, 1, R.id.sharetxt);
        }
        assertEquals(7, prefs.getInt("rateagain", 8));
        click(second.listView, 1, R.id.sharetxt);
        click(second.listView, 1, R.id.sharetxt);
        // the count stops at eight, and the next back asks again
        assertEquals(8, prefs.getInt("rateagain", 8));
        second.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() != rate && ShadowDialog.getLatestDialog().isShowing());
        // Later closes the new dialog and the screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_later).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void backBelowEightClicksLeavesTheList() throws Exception {
        Second second = category(3);
        // A count of 0 is below 8, so back leaves without asking.
        second.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE).edit().putInt("rateagain", 0).commit();
        second.onBackPressed();
        assertTrue(second.isFinishing());
        // Leaving also sets MainActivity.check_paused.
        assertTrue(MainActivity.check_paused);
    }
}
