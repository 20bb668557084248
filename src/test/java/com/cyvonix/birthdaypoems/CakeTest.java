/*
 * Tests the name-on-cake screens: the picker grid, how a name is laid on a cake, shrinking it to
 * fit, the rating prompt on back, the empty-name toasts, and saving and sharing the finished
 * picture. Each test reaches a cake the way a user does, through home(), the eight-tap gate and
 * the picker. It then drives the caption box and the buttons: fab2 saves and fab1 shares. The
 * NATIVE-graphics tests measure real glyph widths and read pixels back from the saved JPEG.
 */
package com.cyvonix.birthdaypoems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CakeTest extends AppTest {
    /**
     * Picker order: position i shows CAKES[i] and opens the cake whose "image" extra is i + 1.
     */
    static final int[] CAKES = {R.drawable.cake1, R.drawable.cake2, R.drawable.cake3, R.drawable.cake4,
            R.drawable.cake5, R.drawable.cake6, R.drawable.cake7, R.drawable.cake8};

    /** The cake picker, reached from the home screen through the gate (eight taps, no ad). */
    static NameOnCakeActivity picker() throws Exception {
        MainActivity home = home().get();
        HomeTest.eightTapsWithoutAd(home);
        return opened(home, NameOnCakeActivity.class);
    }

    static void tap(GridView grid, int pos) {
        // The position doubles as the item id.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        idle();
    }

    /** Cake n (1 to 8) opened from the picker. */
    static NameOnCakeSecondActivity cake(int n) throws Exception {
        NameOnCakeActivity picker = picker();
        // Cake numbers start at 1 and grid positions at 0.
        tap(picker.findViewById(R.id.gridView1), n - 1);
        NameOnCakeSecondActivity cake = opened(picker, NameOnCakeSecondActivity.class);
        // the storage-permission request it starts is not the test's concern
        shadowOf(cake).clearNextStartedActivities();
        return cake;
    }

    static void enterName(NameOnCakeSecondActivity cake, String name) {
        ((EditText) cake.findViewById(R.id.caption)).setText(name);
        // The processing button puts the caption on the cake as a sticker; idling lets its posted
        // work run.
        cake.findViewById(R.id.processing).performClick();
        idle();
    }

    static File cakeDir() {
        // The folder saved cakes go to; it should exist only after a save.
        return new File(Environment.getExternalStorageDirectory(), "Birthday Cake");
    }

    @Test
    public void pickerShowsTheEightCakesAndATapOpensThatCake() throws Exception {
        NameOnCakeActivity picker = picker();
        GridView grid = picker.findViewById(R.id.gridView1);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(8, adapter.getCount());
        for (int i = 0; i < 8; i++) {
            ImageView icon = adapter.getView(i, null, grid).findViewById(R.id.gridicon);
            assertEquals(CAKES[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            tap(grid, i);
            // the last one is brought up below
            Intent next = i < 7 ? shadowOf(picker).getNextStartedActivity() : shadowOf(picker).peekNextStartedActivity();
            assertEquals(NameOnCakeSecondActivity.class.getName(), next.getComponent().getClassName());
            // The extra is the cake number counted from 1, as a string, for example "3" for
            // position 2.
            assertEquals("" + (i + 1), next.getStringExtra("image"));
        }
        // Consumes the start that was peeked for the eighth cake and checks that the screen shows
        // cake8.
        NameOnCakeSecondActivity cake = opened(picker, NameOnCakeSecondActivity.class);
        ImageView image = cake.findViewById(R.id.imageView);
        assertEquals(R.drawable.cake8, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nameIsDrawnInTheCakesFontColourSizeBoxAndTiltOnce() throws Exception {
        NameOnCakeSecondActivity cake = cake(3);
        ImageView image = cake.findViewById(R.id.imageView);
        FrameLayout canvas = cake.findViewById(R.id.canvasView1);
        // Box and size are fractions of the image view's size. For w = 480 and h = 800: size 100,
        // leftMargin (int) 30.97 = 30, width (int) 386.4 = 386, topMargin (int) 347.8 = 347,
        // height (int) 152.2 = 152.
        int w = image.getWidth();
        int h = image.getHeight();
        assertTrue(h > 0);

        // at most 11 letters are taken
        enterName(cake, "Maximiliana Jo");
        assertEquals("Maximiliana", ((EditText) cake.findViewById(R.id.caption)).getText().toString());
        // The canvas holds its first child and exactly one sticker, at index 1.
        assertEquals(2, canvas.getChildCount());
        NameOnCakeStickerTextView first = (NameOnCakeStickerTextView) canvas.getChildAt(1);
        assertEquals("Maximiliana", ((TextView) first.getChildAt(0)).getText().toString());

        // pressing again replaces the sticker
        enterName(cake, "Anna");
        // Still two children: the earlier sticker was removed, not left underneath the new one.
        assertEquals(2, canvas.getChildCount());
        NameOnCakeStickerTextView sticker = (NameOnCakeStickerTextView) canvas.getChildAt(1);
        TextView name = (TextView) sticker.getChildAt(0);
        assertEquals("Anna", name.getText().toString());
        assertEquals(Color.parseColor("#513A07"), name.getCurrentTextColor());
        // Exactly h / 8, because in LEGACY graphics "Anna" measures 4 pixels, fits the box, and
        // fit leaves the size alone.
        assertEquals(h / 8, name.getTextSize(), 0);
        assertTrue(shadowOf(name.getTypeface()).getFontDescription().getFamilyName().endsWith("fonts/DancingScript-Bold.ttf"));
        FrameLayout.LayoutParams box = (FrameLayout.LayoutParams) sticker.getLayoutParams();
        assertEquals((int) (w / 15.5f), box.leftMargin);
        assertEquals((int) (h / 2.3f), box.topMargin);
        assertEquals((int) (w / 1.15f - w / 15.5f), box.width);
        assertEquals((int) (h / 1.6f - h / 2.3f), box.height);
        // A 13-degree tilt through setRotation, and one line from setTextLines.
        assertEquals(13f, sticker.getRotation(), 0);
        assertEquals(1, name.getLineCount());
    }

    /** NATIVE graphics: LEGACY measures every letter as one pixel wide. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longNameIsShrunkToFitItsBoxAndShortNameKeepsItsSize() throws Exception {
        NameOnCakeSecondActivity cake = cake(7);
        // Cake 7 passes a size of one sixth of the image height.
        int passed = ((ImageView) cake.findViewById(R.id.imageView)).getHeight() / 6;
        FrameLayout canvas = cake.findViewById(R.id.canvasView1);
        enterName(cake, "Bartholomew");
        NameOnCakeStickerTextView sticker = (NameOnCakeStickerTextView) canvas.getChildAt(1);
        TextView name = (TextView) sticker.getChildAt(0);
        // Bartholomew must be shrunk to fit the box yet still fill over 90% of it, since fit only
        // steps down one pixel at a time from its scaled estimate.
        assertTrue(name.getTextSize() < passed);
        assertTrue(name.getPaint().measureText("Bartholomew") <= sticker.getLayoutParams().width);
        assertTrue(name.getPaint().measureText("Bartholomew") > sticker.getLayoutParams().width * 0.9f);

        enterName(cake, "Mia");
        // A short name in a new sticker gets the passed size back exactly.
        assertEquals(passed, ((TextView) ((FrameLayout) canvas.getChildAt(1)).getChildAt(0)).getTextSize(), 0);
    }

    @Test
    public void firstBackAsksForARatingAndStays() throws Exception {
        NameOnCakeSecondActivity cake = cake(1);
        // Back first shows the rating dialog without finishing; pressing Later then finishes the
        // screen.
        cake.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(cake.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_later).performClick();
        assertTrue(cake.isFinishing());
    }

    @Test
    public void buttonsSayPleaseEnterNameWhileThereIsNone() throws Exception {
        NameOnCakeSecondActivity cake = cake(1);
        int[] buttons = {R.id.fab, R.id.fab1, R.id.fab2};
        ShadowToast.reset();
        // null means the caption was never filled; "   " is whitespace only and must also count as
        // no name.
        for (String caption : new String[]{null, "   "}) {
            if (caption != null) {
                enterName(cake, caption);
            }
            for (int id : buttons) {
                cake.findViewById(id).performClick();
                idle();
            }
        }
        // Three buttons in two rounds give six toasts, and none of them did any work: no progress
        // dialog, no started screen, no folder.
        assertEquals(6, ShadowToast.shownToastCount());
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertNull(shadowOf(cake).getNextStartedActivity());
        assertFalse(cakeDir().exists());
    }

    /** In the picture: {pixels of the name's colour, their mean x, mean y, first opaque column, first opaque row}. */
    static int[] scan(Bitmap b) {
        int w = b.getWidth();
        int[] px = new int[w * b.getHeight()];
        b.getPixels(px, 0, w, 0, 0, w, b.getHeight());
        // left starts at w and top at -1; scan returns these unchanged when no pixel is opaque.
        int n = 0, sx = 0, sy = 0, left = w, top = -1;
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            if (Color.alpha(p) != 0) {
                left = Math.min(left, i % w);
                // top is the row of the first opaque pixel in row order and is set only once.
                top = top < 0 ? i / w : top;
            }
            // A pixel whose summed RGB distance from #513A07, the name's colour, is under 60
            // counts as a name pixel.
            if (Math.abs(Color.red(p) - 0x51) + Math.abs(Color.green(p) - 0x3A) + Math.abs(Color.blue(p) - 0x07) < 60) {
                n++;
                sx += i % w;
                sy += i / w;
            }
        }
        // The means are integer-divided, and both are 0 when no pixel matched.
        return new int[]{n, n == 0 ? 0 : sx / n, n == 0 ? 0 : sy / n, left, top};
    }

    /** NATIVE graphics: Robolectric's default (LEGACY) draws nothing, so the saved picture would be blank. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedCakeCarriesTheNameAndIsShared() throws Exception {
        NameOnCakeSecondActivity cake = cake(3);
        enterName(cake, "Anna");
        cake.findViewById(R.id.fab).performClick();
        // where the picture cannot be written, the save says it failed
        File blocker = new File(cakeDir(), cake.imageName + ".jpg");
        // A directory with the picture's exact file name makes writing the file fail, and the save
        // must report that.
        assertTrue(blocker.mkdirs());
        cake.findViewById(R.id.fab2).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Failed"));
        // Removed so the next save can succeed.
        assertTrue(blocker.delete());

        cake.findViewById(R.id.fab2).performClick();
        waitFor(() -> "Image saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = cakeDir().listFiles();
        assertEquals(1, saved.length);
        // Exactly one file, so the failed save left nothing behind; the name is thirteen digits
        // plus .jpg.
        assertTrue(saved[0].getName().matches("\\d{13}\\.jpg"));

        // The picture is the canvas less its transparent border: the cake as shown, plus the name
        ImageView image = cake.findViewById(R.id.imageView);
        Bitmap cakeAlone = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(cakeAlone));
        // The cake alone has no pixel near the name's colour, so every such pixel in the saved
        // picture belongs to the name.
        int[] plain = scan(cakeAlone);
        assertEquals(0, plain[0]);
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        int[] name = scan(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        assertTrue(name[0] > 100);
        FrameLayout.LayoutParams box = (FrameLayout.LayoutParams) ((FrameLayout) cake.findViewById(R.id.canvasView1)).getChildAt(1).getLayoutParams();
        // The saved picture starts at the cake's first opaque column and row, so adding them moves
        // the name's mean point back into the image view's coordinates, which the sticker's
        // margins share.
        int x = name[1] + plain[3];
        int y = name[2] + plain[4];
        assertTrue(x > box.leftMargin && x < box.leftMargin + box.width);
        assertTrue(y > box.topMargin && y < box.topMargin + box.height);

        cake.findViewById(R.id.fab1).performClick();
        // The share may start only after background work, so the test waits for it.
        waitFor(() -> shadowOf(cake).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(cake).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        // The share points at the saved file itself through a file URI, and the file is kept.
        assertEquals(Uri.fromFile(saved[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(saved[0].exists());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(cake.getString(R.string.sharemsg) + "\n"));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id="));
    }
}
