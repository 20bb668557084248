/*
 * Runs the app's home screen. It loads poem categories from a bundled database into a one-page
 * list and fetches a remote image base address in the background. It also runs banner, native,
 * interstitial and rewarded-video ads. Two list rows stay locked until a rewarded video pays out:
 * onRewarded stores unlock flags in the bdaymsg preferences, and onResume reads them back to open
 * the unlocked screen and, after five days, lock the cake feature again. Every ad load goes
 * through EUCONSENT_DEMO1, which chooses personalized or non-personalized requests before
 * Req_Admob dispatches on a numeric code. A static Handler cycle limits how often the main
 * interstitial can appear. Much of the state is static, so onCreate must set sharedPreferences and
 * prefs before any static helper runs.
 */
package com.cyvonix.birthdaypoems;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements RewardedVideoAdListener so both rewarded videos report to the same callbacks;
 * onRewarded tells them apart by which flag was set just before show() was called.
 */
public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {
    DataBaseHelper baseHelper;
    /**
     * Category names, counts and ids from DataBaseHelper, kept as parallel lists: one index refers
     * to one category in all three, and that is the data index used by the row adapter and the
     * click handler.
     */
    ArrayList<String> cat;
    ArrayList<String> catcnt;
    ArrayList<String> catid;
    /**
     * Base address for remote images; Async first sets a default, then ImageUrlString replaces it
     * with the server reply plus a path suffix, or with a fixed fallback on error.
     */
    public static String image_url = "";
    public AdView adView;
    /**
     * When true at resume, the image base is fetched again and the flag is cleared.
     */
    public static boolean check_paused;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 111;
    Typeface face, face2, face3;
    /**
     * True while a base-address fetch runs; onCreate and onResume skip starting another Async
     * while it is set.
     */
    public static boolean IsInBackground;
    /**
     * Set by onRewarded after the cake video pays out; onResume uses it once to open
     * NameOnCakeActivity and then clears it.
     */
    public static Boolean showNameOnBirthdayCake = false;
    /**
     * Marks the cake video as the one just shown, so onRewarded grants the cake unlock and not the
     * top-list one.
     */
    public static boolean rewardads_Name_On_Birthday_Cake = false;
    /**
     * Lets the cake row offer a rewarded video; cleared when the row opens the feature for free
     * and set again by onResume's five-day relock.
     */
    static boolean dateFlag=true;
    /**
     * Set by onRewarded for the top-list video; onResume uses it once to open that category and
     * then clears it.
     */
    public static boolean showrateus;
    public ViewPager mPager;
    PagerAdapter mPagerAdapter;
    public ImageLoader imageLoader;
    /**
     * MYPREFERENCE store holding the first-install flag and the ad-consent flag read by the static
     * ad helpers.
     */
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    static ConsentInformation consentInformation;
    static InterstitialAd interstitial, interstitial2;
    /**
     * Counts cake-row clicks that found no video ready; it is reset on a successful show, on the
     * free unlock and on the relock in onResume.
     */
    static int clickCount;
    public static RewardedVideoAd mAd, mAdNameOnBirthdayCake;
    /**
     * bdaymsg store holding the unlock flags dontshowagain and nameOnBdayCake, the unlock time
     * stamp under date, and the applaunched count read by the timer.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor editor1;
    FrameLayout frameLayout;
    static AdLoader adLoader;
    /**
     * Shared request rebuilt by every Req_Admob call; the native loader and the banner fallback
     * both load with whatever request it last held.
     */
    static AdRequest adRequest;
    /**
     * Activity context kept for the static consent calls; replaced on each onCreate.
     */
    static Context context;
    GifDataBaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = MainActivity.this;

        MobileAds.initialize(this, MyApplication.ADMOBADS_APP_ID);

        prefs = getApplicationContext().getSharedPreferences("bdaymsg", Context.MODE_PRIVATE);
        editor1 = prefs.edit();

        MyApplication application = (MyApplication) getApplication();
        // Permits every operation on the calling thread, including network and disk access.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Installs a process-wide cookie store for URL connections such as the image base fetch.
        CookieHandler.setDefault(new CookieManager());
        check_paused = false;
        // A relaunch in the same process starts with the exit of the last visit undone
        exitbool = false;

        frameLayout = (FrameLayout)findViewById(R.id.f1_adplaceholder);

        // Starts the base-address fetch on a worker thread; lists can draw before it ends, so
        // image_url may still hold the default or an earlier value at first.
        if (!IsInBackground) {
            new Async().execute();
        }
        imageLoader = new ImageLoader(this.getApplicationContext());


        sharedPreferences = this.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();
        // Runs once per install: the first launch clears the image cache, and the stored flag
        // stops later launches from clearing it.
        if (!sharedPreferences.getBoolean("firstinstall", false)) {

            imageLoader.clearCache();
            editor.putBoolean("firstinstall", true);
            editor.commit();
        }

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.titleview, null);
        TextView titletxt = (TextView) v.findViewById(R.id.titletxt);
        titletxt.setText(R.string.app_name);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Title size follows the screen-size bucket: 32 on extra-large screens, 28 on large, 20 on
        // all others.
        if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            titletxt.setTextSize(32);
        } else if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            titletxt.setTextSize(28);
        } else {
            titletxt.setTextSize(20);
        }



        face = Typeface.createFromAsset(getAssets(), "fonts/roboto_thin.ttf");
        face2 = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
        face3 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.status_1));
        }

        // Both databases are prepared before the category queries below; a failure here is only
        // logged, and the queries then run anyway.
        baseHelper = new DataBaseHelper(getApplicationContext());
        try {
            baseHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        db = new GifDataBaseHelper(getApplicationContext());
        try {
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        cat = new ArrayList<String>();
        catcnt = new ArrayList<String>();
        catid=new ArrayList<String>();
        // These replace the empty lists just built; the three lists must stay the same length,
        // because clicks index all of them with one data index.
        cat = baseHelper.getCategory();
        catcnt = baseHelper.getCategoryCount();
        catid=baseHelper.getCategoryId();

        mPager = (ViewPager) findViewById(R.id.pager);
        // The page is inflated with the application context, while the list rows are inflated with
        // this activity.
        mPagerAdapter = new ViewPagerAdapter(getApplicationContext(), cat, catcnt,catid);
        mPager.setAdapter(mPagerAdapter);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.adslayoutq);
        // The banner is attached only if a network is up at creation, and it is loaded only from
        // the native-ad failure path below.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }


        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        layout.setVisibility(View.VISIBLE);
        // A failed banner hides the whole strip; opening an ad makes it visible again.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                layout.setVisibility(View.VISIBLE);

            }
        });


        //------------------- Native Ad-----------------------------------

        AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.AD_UNIT_ID_NATIVEBANNER);
        // A loaded native ad replaces anything already in the frame and takes over from the banner
        // strip, which is hidden.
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
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the banner when the native ad fails
                adView.loadAd(adRequest);
            }
        }).build();




      // The codes passed to EUCONSENT_DEMO1 choose what Req_Admob loads: 1 native, 2 main
      // interstitial, 3 top-list video, 4 cake video, 5 exit interstitial. Each call comes after
      // the object it loads exists, because once consent is settled the load runs straight away.
      EUCONSENT_DEMO1(1,context);
        // *****************INTERSTITIAL ADS exit ***************
        interstitial2 = new InterstitialAd(MainActivity.this);
        interstitial2.setAdUnitId(MyApplication.AD_UNIT_ID_INTER_EXIT);

        EUCONSENT_DEMO1(5,context);


        // *****************INTERSTITIAL ADS START**********************
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(MyApplication.AD_UNIT_ID_INTER);

        EUCONSENT_DEMO1(2,context);
        // Closing the main interstitial requests the next one and resets the timer state, so
        // startRunnable begins a fresh delay before showbool allows another show.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                EUCONSENT_DEMO1(2,context);
                cycleStep = 0;
                startbool = false;
                startRunnable();
                Log.e("AAAAA", "ADCLOSED");
            }

        });


        // Closing the exit interstitial ends the activity; exitbool keeps onBackPressed and the
        // favorites item from acting again.
        interstitial2.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                exitbool = true;
                Log.e("AAAAAA", "2222222&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
                MainActivity.this.finish();


            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }


        });


        // Use an activity context to get the rewarded video instance.
        callRewardAds();

        // Asks for storage access through an explaining dialog that cannot be dismissed by
        // touching outside it; Cancel only closes the dialog.
        int permissionCheck = ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("Request For Permission");
            builder1.setMessage("Please allow \"Birthday Poems\" to access photos, media and files on your device. Permission is needed to share messages.");
            builder1.setCancelable(false).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(
                            MainActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE
                    );
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder1.create();
            alert11.show();
        }
    }

    /**
     * Converts the display width from pixels to density-independent units for an adaptive banner
     * size; for example, 1080 px at density 3.0 gives 360.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;


        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0) {
                    Boolean perm1 = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
            }
        }
    }

    // *********************REWARD ADS**********************
    private void callRewardAds() {
        // Each video is set up and loaded only while its feature is still locked; onResume calls
        // this again after the cake relock so the cake video becomes ready.
        if (!prefs.getBoolean("dontshowagain", false)) {
            mAd = MobileAds.getRewardedVideoAdInstance(this);
            mAd.setRewardedVideoAdListener(this);

            EUCONSENT_DEMO1(3,context);
        }

        if (!prefs.getBoolean("nameOnBdayCake", false)) {
            mAdNameOnBirthdayCake = MobileAds.getRewardedVideoAdInstance(this);
            mAdNameOnBirthdayCake.setRewardedVideoAdListener(this);

            EUCONSENT_DEMO1(4,context);
        }

    }

    /**
     * Loads the top-list video through the Req_Admob code 3 path; mAd must already exist, and
     * callRewardAds creates it only while dontshowagain is false.
     */
    private static void loadRewardedVideoAd() {
        mAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }

    /**
     * Loads the cake video through code 4; mAdNameOnBirthdayCake is created by callRewardAds only
     * while nameOnBdayCake is false.
     */
    private static void loadRewardedVideoAd_NameOnBirthdayCake() {
        mAdNameOnBirthdayCake.loadAd("YOUR_NAME_ON_CAKE_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }

    /**
     * Returns false both when there is no active network and when one exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAd != null) {
            mAd.resume(this);
        }
        if (mAdNameOnBirthdayCake != null) {
            mAdNameOnBirthdayCake.resume(this);
        }
        if (adView != null) {
            adView.resume();
        }

        // Starts the interstitial timer only when no cycle is pending, since startRunnable checks
        // startbool.
        startRunnable();
        Log.e("RESUME", "RESUME");
        // When check_paused is true, this resume fetches the image base again unless a fetch is
        // already running, then clears the flag.
        if (check_paused == true) {
            if (!IsInBackground) {
                new Async().execute();
            }
            check_paused = false;
        }

        // Pays out the top-list reward. Rebuilding the adapter redraws the rows so the lock icon
        // disappears, then data index 1, the top-list row, opens in Second with its id.
        if (showrateus == true) {

            mPager.setAdapter(new ViewPagerAdapter(getApplicationContext(), cat, catcnt,catid));
            Bundle bundle = new Bundle();
            bundle.putInt("position", 1);
            bundle.putInt("cid",Integer.parseInt(catid.get(1).toString()));
            Intent intent = new Intent(MainActivity.this, Second.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
            showrateus = false;

        }

        // Pays out the cake reward by opening the cake screen once; clearing the flag keeps later
        // resumes from opening it again.
        if(showNameOnBirthdayCake==true)
        {
            mPager.setAdapter(new ViewPagerAdapter(getApplicationContext(), cat, catcnt,catid));
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNameOnBirthdayCake", true);
            Intent intent = new Intent(this, NameOnCakeActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent,0);
            showNameOnBirthdayCake=false;
        }



        // Counts whole days since the stored date stamp; with no stamp the current time stands in,
        // giving 0 and no relock.
        try {
            Date currentTime = Calendar.getInstance().getTime();
            String currentTime1=new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH).format(currentTime);
            String previousTime1 = prefs.getString("date",currentTime1);

            Date currentTime11 = Calendar.getInstance().getTime();
            Log.e("kkkk", currentTime11 + "");
            DateFormat dateFormat1 = new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH);
            String st2 = dateFormat1.format(currentTime11);

            Log.e("kkkk", "111    " + previousTime1);
            Log.e("kkkk", "222     " + st2);
            Date d1 = null, d2 = null;
            d1 = dateFormat1.parse(previousTime1);
            d2 = dateFormat1.parse(st2);


            // For example, a stamp 514,800,000 ms old (5 days 23 hours) gives 5 and locks the
            // feature again, while 4 days 23 hours gives 4 and leaves it open. A parse failure
            // skips the check for this resume.
            int s = printDifference(d1, d2);
            // Lock "Name on Birthday Cake" again after 5 days
            if (s >= 5) {
                clickCount = 0;
                dateFlag = true;
                editor1.putBoolean("nameOnBdayCake", false);
                editor1.putString("date",st2);
                editor1.commit();
                callRewardAds();
                // Rebuilt so the cake row shows its lock icon again.
                mPager.setAdapter(new ViewPagerAdapter(getApplicationContext(), cat, catcnt,catid));

            }


        } catch (ParseException e) {

        }
    }

    /**
     * Pauses each ad object that exists; the videos can be null when their feature was already
     * unlocked at creation.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAd != null) {
            mAd.pause(this);
        }
        if (mAdNameOnBirthdayCake != null) {
            mAdNameOnBirthdayCake.pause(this);
        }
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (mAd != null) {
            mAd.destroy(this);
        }
        if (mAdNameOnBirthdayCake != null) {
            mAdNameOnBirthdayCake.destroy(this);
        }

    }

    /**
     * Requests the main interstitial only when it is neither loaded nor loading, so repeated calls
     * do not stack requests; it does nothing before onCreate has created it.
     */
    public static void loadAdMob() {
        if (interstitial != null) {
            if (!interstitial.isLoaded()) {
                if (!interstitial.isLoading()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);

                }
            }
        }
    }

    /**
     * Same guarded load as loadAdMob, for the exit interstitial.
     */
    public static void loadAdMob2() {
        if (interstitial2 != null) {
            if (!interstitial2.isLoaded()) {
                if (!interstitial2.isLoading()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial2.loadAd(adRequest);

                }
            }
        }
    }

    /**
     * Shows the main interstitial only when one is loaded and the timer has set showbool. Showing
     * clears showbool, so the next show waits for a new cycle started by onAdClosed; any miss asks
     * for a load instead.
     */
    public static void displayInterstitial() {
        Log.e("AAAAA","display interstitial");
        if (interstitial != null) {
            if (interstitial.isLoaded() && showbool) {
                Log.e("AAAAA","if Interstitial");
                interstitial.show();
                showbool = false;
            } else {
                EUCONSENT_DEMO1(2,context);
            }
        }
    }

    /**
     * When onBackPressed calls this, the ad is always loaded, because the not-loaded case finishes
     * the activity first.
     */
    public static void displayInterstitial2() {
        if (interstitial2 != null) {
            if (interstitial2.isLoaded()) {
                interstitial2.show();

            } else {
               EUCONSENT_DEMO1(5,context);
            }
        }
    }

    /**
     * These video callbacks are left empty; only onRewarded changes state.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    /**
     * Tells the two videos apart by the flag set just before show(), checking the top-list flag
     * first. The top-list unlock never expires, while the cake unlock gets a time stamp that
     * onResume and the cake row measure against their five-day rule.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.e("llllllll", "..........." + rewarded_top100);
        if (rewarded_top100 == true) {
            showrateus = true;
            rewarded_top100 = false;
            Log.e("llllllll", "..........." + rewarded_top100);
            // Reward the user.
            editor1.putBoolean("dontshowagain", true);
            editor1.commit();
        } else if (rewardads_Name_On_Birthday_Cake == true) {
            // date is written in the same dd/M/yyyy hh:mm:ss pattern that the readers parse; any
            // other pattern would make every parse fail and skip both the relock and the cake
            // row's day logic.
            editor1.putBoolean("nameOnBdayCake", true);

            Date currentTime = Calendar.getInstance().getTime();
            String st=new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH).format(currentTime);
            Log.e("ZZZZZ",""+st);
            editor1.putString("date",st);
            editor1.commit();

            showNameOnBirthdayCake = true;
            rewardads_Name_On_Birthday_Cake = false;
            // Reward the user.
            FlurryAgent.logEvent("Name on Birthday Cake unlocked");
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * With no exit ad ready, the first press finishes at once; with one ready, the ad is shown and
     * its close handler finishes. Once exitbool is set, further presses do nothing.
     */
    @Override
    public void onBackPressed() {
        if (!interstitial2.isLoaded()) {
            if (exitbool == false) {
                exitbool = true;
                finish();

            }
        }
        if (exitbool == false) {
            displayInterstitial2();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home button acts like back, so it also goes through the exit ad.
            case android.R.id.home:
                onBackPressed();
                break;

            // Favorites open only while no exit is under way.
            case R.id.favmenu:
                if (exitbool == false) {
                    Intent faveIntent = new Intent(MainActivity.this, FavoriteActivity.class);
                    startActivity(faveIntent);
                }
                break;


        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * onStart runs before onResume, so the 15000 ms timer base is in place when onResume starts
     * the cycle; the analytics session opened here is closed in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        interstitialTimer=15000;
        new FlurryAgent.Builder()
                .build(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(this);
        FlurryAgent.logEvent("Birthday Poems launched-google");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Fetches the base address with a GET and appends a path. A reply containing .com but not the
     * storage-host marker gets birthday/uploads; any other reply, empty ones included, gets
     * birthday. A malformed address or a read failure uses a fixed base instead. Both outcomes
     * clear IsInBackground so a later resume can fetch again.
     */
    void ImageUrlString() {
        InputStream stream = null;
        HttpURLConnection connection = null;
        String result = null;
        boolean inError = false;
        try {
            URL url = new URL("http://www.image-config.example/AndroidImageDownload1.php");

            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");

            connection.setDoInput(true);
            connection.connect();
            stream = connection.getInputStream();

            result = readStream(stream);
            image_url = result;
            IsInBackground = false;
            if (image_url.contains(".com") && !image_url.contains("amazonaws")) {
                image_url = image_url + "birthday/uploads";
            } else {
                image_url = image_url + "birthday";
            }

            Log.e("ZZZZ", ""+result+"      "+image_url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            inError = true;
        } catch (IOException e1) {
            e1.printStackTrace();
            inError = true;
        } finally {
            if (stream != null) {
                try {

                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The fallback replaces whatever partial value image_url held when the error occurred.
        if (inError == true) {
            Log.e("ZZZZZ", "link error");
            image_url = "http://s3-us-west-2.amazonaws.com/example-graphics/birthday";
            IsInBackground = false;
        }
    }

    private String readStream(InputStream is) throws IOException {
        // Reads one byte at a time and decodes with the platform default charset. A read failure
        // is passed on, so the caller takes its fallback base.
        try {
            ByteArrayOutputStream reader = new ByteArrayOutputStream();
            int i = is.read();
            while (i != -1) {
                reader.write(i);
                i = is.read();
            }
            return reader.toString();
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Runs the fetch off the main thread; the flag is raised before the request, and image_url
     * holds the default base until ImageUrlString replaces it.
     */
    private class Async extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            IsInBackground = true;
            image_url = "http://s3-us-west-2.amazonaws.com/example-graphics/";
            ImageUrlString();
            return null;
        }


    }


    /**
     * Draws one category row with its count; data rows 0 and 1 show a lock icon while their
     * feature is locked.
     */
    private class CustomList1 extends ArrayAdapter<String> {

        private final Activity context;
        private final ArrayList<String> cat;
        private final ArrayList<String> catcnt;


        public CustomList1(Activity context, ArrayList<String> cat, ArrayList<String> catcnt) {
            super(context, R.layout.listitems, cat);
            this.context = context;
            this.cat = cat;
            this.catcnt = catcnt;

        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final LayoutInflater inflater = context.getLayoutInflater();
            // A new row is inflated on every call; the recycled view argument is not reused.
            final View rowView = inflater.inflate(R.layout.listitems, null, true);

            final TextView display_text = (TextView) rowView.findViewById(R.id.display_text);

            TextView display_countq = (TextView) rowView.findViewById(R.id.display_count);
            ImageView imgql = (ImageView) rowView.findViewById(R.id.rateimg);

            display_text.setTypeface(face3);
            display_countq.setTypeface(face2);

            display_text.setText(cat.get(position).toString());
            display_countq.setText(catcnt.get(position).toString());

            // Data index 1 is the top-list row, locked until dontshowagain is set; index 0 is the
            // cake row, locked until nameOnBdayCake is set. The flags are read at draw time, so a
            // changed flag shows only after the list is rebuilt.
            if (position == 1) {
                if (!prefs.getBoolean("dontshowagain", false)) {
                    imgql.setVisibility(View.VISIBLE);
                } else {
                    imgql.setVisibility(View.GONE);
                }
            }else if(position == 0)
            {
                if (!prefs.getBoolean("nameOnBdayCake", false)) {
                    imgql.setVisibility(View.VISIBLE);
                } else {
                    imgql.setVisibility(View.GONE);
                }

            } else {
                imgql.setVisibility(View.GONE);
            }

            return rowView;
        }


    }

    /**
     * Pager with one page, the category list with its header; replacing this adapter is how the
     * code makes the list and its lock icons redraw.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        Context context;
        CustomList1 adapter1;
        ArrayList<String> categories;
        ArrayList<String> categoryCounts;
        ArrayList catid;
        ListView listview;
        LayoutInflater inflater;
        View itemView;
        int pos;

        public ViewPagerAdapter(Context context, ArrayList<String> categories, ArrayList<String> categoryCounts, ArrayList<String> catid) {
            this.context = context;
            this.categories = categories;
            this.categoryCounts = categoryCounts;
            this.catid=catid;
        }

        @Override
        public int getCount() {
            // A single page, so instantiateItem always receives position 0.
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page root inflated from pager_listview must be a LinearLayout for this cast to
            // succeed.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.pager_listview, container, false);
            listview = (ListView) itemView.findViewById(R.id.category);
            ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.listview_header, listview, false);
            // The header takes list position 0, so data entry i appears at position i+1. It is not
            // selectable, so no click arrives for it.
            listview.addHeaderView(header, null, false);

            // The page's tv view opens GifSubCategoryActivity with no lock or ad gate.
            TextView tv = (TextView) itemView.findViewById(R.id.tv);
            tv.setTypeface(face3);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent iGif=new Intent(MainActivity.this,GifSubCategoryActivity.class);
                        startActivity(iGif);
                    }
                });


            ((ViewPager) container).addView(itemView);

            // Rows come from the lists given to this adapter, while the click handler reads the
            // activity's cat and catid; every construction here passes those same activity lists.
            adapter1 = new CustomList1(MainActivity.this, categories, categoryCounts);
            listview.setAdapter(adapter1);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View v,
                                        int pos, long id) {
                    FlurryAgent.logEvent("ListItem clicked-google");
                    // The list has a header row, so data indexes are shifted by one
                    int position=pos-1;
                    Log.e("aa","tracker - " + cat.get(position));

                    // List position 1 is data index 0, the cake row; position 2 is data index 1,
                    // the top-list row; every other row opens its category in Second directly.
                    if (pos == 1) {
                        // For a locked cake row, the days since the stamp decide between offering
                        // the video and opening the feature for free.
                        if (!prefs.getBoolean("nameOnBdayCake", false)) {

                            try {

                                Date currentTime = Calendar.getInstance().getTime();
                                String currentTime1 = new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH).format(currentTime);
                                String previousTime1 = prefs.getString("date", currentTime1);

                                Date currentTime11 = Calendar.getInstance().getTime();
                                Log.e("kkkk", currentTime11 + "");
                                DateFormat dateFormat1 = new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH);
                                String st2 = dateFormat1.format(currentTime11);

                                Log.e("kkkk", "111    " + previousTime1);
                                Log.e("kkkk", "222     " + st2);
                                Date d1 = null, d2 = null;
                                d1 = dateFormat1.parse(previousTime1);
                                d2 = dateFormat1.parse(st2);

                                int s = printDifference(d1, d2);


                                // Offers the video when the stamp is fresh (0 days) or 5 or more
                                // days old and dateFlag still allows it. With dateFlag false and 5
                                // or more days, neither branch runs, and the click does nothing
                                // until onResume locks the feature again.
                                if (prefs.getBoolean("nameOnBdayCake", false) == false && (s == 0 || (s > 0 && s >= 5)) && dateFlag) {
                                    if (isNetworkAvailable()) {

                                        // clickCount resets on a successful show; the reward
                                        // itself arrives later in onRewarded.
                                        if (mAdNameOnBirthdayCake.isLoaded()) {
                                            clickCount = 0;
                                            mAdNameOnBirthdayCake.show();
                                            rewardads_Name_On_Birthday_Cake = true;
                                        } else {
                                            // For example, the seventh click with no video ready
                                            // counts to 7 and only shows the retry toast and
                                            // requests another load; the eighth reaches 8 and
                                            // unlocks.
                                            clickCount++;

                                            // Unlock without an ad after 8 failed attempts
                                            if(clickCount>=8)
                                            {
                                                clickCount=0;
                                                editor1.putBoolean("nameOnBdayCake",true);

                                                Date currentTime23= Calendar.getInstance().getTime();
                                                String st=new SimpleDateFormat("dd/M/yyyy hh:mm:ss", Locale.ENGLISH).format(currentTime23);
                                                editor1.putString("date", st);
                                                editor1.commit();

                                                // Rebuilt so the cake row loses its lock icon.
                                                mPager.setAdapter(new ViewPagerAdapter(getApplicationContext(), cat, catcnt,catid));

                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("isNameOnBirthdayCake", true);
                                                Intent intent = new Intent(MainActivity.this, NameOnCakeActivity.class);
                                                intent.putExtras(bundle);
                                                startActivityForResult(intent, 0);

                                                FlurryAgent.logEvent("Unlocked in 8 clicks");

                                            }else
                                            {
                                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tryagain), Toast.LENGTH_LONG).show();
                                                EUCONSENT_DEMO1(4,context);
                                            }

                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Check Network Connection", Toast.LENGTH_SHORT).show();
                                    }

                                } else if (s < 5) {
                                    // Reached with a stamp 1 to 4 days old, or with dateFlag
                                    // already false. The feature opens without a video and
                                    // dateFlag is cleared, so fresh stamps also skip the video
                                    // until onResume's relock sets it again.
                                    if(dateFlag){
                                        dateFlag=false;
                                    }
                                    editor1.commit();
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isNameOnBirthdayCake", true);
                                    Intent intent = new Intent(MainActivity.this, NameOnCakeActivity.class);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 0);

                                }


                            } catch (ParseException e1) {

                            }
                        } else {
                            // The cake feature is already unlocked, so it opens directly.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isNameOnBirthdayCake", true);
                            Intent intent = new Intent(MainActivity.this, NameOnCakeActivity.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 0);
                        }
                    } else if (pos == 2) {
                        // For a locked top list, a network must be present and the video loaded;
                        // the reward is handled in onRewarded and then onResume.
                        if (!prefs.getBoolean("dontshowagain", false)) {
                            if (isNetworkAvailable()) {
                                if (mAd.isLoaded()) {
                                    mAd.show();
                                    rewarded_top100 = true;
                                } else {
                                    Toast.makeText(MainActivity.this, getResources().getString(R.string.retry), Toast.LENGTH_LONG).show();
                                    EUCONSENT_DEMO1(3,context);
                                }
                            } else {
                                Toast.makeText(MainActivity.this, getResources().getString(R.string.connectionerror), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // An unlocked top list opens like any other category, with data index
                            // 1 and its id.
                            Log.e("printcid****",catid.get(position).toString());
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", position);
                            bundle.putInt("cid",Integer.parseInt(catid.get(position).toString()));
                            Intent intent = new Intent(MainActivity.this, Second.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        }
                    } else {

                        // position is the data index here, and each catid entry must parse as an
                        // integer.
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        bundle.putInt("cid",Integer.parseInt(catid.get(position).toString()));
                        Intent intent = new Intent(MainActivity.this, Second.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);

                    }

                }
            });

            return itemView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the page view that instantiateItem added to the pager.
            ViewPager mPager = (ViewPager) container;
            View view = (View) object;
            mPager.removeView(view);
        }
    }

    /**
     * 0 means the next run arms the delay; 1 means a delay is pending and the next run ends the
     * cycle.
     */
    static int cycleStep = 0;

    // First run arms the timer; the second run allows the interstitial to be shown
    public static Runnable changeAdBool = new Runnable() {
        @Override
        public void run() {
            // For example, with applaunched at 2 the delay is 3 x 15000 = 45000 ms; at 4 or more
            // it is 15000 ms. A missing count reads as 0 and gets the longer delay.
            if (cycleStep == 0) {
                cycleStep++;
                startbool = true;
                int delay = interstitialTimer;
                int appLaunchCount = prefs.getInt("applaunched", 0);
                if (appLaunchCount <= 3) {
                    delay = 3 * interstitialTimer;
                }
                handler.postDelayed(changeAdBool, delay);
            } else {
                // Ends the cycle with showbool set. startbool stays true, so onResume does not
                // start a new cycle until the interstitial's close handler clears it.
                showbool = true;
                cycleStep = 0;
                stopbool = true;
                stopRunnable();
            }
        }
    };

    public static Handler handler = new Handler();
    /**
     * True once a full delay has passed; displayInterstitial requires it and clears it after
     * showing.
     */
    public static boolean showbool = false;
    public static boolean stopbool = false;
    /**
     * True from the start of a cycle until the main interstitial closes; it keeps startRunnable
     * from restarting the delay.
     */
    public static boolean startbool = false;

    /**
     * Removes any pending timer run, but only after a cycle has completed and set stopbool.
     */
    public static void stopRunnable() {
        if (stopbool) {
            Log.e("AAAAaA","StopRunnnable");
            handler.removeCallbacks(changeAdBool);
        }
    }

    /**
     * Runs the first step at once, which posts the delayed second step; showbool and stopbool are
     * cleared afterwards, so a new cycle starts with showing not allowed.
     */
    public static void startRunnable() {
        if (!startbool) {
            changeAdBool.run();
            showbool = false;
            stopbool = false;
            Log.e("AAAA","starrunnable");
        }
    }

    /**
     * Base delay in milliseconds for the timer, set in onStart.
     */
    public static int interstitialTimer;
    /**
     * exitbool blocks exit-path actions once the exit has started; rewarded_top100 marks the
     * top-list video as the one just shown.
     */
    public static boolean exitbool = false, rewarded_top100 = false;
    //----------------Native Ads Start----------------------------------------------------------------------------------

    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {

        // Registers each asset view with the ad view, then fills or hides it. A missing headline,
        // call to action, price or star rating keeps its space, while a missing icon collapses.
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

        // These assets aren't guaranteed to be in every NativeAppInstallAd, so it's important to
        // check before trying to display them.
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

        // Tells the Google Mobile Ads SDK that the native ad view has been populated.
        adView.setNativeAd(nativeAppInstallAd);
    }


    //----------------Native Ads  End----------------------------------------------------------------------------------


    public static int printDifference(Date startDate, Date endDate){
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : "+ endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Integer division truncates toward zero: 514,800,000 ms (5 days 23 hours) gives 5, and a
        // start later than the end gives 0 or a negative count.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        Log.e("ZZZZZZZZZ", "  %d days, %d hours, %d minutes, %d seconds%n  "+
                elapsedDays+"  "+
                elapsedHours+"  "+ elapsedMinutes+"  "+
                elapsedSeconds);
        return (int) elapsedDays;
    }


    /**
     * Chooses personalized or non-personalized ads, then loads the item selected by val through
     * Req_Admob. Until googleads_consent_np is stored, each call asks the consent SDK, so the load
     * happens later in a callback; once it is stored, the load runs at once. The flag is stored
     * only for an unknown status with a location in the EEA or unknown, and a failed lookup still
     * loads with a personalized request.
     */
    public static void EUCONSENT_DEMO1(final int val, Context context) {
        consentInformation = ConsentInformation.getInstance(context);
        String pubIds[] = {"YOUR_PUBLISHER_ID"}; // add your pub id

        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            consentInformation.requestConsentInfoUpdate(pubIds, new ConsentInfoUpdateListener() {


                        @Override
                        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                            // User's consent status successfully updated.
                            Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));

                            if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                                if (consentInformation.isRequestLocationInEeaOrUnknown()) {

                                    // Stored before Req_Admob so that the request it builds
                                    // carries the npa extra.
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
                            Req_Admob(val);
                        }
                    }

            );
        } else {
            Req_Admob(val);
        }

    }


    /**
     * Loads the native ad with the shared request; adLoader must have been built in onCreate
     * first.
     */
    static void Req_AdmobNative() {
        adLoader.loadAd(adRequest);
    }

    /**
     * Builds the shared request with npa set to 1 when the non-personalized flag is stored, then
     * dispatches on val; values other than 1 to 5 only rebuild the request.
     */
    static void Req_Admob(int val) {
        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }


        if (val == 1) {
            Req_AdmobNative();
        } else if (val == 3) {
            loadRewardedVideoAd();
        } else if (val == 4) {
            loadRewardedVideoAd_NameOnBirthdayCake();
        } else if (val == 2) {
            loadAdMob();
        } else if (val == 5) {
            loadAdMob2();
        }
    }


}
