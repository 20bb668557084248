/*
 * Shows a grid of eight cake images, and a tapped cell opens NameOnCakeSecondActivity with that
 * cake's 1-based number. onCreate loads the images and builds a banner and a native ad loader,
 * then starts the consent check in EUCONSENT_DEMO1. That check always ends in Req_Admob, which
 * builds the shared adRequest and loads the native ad, and the native loader falls back to the
 * adaptive banner when it fails. A static Handler and Runnable run a 45-second timer that sets
 * showbool, started from onResume. The first back press stored as eligible shows a rate dialog,
 * and later ones leave the screen and may show MainActivity's interstitial.
 */
package com.cyvonix.birthdaypoems;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NameOnCakeActivity extends AppCompatActivity {

    static GridAdapter adapter2;
    public static Typeface typeface;
    public static GridView gv;
    /**
     * Number of cake drawables. It sizes the icon array, the lookup loop in onCreate and, through
     * getCount, the grid.
     */
    private static final int SIZE = 8;
    /**
     * State of changeAdBool: 0 means the next run starts a 45-second wait, and 1 means a wait is
     * pending and the next run finishes it.
     */
    static int cycleStep;
    static boolean backpressed;
    /**
     * Drawable resource ids for cake1 to cake8, filled in onCreate. Being static, they are shared
     * by every instance of this screen.
     */
    static int[] icon = new int[SIZE];
    ImageView imageView;
    DisplayMetrics metrics;
    /**
     * Screen size in pixels, read once in onCreate; sw sets the side of each square grid cell.
     */
    public int sw, sh;
    /**
     * Static, so every instance and the static timer methods post to and remove from this one
     * queue.
     */
    public static Handler handler = new Handler();
    // This is an AdView
    public AdView adView;
    /**
     * editor and editorAds come from the same "MYPREFERENCE" file, so a key written through one is
     * read back through either.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences sharedPreferences;
    /**
     * Timer flags shared with the static methods: stopbool lets stopRunnable cancel the pending
     * post, startbool blocks startRunnable, and showbool reports that a 45-second cycle has
     * finished.
     */
    static boolean stopbool;
    static boolean startbool;
    public static boolean exitbool;
    static boolean showbool;
    static Dialog dialogR;
    public SharedPreferences.Editor editorAds;
    public SharedPreferences sharedPreferencesAds;
    TextView textView;
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nameoncake_activity_main);
        // Initializes the ads SDK before any AdView or AdLoader below is built or loaded.
        MobileAds.initialize(this, MyApplication.ADMOBADS_APP_ID);
        getSupportActionBar().setTitle("");

        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The custom action bar view holds its own title TextView, which gets the screen title and
        // the script typeface below.
        View v = inflator.inflate(R.layout.nameoncake_actionbar_layout, null);

        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        sharedPreferences = getSharedPreferences("MYPREFERENCE",
                MODE_PRIVATE);
        sharedPreferencesAds = getSharedPreferences("MYPREFERENCE",
                MODE_PRIVATE);

        editorAds = sharedPreferencesAds.edit();
        editor = sharedPreferences.edit();
        TextView tv = (TextView) v.findViewById(R.id.action_bar_title);

        tv.setText(getApplicationContext().getResources().getString(R.string.nameonbdaycaketitle));
        tv.setTextColor(Color.WHITE);
        textView = findViewById(R.id.textView);
        frameLayout = findViewById(R.id.f1_adplaceholder);
        // The typeface is static, so RATE_DIALOG and any later instance reuse the font loaded
        // here.
        typeface = Typeface.createFromAsset(this.getAssets(), "fonts/Magnolia Script.otf");
        textView.setTypeface(typeface);
        tv.setTypeface(typeface);

        // Finds drawables by name: j = 0 looks up "cake1" and j = 7 looks up "cake8".
        // getIdentifier returns 0 for a missing name, so that cell would get id 0.
        for (int j = 0; j < SIZE; j++) {

            int res = getResources().getIdentifier("cake" + (j + 1),
                    "drawable", getPackageName());
            icon[j] = res;
        }
        metrics = new DisplayMetrics();
        // Captured once here, so sw and sh keep the size seen at creation.
        getWindowManager().getDefaultDisplay().getMetrics(
                metrics);
        sw = metrics.widthPixels;
        sh = metrics.heightPixels;

        gv = (GridView) findViewById(R.id.gridView1);
        // The adapter that actually fills the grid is set in onResume, which always runs after
        // onCreate.
        gv.setAdapter(adapter2);
        gv.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int i,
                                    long arg3) {
                Intent intent = new Intent(NameOnCakeActivity.this, NameOnCakeSecondActivity.class);
                // Position is 0-based, but the extra is 1-based to match the drawable names:
                // tapping position 0 sends "1", the cake1 image.
                String id = "" + (i + 1);
                intent.putExtra("image", id);
                startActivity(intent);
            }
        });

        // The banner gets no size here; its size is set only in the native loader's failure path,
        // just before it is loaded.
        adView = new AdView(this);

        adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);

        final LinearLayout layout = findViewById(R.id.adsLayoutMain);
        // The banner is attached only when a network is connected at creation time, but its
        // container is made visible either way.
        if (isNetworkAvailable(this)) {
            layout.addView(adView);
        }
        layout.setVisibility(View.VISIBLE);
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // Hides the banner row when the banner fails, so no empty strip stays on screen.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                layout.setVisibility(View.GONE);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                layout.setVisibility(View.VISIBLE);

            }
        });

        // The native app-install ad is tried first; the banner is the fallback when it fails to
        // load.
        AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.AD_UNIT_ID_NATIVEBANNER);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                // A loaded native ad takes the place of the banner: it goes into frameLayout and
                // the banner row is hidden.
                layout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);

            }
        });
        // On native failure, the banner is loaded with the same adRequest. That request was built
        // by Req_Admob before it called loadAd, so it carries the same consent extras.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                adView.loadAd(adRequest);

            }
        }).build();

        // Passing 1 makes Req_Admob load the native ad once the consent state is known.
        EUCONSENT_DEMO1(1);
    }

    /**
     * Computes the banner width in dp as pixel width divided by density, truncated: 1080 px at
     * density 2.75 gives 392.7, so 392 dp. The SDK then picks an anchored adaptive height for the
     * current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onPause() {
        // Forwards the lifecycle to this screen's own banner.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            // Releases the banner when the screen is destroyed; the check covers a null adView.
            adView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Cancels the pending changeAdBool post, but only when stopbool is true; otherwise it does
     * nothing.
     */
    public static void stopRunnable() {
        if (NameOnCakeActivity.stopbool) {
            Log.e("AAAAaA", "StopRunnnable");
            NameOnCakeActivity.handler.removeCallbacks(changeAdBool);
        }
    }

    public static void startRunnable() {
        // When a cycle is already pending (cycleStep is 1), run() here ends it at once. showbool is
        // then cleared to false by the next line, so the 45-second wait does not restart.
        if (!NameOnCakeActivity.startbool) {
            NameOnCakeActivity.changeAdBool.run();
            NameOnCakeActivity.showbool = false;
            NameOnCakeActivity.stopbool = false;
            Log.e("AAAA", "starrunnable");

        }

    }

    @Override
    public void onBackPressed() {

        // The value 8 is also the default, so a missing key counts as eligible. Writing 0 makes
        // later back presses skip the dialog while the stored value stays 0.
        if (sharedPreferences.getInt("rateagain",
                8) == 8) {
            editor.putInt("rateagain", 0);
            editor.commit();
            // This press does not call super, so the screen stays open and the dialog's buttons
            // decide when it finishes.
            RATE_DIALOG();
        } else {
            super.onBackPressed();
            // The flag is set before the interstitial is shown, and the interstitial is shown only
            // when MainActivity holds one.
            MainActivity.check_paused = true;
            if (MainActivity.interstitial != null) {
                MainActivity.displayInterstitial();
            }

        }

    }

    /**
     * Two-step timer: the first run sets cycleStep to 1 and reposts itself after 45000 ms, and the
     * second run sets showbool and resets cycleStep to 0. So showbool turns true about 45 seconds
     * after a cycle starts from cycleStep == 0.
     */
    public static Runnable changeAdBool = new Runnable() {
        @Override
        public void run() {
            if (cycleStep == 0) {
                cycleStep++;
                // Posts itself, so the second run happens about 45000 ms later on the shared
                // handler. Calling run() again during the wait takes the else branch at once.
                NameOnCakeActivity.handler.postDelayed(
                        NameOnCakeActivity.changeAdBool, 45000);
            } else {
                showbool = true;
                cycleStep = 0;
                // Runs after cycleStep is reset to 0, so a later run() starts a fresh cycle.
                NameOnCakeActivity.stopRunnable();

            }

        }
    };

    /**
     * Builds a non-cancelable dialog, so only its two buttons dismiss it. Both buttons log a
     * Flurry "Rate" event with different values, then finish this screen.
     */
    private void RATE_DIALOG() {
        Context mContext = NameOnCakeActivity.this;
        View view = View.inflate(NameOnCakeActivity.this, R.layout.rateus_dialog,
                null);
        // Kept in a static field, so the button listeners and other code reach the dialog that is
        // currently shown.
        dialogR = new Dialog(mContext);
        dialogR.getWindow();
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.setContentView(view);
        dialogR.setCancelable(false);
        final TextView rateText = (TextView) dialogR.findViewById(R.id.ratedailog_text);
        rateText.setTextColor(Color.BLACK);
        rateText.setText(getResources().getString(R.string.rate_us));
        rateText.setTypeface(typeface);
        Button btn_yes = (Button) dialogR.findViewById(R.id.btn_yes);
        Button btn_later = (Button) dialogR.findViewById(R.id.btn_later);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams
                        .put("Rate",
                                "Yes I will Clicked");
                FlurryAgent.logEvent("Rate",
                        articleParams);

                // Opens the store page through a plain ACTION_VIEW link, not through
                // openAppRating.
                Uri uri = Uri
                        .parse("https://play.google.com/store/apps/details?id=com.cyvonix.birthdaypoems");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
                dialogR.cancel();
            }
        });
        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams
                        .put("Rate",
                                "Rate Later Clicked");
                FlurryAgent.logEvent("Rate",
                        articleParams);


                finish();
                dialogR.cancel();

            }
        });
        rateText.setTypeface(typeface);
        btn_yes.setTypeface(typeface);
        btn_later.setTypeface(typeface);

        // Text size comes from the screen size class: 30 on xlarge screens, 26 on large screens
        // and 18 on all others.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            rateText.setTextSize(30);
            btn_yes.setTextSize(30);
            btn_later.setTextSize(30);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            rateText.setTextSize(26);
            btn_yes.setTextSize(26);
            btn_later.setTextSize(26);
        } else {
            rateText.setTextSize(18);
            btn_yes.setTextSize(18);
            btn_later.setTextSize(18);
        }

        // A finishing activity cannot host a new window, so showing the dialog then is skipped.
        if (!isFinishing()) {
            dialogR.show();
        }

    }

    /**
     * Adapts an array of drawable ids to the grid. Each cell is a square ImageView, and item ids
     * equal positions, which the click listener turns into the 1-based cake number.
     */
    private class GridAdapter extends BaseAdapter {
        Context context;
        private int[] gimg;
        private String pgurl2;
        private LayoutInflater inflater = null;
        /**
         * A single field reused on each getView call; it only holds the holder of the view being
         * bound at that moment.
         */
        ViewHolder holder;

        public GridAdapter(Context context, int[] img) {

            this.context = context;
            this.gimg = img;

            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return gimg.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        // create a new view for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled convertView already carries its ViewHolder as a tag, so it is inflated
            // and its views looked up only once.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.nameoncake_grid_list,
                        null);
                holder = new ViewHolder();

                holder.image = (ImageView) convertView
                        .findViewById(R.id.gridicon);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            imageView = holder.image;
            // Each cell is sw/2 pixels square: a 1080-pixel-wide screen gives 540 by 540 cells.
            imageView.getLayoutParams().width = sw / 2;
            imageView.getLayoutParams().height = sw / 2;
            holder.image.setImageResource(icon[position]);

            return convertView;
        }

        class ViewHolder {

            public ImageView image;

        }
    }

    /**
     * Resumes the banner, restarts the ad timer, and installs a new adapter over the shared icon
     * ids on each resume.
     */
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // Starts the 45-second showbool cycle; see startRunnable for what happens when a cycle is
        // already pending.
        startRunnable();
        Log.e("RESUME", "RESUME");
        gv.setAdapter(new GridAdapter(getApplicationContext(), icon));

    }

    /**
     * Reports true only when there is an active network and it is connected; a null active network
     * gives false.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Prefers the Play Store app: it searches the activities that can handle the market URI and
     * launches the one from the store package explicitly. It falls back to the https store page
     * when none matches.
     */
    public static void openAppRating(Context context) {
        String packageName = context.getPackageName();
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> marketInfos = pm.queryIntentActivities(marketIntent, 0);
        boolean foundGooglePlay = false;

        for (ResolveInfo marketInfo : marketInfos) {
            if (marketInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                ComponentName marketName = new ComponentName(marketInfo.activityInfo.applicationInfo.packageName, marketInfo.activityInfo.name);
                // The context may not be an Activity, so NEW_TASK is needed for startActivity. The
                // other flags reuse or clear an existing store task.
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                marketIntent.setComponent(marketName);
                context.startActivity(marketIntent);
                foundGooglePlay = true;
                break;
            }
        }

        if (!foundGooglePlay) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + packageName));
            context.startActivity(i);
        }
    }

    /**
     * Maps each asset of the native ad to its view in the ad_app_install layout. A missing asset
     * hides its view, and setNativeAd is called last, after every view is registered.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        if (nativeAppInstallAd.getHeadline() == null) {
            // INVISIBLE keeps the view's space, so the layout does not shift; only the icon below
            // uses GONE and collapses.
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
        adView.setNativeAd(nativeAppInstallAd);
    }
    @Override
    protected void onStart() {
        super.onStart();

        // Configures Flurry for this Activity, then opens a session and logs a visit event; onStop
        // ends the session.
        new FlurryAgent.Builder().build(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(this);

        FlurryAgent.logEvent("Name on Birthday cake MainActivity-google");
    }
    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
    ConsentInformation consentInformation;

    /**
     * Checks the stored "googleads_consent_np" flag first. When it is set, the network consent
     * update is skipped and ads are requested at once.
     */
    public void EUCONSENT_DEMO1(final int val) {
        consentInformation = ConsentInformation
                .getInstance(getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};
        if (sharedPreferencesAds.getBoolean("googleads_consent_np", false)) {
            Req_Admob(val);
        } else {
            consentInformation.requestConsentInfoUpdate(publisherIds,
                    new ConsentInfoUpdateListener() {
                        @Override
                        public void onConsentInfoUpdated(
                                ConsentStatus consentStatus) {
                            Log.e("AAAAAAAAAAAA", "consentStatus = '"
                                    + consentStatus
                                    + "\n"
                                    + sharedPreferences.getBoolean(
                                    "googleads_consent_np", false));
                            // Only an UNKNOWN status inside the EEA, or where the location is
                            // unknown, stores the flag and switches to non-personalized ads. Every
                            // other path, including failure, goes straight to Req_Admob.
                            if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                                if (consentInformation
                                        .isRequestLocationInEeaOrUnknown()) {
                                    editorAds.putBoolean(
                                            "googleads_consent_np", true);
                                    // commit writes at once, so Req_Admob on the next line reads
                                    // the flag as true and builds a non-personalized request.
                                    editorAds.commit();
                                    consentInformation
                                            .setConsentStatus(ConsentStatus.NON_PERSONALIZED);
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
                            Req_Admob(val);

                        }
                    });
        }
    }

    /**
     * Needs adLoader built in onCreate and adRequest built by Req_Admob first; Req_Admob calls it
     * only after assigning adRequest.
     */
    void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }
    AdRequest adRequest;
    AdLoader adLoader;

    void Req_Admob(int val) {
        if (sharedPreferencesAds.getBoolean("googleads_consent_np", false)) {
            // The extra "npa" = "1" passed to AdMobAdapter marks the request as non-personalized;
            // without the stored flag a plain request is built.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        } else {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        }
        // Only val 1 starts a load; any other value just refreshes adRequest for later use by the
        // banner fallback.
        if (val == 1) {

            Req_AdmobNative();
        }

    }

}
