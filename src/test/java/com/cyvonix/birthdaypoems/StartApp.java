package com.cyvonix.birthdaypoems;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.MediaServer;

/**
 * Starts the app the way its host does: brings up the media-server stand-in, launches the
 * manifest's launcher activity and prints what the home screen shows. Run it with
 * `mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MediaServer server = MediaServer.start(new File("stubs/media")).useAsProxy();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.cyvonix.birthdaypoems");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = home.getSupportActionBar().getCustomView().findViewById(R.id.titletxt);
        System.out.println("Title: " + title.getText());
        ListView list = home.findViewById(R.id.category);
        // Starts after the header views so only category rows print; a null convertView makes each
        // row fresh.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.display_text)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.display_count)).getText());
        }
        System.out.println(((TextView) home.findViewById(R.id.tv)).getText());
        server.stop();
    }
}
