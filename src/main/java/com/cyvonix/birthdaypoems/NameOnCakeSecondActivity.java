/*
 * Shows the cake picture picked on the previous screen and lets the user put a typed name on it as
 * a styled sticker. The sticker is placed inside canvas1 over the cake, and canvas1 can then be
 * turned into an image to save or share. The "image" extra picks both the cake drawable and,
 * through index, one entry from each parallel style array. The text must be set before any action
 * works: setText sets the static isTextSelected flag, and onClick reads it before running the save
 * or share tasks. Those tasks run saveImage() on a worker thread, which sets link for Share. The
 * screen also runs a consent check that decides how ad requests are built, loads a native ad with
 * a banner fallback, and keeps a back-press rating counter in the shared "MYPREFERENCE" store.
 */
package com.cyvonix.birthdaypoems;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NameOnCakeSecondActivity extends AppCompatActivity implements OnClickListener {
    static int counter;
    /**
     * Set by setText and by animateFAB when closing, and read by onClick to allow or block the
     * buttons; being static, its value is shared by every instance of this screen.
     */
    static public  boolean isTextSelected;
    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 111;
    public AdView adView;
    FrameLayout frameLayout;
    AdLoader adLoader;
    ConsentInformation consentInformation;
    AdRequest adRequest;
    public SharedPreferences sharedPreferencesAds;
    public SharedPreferences.Editor editorAds;
    /**
     * Screen width and height in pixels, taken once in onCreate; sw sets the square size of the
     * cake image.
     */
    public int sw, sh;
    Dialog dialogR;
    /**
     * Zero-based cake position, from the "image" extra minus one. It indexes all seven style
     * arrays, and each has eight entries, so only extras "1" through "8" are in range for setText.
     */
    int index;
    /**
     * caption holds the last text applied by setText and is read again by animateFAB; imageName is
     * a millisecond timestamp fixed in onCreate and used as the saved file's name.
     */
    String caption, cakeName, imageName;
    String applink = "https://play.google.com/store/apps/details?id=com.name.birthday.cake.wishes";
    DisplayMetrics metrics;
    Typeface custom_font;
    NameOnCakeStickerTextView tv_sticker;
    int id;
    Button btnProcessing;
    FrameLayout canvas1;
    EditText editTextCaption;
    ImageView imageView;
    /**
     * File Uri of the last written picture, set in saveImage(Bitmap) and sent by Share as the
     * stream extra.
     */
    Uri link;
    RelativeLayout rootView;
    private ProgressDialog progress;
    private FloatingActionButton fab, fab1, fab2;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    /**
     * Divisors of the image height that give the sticker font size; for example, a 900 px high
     * image with index 0 gives 900 / 15 = 60.
     */
    int[] textSize = {15, 12, 8, 9, 6, 7, 6, 9};
    /**
     * Divisors of the image width that give the left and right sticker bounds passed to reCenter;
     * for example, width 900 with index 0 gives about 163.6 and 620.7.
     */
    float[] sX = {5.5f, 4.2f, 15.5f, 9.0f, 9.9f, 13f, 27f, 4.0f};
    float[] eX = {1.45f, 1.25f, 1.15f, 1.1f, 1.1f, 1.06f, 1.35f, 1.25f};

    /**
     * Divisors of the image height that give the top and bottom sticker bounds; for example,
     * height 900 with index 0 gives about 346.2 and 450.
     */
    float[] sY = {2.6f, 2.3f, 2.3f, 3.1f, 2.2f, 2.5f, 1.6f, 2.4f};
    float[] eY = {2.0f, 1.8f, 1.6f, 2.1f, 1.5f, 1.8f, 1.2f, 1.8f};

    /**
     * Sticker text colour for each cake, passed as a hex string to setColor.
     */
    String[] color = {"#601919", "#FF2875", "#513A07", "#FE7A04", "#FEDE02", "#FF76B0", "#FF6E02", "#AC0919"};
    /**
     * Asset file names under "fonts/" loaded by setText with Typeface.createFromAsset; the name
     * must match an asset exactly or creation fails.
     */
    String[] fonts = {"Magnolia Script.otf", "fabfeltscript-bold.ttf", "DancingScript-Bold.ttf", "Playlist Script.otf", "RougeScript-Regular.ttf", "Yellowtail-Regular.ttf", "Cookie-Regular.ttf", "Cookie-Regular.ttf"};
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    /**
     * True while fab1 and fab2 are shown and clickable; animateFAB flips it.
     */
    private Boolean isFabOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or each lookup returns
        // null.
        setContentView(R.layout.nameoncake_activity_second);
        MobileAds.initialize(this, MyApplication.ADMOBADS_APP_ID);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The custom title view is inflated with no parent and becomes the action bar's custom
        // view; its font is the static typeface held by NameOnCakeActivity.
        @SuppressLint("InflateParams") View view = mInflater.inflate(R.layout.nameoncake_actionbar_layout, null);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        TextView abTitle = view.findViewById(R.id.action_bar_title);
        abTitle.setText(getApplicationContext().getResources().getString(R.string.nameonbdaycaketitle));
        abTitle.setTextColor(Color.WHITE);
        abTitle.setTypeface(NameOnCakeActivity.typeface);

        // Both preference handles open the same "MYPREFERENCE" file, so the rating counter and the
        // consent flag live in one store.
        sharedPreferences = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        sharedPreferencesAds = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        editorAds = sharedPreferencesAds.edit();
        editor = sharedPreferences.edit();
        rootView = findViewById(R.id.addresses_confirm_root_view);
        imageView = findViewById(R.id.imageView);
        frameLayout = findViewById(R.id.f1_adplaceholder);

        // The extra is a number string; for example, "3" looks up drawable "cake3", and
        // getIdentifier returns 0 if no such drawable exists.
        cakeName = "cake" + getIntent().getStringExtra("image");
        id = getResources().getIdentifier(cakeName, "drawable", getPackageName());
        imageView.setImageResource(id);

        canvas1 = findViewById(R.id.canvasView1);

        editTextCaption = findViewById(R.id.caption);
        btnProcessing = findViewById(R.id.processing);

        btnProcessing.setTypeface(NameOnCakeActivity.typeface);

        tv_sticker = new NameOnCakeStickerTextView(NameOnCakeSecondActivity.this);
        tv_sticker.setControlItemsHidden(true);
        isTextSelected = false;
        // The same extra read as a number, so "3" becomes index 2; a non-numeric extra makes
        // parseInt throw.
        index = Integer.parseInt(getIntent().getStringExtra("image")) - 1;
        // Limits the name to 11 characters; this replaces any input filters already on the field.
        setEditTextMaxLength(editTextCaption, 11);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editTextCaption.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        editTextCaption.setLayoutParams(params);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        sw = metrics.widthPixels;
        sh = metrics.heightPixels;
        // Extra-large screens get a square image at 80% of the screen width and all others get
        // 90%; for example, sw 1080 on a normal phone gives 972 x 972. The existing layout params
        // object is changed in place.
        if ((this.getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = (int) (sw * 0.80);
            layoutParams.width = (int) (sw * 0.80);
        } else if ((this.getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = (int) (sw * 0.90);
            layoutParams.width = (int) (sw * 0.90);
        } else {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = (int) (sw * 0.90);
            layoutParams.width = (int) (sw * 0.90);
        }

        tv_sticker.setTextLines();
        // Fixed once for this screen, so every save made during one visit writes the same file
        // name.
        imageName = "" + System.currentTimeMillis();

        fab = findViewById(R.id.fab);
        fab1 = findViewById(R.id.fab1);
        fab2 = findViewById(R.id.fab2);

        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);

        // All three floating buttons share this activity's onClick, which tells them apart by view
        // id.
        fab.setOnClickListener(this);
        fab1.setOnClickListener(this);
        fab2.setOnClickListener(this);

        // Each press rebuilds the sticker from whatever text the field holds at that moment.
        btnProcessing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                setText();

            }
        });

        // Shows the interstitial held by MainActivity when this screen opens.
        MainActivity.displayInterstitial();
        adView = new AdView(this);
        adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);

        final LinearLayout layout = findViewById(R.id.adsLayoutSecond);
        // The banner view is attached only when a network is connected, though its container is
        // still made visible.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }
        layout.setVisibility(View.VISIBLE);
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // A failed banner hides its container, and opening the ad shows it again.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                layout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                layout.setVisibility(View.VISIBLE);
            }
        });


        // When a native app-install ad loads, it is shown in frameLayout and the banner container
        // is set to GONE.
        AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.AD_UNIT_ID_NATIVEBANNER);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                layout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
            }
        });

        // Falls back to the adaptive banner when the native ad fails to load
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                // adRequest was already built by Req_Admob before the native load began, so the
                // fallback banner uses the same personalized or non-personalized request.
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                adView.loadAd(adRequest);
            }
        }).build();

        // Must come after adLoader is built: the consent flow always ends in Req_Admob, which with
        // argument 1 calls adLoader.loadAd.
        EUCONSENT_DEMO1(1);
        // Check Permissions Now
        if (ContextCompat.checkSelfPermission(NameOnCakeSecondActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The result is not acted on. Without the grant, opening the output file can throw,
            // and saveImage() then reports false.
            ActivityCompat.requestPermissions(NameOnCakeSecondActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }


    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width to dp for the adaptive banner; for example, 1080 px at density
        // 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts here as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void setText() {

        // The old sticker is told to remove itself before a new instance replaces it.
        if (tv_sticker != null) {
            tv_sticker.removeTextView();
        }
        tv_sticker = new NameOnCakeStickerTextView(this);
        String text = editTextCaption.getText().toString();
        text.split("");
        caption = text;
        // Only space characters are stripped before the emptiness test, so "   " counts as no name
        // and keeps the buttons blocked.
        if (!caption.replace(" ", "").isEmpty()) {
            isTextSelected = true;
        } else {
            isTextSelected = false;
        }

        // Only cakes 3 and 5 (index 2 and 4) tilt the sticker, by 13 and 352 degrees.
        if (index == 2)
            tv_sticker.setRotation(13);
        if (index == 4)
            tv_sticker.setRotation(352);
        tv_sticker.setTextLines();
        // The fresh sticker has no parent yet; the check only guards against adding a view that
        // already has one.
        if (tv_sticker.getParent() != null)
            ((ViewGroup) tv_sticker.getParent()).removeView(tv_sticker);
        canvas1.addView(tv_sticker);
        tv_sticker.setControlItemsHidden(true);
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard once the text is placed on the cake.
        imm.hideSoftInputFromWindow(tv_sticker.getWindowToken(), 0);

        String font = "fonts/" + fonts[index];
        custom_font = Typeface.createFromAsset(getAssets(), font);

        tv_sticker.setColor(color[index]);

        // Both operands are ints, so this is integer division: a height of 900 with divisor 8
        // gives 112, not 112.5. The height is 0 if the image has not been laid out yet.
        float font_size = imageView.getHeight() / (textSize[index]);
        // The bounds use float division by the sX, eX, sY and eY entries, so each bound scales
        // with the image's laid-out size.
        tv_sticker.reCenter(imageView.getWidth() / (sX[index]), imageView.getWidth() / (eX[index]), imageView.getHeight() / (sY[index]), imageView.getHeight() / (eY[index]));
        tv_sticker.setTextSize((int) (font_size));
        tv_sticker.setTypeface(custom_font);
        tv_sticker.setText(text);
    }

    /**
     * Replaces every existing filter on the field with a single length filter.
     */
    public void setEditTextMaxLength(EditText editText, int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        editText.setFilters(FilterArray);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // The result is not acted upon here.
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Until setText has placed a non-blank name, even the main toggle button only shows the
        // toast.
        if (isTextSelected) {
            switch (v.getId()) {
                case R.id.fab:
                    animateFAB();
                    break;
                case R.id.fab1:
                    FlurryAgent.logEvent(getApplicationContext().getResources().getString(R.string.share));
                    // Sharing first writes the picture on a worker thread; Share runs afterwards
                    // in the task's onPostExecute.
                    new ShareImageTask().execute();
                    // Counts a share or save toward the rating prompt that onBackPressed checks.
                    AddRateClicks();
                    break;
                case R.id.fab2:
                    FlurryAgent.logEvent(getApplicationContext().getResources().getString(R.string.saveimage));
                    new SaveImageTask().execute();
                    AddRateClicks();
                    break;
            }
        } else {
            Toast.makeText(NameOnCakeSecondActivity.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
        }
    }


    public void animateFAB() {
        if (isFabOpen) {
            // caption has already been set here, because this method is reached only through
            // onClick after isTextSelected was true.
            if (!caption.replace(" ", "").isEmpty()) {
                isTextSelected = true;
            } else {
                isTextSelected = false;
            }
            fab.startAnimation(rotate_backward);
            fab1.startAnimation(fab_close);
            fab2.startAnimation(fab_close);
            // The two action buttons accept taps only while the menu is open.
            fab1.setClickable(false);
            fab2.setClickable(false);
            isFabOpen = false;
            Log.d("Raj", "close");
        } else {
            fab.startAnimation(rotate_forward);
            fab1.startAnimation(fab_open);
            fab2.startAnimation(fab_open);
            fab1.setClickable(true);
            fab2.setClickable(true);
            isFabOpen = true;
            Log.d("Raj", "open");

        }
    }

    /**
     * False when the picture cannot be made or written: saveImage(Bitmap) logs its errors and
     * passes them on. This runs on the task's worker thread.
     */
    public boolean saveImage() {
        try {

            // The bitmap comes from canvas1 with its transparent border cropped by trim.
            Bitmap bitmap = getBitmap();
            saveImage(bitmap);

            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    private void saveImage(Bitmap finalBitmap) throws IOException {


        // Writes into a "Birthday Cake" folder at the root of external storage; the mkdirs result
        // is not checked, and if the folder is missing, opening the stream throws.
        File myDir = new File(Environment.getExternalStorageDirectory(), "Birthday Cake");
        if (!myDir.exists()) {

            myDir.mkdirs();
        }

        String fname = imageName + ".jpg";
        File file = new File(myDir, fname);
        // link is set before the write, and Share reads it later.
        link = Uri.fromFile(file);
        String path = file.getAbsolutePath();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Encodes as PNG; PNG compression is lossless, so the quality value 100 has no effect.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Asks the media scanner to index the new file so the gallery lists it; the callback
            // only logs.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.d("appname", "image is saved in gallery and gallery is refreshed.");
                }
            });
            // a toast needs the main thread; this runs on the task's worker thread
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(NameOnCakeSecondActivity.this, "Image is saved in your gallery", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Logs the error and rethrows it, so saveImage() catches it and returns false.
            Log.e("Error", e.toString());
            throw e;
        }
    }

    /**
     * Needs link set by an earlier saveImage call; otherwise the stream extra is null.
     */
    public void Share() {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "Birthday Poem-Birthday Cake");
        share.putExtra(Intent.EXTRA_STREAM, link);
        // Html.fromHtml turns the trailing "<br>" into a line break, so applink starts on its own
        // line after the share message.
        share.putExtra(Intent.EXTRA_TEXT, String.valueOf(Html.fromHtml(getApplicationContext().getResources().getString(R.string.sharemsg) + "<br>") + applink));
        Log.e("Link", "" + link);
        startActivity(Intent.createChooser(share, "Share via..."));
    }

    /**
     * result is written by doInBackground on the worker thread and read by onPostExecute on the
     * main thread; AsyncTask makes the write visible there.
     */
    private class SaveImageTask extends AsyncTask<String, Void, Void> {
        boolean result = false;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(NameOnCakeSecondActivity.this);
            progress.setMessage("Please Wait");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            // The spinner cannot be dismissed, so the user waits until the save finishes.
            progress.setCancelable(false);
            progress.setProgress(0);
            progress.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            Log.e("wallpaper1", "doInBackground");
            result = saveImage();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                progress.cancel();
                // Shows exactly one toast, on success or failure, after the spinner closes.
                if (result == true) {
                    Toast.makeText(NameOnCakeSecondActivity.this, "Image saved successfully", Toast.LENGTH_SHORT).show();
                }
                if (result == false) {
                    Toast.makeText(NameOnCakeSecondActivity.this, "Failed to save Image", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception ex) {
            }
        }
    }

    private class ShareImageTask extends AsyncTask<String, Void, Void> {
        boolean result = false;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(NameOnCakeSecondActivity.this);
            progress.setMessage("Please Wait");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.setProgress(0);
            progress.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // The boolean result is not used, so the share dialog opens whether or not the write
            // worked.
            saveImage();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                progress.cancel();
                // Any exception from Share, including one from startActivity, is caught and
                // dropped.
                Share();
            } catch (Exception ex) {
            }
        }
    }


    public Bitmap getBitmap() {

        // The cache is built explicitly, so getDrawingCache returns the frame's current drawing
        // even with automatic caching turned off.
        canvas1.setDrawingCacheEnabled(false);
        canvas1.buildDrawingCache();
        Bitmap b = canvas1.getDrawingCache();
        return trim(b);
    }

    // Crops away the fully transparent border; keeps the whole bitmap if nothing is drawn
    static Bitmap trim(Bitmap srcBitmap) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        // All pixels are copied once into a row-major array, where pixel (x, y) is at x + y *
        // width.
        int[] pixels = new int[srcBitmap.getWidth() * srcBitmap.getHeight()];
        srcBitmap.getPixels(pixels, 0, srcBitmap.getWidth(), 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());

        int xMin = 0;
        findXMin:
        for (int x = 0; x < srcBitmap.getWidth(); x++) {
            for (int y = 0; y < srcBitmap.getHeight(); y++) {
                // Only pixels exactly equal to 0 (fully transparent) count as empty, so a faint
                // semi-transparent pixel still counts as content.
                if (pixels[x + (y * srcBitmap.getWidth())] != Color.TRANSPARENT) {
                    xMin = x;
                    break findXMin;
                }
            }
        }

        int yMin = 0;
        findYMin:
        for (int y = 0; y < srcBitmap.getHeight(); y++) {
            // The search starts at xMin because every column to the left of it is known to be
            // empty.
            for (int x = xMin; x < srcBitmap.getWidth(); x++) {
                if (pixels[x + (y * srcBitmap.getWidth())] != Color.TRANSPARENT) {
                    yMin = y;
                    break findYMin;
                }
            }
        }

        // xMax and yMax start at the full size and are used only when a scan finds no content.
        int xMax = width;
        findXMax:
        for (int x = srcBitmap.getWidth() - 1; x >= xMin; x--) {
            for (int y = srcBitmap.getHeight() - 1; y >= yMin; y--) {
                if (pixels[x + (y * srcBitmap.getWidth())] != Color.TRANSPARENT) {
                    // The +1 makes the bound exclusive, so xMax - xMin is the width that is kept.
                    xMax = x + 1;
                    break findXMax;
                }
            }
        }

        int yMax = height;
        findYMax:
        for (int y = srcBitmap.getHeight() - 1; y >= yMin; y--) {
            for (int x = srcBitmap.getWidth() - 1; x >= xMin; x--) {
                if (pixels[x + (y * srcBitmap.getWidth())] != Color.TRANSPARENT) {
                    yMax = y + 1;
                    break findYMax;
                }
            }
        }

        // For example, a 100 x 80 bitmap with content only in columns 10 to 29 and rows 5 to 14
        // gives xMin 10, yMin 5, xMax 30 and yMax 15, so the result is 20 x 10.
        return Bitmap.createBitmap(srcBitmap, xMin, yMin, xMax - xMin, yMax - yMin);
    }

    @Override
    public void onResume() {
        // These calls forward the lifecycle to this screen's own banner.
        if (adView != null) {
            adView.resume();
        }

        super.onResume();

    }

    @Override
    public void onPause() {
        // Pauses the banner before the activity pauses.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Frees the banner's resources when the screen is destroyed.
            adView.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {

        // Shows MainActivity's interstitial on back whenever it holds one.
        if (MainActivity.interstitial != null) {
            MainActivity.displayInterstitial();
        }

        // A missing "rateagain" reads as 8. On the first visit, or once AddRateClicks has counted
        // from 0 up to 8, the counter resets to 0 and the rating dialog opens instead of going
        // back; both dialog buttons finish the screen.
        if (sharedPreferences.getInt("rateagain", 8) == 8) {
            editor.putInt("rateagain", 0);
            editor.commit();
            RATE_DIALOG();
        } else {
            super.onBackPressed();
            finish();
        }
    }


    /**
     * The asset views are registered first, then filled. A null headline, button, price or rating
     * is made INVISIBLE and keeps its space, while a missing icon is set to GONE.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        if (nativeAppInstallAd.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.INVISIBLE);
        } else {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        }

        if (nativeAppInstallAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        }

        if (nativeAppInstallAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        nativeAppInstallAd.getImages();

        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Must come last: it links the filled view to the ad object.
        adView.setNativeAd(nativeAppInstallAd);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the analytics session when the screen becomes visible; onStop ends it, so each
        // start is paired with an end.
        new FlurryAgent.Builder()
                .build(this, "YOUR_FLURRY_API_KEY");

        FlurryAgent.onStartSession(this);
        FlurryAgent.logEvent("Name on Birthday cake SecondActivity-google");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    public void EUCONSENT_DEMO1(final int loadNative) {
        consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};
        // Once the non-personalized flag is stored, later visits skip the consent lookup and go
        // straight to Req_Admob.
        if (!sharedPreferencesAds.getBoolean("googleads_consent_np", false)) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                    Log.e("AAAAAAAAAAAA", "consentStatus = \'" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));

                    // Only an UNKNOWN status in the EEA, or with an unknown location, stores the
                    // flag and sets NON_PERSONALIZED; every other status builds a personalized
                    // request.
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            editorAds.putBoolean("googleads_consent_np", true);
                            editorAds.commit();
                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            Req_Admob(loadNative);
                        } else {
                            // geography appears not to apply
                            Req_Admob(loadNative);
                        }

                    } else {
                        Req_Admob(loadNative);
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {

                    // A failed lookup still continues to Req_Admob, so ads load either way.
                    Req_Admob(loadNative);
                }

            });
        } else {
            Req_Admob(loadNative);
        }
    }

    void Req_AdmobNative() {
        // Needs adRequest set by Req_Admob and adLoader built in onCreate; otherwise this throws a
        // null pointer error.
        adLoader.loadAd(adRequest);
    }

    void Req_Admob(int loadNative) {

        // The stored flag decides the request type: with no flag it is a plain request, and with
        // the flag the AdMob extras carry "npa" = "1" for non-personalized ads.
        if (!sharedPreferencesAds.getBoolean("googleads_consent_np", false)) {
            //We want PERSONALIZED ADS
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            //For NON PERSONALIZED ADS
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        // Only 1 starts the native load; any other value just builds adRequest.
        if (loadNative == 1)
            Req_AdmobNative();
    }

    public void AddRateClicks() {
        // The counter grows only while below 8, so it stops at 8; for example, 7 becomes 8, and
        // the next back press shows the rating dialog.
        if ((sharedPreferences.getInt("rateagain", 8)) < 8) {
            int clicks = sharedPreferences.getInt("rateagain", 8);
            clicks++;
            editor.putInt("rateagain", clicks);
            editor.commit();
            Log.e("clicks ", "" + clicks);
        }
    }

    private void RATE_DIALOG() {
        View v = View.inflate(this, R.layout.rateus_dialog, null);
        dialogR = new Dialog(this);
        dialogR.getWindow();
        // Window features must be requested before setContentView.
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.setContentView(v);
        // The dialog cannot be dismissed with back; it closes only through one of its two buttons.
        dialogR.setCancelable(false);
        TextView dialogTitle = dialogR.findViewById(R.id.ratedailog_text);
        dialogTitle.setTextColor(Color.BLACK);
        dialogTitle.setText(getResources().getString(R.string.rate_us));
        // custom_font is assigned only in setText; before that it is null, and setTypeface(null)
        // keeps the default face.
        dialogTitle.setTypeface(custom_font);
        // set the custom dialog components - text and buttons
        Button rateus_buttonOk = dialogR.findViewById(R.id.btn_yes);
        Button rateus_buttonNo = dialogR.findViewById(R.id.btn_later);
        // if button is clicked, close the custom dialog
        rateus_buttonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("Rate", "Yes I will Clicked");
                FlurryAgent.logEvent("Rate", articleParams);
                Uri uri = Uri
                        .parse("https://play.google.com/store/apps/details?id=com.cyvonix.birthdaypoems");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                // Either button finishes the screen, so the back press that opened the dialog also
                // leaves this screen.
                finish();
                dialogR.cancel();
            }
        });
        rateus_buttonNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("Rate", "Rate Later Clicked");
                FlurryAgent.logEvent("Rate", articleParams);
                finish();
                dialogR.cancel();
            }
        });

        dialogTitle.setTypeface(custom_font);
        rateus_buttonOk.setTypeface(custom_font);
        rateus_buttonNo.setTypeface(custom_font);

        // Text sizes are in sp, stepped down from extra-large to large to other screens.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            dialogTitle.setTextSize(32);
            rateus_buttonOk.setTextSize(30);
            rateus_buttonNo.setTextSize(30);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            dialogTitle.setTextSize(28);
            rateus_buttonOk.setTextSize(26);
            rateus_buttonNo.setTextSize(26);
        } else {
            dialogTitle.setTextSize(20);
            rateus_buttonOk.setTextSize(18);
            rateus_buttonNo.setTextSize(18);
        }

        // Showing a dialog on a finishing activity can fail with a window token error, so the
        // dialog is skipped in that case.
        if (!isFinishing()) {
            dialogR.show();
        }
    }
}
