/*
 * Base class for the Robolectric screen tests. Before each test, freshStart starts the MediaServer
 * once per JVM and resets the activities' static flags. It then waits for ImageLoader's shared
 * download pool to go idle before emptying the image cache, and clears FileProvider's cached
 * roots. The static helpers drive the UI on the main looper: waitFor idles it until a condition
 * holds, home and opened bring up activities, and tapRow and row build list rows through the
 * adapter.
 */
package com.cyvonix.birthdaypoems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.MediaServer;

/**
 * Shared set-up of the screen tests: the media-server stand-in as the JVM's HTTP proxy, the
 * app's static state as at a fresh start, and small steps a user or the host takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so the server started by the first test is reused by every later test in the same
     * JVM.
     */
    static MediaServer server;

    @Before
    public void freshStart() throws Exception {
        if (server == null) {
            server = MediaServer.start(new File("stubs/media")).useAsProxy();
        }
        // Robolectric keeps static fields from one test to the next; a new process starts clean.
        MainActivity.exitbool = false;
        MainActivity.clickCount = 0;
        MainActivity.dateFlag = true;
        MainActivity.showrateus = false;
        MainActivity.showNameOnBirthdayCake = false;
        MainActivity.rewarded_top100 = false;
        MainActivity.rewardads_Name_On_Birthday_Cake = false;
        MainActivity.IsInBackground = false;
        MainActivity.check_paused = false;
        MainActivity.startbool = false;
        MainActivity.showbool = false;
        MainActivity.stopbool = false;
        MainActivity.cycleStep = 0;
        MainActivity.interstitial = null;
        MainActivity.interstitial2 = null;
        MainActivity.image_url = "";
        Second.check_paused = false;
        GifViewActivity.show_gif = false;
        GifViewActivity.rewardads_gif = false;
        GifFavoriteActivity.show_gifF = false;
        GifFavoriteActivity.rewardads_gifF = false;
        // downloads that a previous test started must not fill the cache after it is cleared
        Field pool = ImageLoader.class.getDeclaredField("executorService");
        pool.setAccessible(true);
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) pool.get(null);
        // Waits until no task is running or queued; only then can clearCache empty the folder
        // without a finishing download writing into it again.
        waitFor(() -> downloads.getActiveCount() == 0 && downloads.getQueue().isEmpty());
        // Any loader clears the same folder and the static memory cache, so a throwaway instance
        // is enough.
        new ImageLoader(RuntimeEnvironment.getApplication()).clearCache();
        // FileProvider keeps its roots from the first test, whose storage folders are gone now
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work may be needed first). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 15-second limit; the main looper is idled before each check so posted callbacks, such
        // as ImageLoader's, get to run.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // A 20 ms pause between checks gives background threads time to progress.
            Thread.sleep(20);
        }
    }

    /**
     * Launches the home screen and waits for its background fetch of the image base, so that no
     * fetch outlives the test and overwrites the next test's base.
     */
    static ActivityController<MainActivity> home() throws Exception {
        // Reset first, so the wait below sees the value written by this launch's fetch and not one
        // left over.
        MainActivity.image_url = "";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        waitFor(() -> "http://images.example/birthday".equals(MainActivity.image_url));
        return controller;
    }

    /** Asserts that the activity started the given screen, and brings that screen up. */
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // getNextStartedActivity also removes the intent, so each call to opened consumes one
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent that was sent, so it sees the same extras.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** A tap on list position pos (header rows included). */
    static void tapRow(ListView list, int pos) {
        // A fresh row is built only so that performItemClick has a view to pass.
        View row = list.getAdapter().getView(pos, null, list);
        list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
        idle();
    }

    /** The row view at list position pos. */
    static View row(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }
}
