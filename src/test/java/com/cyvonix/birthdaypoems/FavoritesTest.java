/*
 * Tests the favourites screen, reached from the "For Mom" poem list (category 3) after starring
 * rows there. It checks that marked poems are listed and can be unmarked and marked again from
 * their own star. It checks that shared text drops an appended credit line and ends with the store
 * link. It also checks that image sharing and saving act on the pressed row's mid, including a
 * retry after an offline attempt.
 */
package com.cyvonix.birthdaypoems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FavoritesTest extends AppTest {

    /** Marks the given rows of the poem list with their stars, then opens the favourites. */
    static FavoriteActivity favourites(Second second, int... rows) {
        for (int pos : rows) {
            // Each star tap marks that row's poem; positions include the ad row.
            PoemsTest.click(second.listView, pos, R.id.favimg);
        }
        // The favourites screen is opened from the menu item.
        shadowOf(second).clickMenuItem(R.id.favmenu);
        return opened(second, FavoriteActivity.class);
    }

    static FavoriteActivity favourites(int... rows) throws Exception {
        return favourites(PoemsTest.category(3), rows);
    }

    @Test
    public void favouritesListTheMarkedPoemsAndUnmarkThere() throws Exception {
        // rows 0 and 3 of "For Mom" are mids 1 and 3 (the ad row is at 2)
        FavoriteActivity favorite = favourites(0, 3);
        ListView list = favorite.listView;
        assertEquals(2, list.getAdapter().getCount());
        // Rows follow the order getMessages gives, with the HTML rendered to the plain text the
        // rows show.
        DataBaseHelper db = new DataBaseHelper(favorite);
        List<String> poems = db.getMessages();
        for (int i = 0; i < 2; i++) {
            assertEquals(Html.fromHtml(poems.get(i)).toString(),
                    ((TextView) row(list, i).findViewById(R.id.quotestxt)).getText().toString());
        }
        ImageView star = row(list, 0).findViewById(R.id.favimg);
        // another row bound since must not take over this star
        row(list, 1);
        // Unmarking removes mid 1 at once; tapping the same star again brings it back, and the
        // list stays in mid order.
        star.performClick();
        assertEquals("Favorite Unmarked", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("3"), PoemsTest.favourites());
        star.performClick();
        assertEquals(List.of("1", "3"), PoemsTest.favourites());
    }

    @Test
    public void sharedTextLosesTheCreditLineAndGetsTheStoreLink() throws Exception {
        Second second = PoemsTest.category(3);
        // A credit line is appended to mid 2, which is row 1 of the poem list, before that row is
        // marked.
        new DataBaseHelper(second).getWritableDatabase().execSQL(
                "update messages set message = message || ? where mid = 2", new Object[]{"<br>- poem by greetingsite.example"});
        FavoriteActivity favorite = favourites(second, 1);
        PoemsTest.click(favorite.listView, 0, R.id.sharetxt);
        String text = PoemsTest.chosen(favorite).getStringExtra(Intent.EXTRA_TEXT);
        // The <br> breaks become newlines in the shared text.
        assertTrue(text.startsWith("A card, a hug, a cup of tea,\nthe best of days for you and me.\nHappy birthday, Mom!\n"));
        assertTrue(!text.contains("greetingsite"));
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.cyvonix.birthdaypoems"));
    }

    @Test
    public void sharingAnImageSendsThePressedRowsMidJpg() throws Exception {
        FavoriteActivity favorite = favourites(0, 3);
        ListView list = favorite.listView;
        String third = "http://images.example/birthday/uploads/3-formom.jpg";
        // Both images are downloaded first, so the share and save below work from cached files.
        assertNotNull(favorite.imageLoader.getBitmap(PoemsTest.FOR_MOM_IMAGE, 1));
        assertNotNull(favorite.imageLoader.getBitmap(third, 3));
        // a tap on the first row's image, then the second row's share button
        PoemsTest.click(list, 0, R.id.imgmsg);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The share uses row 1's mid, 3, even though row 0's image was the last one opened.
        PoemsTest.click(list, 1, R.id.sharebtnimg);
        Uri stream = PoemsTest.chosen(favorite).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("/3.jpg"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "3.jpg").exists());
        // Only the shared image is written out; the one that was merely opened is not.
        assertTrue(!new File(Environment.getExternalStorageDirectory(), "1.jpg").exists());

        // and the second row's image saved from there
        PoemsTest.click(list, 1, R.id.imgmsg);
        // The first item of the image dialog saves the image.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Image is saved in your gallery", ShadowToast.getTextOfLatestToast());

        // offline, the first row's image tapped, then the second row shared and retried online
        PoemsTest.click(list, 0, R.id.imgmsg);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ConnectivityManager network = (ConnectivityManager) favorite.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the share shows a dialog instead of sharing.
        shadowOf(network).setActiveNetworkInfo(null);
        PoemsTest.click(list, 1, R.id.sharebtnimg);
        shadowOf(network).setActiveNetworkInfo(online);
        // The network is back before the positive button is pressed, so the retry shares 3.jpg.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        stream = PoemsTest.chosen(favorite).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("/3.jpg"));
    }
}
