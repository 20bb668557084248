/*
 * Shows the GIFs of one subcategory, named by the "subcategory" intent extra, as a scrolling list,
 * with ads and a rating prompt around it. Text, ids and favorite flags come from GifDataBaseHelper
 * as lists that share one index, and each GIF's URL is built from a category path, its id and a
 * suffix. Whether a GIF is unlocked is stored per id under "gif_<id>" in a separate preferences
 * file. A rewarded video unlocks one GIF: showRewardedVideoAd stores the id, onRewarded sets
 * show_gif, and onResume writes the unlock. EUCONSENT_DEMO1 picks personalized or non-personalized
 * ads and hands off to Req_Admob, which builds the shared request and loads the rewarded or native
 * ad.
 */
package com.cyvonix.birthdaypoems;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GifViewActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * Count of this subcategory's GIFs whose unlock flag was not yet true when onCreate ran; more
     * than five triggers a rewarded-ad preload.
     */
    private int reward_loadcnt;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * messages, url, mid and favorite are parallel lists: index i describes the same GIF in each,
     * and the adapter receives all four together.
     */
    private ArrayList<String> messages;
    private ArrayList<String> url;
    private ArrayList<Integer> mid;
    private ArrayList<Integer> favorite;
    private Typeface typeface;
    /**
     * Static handle on the most recently created instance, so static showRewardedVideoAd can
     * register it as the rewarded listener.
     */
    private static Context context;
    private TextView heading;
    private GifDataBaseHelper db;

    static Dialog dialogR;
    protected static String subcategory;
    /**
     * Preferences file holding one boolean per GIF, keyed "gif_" plus the GIF id; true means
     * unlocked.
     */
    protected static SharedPreferences sharedPreferencesgif;
    protected static SharedPreferences.Editor editorgif;

    /**
     * Static so Req_Admob, itself static, can start the native load once a request exists.
     */
    protected static AdLoader adLoader;
    protected AdView adView;

    /**
     * Single rewarded-video instance shared by the static helpers; it is null until onCreate has
     * run.
     */
    public static RewardedVideoAd mAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifview);
        context = this;
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.titleview, null);
        TextView txtTitle = (TextView) mCustomView
                .findViewById(R.id.titletxt);
        txtTitle.setText(R.string.app_name);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        // Two separate stores are opened: the GIF unlock flags, and the general store that holds
        // the rating counter and consent flags used by the static methods.
        sharedPreferencesgif = getSharedPreferences("MYPREFERENCE_GIF", Context.MODE_PRIVATE);
        editorgif = sharedPreferencesgif.edit();
        sharedPreferences = getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // The activity needs the "subcategory" extra; the database lookups below all key off this
        // name.
        subcategory = getIntent().getExtras().getString("subcategory");

        db = new GifDataBaseHelper(this);

        int databaseCategoryid = db.GetSubCategoryId(subcategory);

        messages = new ArrayList<>();
        url = new ArrayList<>();
        mid = new ArrayList<>();
        favorite = new ArrayList<>();

        // These results replace the empty lists created just above.
        messages = db.GetAllGifText(databaseCategoryid);
        mid = db.GetAllGifID(databaseCategoryid);
        favorite = db.GetAllFavoriteGif(databaseCategoryid);

        // The suffix and category path are the same for every GIF here, so they are fetched once.
        // For id 12, path "p" and suffix "s", the URL ends in "/gifs/p/12-s.gif".
        String suffix = db.GetURL( databaseCategoryid);
        String url_temp_Category = db.GetCategoryIdForURL(databaseCategoryid);
        reward_loadcnt=0;

        for(int i=0;i<mid.size();i++) {
            url.add("http://gifs.example/gifs/" + url_temp_Category + "/" + String.valueOf(mid.get(i)) + "-" + suffix + ".gif");

            // The count is taken before the first-five unlock below. On a first visit every GIF
            // counts, so seven new GIFs give a count of seven.
            if (!sharedPreferencesgif.getBoolean("gif_"+String.valueOf(mid.get(i)), false))
                reward_loadcnt++;

            // The first five positions are written true on every visit. Later positions get an
            // explicit false only if they are not already true, so an earned unlock is never
            // overwritten.
            if (i<5){
                editorgif.putBoolean("gif_"+String.valueOf(mid.get(i)), true); //first five gifs are always unlocked
                editorgif.commit();
            }
            else if(!sharedPreferencesgif.getBoolean("gif_"+String.valueOf(mid.get(i)), false)){
                editorgif.putBoolean("gif_"+String.valueOf(mid.get(i)), false);
                editorgif.commit();
            }
        }

        recyclerView = (RecyclerView)findViewById(R.id.gifview_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GifViewAdapter(this,messages,url,mid,favorite);
        recyclerView.setAdapter(adapter);


        heading = (TextView)findViewById(R.id.subcategory_headingtextview);
        heading.setText(subcategory);
        heading.setTypeface(typeface);

        // The title size follows the screen-size bucket: 32 on xlarge, 30 on large, 20 otherwise.
        if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            txtTitle.setTextSize(32);
        else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
            txtTitle.setTextSize(30);
        else
            txtTitle.setTextSize(20);

        MobileAds.initialize(this, MyApplication.ADMOBADS_APP_ID);
        // The listener is set to this activity now and set again in showRewardedVideoAd, just
        // before the ad is shown.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);

        // The rewarded ad is preloaded only when more than five GIFs are still locked. Type 1 does
        // not touch adLoader, so it can run before the loader is built.
        if(reward_loadcnt > 5)
            EUCONSENT_DEMO1(1,this);

        // Its size is set once, by the native ad's failure path below
        adView = new AdView(this);
        adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);

        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);

        // The banner joins the layout only if a network was up at creation; otherwise it can still
        // load, but it is never attached.
        if (isNetworkAvailable())
            layout.addView(adView);

        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);


        AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.AD_UNIT_ID_NATIVEBANNER);
        // A native app-install ad replaces whatever the placeholder frame holds when it loads.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");
                FrameLayout frameLayout =  (FrameLayout) findViewById(R.id.fl_adplaceholder);
                // This local adView shadows the banner field; the banner is untouched here.
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });


        // When the native ad fails, the banner is loaded in its place with the shared adRequest.
        // That request was already built by Req_Admob before adLoader.loadAd was called.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("&&&&&&nat  " + errorCode, "failed");
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                adView.loadAd(adRequest);

            }
        }).build();


        // This must follow the build above, because Req_Admob type 2 calls adLoader.loadAd on the
        // static field.
        EUCONSENT_DEMO1(2,this);


        // The ad container stays hidden after a banner failure and reappears when a banner loads
        // or opens.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("&&&&Ban","Failed");
                layout.setVisibility(View.INVISIBLE);
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdOpened() {
                layout.setVisibility(View.VISIBLE);
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Converts the screen width from pixels to dp for the adaptive banner; 1080 px at density 3.0
     * gives 360 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home case routes through onBackPressed, so the up arrow can also trigger the rating
        // dialog.
        switch (item.getItemId()) {
            case R.id.favmenu:
                startActivity(new Intent(this, GifFavoriteActivity.class));
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A value of 8, including the default when the key is absent, means the prompt is due. It
        // is reset to 0 and the dialog replaces the normal back navigation. AddRateClicks counts
        // it back up to 8.
        if(sharedPreferences.getInt("rateagain", 8) == 8) {
            editor.putInt("rateagain", 0);
            editor.commit();
            RATE_DIALOG();
        }
        else
            super.onBackPressed();
    }


    /**
     * Builds and shows the rating dialog. It cannot be cancelled, so the user must pick a button,
     * and both buttons close the activity.
     */
    private void RATE_DIALOG() {
        View RateDailogContainer = View.inflate(this, R.layout.rateus_dialog, null);
        dialogR = new Dialog(this);
        dialogR.getWindow();
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.setContentView(RateDailogContainer);
        dialogR.setCancelable(false);

        TextView titleRate = (TextView) dialogR.findViewById(R.id.ratedailog_text);
        titleRate.setTextColor(Color.BLACK);
        titleRate.setText(getResources().getString(R.string.rate_us));

        titleRate.setTypeface(NameOnCakeActivity.typeface);

        Button rateYes = (Button) dialogR.findViewById(R.id.btn_yes);
        Button rateLater = (Button) dialogR.findViewById(R.id.btn_later);

        // Logs the choice to Flurry, opens the app's Play Store page, then finishes this activity.
        rateYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> articleParams1 = new HashMap<String, String>();
                articleParams1.put("Rate", "Yes I will Clicked");
                FlurryAgent.logEvent("Rate", articleParams1);
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                        + "com.cyvonix.birthdaypoems");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
                GifViewActivity.this.finish();
                dialogR.cancel();
            }
        });

        // Logs the choice and finishes without opening the store; the counter restarts from 0
        // either way.
        rateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> articleParams1 = new HashMap<String, String>();
                articleParams1.put("Rate", "Rate Later Clicked");
                FlurryAgent.logEvent("Rate", articleParams1);
                GifViewActivity.this.finish();
                dialogR.cancel();
            }
        });

        titleRate.setTypeface(NameOnCakeActivity.typeface);
        rateYes.setTypeface(NameOnCakeActivity.typeface);
        rateLater.setTypeface(NameOnCakeActivity.typeface);
        // Dialog text is sized by the same screen buckets as the title: 30, 26 or 18.
        if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
            titleRate.setTextSize(30);
            rateYes.setTextSize(30);
            rateLater.setTextSize(30);
        }else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            titleRate.setTextSize(26);
            rateYes.setTextSize(26);
            rateLater.setTextSize(26);
        }else {
            titleRate.setTextSize(18);
            rateYes.setTextSize(18);
            rateLater.setTextSize(18);
        }
        // Showing a dialog on a finishing activity's window would fail, so it is skipped in that
        // case.
        if (!isFinishing()) {
            dialogR.show();
        }
    }


    @Override
    protected void onStop() {
        // Ends the Flurry session that onStart opens, keeping the two paired on each visible
        // period.
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Flurry agent is built before the session starts and the launch event is logged.
        new FlurryAgent.Builder().build(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(this);
        FlurryAgent.logEvent("GifView Activity launched");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ad views are paused, resumed and destroyed along with the activity.
        if (adView != null) {
            adView.resume();
        }
        if (mAd != null) {
            mAd.resume(this);
        }
        // After a rewarded video, the activity resumes with show_gif set. The stored id is then
        // unlocked and the flag cleared, so the unlock is written only once. The list is refreshed
        // on every resume.
        if (show_gif){
            editorgif.putBoolean("gif_"+gifID_toshow, true);
            editorgif.commit();
            adapter.notifyDataSetChanged();
            show_gif=false;
        }

        else
            adapter.notifyDataSetChanged();

    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        if (mAd != null) {
            mAd.pause(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (mAd != null) {
            mAd.destroy(this);
        }
        super.onDestroy();
    }

    /**
     * Returns false when there is no active network at all, as well as when one exists but is not
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Called from outside this class. It raises "rateagain" by one while it is below 8, so eight
     * calls after a reset take it from 0 to 8 and re-arm the prompt. It stops counting at 8.
     */
    public static void AddRateClicks(){
        if((sharedPreferences.getInt("rateagain", 8) < 8)){
            int j = sharedPreferences.getInt("rateagain", 8);
            j=j+1;
            editor.putInt("rateagain", j);
            editor.commit();
            Log.e("Clicks: ","" + j);
        }
    }



    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    /**
     * Set by onRewarded and consumed by onResume; it carries the reward across the video's close.
     */
    public static boolean show_gif;
    static ConsentInformation consentInformation;
    /**
     * Last request built by Req_Admob; it is reused for the rewarded load, the native load and the
     * banner fallback.
     */
    static AdRequest adRequest;
    public static boolean rewardads_gif=false;
    /**
     * Id passed to showRewardedVideoAd, unlocked in onResume once the reward arrives.
     */
    private static int gifID_toshow;

    /**
     * Runs Req_Admob with the given load type, first checking consent if no consent flag is stored
     * yet. Every branch, failure included, ends in Req_Admob, so an ad load is always attempted.
     */
    public static void EUCONSENT_DEMO1(int val,final Context context) {

        consentInformation = ConsentInformation.getInstance(context);

        String[] publisherIds = {"pub-0000000000000000"};

        if(!(sharedPreferences.getBoolean("googleads_consent_np", false)) && !(sharedPreferences.getBoolean("googleads_consent", false))) {


            // Outside the EEA no consent step is needed, so the request goes out at once.
            if(!consentInformation.isRequestLocationInEeaOrUnknown()) {
                Req_Admob(val);
                return;
            }

            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));
                    // An UNKNOWN status for an EEA user stores the non-personalized flag and sets
                    // that status. Later calls then skip the consent check and build
                    // non-personalized requests.
                    if ((consentStatus.equals(ConsentStatus.UNKNOWN))) {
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
                    Req_Admob(val);
                }

            });
        }else {
            Req_Admob(val);
        }


    }

    static void Req_Admob(int _typeload){
        // The stored flag alone decides the request type; "npa" set to "1" is the AdMob network
        // extra for non-personalized ads.
        if (!(sharedPreferences.getBoolean("googleads_consent_np", false))){
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        }else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new
                    AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        // Type 1 loads the rewarded video and type 2 loads the native ad; any other value only
        // rebuilds adRequest.
        if (_typeload == 1)
            loadRewardedVideoAd();
        else if (_typeload==2){
            adLoader.loadAd(adRequest);
        }
    }

    protected static void loadRewardedVideoAd() {
        // A load is skipped while an ad is already loaded, so repeated calls do not replace one
        // that is ready.
        if(!mAd.isLoaded())
            mAd.loadAd("ca-app-pub-0000000000000000/0000000000",adRequest);
    }


    /**
     * Needs onCreate to have run so that mAd and context exist. The id is stored first so the
     * reward path can unlock it.
     */
    public static void showRewardedVideoAd(int gifid) {

        gifID_toshow=gifid;
        mAd.setRewardedVideoAdListener((RewardedVideoAdListener)context);
        mAd.show();

    }


    /**
     * Copies each asset of the native ad into its view in the inflated layout. Missing text assets
     * become INVISIBLE and keep their space; a missing icon becomes GONE. The ad is attached to
     * the view only after all asset views are assigned.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView
            adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Asset views must be registered on the ad view before setNativeAd so the SDK knows which
        // views belong to which asset.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));


        if (nativeAppInstallAd.getHeadline() == null && adView.getHeadlineView() != null) {
            adView.getHeadlineView().setVisibility(View.INVISIBLE);
        } else if (adView.getHeadlineView() != null) {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        }


        if (nativeAppInstallAd.getCallToAction() == null && adView.getCallToActionView() != null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else if (adView.getCallToActionView() != null) {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        }


        if (nativeAppInstallAd.getIcon() == null && adView.getIconView() != null) {
            adView.getIconView().setVisibility(View.GONE);
        } else if (adView.getIconView() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAppInstallAd.getPrice() == null && adView.getPriceView() != null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else if (adView.getPriceView() != null) {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStarRating() == null && adView.getPriceView() != null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else if (adView.getPriceView() != null) {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        adView.setNativeAd(nativeAppInstallAd);
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.e("Ads","OPENED");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.e("Ads","STARTED");
    }

    @Override
    public void onRewardedVideoAdClosed() {

        Log.e("Ads","CLOSED");

    }

    @Override
    public void onRewarded(RewardItem reward) {

        Log.e("Ads","REWARDED");

        if (rewardads_gif){
            rewardads_gif=false;
            show_gif=true;
        }

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.e("Ads","LEFTAPPLICATION");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.e("Ads","FAILEDTOLOAD");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.e("Ads","VIDEOCOMPLETED");
    }
}
