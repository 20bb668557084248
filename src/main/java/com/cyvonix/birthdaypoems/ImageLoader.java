/*
 * Loads remote images into views and bitmaps through two caches: a static LruCache that every
 * loader shares, then files on disk. DisplayImage shows a memory hit at once. Otherwise it sets a
 * placeholder, runs getBitmap on the shared pool and posts the result to the main thread.
 * getBitmap tries memory, then the file, then a download into a .part file that is renamed into
 * place. Any failure deletes the file so the next call retries.
 */
package com.cyvonix.birthdaypoems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the poem images. Every downloaded image is kept as a file in the app's cache directory,
 * shared by all instances and kept across starts, with a memory cache in front of it. The file
 * name is the hash of the URL, so one URL always maps to the same file.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    // One eighth of the heap, counted in kilobytes
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }
    };
    private final File cacheDir;
    // The URL each view was last asked to show; rows are recycled, so a late download for an
    // older URL must not overwrite the newer one.
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    // One pool of downloaders for every loader; each list screen makes its own loader
    private static final ExecutorService executorService = Executors.newFixedThreadPool(5);
    /**
     * Delivers downloaded bitmaps to the main thread, the only thread that may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "images");
        cacheDir.mkdirs();
    }

    /**
     * Shows the loading placeholder, then the image once it is downloaded. The id is the message
     * id the image belongs to; the cache is keyed by URL alone.
     */
    public void DisplayImage(final String url, final ImageView imageView, final int id) {
        // Recorded before the cache check, so a memory hit also supersedes any download still
        // running for this view.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // The placeholder stays if loading fails, because a null result is never set.
        imageView.setImageResource(R.drawable.loading);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = getBitmap(url, id);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves the placeholder; a URL that no longer matches means
                        // the view was asked for another image in the meantime.
                        if (loaded != null && url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    /**
     * True once the image of this URL is cached in memory or on disk; never downloads.
     */
    public boolean getCacheImage(String url) {
        File file = getFile(url);
        // A zero-length file counts as not cached, the same test getBitmap uses to decide whether
        // to download again.
        return memoryCache.get(url) != null || (file.exists() && file.length() > 0);
    }

    /**
     * The cached image, else downloads it into the cache. Gives null when it cannot be had.
     */
    public Bitmap getBitmap(String url, int id) {
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        File file = getFile(url);
        try {
            // Downloads only when no usable file exists; an empty file is treated like a missing
            // one.
            if (!file.exists() || file.length() == 0) {
                download(url, file);
            }
            bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                // A file that does not decode is removed, so the next request downloads it again
                // instead of failing on the same file every time.
                file.delete();
                return null;
            }
            memoryCache.put(url, bitmap);
            return bitmap;
        } catch (Throwable e) {
            Log.e(TAG, "image " + id + " not loaded: " + e);
            file.delete();
            return null;
        }
    }

    private void download(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setInstanceFollowRedirects(true);
        // The body goes into a sibling .part file, so the final name appears only after the whole
        // body has been written.
        File part = new File(file.getPath() + ".part");
        InputStream is = connection.getInputStream();
        OutputStream os = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
        } finally {
            // Closed in finally so the file and the connection are released even when the read
            // throws; the exception still reaches getBitmap.
            os.close();
            is.close();
            connection.disconnect();
        }
        // Renamed only when complete, so a broken download never counts as cached
        if (!part.renameTo(file)) {
            // If the rename fails the final file stays absent, so decodeFile gives null and
            // getBitmap reports the image as not loaded.
            part.delete();
        }
    }

    private File getFile(String url) {
        // The name is the decimal string of url.hashCode(), which may carry a minus sign.
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }

    public void clearCache() {
        // Clears both levels, including any .part files, since every file in the folder is
        // deleted.
        memoryCache.evictAll();
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
