/*
 * Shows the user's favourite GIFs in a list, with banner, native and rewarded ads around it and a
 * rate prompt on leaving. onCreate reads the favourites from GifDataBaseHelper as parallel lists,
 * builds each GIF address from category id, message id and detail text, and hands them to
 * GifFavoriteViewAdapter. A favourite whose "gif_<id>" flag is unset in the MYPREFERENCE_GIF store
 * counts as locked; when any are locked a rewarded video is loaded, and a granted reward unlocks
 * the chosen GIF on the next onResume. Ad requests go through EUCONSENT_DEMO1 and Req_Admob, which
 * share static preference, request and loader fields, so onCreate must assign those before either
 * runs. Flurry sessions are opened in onStart and closed in onStop.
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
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

/**
 * Implements RewardedVideoAdListener so the single rewarded video instance reports its events back
 * to this activity.
 */
public class GifFavoriteActivity extends AppCompatActivity implements RewardedVideoAdListener {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Static so the static Req_Admob can start the native load; it is built in onCreate before
     * EUCONSENT_DEMO1(2, ...) is called.
     */
    private static AdLoader adLoader;
    Dialog dialogR;
    private GifDataBaseHelper db;

    /**
     * messages, url, mid and favorite are parallel lists: index j in each refers to the same
     * favourite GIF, and the adapter receives all four.
     */
    private ArrayList<String> messages;
    private ArrayList<String> url;
    private ArrayList<Integer> mid;
    private 	ArrayList<Integer> favorite;
    private String subcategory;

    /**
     * rewardads_gifF must be true for a reward to count; onRewarded turns it into show_gifF, which
     * onResume consumes to unlock gifID_toshow.
     */
    public static boolean rewardads_gifF=false,show_gifF=false;
    /**
     * Holds one boolean per GIF under the key "gif_<id>"; true means the GIF has been unlocked by
     * a rewarded video.
     */
    public static SharedPreferences sharedPreferencesgif;
    public static SharedPreferences.Editor editorgif;
    /**
     * Static copies of the MYPREFERENCE store, assigned in onCreate; the static rate and consent
     * methods read them and rely on onCreate having run first.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private AdView adView;
    /**
     * Single rewarded video instance shared by the static load and show methods, with this
     * activity as its listener.
     */
    public static RewardedVideoAd mAdF;
    /**
     * Id of the GIF whose rewarded video was last shown; it stays 0 until showRewardedVideoAd sets
     * it.
     */
    private static int gifID_toshow=0;

    private Typeface typeface;


    static ConsentInformation consentInformation;
    /**
     * Rebuilt by each Req_Admob call and reused by the banner fallback, so the banner carries the
     * same personalized or non-personalized setting.
     */
    static AdRequest adRequest;


    /**
     * Converts the screen width from pixels to density-independent units, e.g. 1080 px at density
     * 3.0 gives 360, and requests an anchored adaptive banner of that width for the current
     * orientation.
     */
    private AdSize getAdSize() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giffavorite);


        // actionbar title
        ActionBar ab = getSupportActionBar();
        // Swaps the stock title for the titleview layout so the app name can be sized per screen
        // below; the stock title is switched off at the end.
        ab.setDisplayShowCustomEnabled(true);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.titleview, null);
        TextView title = (TextView) v.findViewById(R.id.titletxt);
        title.setText(R.string.app_name);
        ab.setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        // Both stores are opened here and kept in static fields that the static helpers further
        // down depend on.
        sharedPreferencesgif= getSharedPreferences("MYPREFERENCE_GIF", MODE_PRIVATE);
        editorgif = sharedPreferencesgif.edit();


        sharedPreferences= getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        editor = sharedPreferences.edit();


        TextView mHeader = (TextView) findViewById(R.id.giffavorite_headingtextview);
        mHeader.setText(getResources().getString(R.string.favHtxt));
        mHeader.setTypeface(typeface);


        // Chooses text size from the screen size class, 32 on extra-large, 28 on large and 20 on
        // all others, for both the title and the header.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            title.setTextSize(32);
            mHeader.setTextSize(32);
        } else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            title.setTextSize(28);
            mHeader.setTextSize(28);
        }
        else {
            title.setTextSize(20);
            mHeader.setTextSize(20);
        }


        db = new GifDataBaseHelper(this);

        messages = new ArrayList<String>();
        mid = new ArrayList<Integer>();
        favorite = new ArrayList<Integer>();

        // These reads must return lists of matching length and order, because the loop below
        // indexes category and details by positions in mid.
        messages=db.GetAllFavoriteGifText();
        mid=db.GetAllFavoriteGifID();
        favorite=db.GetAllFavoriteGifF();

        url = new ArrayList<String>();
        ArrayList<String> details = new ArrayList<String>();
        details=db.GetAllFavoriteURL();
        ArrayList<String> category = new ArrayList<String>();

        // Counts favourites that are still locked; the count only decides whether a rewarded video
        // needs loading.
        int num_ads_gif=0;

        category= db.GetCategoryIdForFavoriteURL();
        // Each address joins the category id, message id and detail text as
        // <category>/<id>-<detail>.gif under a fixed base.
        for (int j = 0; j < mid.size(); j++) {
            String ctid = category.get(j);
            int msgid=mid.get(j);
            url.add("http://gifs.example/gifs/"+ctid+"/"+msgid+"-"+details.get(j)+".gif");

            // count favourites that are still locked behind a rewarded ad
            if(!sharedPreferencesgif.getBoolean("gif_"+msgid,false)) {
                num_ads_gif++;
            }

        }

        recyclerView = (RecyclerView) findViewById(R.id.gifview_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds the same list objects, so notifyDataSetChanged in onResume redraws
        // from them.
        adapter = new GifFavoriteViewAdapter(this,messages,url,mid,favorite);

        recyclerView.setAdapter(adapter);


        // The rewarded instance must exist and have its listener before EUCONSENT_DEMO1(1, ...)
        // can reach loadRewardedVideoAd.
        MobileAds.initialize(this,MyApplication.ADMOBADS_APP_ID);
        mAdF = MobileAds.getRewardedVideoAdInstance(this);
        mAdF.setRewardedVideoAdListener(this);

        // A rewarded video is requested only when at least one favourite is locked; with none
        // locked, mAdF is never loaded.
        if(num_ads_gif>0) {
            EUCONSENT_DEMO1(1, GifFavoriteActivity.this);
        }

        // The banner is created here but not loaded; it loads only from the native ad's failure
        // callback.
        adView = new AdView(GifFavoriteActivity.this);
        adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.adsLayout);

        // The banner view is attached only when a connection is active at creation time.
        if(isNetworkAvailable()) {
            layout.addView(adView);
        }
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        // Native app-install ads fill fl_adplaceholder, and each load replaces whatever view was
        // there before.
        AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.AD_UNIT_ID_NATIVEBANNER);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                Log.e("NATIVE", "onAppInstallAdLoaded ");

                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(appInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });


        // fall back to the banner when the native ad fails
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("&&&&&&nat  " + i, "failed");

                // The size is set here, just before the first loadAd, because an AdView needs its
                // size before it loads.
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                adView.loadAd(adRequest);
            }
        }).build();

        // Runs after adLoader is built, since Req_Admob with val 2 calls adLoader.loadAd.
        EUCONSENT_DEMO1(2,GifFavoriteActivity.this);

        // Keeps the ad row invisible after a banner failure and visible once one loads or opens;
        // INVISIBLE keeps its space in the layout.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int arg0) {
                Log.e("&&&&Ban", "Failed");
                layout.setVisibility(View.INVISIBLE);
                super.onAdFailedToLoad(arg0);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation goes through onBackPressed so it passes the same rate-dialog check as the
        // back key.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // rateagain defaults to 8, so the dialog appears on the first back press ever and the
        // value is reset to 0. Example: from 0, eight AddRateClicks calls raise it to 8, and the
        // next back press shows the dialog again. Any value below 8 lets back proceed normally.
        if(sharedPreferences.getInt("rateagain",8)==8) {
            editor.putInt("rateagain",0);
            editor.commit();
            RATE_DIALOG();
        }
        else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);		// flurry
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Flurry agent is built on every start, before the session opens and the launch event
        // is logged.
        FlurryAgent.Builder fb=new FlurryAgent.Builder();
        fb.build(this,"YOUR_FLURRY_API_KEY");

        FlurryAgent.onStartSession(this);	// flurry

        FlurryAgent.logEvent("GifFavorite Activity launched");		// add flurry analytics
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Ad views follow the activity lifecycle: resumed here, paused in onPause and destroyed in
        // onDestroy.
        if (adView != null) {
            adView.resume();
        }
        if (mAdF != null) {
            mAdF.resume(this);
        }

        // unlock the gif whose rewarded video was watched
        if(show_gifF) {
            // Writes the same gif_<id> key that onCreate checks, then redraws the list so the
            // unlocked item updates; clearing show_gifF stops a repeat unlock on later resumes.
            editorgif.putBoolean("gif_"+gifID_toshow, true);
            editorgif.commit();
            adapter.notifyDataSetChanged();
            show_gifF = false;
        }
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        if (mAdF != null) {
            mAdF.pause(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (mAdF != null) {
            mAdF.destroy(this);
        }
        super.onDestroy();
    }

    /**
     * True only when an active network exists and reports connected; a null active network counts
     * as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Raises the stored counter by one while it is below 8 and stops at 8, leaving onBackPressed
     * to show the dialog. It is static and works only after an onCreate has set the shared
     * preferences.
     */
    public static void AddRateClicks()
    {
        if(sharedPreferences.getInt("rateagain",8)<8) {
            int num_clicks = sharedPreferences.getInt("rateagain", 8);
            num_clicks++;
            editor.putInt("rateagain", num_clicks);
            editor.commit();
            Log.e("Clicks: ", "" + num_clicks);
        }
    }

    /**
     * Builds the rate prompt; both buttons log the choice to Flurry and finish the activity, and
     * Yes first opens the app's store page.
     */
    private void RATE_DIALOG()
    {
        View RateDailogView = View.inflate(GifFavoriteActivity.this, R.layout.rateus_dialog, null);
        dialogR = new Dialog(GifFavoriteActivity.this);
        dialogR.getWindow();
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.setContentView(RateDailogView);
        // Not cancelable, so the dialog closes only through its two buttons.
        dialogR.setCancelable(false);

        TextView dialogText	= (TextView) dialogR.findViewById(R.id.ratedailog_text);
        dialogText.setTextColor(Color.BLACK);
        dialogText.setText(getResources().getString(R.string.rate_us));
        // Uses the typeface held statically by NameOnCakeActivity rather than this activity's own
        // typeface field.
        dialogText.setTypeface(NameOnCakeActivity.typeface);

        Button btn_yes = (Button) dialogR.findViewById(R.id.btn_yes);
        Button btn_later = (Button) dialogR.findViewById(R.id.btn_later);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("Rate", "Yes I will Clicked");
                FlurryAgent.logEvent("Rate", articleParams);		// add flurry analytics
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cyvonix.birthdaypoems");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
                dialogR.cancel();
            }
        });

        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("Rate", "Rate Later Clicked");
                FlurryAgent.logEvent("Rate", articleParams);		// add flurry analytics
                finish();
                dialogR.cancel();
            }
        });

        dialogText.setTypeface(NameOnCakeActivity.typeface);
        btn_yes.setTypeface(NameOnCakeActivity.typeface);
        btn_later.setTypeface(NameOnCakeActivity.typeface);

        // Dialog text uses 32, 28 or 20 and the buttons 30, 26 or 18 for extra-large, large and
        // other screens.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            dialogText.setTextSize(32);
            btn_yes.setTextSize(30);
            btn_later.setTextSize(30);

        } else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            dialogText.setTextSize(28);
            btn_yes.setTextSize(26);
            btn_later.setTextSize(26);
        }
        else {
            dialogText.setTextSize(20);
            btn_yes.setTextSize(18);
            btn_later.setTextSize(18);
        }

        // Skips showing once the activity is finishing, so no window is opened for an activity on
        // its way out.
        if (!isFinishing()) {
            dialogR.show();
        }

    }

    /**
     * Decides whether an ad request may go out and with what personalization, then passes val
     * unchanged to Req_Admob (1 for the rewarded video, 2 for the native ad). A stored consent
     * flag or a location outside the EEA skips the lookup; otherwise the answer arrives
     * asynchronously in the listener.
     */
    public static void EUCONSENT_DEMO1(final int val, final Context context)
    {

        consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};

        if(sharedPreferences.getBoolean("googleads_consent_np", false) || sharedPreferences.getBoolean("googleads_consent", false))
        {
            Req_Admob(val);
        }
        else
        {
            if(!consentInformation.isRequestLocationInEeaOrUnknown())
            {
                Req_Admob(val);
            }
            else
            {
                consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        Log.e("AAAAAAAAAAAA","consentStatus = '" + consentStatus + "\n"+sharedPreferences.getBoolean("googleads_consent_np", false));
                        // An UNKNOWN status from an EEA or unknown location is stored as
                        // non-personalized, both in MYPREFERENCE and in the consent SDK, so later
                        // calls take the stored-flag path. Every branch, including the failure
                        // callback, still ends in Req_Admob.
                        if (consentStatus.equals(ConsentStatus.UNKNOWN)) {

                            if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                                editor.putBoolean("googleads_consent_np",true);
                                editor.commit();
                                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                Req_Admob(val);
                            }else
                            {
                                Req_Admob(val);
                            }
                        }
                        else if(consentStatus.equals(ConsentStatus.NON_PERSONALIZED)){
                            Req_Admob(val);
                        }
                        else
                        {
                            Req_Admob(val);
                        }

                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String s) {
                        Req_Admob(val);
                    }
                });
            }
        }
    }



    /**
     * Builds the shared adRequest, adding the npa extra when googleads_consent_np is stored, then
     * starts the load chosen by val; any other val only rebuilds the request.
     */
    static void Req_Admob(int val)
    {


        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {

            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA","ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA","ADS********************NON_P");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        if(val ==1)
        {
            loadRewardedVideoAd();
        }
        else if( val ==2)
        {
            adLoader.loadAd(adRequest);
        }


    }


    //Rewarded Video
    private static void loadRewardedVideoAd() {

        // Uses the latest adRequest from Req_Admob, so the video carries the same personalization
        // choice.
        mAdF.loadAd("YOUR_REWARDED_AD_UNIT_ID", adRequest);
    }
    /**
     * Records which GIF to unlock before showing, since onResume later reads the static id.
     */
    public static void showRewardedVideoAd(int gifID_toshow) {

        GifFavoriteActivity.gifID_toshow=gifID_toshow;
        mAdF.show();
    }
    /**
     * The remaining rewarded callbacks are empty; a failed load is not retried.
     */
    @Override
    public void onRewardedVideoAdLoaded() {}

    @Override
    public void onRewardedVideoAdOpened() {}

    @Override
    public void onRewardedVideoStarted() {}

    @Override
    public void onRewardedVideoAdClosed() {}

    /**
     * Only a reward earned while rewardads_gifF is set marks a pending unlock; the preference
     * write happens in onResume once the activity is in the foreground again.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {

        if(rewardads_gifF) {
            rewardads_gifF = false;
            show_gifF = true;
        }
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {}

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {}

    @Override
    public void onRewardedVideoCompleted() {

    }
    /**
     * Binds each asset view, hides it when the ad lacks that asset, and registers the ad on the
     * view last. A missing icon uses GONE so it gives up its space, while the other missing assets
     * use INVISIBLE and keep theirs.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        // The video end callback only defers to the default handling.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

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
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAppInstallAd.getIcon().getDrawable());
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
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // Called after every asset view is bound, so the ad is registered against a filled view.
        adView.setNativeAd(nativeAppInstallAd);
    }
}
