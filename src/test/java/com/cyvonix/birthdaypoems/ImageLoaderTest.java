/*
 * Tests of ImageLoader with Robolectric's native graphics, so downloads are decoded as on a
 * device. getCacheImage only reports what is on disk, while getBitmap downloads, decodes and
 * stores. clearCache empties the disk store for every loader, and failed or non-image answers give
 * null and store nothing. DisplayImage shows a loading drawable first and must leave a reused view
 * on the last image asked for.
 */
package com.cyvonix.birthdaypoems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Real image decoding, as on a device: a file that is no image gives no bitmap. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest extends AppTest {
    /**
     * The number passed with each URL to getBitmap and DisplayImage is the one in its file name.
     */
    static final String IMAGE = "http://images.example/birthday/uploads/1-formom.jpg";
    static final String OTHER = "http://images.example/birthday/uploads/3-formom.jpg";

    @Test
    public void imagesStayCachedOnDiskForEveryLoaderUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoader loader = new ImageLoader(app);
        assertFalse(loader.getCacheImage(IMAGE));
        assertFalse("asking must not download", loader.getCacheImage(IMAGE));
        // Only getBitmap downloads; afterwards the image is on disk.
        assertNotNull(loader.getBitmap(IMAGE, 1));
        assertTrue(loader.getCacheImage(IMAGE));
        // a loader made later, as after a restart, finds it on disk
        ImageLoader later = new ImageLoader(app);
        assertTrue(later.getCacheImage(IMAGE));
        // Clearing through one loader removes the file for the other loader too.
        later.clearCache();
        assertFalse(later.getCacheImage(IMAGE));
        assertFalse(loader.getCacheImage(IMAGE));
    }

    @Test
    public void failedDownloadsGiveNullAndCacheNothing() {
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        String missing = "http://images.example/birthday/uploads/999-formom.jpg";
        assertNull(loader.getBitmap(missing, 999));
        assertFalse(loader.getCacheImage(missing));
        // an answer that is not an image
        String notImage = "http://www.image-config.example/AndroidImageDownload1.php";
        assertNull(loader.getBitmap(notImage, 0));
        assertFalse(loader.getCacheImage(notImage));
    }

    @Test
    public void aRecycledViewKeepsTheImageItWasLastAskedFor() throws Exception {
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        // Loaded first, so the later request for OTHER is served from the cache and the view gets
        // this very bitmap.
        Bitmap other = loader.getBitmap(OTHER, 3);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        loader.DisplayImage(IMAGE, view, 1);
        assertEquals(R.drawable.loading, shadowOf(view.getDrawable()).getCreatedFromResId());
        // the row is reused for another poem before the first download ends
        loader.DisplayImage(OTHER, view, 3);
        // The first download finishes; the pause and idle let it post its result, which must not
        // replace OTHER.
        waitFor(() -> loader.getCacheImage(IMAGE));
        Thread.sleep(100);
        idle();
        assertSame(other, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
