/*
 * Lists the poems of one category, or the "Top 100" set when the intent's position extra is 1, and
 * surrounds them with ads. onCreate loads six parallel string lists from DataBaseHelper and hands
 * the same list objects to listviewadapter, whose constructor fills AD_INDEX. Later, onAdsLoaded
 * reads AD_INDEX and inserts native ad rows plus filler entries into every list, so indices stay
 * aligned. Rows can toggle a favorite in the database, share text or a cached image, or save an
 * image. A separate ad slot is requested only after EUCONSENT_DEMO1 builds adRequest, and the
 * "rateagain" preference links share and save clicks to the rate dialog shown on back.
 */
package com.cyvonix.birthdaypoems;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for the manager that loads the batch of native ads and for each loaded
 * ad. Only onAdsLoaded does any work.
 */
public class Second extends AppCompatActivity implements NativeAdsManager.Listener, NativeAdListener {

    ArrayList<String> listItems;
    listviewadapter adapter;
    Typeface face;
    Typeface face3;
    DataBaseHelper baseHelper;
    TextView textView;
    /**
     * messages, mid, favorites, images, categories and pageurl are parallel lists: index n in each
     * describes row n. The adapter keeps these same list objects and inserts filler entries at ad
     * slots, so once ads load, every list is longer than the number of messages.
     */
    ArrayList<String> messages;
    ArrayList<String> mid;
    ArrayList<String> pageurl;
    ArrayList<String> favorites;
    ArrayList<String> images;
    ArrayList<String> categories;
    /**
     * Category id from the intent extra "cid". Bundle.getInt returns 0 when the key is absent.
     */
    int cid;
    public ListView listView;
    /**
     * Heading shown above the list, also written to the log by the share and save handlers.
     */
    String cathead;
    /**
     * Intent extra "position". The value 1 selects the top-list queries instead of the
     * per-category ones, both in onCreate and again in onResume.
     */
    Integer catposition;
    /**
     * Replaced each time a listviewadapter is constructed, so the handlers use whichever loader
     * the latest adapter created.
     */
    public ImageLoader imageLoader;
    public AdView adView;
    AdRequest adRequest;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    /**
     * Used as the subject line of both text and image share intents.
     */
    String appname = "Birthday Poem for you";
    AdLoader adLoader;
    ConsentInformation consentInformation;
    FrameLayout frameLayout;
    /**
     * Held in a field so the rate dialog's button listeners can cancel it after calling finish.
     */
    Dialog dialogR;
    /**
     * Ad row positions, written by each listviewadapter constructor and read by onAdsLoaded. It
     * stays null until the first adapter exists. That adapter is built later in the same onCreate
     * call that starts the ad load.
     */
    private int[] AD_INDEX;
    ColorDrawable colorDrawable;
    private NativeAdsManager listNativeAdsManager;
    /**
     * Static flag read by onResume. When true, the lists are re-read from the database, a fresh
     * adapter replaces the old one, and the flag is cleared.
     */
    public static boolean check_paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        // Initializes the mobile ads SDK before any banner or native ad request below is built.
        MobileAds.initialize(this, MyApplication.ADMOBADS_APP_ID);
        MyApplication application = (MyApplication) getApplication();
        // Private preference file holding the consent choice and the "rateagain" counter. The
        // editor created next is reused by every writer in this class.
        sharedPreferences = getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Asks for five native ads. The listener set next receives onAdsLoaded, which places them
        // into the adapter created further down.
        listNativeAdsManager = new NativeAdsManager(this, MyApplication.PLACEMENT_ID_NATIVE, 5);
        listNativeAdsManager.setListener(this);
        listNativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
        // Shows the interstitial held by MainActivity as this screen opens.
        MainActivity.displayInterstitial();
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        // A custom title view replaces the default action bar title, which is hidden a few lines
        // below.
        View view = inflater.inflate(R.layout.titleview, null);
        TextView titletext = (TextView) view.findViewById(R.id.titletxt);
        titletext.setText(R.string.app_name);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Title size follows the screen size bucket: 32 for xlarge, 28 for large, 20 otherwise.
        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
            titletext.setTextSize(32);
        } else if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            titletext.setTextSize(28);
        } else {
            titletext.setTextSize(20);
        }

        Intent cat_intent = getIntent();
        Bundle extras = cat_intent.getExtras();
        cid = extras.getInt("cid");
        catposition = extras.getInt("position");
        // One database helper serves the initial load, the onResume reload and the favorite
        // toggles.
        baseHelper = new DataBaseHelper(getApplicationContext());

        // Colouring the status bar needs API 21, so older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_1));
        }

        face = Typeface.createFromAsset(this.getAssets(), "fonts/roboto_thin.ttf");
        // face3 styles the heading here and the rate dialog's text and buttons.
        face3 = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
        textView = (TextView) findViewById(R.id.heading);
        listView = (ListView) findViewById(R.id.quotes_listview);
        // Placeholder that receives a native app install ad when one loads.
        frameLayout = (FrameLayout) findViewById(R.id.f1_adplaceholder);
        messages = new ArrayList<String>();
        mid = new ArrayList<String>();
        favorites = new ArrayList<String>();
        listItems = new ArrayList<String>();
        images = new ArrayList<String>();
        categories = new ArrayList<String>();
        pageurl = new ArrayList<String>();

        // Both branches must fill all six lists to the same length, because the adapter reads
        // every list with the same row position.
        if (catposition == 1) {
            categories = baseHelper.gettopcategory();
            cathead = "Top 100";
            messages = baseHelper.gettopMessages();
            mid = baseHelper.gettopMessagesid();
            favorites = baseHelper.gettopfav();
            pageurl = baseHelper.gettoppageurl();
            images = baseHelper.gettopimages();
        } else {
            cathead = baseHelper.getCategoryHead(cid);
            messages = baseHelper.getMessages(cid);
            mid = baseHelper.getMessageId(cid);
            favorites = baseHelper.getFavorite(cid);
            images = baseHelper.getImage(cid);
            // Per-category data has no per-message category or page name, so both lists get the
            // category name once per message id. With 3 ids, each list holds 3 copies. pageurl
            // therefore becomes the name part of each image URL.
            for (int i = 0; i < mid.size(); i++) {
                categories.add(i, baseHelper.getCategory(cid));
                pageurl.add(i, baseHelper.getCategory(cid));
            }
        }
        // The adapter stores these list objects as they are, so later ad insertions change the
        // activity's lists in place.
        adapter = new listviewadapter(Second.this, messages, mid, favorites, listItems, images, pageurl, categories);
        listView.setAdapter(adapter);
        textView.setText(cathead);
        textView.setTypeface(face3);

        adView = new AdView(this);
        adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.adslayoutq);
        // The banner view is attached only if a network is up at this moment. The container is
        // shown either way and hidden again if the banner fails to load.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }
        layout.setVisibility(View.VISIBLE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                layout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                layout.setVisibility(View.VISIBLE);
            }
        });
        // A native app install ad takes precedence. When one loads, it replaces the placeholder
        // content and hides the banner container.
        AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.AD_UNIT_ID_NATIVEBANNER);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                layout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
            }
        });
        // Loading does not start here. Req_AdmobNative calls adLoader.loadAd once the consent
        // check has produced adRequest.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the adaptive banner when no native ad is available
                AdSize adSize = getAdSize();
                // adRequest is already built at this point, because this loader only runs after
                // Req_Admob has set it.
                adView.setAdSize(adSize);
                adView.loadAd(adRequest);
            }
        }).build();

        // Runs last because the consent callbacks end in adLoader.loadAd and need adLoader and
        // adView built above. Passing 1 makes Req_Admob start that load.
        EUCONSENT_DEMO1(1);
    }

    /**
     * Adaptive banner sizes take a width in dp, so the screen width in pixels is divided by
     * density: 1080 px at density 3.0 gives 360.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Slot i of AD_INDEX receives the i-th ad, in ascending order. The order matters: inserting at
     * slot 2 first shifts later rows down by one, so each AD_INDEX value is a position in the
     * grown list. With AD_INDEX {2, 6, 12}, ads end up at rows 2, 6 and 12.
     */
    @Override
    public void onAdsLoaded() {
        for (int i = 0; i < AD_INDEX.length; i++) {
            NativeAd ad = listNativeAdsManager.nextNativeAd();
            // Each ad reports back to this activity, whose per-ad callbacks do nothing.
            ad.setAdListener(this);
            adapter.addNativeAd(ad, i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner that onPause paused.
        if (adView != null) {
            adView.resume();
        }

        // Reloads only after check_paused has been set. The rebuilt adapter gets lists without ad
        // fillers and computes a new AD_INDEX from the fresh message count.
        if (check_paused) {
            if (catposition == 1) {
                categories = baseHelper.gettopcategory();
                messages = baseHelper.gettopMessages();
                mid = baseHelper.gettopMessagesid();
                favorites = baseHelper.gettopfav();
                pageurl = baseHelper.gettoppageurl();
                images = baseHelper.gettopimages();
            } else {
                messages = baseHelper.getMessages(cid);
                mid = baseHelper.getMessageId(cid);
                favorites = baseHelper.getFavorite(cid);
                images = baseHelper.getImage(cid);
                // One entry per fresh message, as in onCreate; the old lists hold the ad fillers
                categories = new ArrayList<String>();
                pageurl = new ArrayList<String>();
                for (int i = 0; i < mid.size(); i++) {
                    categories.add(i, baseHelper.getCategory(cid));
                    pageurl.add(i, baseHelper.getCategory(cid));
                }
            }
            // Cleared before rebuilding, so a later resume without a new flag skips the reload.
            check_paused = false;
            Log.e("resume length", "" + mid.size());
            // A new adapter also creates a new imageLoader, and it is attached to the same
            // ListView.
            adapter = new listviewadapter(this, messages, mid, favorites, listItems, images, pageurl, categories);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // Pauses the banner before the activity itself pauses.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the banner before the activity is destroyed.
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Fills an ad_unit layout with a native ad's assets and registers it for clicks. The method is
     * static, so it takes the context explicitly and reads screen metrics from that context's
     * window service.
     */
    public static void inflateAd(NativeAd nativeAd, View adView, Context context) {
        // Unregister the ad from any view it was shown in before
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = adView.findViewById(R.id.adUnit);
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = adView.findViewById(R.id.nativeAdMedia);
        TextView nativeAdSocialContext = adView.findViewById(R.id.nativeAdSocialContext);
        Button nativeAdCallToAction = adView.findViewById(R.id.nativeAdCallToAction);
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdHeadline());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        NativeAdBase.Image adImage = nativeAd.getAdCoverImage();
        // The cover image's own size fixes the aspect ratio of the media view.
        int intrinsicWidth = adImage.getWidth();
        int intrinsicHeight = adImage.getHeight();
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Scales the cover to full screen width: a 1200x628 cover on a 1080 px wide screen gives
        // 1080 / 1200 * 628 = 565.2, stored as 565.
        int heightAd = (int) ((double) width / intrinsicWidth * intrinsicHeight);
        // On a 1920 px tall screen the cap is 640, so 565 stands, but a square cover scaled to
        // 1080 is cut to 640.
        heightAd = Math.min(heightAd, height / 3); // Limit to 1/3 of the screen height
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightAd);
        nativeAdMedia.setLayoutParams(params);
        // Media view and icon are registered together with only the title and call-to-action as
        // clickable views.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, Arrays.asList(nativeAdTitle, nativeAdCallToAction));
    }

    /**
     * Returns true only when there is an active network that reports itself connected. No active
     * network returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Row source for the poem list. list holds a placeholder string per message, plus an inflated
     * ad view at each inserted ad slot, and getView uses it to tell ad rows from poem rows. The
     * six string lists are shared with the activity, and addNativeAd keeps them the same length as
     * list.
     */
    private class listviewadapter extends BaseAdapter {
        private List<Object> list = new ArrayList<Object>();
        private LayoutInflater inflater = null;
        private final ArrayList<String> quotes;
        private final ArrayList<String> quotesid;
        private final ArrayList<String> fav;
        private final ArrayList<String> cath;
        private final ArrayList<String> imgno;
        private final ArrayList<String> pgurl;
        private final Activity context;
        ViewHolder holder;
        /**
         * Last ad inserted. A non-null value means at least one ad row exists, which getView
         * relies on.
         */
        private NativeAd ad;
        /**
         * Row chosen by the last image share or image tap. Dialog callbacks that run later read it
         * because they have no position of their own.
         */
        int selectedPosition;
        ImageView imageView;
        File shareFile;
        /**
         * Favorite state read from fav when the star is clicked.
         */
        private int favState;

        public listviewadapter(Activity context, ArrayList<String> quotes, ArrayList<String> quotesid, ArrayList<String> fav, ArrayList<String> list, ArrayList<String> imgno, ArrayList<String> pgurl, ArrayList<String> cath) {
            this.context = context;
            this.quotes = quotes;
            this.quotesid = quotesid;
            this.fav = fav;
            this.imgno = imgno;
            this.pgurl = pgurl;
            this.cath = cath;
            // Creates a fresh image loader on the activity whenever an adapter is built. The share
            // and save handlers use that shared field.
            imageLoader = new ImageLoader(context);
            this.list = new ArrayList<>();
            // count ends as the number of multiples of six up to the message count: 13 messages
            // give 2, for 6 and 12.
            int count = 0;
            int c = 0;
            for (int i = 1; i <= quotes.size(); i++) {
                this.list.add("ListView Item ***5***#" + i); // Placeholder entry, replaced by an ad view where an ad is inserted
                if (i % 6 == 0) { // One native ad slot for every six items
                    count++;
                }
            }
            // First ad goes at position 2, the rest at every multiple of six
            AD_INDEX = new int[count + 1];
            // Fills exactly count + 1 slots: the first pass, i = 1, writes 2, then each multiple
            // of six writes itself. With 13 messages AD_INDEX becomes {2, 6, 12}. With one message
            // it is {2}, a slot that addNativeAd later drops as past the end.
            for (int i = 1; i <= quotes.size(); i++) {
                if (c == 0) {
                    AD_INDEX[c] = 2;
                    Log.e("AAAAA", "value   " + i + "    " + AD_INDEX[c] + "    " + c);
                } else if (i % 6 == 0) {
                    AD_INDEX[c] = i;
                    Log.e("AAAAA", "value   " + i + "    " + AD_INDEX[c] + "    " + c);
                } else {
                    continue;
                }
                c++;
            }
            // Inflater used for poem rows in getView and for ad units in addNativeAd.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemViewType(int position) {
            // 0: text only, 1: message with an image
            if (imgno.get(position).toString().contains("0")) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            // getItemViewType only ever returns 0 or 1, and every row is inflated anew, so the
            // pool size reported here only needs to cover those two types.
            return 4;
        }

        /**
         * Inserts one ad row at slot AD_INDEX[i], so i must be below AD_INDEX.length. A null ad, or
         * one whose slot lies past the end of the list (a one-poem category), is dropped without
         * touching any list.
         */
        public synchronized void addNativeAd(NativeAd ad, int i) {
            // A slot equal to list.size() passes the check and appends at the end. With two
            // messages, slot 2 becomes the third row.
            if (ad == null || AD_INDEX[i] > list.size()) {
                return;
            }
            // Set only after the bounds check, so a dropped ad leaves getView's ad tests
            // unchanged.
            this.ad = ad;
            final View adUnit = inflater.inflate(R.layout.ad_unit, null);
            // Binds the ad to its new view before the view enters the list.
            inflateAd(ad, adUnit, Second.this);
            // The same index goes into every list, so row n still means the same thing in each.
            // The filler strings are never shown, because getView returns the ad view for these
            // rows.
            list.add(AD_INDEX[i], adUnit);
            quotes.add(AD_INDEX[i], "aaaa");
            quotesid.add(AD_INDEX[i], "1");
            fav.add(AD_INDEX[i], "1");
            imgno.add(AD_INDEX[i], "1");
            pgurl.add(AD_INDEX[i], "1");
            cath.add(AD_INDEX[i], "1");
            Log.e("AAAAA", "add  " + AD_INDEX[i] + "      " + i);
            // Refreshes the ListView so getCount picks up the longer quotes list.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Includes ad rows, since quotes grows with each inserted ad.
            return quotes.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, so callers get no row data from here.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Row 2 is an ad once any ad has been inserted, because onAdsLoaded inserts slot 2
            // first and ad is set only after a successful insertion.
            if (position == 2 && ad != null) {
                Log.e("AAAAA", "*****       " + list.get(position).toString());
                return (View) list.get(position);
            } else if (position % 6 == 0 && ad != null && position > 0 && !list.get(position).toString().contains("***5***")) {
                Log.e("AAAAA", "*****       " + list.get(position).toString());
                return (View) list.get(position);
            } else {
                // Poem rows are inflated fresh on every call and convertView is ignored, so the
                // holder only gathers the child views for this call.
                View view = inflater.inflate(R.layout.messages_list, null);

                holder = new ViewHolder();
                holder.quotetxt = (TextView) view.findViewById(R.id.quotestxt);
                holder.fimg = (ImageView) view.findViewById(R.id.favimg);
                holder.imgmsg = (ImageView) view.findViewById(R.id.imgmsg);
                holder.sharebtntxt = (Button) view.findViewById(R.id.sharetxt);
                holder.sharebtnimg = (Button) view.findViewById(R.id.sharebtnimg);
                view.setTag(holder);
                holder = (ViewHolder) view.getTag();
                // fav values are "0" or "1". Anything other than "0" shows the filled star.
                if (Integer.parseInt(fav.get(position).toString()) == 0) {
                    holder.fimg.setImageResource(R.drawable.inactive1);
                } else {
                    holder.fimg.setImageResource(R.drawable.stars);
                }
                imageView = holder.imgmsg;

                // Image rows build the URL from the base URL, a resource path, the message id and
                // pgurl. Id 42 with pgurl Love gives <base><urladd>/42-Love.jpg.
                if (getItemViewType(position) == 1) {
                    String ImageUrl = MainActivity.image_url + getResources().getString(R.string.urladd) + "/" + quotesid.get(position) + "-" + pgurl.get(position) + ".jpg";
                    Log.e("URL", ImageUrl);
                    imageLoader.DisplayImage(ImageUrl, imageView, Integer.parseInt(quotesid.get(position)));
                    holder.sharebtnimg.setTag(position);
                } else {
                    // Text-only rows hide the image share button and collapse the image view to
                    // zero size.
                    holder.sharebtnimg.setVisibility(View.INVISIBLE);
                    holder.imgmsg.setImageDrawable(null);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imgmsg.getLayoutParams();
                    holder.imgmsg.getLayoutParams().height = 0;
                    holder.imgmsg.getLayoutParams().width = 0;
                }
                String quotesstr = quotes.get(position).toString();
                holder.quotetxt.setText(Html.fromHtml(quotesstr));

                // Each clickable view carries its row position as its tag, and the listeners read
                // it back from the clicked view.
                holder.quotetxt.setTag(position);
                holder.fimg.setTag(position);
                holder.sharebtntxt.setTag(position);
                holder.imgmsg.setTag(position);

                // Toggles the favorite. It reads the current state from fav, writes the opposite
                // value to the database by message id, swaps the star, and records the new state
                // in fav so a redrawn row matches. A state other than 0 or 1 changes nothing.
                holder.fimg.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Object position = v.getTag();
                        int id = -1;
                        if (position instanceof Integer) {
                            id = (int) position;
                        }
                        if (id > -1) {
                            Log.i("Favorite On Click", Integer.toString(id));
                        }
                        ImageView fimg = (ImageView) v.findViewById(R.id.favimg);
                        fimg.setTag(position);
                        favState = Integer.parseInt(fav.get(id).toString());

                        if (favState == 0) {
                            fimg.setImageResource(R.drawable.stars);
                            baseHelper.updateFavorite(1, Integer.parseInt(quotesid.get(id)));
                            Toast.makeText(getApplicationContext(), "Marked as a Favorite",
                                    Toast.LENGTH_SHORT).show();
                            fimg.invalidate();
                            notifyDataSetChanged();
                            fav.set(id, "1");
                        } else if (favState == 1) {
                            fimg.setImageResource(R.drawable.inactive1);
                            baseHelper.updateFavorite(0, Integer.parseInt(quotesid.get(id)));
                            Toast.makeText(getApplicationContext(), "Favorite Unmarked",
                                    Toast.LENGTH_SHORT).show();
                            fimg.invalidate();
                            notifyDataSetChanged();
                            fav.set(id, "0");
                        }
                    }

                });

                // Shares the poem as plain text. The stored HTML is converted to text, any site
                // credit is cut off together with what follows it, and a promotional line is
                // appended before the chooser opens. Each text share counts toward the rate prompt
                // through AddRateClicks.
                holder.sharebtntxt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Object position = v.getTag();
                        int id = -1;
                        if (position instanceof Integer) {
                            id = (int) position;
                        }
                        if (id > -1) {
                            Log.i("Share On Click", Integer.toString(id));
                        }
                        FlurryAgent.logEvent("Share Text Clicked-google");
                        Log.e("aa", "tracker share txt- " + cathead);
                        String output_text = Html.fromHtml(quotes.get(id)).toString() + Html.fromHtml("<br>");
                        // Drops the site credit and everything after it; two spacings of the
                        // credit are recognized, in any capitalisation.
                        if (output_text.toLowerCase().contains("- poem by wishafriend.com".toLowerCase())) {
                            // split leaves the text before the first credit as element 0, and that
                            // part becomes the shared text.
                            String[] new_Str = output_text.split("(?i)- poem by wishafriend.com");  // Splits the output_text
                            output_text = new_Str[0];
                        } else if (output_text.toLowerCase().contains("-poem by wishafriend.com".toLowerCase())) {
                            String[] new_Str = output_text.split("(?i)-poem by wishafriend.com");  // Splits the output_text
                            output_text = new_Str[0];
                        }
                        // fromHtml turns the br tags into line breaks before the line is appended.
                        output_text = output_text + "\n" + Html.fromHtml("<br><br>Share such beautiful messages with this free app from your Android phone and tablet:<br>https://play.google.com/store/apps/details?id=com.cyvonix.birthdaypoems");
                        Intent share = new Intent("android.intent.action.SEND");
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, appname);
                        share.putExtra(Intent.EXTRA_TEXT, output_text);
                        startActivity(Intent.createChooser(share, "Share via"));
                        AddRateClicks();
                    }
                });
                // Sharing an image proceeds only when getCacheImage reports it as cached;
                // otherwise the user is asked to retry shortly. With a network, the bitmap is
                // written as <id>.jpg in the external storage root and shared as a FileProvider
                // content URI. Offline, a dialog offers Retry, which repeats the same steps.
                holder.sharebtnimg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object position = v.getTag();
                        int id = -1;
                        if (position instanceof Integer) {
                            id = (int) position;
                        }
                        if (id > -1) {
                            Log.i("Favorite On Click", Integer.toString(id));
                            // Stored in the adapter field so the Retry callback below, which runs
                            // later, works on the same row.
                            selectedPosition = id;
                        }
                        FlurryAgent.logEvent("Share Image Clicked-google");
                        Log.e("aa", "tracker share image- " + cathead);
                        final String ImageUrl = MainActivity.image_url + getResources().getString(R.string.urladd) + "/" + quotesid.get(selectedPosition) + "-" + pgurl.get(selectedPosition) + ".jpg";
                        Log.e("URL", ImageUrl);
                        Boolean cacheimg = imageLoader.getCacheImage(ImageUrl);
                        if (cacheimg) {
                            if (isNetworkAvailable()) {
                                try {
                                    Bitmap bitmap = imageLoader.getBitmap(ImageUrl, Integer.parseInt(quotesid.get(selectedPosition)));
                                    File sdCardDirectory = Environment.getExternalStorageDirectory();
                                    shareFile = new File(sdCardDirectory, quotesid.get(selectedPosition) + ".jpg");
                                    // A file that cannot be opened shows the storage permission
                                    // hint and returns before any share intent is built.
                                    try (FileOutputStream outStream = new FileOutputStream(shareFile)) {
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                                        try {
                                            outStream.flush();
                                            outStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "Go to settings and allow storage permission for this app \"Birthday Poems\"", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // The authority string must match the FileProvider declared
                                    // for the app, or no URI is produced and the outer catch logs
                                    // the error.
                                    Uri contentUri = FileProvider.getUriForFile(Second.this, "com.cyvonix.birthdaypoems.provider", shareFile);
                                    Intent share_img = new Intent(Intent.ACTION_SEND);
                                    share_img.setType("image/*");
                                    share_img.putExtra(Intent.EXTRA_SUBJECT, appname);
                                    share_img.putExtra(Intent.EXTRA_STREAM, contentUri);
                                    startActivity(Intent.createChooser(share_img, "Share via..."));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Not cancelable, so the user must choose Retry or Cancel.
                                AlertDialog.Builder builder = new AlertDialog.Builder(Second.this);
                                builder.setTitle("Error");
                                builder.setMessage("Connection error. You must connect to Wi-Fi or cellular data network.");
                                builder.setCancelable(false)
                                        .setPositiveButton("Retry",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Retry re-checks the network and repeats the
                                                        // cached-image share for selectedPosition.
                                                        if (isNetworkAvailable()) {
                                                            try {
                                                                Bitmap bitmap = imageLoader.getBitmap(ImageUrl, Integer.parseInt(quotesid.get(selectedPosition)));
                                                                File sdCardDirectory = Environment.getExternalStorageDirectory();
                                                                shareFile = new File(sdCardDirectory, quotesid.get(selectedPosition) + ".jpg");
                                                                try (FileOutputStream outStream = new FileOutputStream(shareFile)) {
                                                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                                                                    try {
                                                                        outStream.flush();
                                                                        outStream.close();
                                                                    } catch (IOException e) {
                                                                        e.printStackTrace();
                                                                        Toast.makeText(getApplicationContext(), "Go to settings and allow storage permission for this app \"Birthday Poems\"", Toast.LENGTH_LONG).show();
                                                                    }

                                                                } catch (FileNotFoundException e) {
                                                                    e.printStackTrace();
                                                                    Toast.makeText(getApplicationContext(), "Go to settings and allow storage permission for this app \"Birthday Poems\"", Toast.LENGTH_LONG).show();
                                                                    return;
                                                                }
                                                                Uri uri = FileProvider.getUriForFile(Second.this, "com.cyvonix.birthdaypoems.provider", shareFile);
                                                                Intent share_img = new Intent(Intent.ACTION_SEND);
                                                                share_img.setType("image/*");
                                                                share_img.putExtra(Intent.EXTRA_SUBJECT, appname);
                                                                share_img.putExtra(Intent.EXTRA_STREAM, uri);
                                                                startActivity(Intent.createChooser(share_img, "Share via..."));
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            Toast.makeText(Second.this, "Connection error.",
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                })
                                        .setNegativeButton("Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                                AddRateClicks();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please try again after few seconds", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // Tapping the image opens a one-item menu. Its Save entry hands the image to
                // saveImage when the image is cached.
                holder.imgmsg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object position = v.getTag();
                        int id = -1;
                        if (position instanceof Integer) {
                            id = (int) position;
                        }
                        if (id > -1) {
                            selectedPosition = id;
                        }

                        CharSequence choicelist[] = new CharSequence[]{"Save"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(Second.this);
                        builder.setItems(choicelist, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    try {
                                        // The save URL uses the category name lowercased with
                                        // spaces removed, not pgurl: category "Love Poems" with id
                                        // 42 gives <base><urladd>/42-lovepoems.jpg.
                                        String ImageUrl = MainActivity.image_url + getResources().getString(R.string.urladd) + "/" + quotesid.get(selectedPosition) + "-" + categories.get(selectedPosition).toLowerCase().replace(" ", "") + ".jpg";
                                        Log.e("URL", ImageUrl);
                                        Boolean cacheimg = imageLoader.getCacheImage(ImageUrl);
                                        if (cacheimg) {
                                            saveImage(ImageUrl, Integer.parseInt(quotesid.get(selectedPosition).toString()));
                                        } else {
                                            // Online but not cached: the cache is checked once
                                            // more, and if the image is still missing the user is
                                            // asked to retry later.
                                            if (isNetworkAvailable()) {
                                                cacheimg = imageLoader.getCacheImage(ImageUrl);
                                                if (cacheimg) {
                                                    saveImage(ImageUrl, Integer.parseInt(quotesid.get(selectedPosition).toString()));
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "Please try again after few seconds", Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                // Offline: a non-cancelable dialog whose Retry
                                                // rebuilds the same URL and saves only if the image
                                                // is cached by then.
                                                AlertDialog.Builder builder = new AlertDialog.Builder(Second.this);
                                                builder.setTitle("Error");
                                                builder.setMessage("Connection error. You must connect to Wi-Fi or cellular data network.");
                                                builder.setCancelable(false)
                                                        .setPositiveButton("Retry",
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        if (isNetworkAvailable()) {
                                                                            String ImageUrl = MainActivity.image_url + getResources().getString(R.string.urladd) + "/" + quotesid.get(selectedPosition) + "-" + categories.get(selectedPosition).toLowerCase().replace(" ", "") + ".jpg";
                                                                            Log.e("URL", ImageUrl);
                                                                            Boolean cacheimg = imageLoader.getCacheImage(ImageUrl);
                                                                            if (cacheimg) {
                                                                                saveImage(ImageUrl, Integer.parseInt(quotesid.get(selectedPosition).toString()));
                                                                            } else {
                                                                                Toast.makeText(getApplicationContext(), "Please try again after few seconds", Toast.LENGTH_LONG).show();
                                                                            }
                                                                        } else {
                                                                            Toast.makeText(Second.this, "Connection error.",
                                                                                    Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }
                                                                })
                                                        .setNegativeButton("Cancel",
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        dialog.cancel();
                                                                    }
                                                                });
                                                AlertDialog alert = builder.create();
                                                alert.show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                        // Copies the dialog's current window attributes first, so only the width
                        // changes, to 500 pixels.
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        lp.width = 500;
                        dialog.getWindow().setAttributes(lp);
                        // Opening the menu counts toward the rate prompt even if Save is not
                        // chosen.
                        AddRateClicks();
                    }
                });
                return view;
            }
        }

    }


    /**
     * Writes the bitmap for message id name to <name>.jpg in the external storage root and asks
     * the media scanner to index it. A file that cannot be opened gets the storage-permission
     * message instead; other exceptions are logged, not rethrown.
     */
    public void saveImage(String url, int name) {
        Log.e("aa", "tracker Save img- " + cathead);
        try {
            // The file name is the same message id passed to getBitmap, so saving one message
            // twice overwrites its file.
            Bitmap bitmap = imageLoader.getBitmap(url, name);
            File file = Environment.getExternalStorageDirectory();
            File storagepath = new File(file, name + ".jpg");

            try (OutputStream fOutputStream = new FileOutputStream(storagepath)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
                try {
                    fOutputStream.flush();
                    fOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "Go to settings and allow storage permission for this app \"Birthday Poems\"", Toast.LENGTH_LONG).show();
                return;
            }
            // The success toast and analytics event follow only a normal write, because an open
            // failure has already returned above.
            Toast.makeText(this, "Image is saved in your gallery", Toast.LENGTH_SHORT).show();
            FlurryAgent.logEvent("Image saved-google");
            // API 19 and later scan just the saved file. Older versions get a media-mounted
            // broadcast for the whole storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(storagepath)));
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through onBackPressed, so it can trigger the rate dialog too.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.favmenu) {
            // Opens the favorites screen. When it returns, onResume reloads the lists only if
            // check_paused has been set.
            startActivity(new Intent(this, FavoriteActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // rateagain defaults to 8, so the first back press ever shows the rate dialog and resets
        // the counter to 0. AddRateClicks then raises it by one per share or menu action, up to 8,
        // and the next back press shows the dialog again. The dialog's buttons finish the
        // activity.
        if (sharedPreferences.getInt("rateagain", 8) == 8) {
            editor.putInt("rateagain", 0);
            editor.commit();
            RATE_DIALOG();
        } else {
            super.onBackPressed();
            // Tells MainActivity to reload on its next resume, then shows MainActivity's
            // interstitial when it exists.
            MainActivity.check_paused = true;
            if (MainActivity.interstitial != null)
                MainActivity.displayInterstitial();
        }
    }

    /**
     * Child views of one poem row, gathered once per inflated row.
     */
    static class ViewHolder {
        TextView quotetxt;
        ImageView fimg;
        Button sharebtntxt;
        Button sharebtnimg;
        ImageView imgmsg;
    }


    /**
     * Binds a native app install ad to its view. The asset views are registered with the ad view
     * first, then each one is shown or hidden depending on whether the ad supplies that asset. A
     * missing icon collapses with GONE, while other missing assets use INVISIBLE and keep their
     * space.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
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
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAppInstallAd.getIcon().getDrawable());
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

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Builds the analytics agent and opens a session each time the screen starts. onStop ends
        // that session, so sessions match the time the screen is visible.
        new FlurryAgent.Builder()
                .build(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(this);
        // Logs one event per start, so returning to this screen counts again.
        FlurryAgent.logEvent("Poems page launched-google");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdError(AdError adError) {

    }

    /**
     * Every path ends in Req_Admob(val), so ads are requested whatever the consent outcome,
     * including a failed lookup.
     */
    public void EUCONSENT_DEMO1(final int val) {
        consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};

        // A stored choice of either kind skips the remote lookup. Only the non-personalized flag
        // changes the request built in Req_Admob.
        if (sharedPreferences.getBoolean("googleads_consent_np", false) || sharedPreferences.getBoolean("googleads_consent", false)) {
            // Consent choice already stored
            Req_Admob(val);
        } else if (!consentInformation.isRequestLocationInEeaOrUnknown()) {
            // Outside the EEA, no consent needed
            Req_Admob(val);
        } else {
            // Ask for the current consent status
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                    Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));

                    // UNKNOWN inside the EEA is stored as a non-personalized choice, so Req_Admob
                    // adds the npa extra now and later runs skip the lookup. Any other status
                    // builds a personalized request, since no flag was stored on this path.
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            editor.putBoolean("googleads_consent_np", true);
                            editor.commit();
                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            Req_Admob(val);
                        } else {
                            Req_Admob(val);
                        }
                    } else {
                        Req_Admob(val);
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // A failed lookup still requests ads. The request is personalized because no
                    // flag is stored.
                    Req_Admob(val);
                }
            });
        }
    }

    void Req_AdmobNative() {
        // Uses the adRequest last built by Req_Admob. If no native ad loads, the loader's listener
        // reuses it for the banner.
        adLoader.loadAd(adRequest);
    }

    void Req_Admob(int val) {
        // An "npa" value of "1" in the AdMob adapter extras asks for non-personalized ads.
        if (sharedPreferences.getBoolean("googleads_consent_np", false)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            // Request ad with above NON-PERSONALIZED ads
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            Log.e("AAAAAAAA", "ADS********************_P");
            adRequest = new AdRequest.Builder().build();
        }
        // Only val 1 starts the native load. Any other value just rebuilds adRequest.
        if (val == 1) {
            Req_AdmobNative();
        }
    }

    public void AddRateClicks() {
        // Counts up from 0 to a cap of 8. At 8, or with no stored value, nothing changes and the
        // next back press shows the dialog. After a reset, eight share or menu actions bring it
        // from 0 to 8.
        if (sharedPreferences.getInt("rateagain", 8) < 8) {
            int rateagain = sharedPreferences.getInt("rateagain", 8) + 1;
            editor.putInt("rateagain", rateagain);
            editor.commit();
            Log.e("clicks ", rateagain + "");
        }
    }

    private void RATE_DIALOG() {
        final View dialogview;
        dialogview = View.inflate(this, R.layout.rateus_dialog, null);
        this.dialogR = new Dialog(this);
        Dialog dialog = this.dialogR;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogview);
        // Not cancelable, so back cannot dismiss it. Both buttons finish the activity, completing
        // the back press that opened the dialog.
        dialog.setCancelable(false);
        TextView Rate_dailog_text = (TextView) dialog.findViewById(R.id.ratedailog_text);
        Rate_dailog_text.setTextColor(Color.BLACK);
        Rate_dailog_text.setText(getResources().getString(R.string.rate_us));
        Rate_dailog_text.setTypeface(face3);
        Button btnyes = (Button) dialog.findViewById(R.id.btn_yes);
        Button btnlater = (Button) dialog.findViewById(R.id.btn_later);

        btnyes.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Map<String, String> articleParams = new HashMap<String, String>();
                // Both buttons log the same "Rate" event, with a parameter telling which button
                // was pressed.
                articleParams.put("Rate", "Yes I will Clicked");
                FlurryAgent.logEvent("Rate", articleParams);
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cyvonix.birthdaypoems");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                // Closes this screen after opening the store page, then dismisses the dialog.
                finish();
                dialogR.cancel();
            }
        });
        btnlater.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("Rate", "Rate Later Clicked");
                FlurryAgent.logEvent("Rate", articleParams);
                finish();
                dialogR.cancel();
            }
        });
        Rate_dailog_text.setTypeface(face3);
        btnyes.setTypeface(face3);
        btnlater.setTypeface(face3);
        // Dialog text and buttons follow the same screen size buckets as the title: 32/30 for
        // xlarge, 28/26 for large, 20/18 otherwise.
        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
            Rate_dailog_text.setTextSize(32);
            btnyes.setTextSize(30);
            btnlater.setTextSize(30);
        } else if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            Rate_dailog_text.setTextSize(28);
            btnyes.setTextSize(26);
            btnlater.setTextSize(26);
        } else {
            Rate_dailog_text.setTextSize(20);
            btnyes.setTextSize(18);
            btnlater.setTextSize(18);
        }

        // Skipped when the activity is already finishing, so no dialog is attached to a window
        // that is going away.
        if (!isFinishing()) {
            this.dialogR.show();
        }
    }

}
