/*
 * Shows a list of stored poem rows, each with a star toggle, a text share, an image share and an
 * image save action, plus ads and a rate prompt. onCreate loads parallel lists from DataBaseHelper
 * and derives a page-url list and a category-head list for each id. It hands all of them to
 * listviewadapter, whose handlers write favorite changes back through baseHelper and fetch images
 * through imageLoader. Ad loading runs EUCONSENT_DEMO1, then Req_Admob, then the native AdLoader;
 * the banner loads only when the native ad fails. The "rateagain" preference is shared by
 * AddRateClicks, which counts actions up to 8, and onBackPressed, which shows RATE_DIALOG at 8 and
 * resets the value to 0.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import java.util.HashMap;

public class FavoriteActivity extends AppCompatActivity {
    public AdView adView;
    DataBaseHelper baseHelper;
    /**
     * Parallel lists indexed by row, together with mid: entry i of each list belongs to message id
     * mid.get(i). pgurl and cathead are filled in mid's order in onCreate, so changing one list
     * without the others misaligns every later row.
     */
    ArrayList<String> messages,favorites,images,pgurl,cat,cathead;
    ArrayList<String> mid;
    int cid;
    public ImageLoader imageLoader;
    /**
     * Both typefaces load the same asset file; face3 is the one applied to the heading and to the
     * rate dialog.
     */
    Typeface face,face3;
    public ListView listView;
    listviewadapter adapter;
    FrameLayout frameLayout;
    TextView textView;
    ColorDrawable colorDrawable;
    AdRequest adRequest;
    AdLoader adLoader;
    ConsentInformation consentInformation;
    String category;
    /**
     * Used as the EXTRA_SUBJECT of both the text share and the image share intents.
     */
    String appname = "Birthday Poem for you";

    /**
     * Holds the "rateagain" counter and the two consent flags read by EUCONSENT_DEMO1 and
     * Req_Admob; each edit is written with commit(), which is synchronous.
     */
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        // Initialises the ads SDK with the app id before this activity builds any banner or native
        // request.
        MobileAds.initialize(this, MyApplication.ADMOBADS_APP_ID);

        MyApplication mApplication = (MyApplication) getApplication();

        // Shows MainActivity's interstitial every time this screen is created, and again on back
        // presses.
        MainActivity.displayInterstitial();

        sharedPreferences = getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.status_1));
        }
        // The mask keeps only the size bits of screenLayout, so the comparison ignores the other
        // flags packed into the same int. Title text is 32 on xlarge screens, 28 on large ones and
        // 20 on everything else, including normal, small and undefined.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if(screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            titletxt.setTextSize(32f);
        }
        else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            titletxt.setTextSize(28f);
        }
        else {
            titletxt.setTextSize(20f);
        }
        baseHelper = new DataBaseHelper(getApplicationContext());
        imageLoader = new ImageLoader(getApplicationContext());
        face = Typeface
                .createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        face3 = Typeface
                .createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        textView = (TextView) findViewById(R.id.favheading);
        listView = (ListView) findViewById(R.id.fav_listview);
        frameLayout = (FrameLayout) findViewById(R.id.f1_adplaceholder);

        textView.setTypeface(face3);

        // These empty lists are replaced by the lists DataBaseHelper returns just below, except
        // pgurl and cathead, which stay as the containers the loop fills.
        messages=new ArrayList<String>();
        mid=new ArrayList<String>();
        favorites=new ArrayList<String>();
        pgurl=new ArrayList<String>();
        images=new ArrayList<String>();
        cat=new ArrayList<String>();
        cathead=new ArrayList<String>();

        messages=baseHelper.getMessages();
        mid=baseHelper.getMessageId();
        favorites=baseHelper.getFavorite();
        images=baseHelper.getImage();
        cat=baseHelper.getFavCategory();

        // Each id must parse as an int, otherwise NumberFormatException ends onCreate.
        for(int i=0;i<mid.size();i++)
        {
            // One lookup per id for the page url and one for the category head. Because both lists
            // start empty, add(i, ...) appends in order, so pgurl and cathead end up with the same
            // length and order as mid. A null from either lookup would throw on toString() and end
            // onCreate.
            String url=baseHelper.getFavPageurl(Integer.parseInt(mid.get(i).toString()));
            pgurl.add(i, url.toString());

            String categoryhead=baseHelper.getFavCategoryhead(Integer.parseInt(mid.get(i).toString()));
            cathead.add(i, categoryhead.toString());
        }

        // Argument order matters: pgurl fills the adapter's cath slot, which image URLs are built
        // from. cathead fills categoryname, which is only logged or copied into category.
        adapter = new listviewadapter(FavoriteActivity.this, messages,mid,favorites,images,pgurl,cathead);
        listView.setAdapter(adapter);

        // The banner gets no size here; getAdSize supplies one in the native-failure path, and the
        // size has to be set before loadAd.
        adView = new AdView(this);
        adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);

        final LinearLayout layout=(LinearLayout)findViewById(R.id.adslayoutq2);

        // If the device is offline at creation, the banner is never attached, even if it loads
        // later.
        if (isNetworkAvailable()) {
            layout.addView(adView);
        }

        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        // A failed banner hides the whole container but keeps its space (INVISIBLE); onAdOpened
        // makes it visible again.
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

        // A loaded native app-install ad replaces anything already in the placeholder frame and
        // collapses the banner container with GONE, so only one ad is on screen.
        AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.AD_UNIT_ID_NATIVEBANNER);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(nativeAppInstallAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

                layout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);

            }

        });

        // adRequest is still null at this point; Req_Admob assigns it before any loadAd runs, so
        // both the native request and this banner fallback use the consent-dependent request.
        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to an adaptive banner when the native ad fails
                AdSize ads=getAdSize();
                adView.setAdSize(ads);
                adView.loadAd(adRequest);
            }
        }).build();

        // Must come after adLoader is built, because every consent path ends in Req_AdmobNative
        // calling adLoader.loadAd. The argument 1 selects that native path in Req_Admob.
        EUCONSENT_DEMO1(1);
    }

    /**
     * Converts the display width from pixels to density-independent pixels, which the adaptive
     * banner call expects. For example, 1080 pixels at density 3.0 gives 360, and the SDK picks
     * the anchored banner height for that width in the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // return the optimal size depends on your orientation (landscape or portrait)
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards the lifecycle to this screen's own banner.
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Pauses the banner before the activity's own pause runs; onDestroy likewise releases it
     * before calling super.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so the null check comes first.
     * This tests only the connection state, not whether the ad or image servers respond.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        } else
            return false;

    }

    /**
     * Writes the bitmap as <imageId>.jpg in the root of external storage, replacing any file with
     * that name. It then asks the media scanner to index the file so it appears in the gallery. A
     * file that cannot be opened gets the storage-permission message instead.
     */
    public void saveImage(String Url, int imageId){
        // The bitmap comes from imageLoader under the same URL and id that the adapter's cache
        // check used. Any other exception thrown in this block is caught at the end and only
        // printed, and the user then sees no toast.
        try {
            // your selected image
            Bitmap bm = imageLoader.getBitmap(Url,imageId); // Bitmap from URL
            File destFile = Environment.getExternalStorageDirectory();

            File imageFile = new File(destFile, imageId + ".jpg");

            // try-with-resources closes the stream again after the explicit close, and a second
            // close of a FileOutputStream has no effect. Returning on FileNotFoundException skips
            // the success toast, the analytics event and the media scan.
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"Go to settings and allow storage permission for this app \"Birthday Poems\"",Toast.LENGTH_LONG).show();
                return;
            }

            Toast.makeText(FavoriteActivity.this,"Image is saved in your gallery", Toast.LENGTH_SHORT).show();

            FlurryAgent.logEvent("Favorite- Image saved-google");

            // From KITKAT on, only the single new file is scanned; older releases get a
            // MEDIA_MOUNTED broadcast for the whole storage root instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(imageFile);
                mediaScanIntent.setData(contentUri);
                FavoriteActivity.this.sendBroadcast(mediaScanIntent);
            }
            else
            {
                FavoriteActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The up arrow goes through onBackPressed, so it follows the same rate-prompt rule as the back
     * key; super still runs afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.favorite, menu);
        return true;
    }
    /**
     * A missing "rateagain" reads as 8, so the first back press on a fresh install shows the rate
     * dialog instead of leaving, and resets the counter to 0. AddRateClicks then has to bring it
     * back to 8 before the next prompt. Leaving in that case happens through the dialog's buttons,
     * which call finish().
     */
    @Override
    public void onBackPressed() {

        if(sharedPreferences.getInt("rateagain", 8)==8)
        {
            editor.putInt("rateagain", 0);
            editor.commit();
            RATE_DIALOG();
        }
        else
        {
            super.onBackPressed();
        }

        {
            // This block runs on both branches, so the interstitial is attempted even when the
            // rate dialog is shown.
            if (MainActivity.interstitial != null) {
                MainActivity.displayInterstitial();
            }
        }

    }

    /**
     * Binds one row per entry in quotes. The constructor stores references to the activity's
     * lists, so a change made here, such as fav.set, is the same change the activity's list sees.
     */
    private class listviewadapter extends BaseAdapter {
        private final Activity context;
        private final ArrayList<String> quotes;
        private final ArrayList<String> quotesid;
        private final ArrayList<String> fav;
        private final ArrayList<String> imgno;
        private final ArrayList<String> cath;
        public final ArrayList<String> categoryname;
        /**
         * Last favorite state read by the star handler; it is overwritten on every star tap.
         */
        private int favState;
        int selectedPosition;
        /**
         * Last file written for an image share; every share overwrites it with the new row's file.
         */
        File shfile;
        private LayoutInflater inflater = null;
        /**
         * Only the holder of the row most recently bound or recycled is kept here; handlers get
         * their row from view tags instead.
         */
        ViewHolder holder = null;
        ImageView imageView;

        public listviewadapter(Activity context, ArrayList<String> quotes,
                               ArrayList<String> quotesid, ArrayList<String> fav, ArrayList<String> imgno,ArrayList<String> cath, final ArrayList<String> categoryname) {

            this.context = context;
            this.quotes = quotes;
            this.quotesid = quotesid;
            this.fav = fav;
            this.imgno = imgno;
            this.cath = cath;
            this.categoryname =categoryname;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * getItemViewType produces only types 0 and 1; this count only has to be at least the
         * number of types in use.
         */
        @Override
        public int getViewTypeCount() {

            return 4;
        }

        @Override
        public int getCount() {

            return quotes.size();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Type 1 means the row shows an image. Any image value containing the character 0
         * anywhere, such as "0", gives type 0; a value like "1" gives type 1.
         */
        @Override
        public int getItemViewType(int position) {
            if(imgno.get(position).toString().contains("0"))
            {
                return 0;
            }
            else
            {
                return 1;
            }
        }

        /**
         * Recycled rows reuse the holder stored in the view's tag. Each bind stores the row
         * position as the tag of every clickable view, and the handlers read the row they act on
         * back from that tag at click time.
         */
        @Override
        public View getView(int position, View convertView,ViewGroup parent) {
            View vi = convertView;
            if (convertView==null) {

                vi = inflater.inflate(R.layout.messages_list, null);
                holder = new ViewHolder();
                holder.quotetxt=(TextView)vi.findViewById(R.id.quotestxt);
                holder.fimg=(ImageView)vi.findViewById(R.id.favimg);
                holder.imgmsg=(ImageView)vi.findViewById(R.id.imgmsg);
                holder.sharebtntxt=(Button)vi.findViewById(R.id.sharetxt);
                holder.sharebtnimg=(Button)vi.findViewById(R.id.sharebtnimg);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            // fav entries are numeric strings: 0 shows the inactive star and any other number
            // shows the filled one. A non-numeric entry would throw while the row is being bound.
            if(Integer.parseInt(fav.get(position).toString())==0)
            {
                holder.fimg.setImageResource(R.drawable.inactive1);
            }
            else
            {
                holder.fimg.setImageResource(R.drawable.stars);

            }

            imageView=holder.imgmsg;

            if(getItemViewType(position) == 1)
            {
                category=categoryname.get(position);
                // The image URL is MainActivity.image_url, then the urladd string, "/", the id,
                // "-", the cath entry lowercased with every space removed, and ".jpg". For
                // example, id "12" with cath "Best Wishes" ends in "/12-bestwishes.jpg". The id is
                // also passed to the loader as an int key.
                final String URL=MainActivity.image_url+getResources().getString(R.string.urladd)+"/"+quotesid.get(position)+"-"+cath.get(position).toLowerCase().replace(" ","")+".jpg";
                Log.e("URL",URL);
                imageLoader.DisplayImage(URL,imageView,Integer.parseInt(quotesid.get(position)));
                holder.sharebtnimg.setTag(position);
            }
            else
            {
                // Rows without an image hide the image-share button and shrink imgmsg to 0 by 0,
                // so the text takes the whole row.
                holder.sharebtnimg.setVisibility(View.INVISIBLE);

                holder.imgmsg.setImageDrawable(null);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)holder.imgmsg.getLayoutParams();
                holder.imgmsg.getLayoutParams().height=0;
                holder.imgmsg.getLayoutParams().width=0;
            }

            // Messages are stored as HTML, so tags such as <br> render as formatting rather than
            // showing as text.
            holder.quotetxt.setText(Html.fromHtml(quotes.get(position).toString()));
            holder.quotetxt.setTag(position);


            holder.fimg.setTag(position);
            holder.sharebtntxt.setTag(position);
            holder.imgmsg.setTag(position);

            // New listeners are attached on every bind and replace the ones from the row this view
            // showed before.
            holder.fimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object object = v.getTag();
                    int position = -1;
                    if (object instanceof Integer) {
                        position = (Integer) object;
                    }
                    if (position > -1) {
                        Log.i("Favorite On Click", Integer.toString(position));
                    }

                    ImageView img=(ImageView)v.findViewById(R.id.favimg);
                    img.setTag(object);
                    // Toggles the stored state on the icon, in the database and in fav, so 0
                    // becomes 1 and 1 becomes 0. Updating fav keeps the next bind in step with the
                    // database; any value other than 0 or 1 leaves everything unchanged.
                    favState=Integer.parseInt(fav.get(position).toString());
                    if(favState==0)
                    {
                        img.setImageResource(R.drawable.stars);
                        baseHelper.updateFavorite(1, Integer.parseInt(quotesid.get(position)));
                        Toast.makeText(getApplicationContext(), "Marked as a Favorite", Toast.LENGTH_SHORT).show();
                        img.invalidate();
                        notifyDataSetChanged();
                        fav.set(position, "1");
                    }
                    else if(favState==1){
                        img.setImageResource(R.drawable.inactive1);
                        baseHelper.updateFavorite(0, Integer.parseInt(quotesid.get(position)));
                        Toast.makeText(getApplicationContext(), "Favorite Unmarked", Toast.LENGTH_SHORT).show();
                        img.invalidate();
                        notifyDataSetChanged();
                        fav.set(position, "0");
                    }

                }
            });

            // The log line uses the position captured at bind time, while the shared text uses the
            // index read from the tag.
            holder.sharebtntxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object object = v.getTag();
                    int index = -1;
                    if (object instanceof Integer) {
                        index = (Integer) object;
                    }
                    if (index > -1) {
                        Log.i("Share On Click", Integer.toString(index));
                    }
                    FlurryAgent.logEvent("Favorite- Share Clicked-google");
                    Log.e("aa","tracker - share txt fav "+categoryname.get(position));
                    // The text before the site signature is kept. Both the spaced and unspaced
                    // forms of the signature are checked, in any capitalisation.
                    String str1=Html.fromHtml(quotes.get(index)).toString();
                    String newstring="";
                    // Strip the site signature from the shared text
                    if(str1.toLowerCase().contains("- poem by greetingsite.example".toLowerCase()))
                    {
                        // The pattern is a regular expression made case-insensitive by (?i);
                        // str2[0] is the text before the first occurrence of the signature.
                        String str2[]=str1.split("(?i)- poem by greetingsite.example");
                        newstring=str2[0];
                    }
                    else if (str1.toLowerCase().contains("-poem by greetingsite.example".toLowerCase()))
                    {
                        String str2[]=str1.split("(?i)-poem by greetingsite.example");
                        newstring=str2[0];
                    }
                    else
                    {
                        newstring=str1;
                    }

                    // Html.fromHtml turns the footer's <br> tags into line breaks, and the
                    // concatenation keeps only the plain text of the result.
                    String message = newstring+ "\n" +
                            Html.fromHtml("<br><br>Share such beautiful messages with this free app from your Android phone or tablet:<br>" +
                                    "https://play.google.com/store/apps/details?id=com.cyvonix.birthdaypoems");
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT,appname);
                    share.putExtra(Intent.EXTRA_TEXT,message.toString());
                    startActivity(Intent.createChooser(share, "Share via"));
                    // Each text share counts as one action toward the next rate prompt.
                    AddRateClicks();
                }
            });

            // An image share needs the image already in imageLoader's cache; on a cache miss the
            // user is asked to try again and the handler returns without counting the action. On a
            // hit, the image is rewritten to <id>.jpg at the storage root and shared as a content
            // URI from the app's FileProvider authority rather than as a file URI.
            holder.sharebtnimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object object = v.getTag();
                    int index = -1;
                    if (object instanceof Integer) {
                        index = (Integer) object;
                    }
                    if (index > -1) {
                        Log.i("Favorite On Click", Integer.toString(index));
                    }

                    FlurryAgent.logEvent("Favorite- Share Image Clicked-google");
                    Log.e("aa","tracker - share img fav  "+categoryname.get(position));
                    final String Url=MainActivity.image_url+getResources().getString(R.string.urladd)+"/"+quotesid.get(index)+"-"+cath.get(index).toLowerCase().replace(" ","")+".jpg";
                    // row is a final copy of index so that the Retry callback, which runs after
                    // this handler returns, can still use it.
                    final int row = index;
                    Log.e("URL",Url);
                    if(imageLoader.getCacheImage(Url))
                    {
                        // The device must be online even though the bitmap is cached. Offline, a
                        // non-cancelable dialog opens whose Retry repeats the same write-and-share
                        // steps once; if the device is still offline, Retry only shows a toast.
                        if(isNetworkAvailable())
                        {
                            try{
                                Bitmap bm = imageLoader.getBitmap(Url,Integer.parseInt(quotesid.get(index)));
                                File destFile = Environment.getExternalStorageDirectory();
                                shfile = new File(destFile, quotesid.get(index) + ".jpg");
                                try (FileOutputStream out = new FileOutputStream(shfile)) {
                                    bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    try {
                                        out.flush();
                                        out.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(),"Go to settings and allow storage permission for this app \"Birthday Poems\"",Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // getUriForFile throws when the authority or the file location is
                                // not configured for a provider; that exception lands in the catch
                                // below, which shows the storage-permission message.
                                Uri shareBody=FileProvider.getUriForFile(FavoriteActivity.this,"com.cyvonix.birthdaypoems.provider",shfile);
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/*");
                                share.putExtra(Intent.EXTRA_SUBJECT, appname);
                                share.putExtra(Intent.EXTRA_STREAM, shareBody);
                                startActivity(Intent.createChooser(share, "Share via..."));

                            }
                            catch(Exception e){

                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(),"Go to settings and allow storage permission for this app \"Birthday Poems\"",Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(FavoriteActivity.this);
                            builder.setTitle("Error");
                            builder.setMessage("Connection error. You must connect to Wi-Fi or cellular data network.");

                            builder.setCancelable(false)
                                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            if(isNetworkAvailable())
                                            {
                                                try{
                                                    Bitmap bm1 = imageLoader.getBitmap(Url,Integer.parseInt(quotesid.get(row)));
                                                    File destFile1 = Environment.getExternalStorageDirectory();
                                                    shfile= new File(destFile1, quotesid.get(row) + ".jpg");
                                                    try (FileOutputStream out = new FileOutputStream(shfile)) {
                                                        bm1.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                                        try {
                                                            out.flush();
                                                            out.close();
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } catch (FileNotFoundException e) {
                                                        e.printStackTrace();
                                                        Toast.makeText(getApplicationContext(),"Go to settings and allow storage permission for this app \"Birthday Poems\"",Toast.LENGTH_LONG).show();
                                                        return;
                                                    }
                                                    Uri shareBody1=FileProvider.getUriForFile(FavoriteActivity.this,"com.cyvonix.birthdaypoems.provider",shfile);

                                                    Intent share1 = new Intent(Intent.ACTION_SEND);
                                                    share1.setType("image/*");
                                                    share1.putExtra(Intent.EXTRA_SUBJECT, appname);
                                                    share1.putExtra(Intent.EXTRA_STREAM, shareBody1);

                                                    startActivity(Intent.createChooser(share1, "Share via..."));

                                                }
                                                catch(Exception e){
                                                    e.printStackTrace();
                                                    Toast.makeText(getApplicationContext(),"Go to settings and allow storage permission for this app \"Birthday Poems\"",Toast.LENGTH_LONG).show();
                                                }
                                            }
                                            else
                                            {
                                                Toast.makeText(FavoriteActivity.this, "Connection error.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();

                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),"Please try again after few seconds",Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Reached after a share or after the offline dialog is shown, but not after a
                    // cache miss or a file that cannot be opened, because both of those return
                    // earlier.
                    AddRateClicks();
                }
            });

            // Tapping the image opens a one-item menu whose only entry, "Save", arrives as which
            // == 0.
            holder.imgmsg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Object object = v.getTag();
                    int index = -1;
                    if (object instanceof Integer) {
                        index = (Integer) object;
                    }
                    if (index > -1) {
                        // selectedPosition keeps the tapped row for the dialog callback below, which
                        // runs after this handler has returned.
                        selectedPosition=index;
                        Log.i("Save & Share On Click", Integer.toString(index));
                    }

                    final CharSequence[] items = { "Save"};

                    AlertDialog.Builder imageopDialog = new AlertDialog.Builder(FavoriteActivity.this);
                    imageopDialog.setItems(items,new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.e("aa","tracker - save img fav  "+categoryname.get(position));
                            if (which==0)
                            {
                                try{

                                    // Same URL scheme as in getView, but built from
                                    // selectedPosition instead of the bind position.
                                    final String URL=MainActivity.image_url+getResources().getString(R.string.urladd)+"/"+quotesid.get(selectedPosition)+"-"+cath.get(selectedPosition).toLowerCase().replace(" ","")+".jpg";
                                    Log.e("URL",URL);
                                    // Saving requires a cache hit. On a miss, the cache is checked
                                    // again only when online; offline, a non-cancelable Retry
                                    // dialog rebuilds the URL and rechecks the cache. Each path
                                    // that still misses ends in the "try again" toast.
                                    if(imageLoader.getCacheImage(URL))
                                    {
                                        saveImage(URL,Integer.parseInt(quotesid.get(selectedPosition).toString()));
                                    }
                                    else{
                                        if(isNetworkAvailable())
                                        {
                                            if(imageLoader.getCacheImage(URL))
                                            {
                                                saveImage(URL,Integer.parseInt(quotesid.get(selectedPosition).toString()));
                                            }
                                            else
                                            {
                                                Toast.makeText(getApplicationContext(),"Please try again after few seconds",Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        else
                                        {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(FavoriteActivity.this);
                                            builder.setTitle("Error");
                                            builder.setMessage("Connection error. You must connect to Wi-Fi or cellular data network.");

                                            builder.setCancelable(false)
                                                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {

                                                            if(isNetworkAvailable())
                                                            {
                                                                final String URL=MainActivity.image_url+getResources().getString(R.string.urladd)+"/"+quotesid.get(selectedPosition)+"-"+cath.get(selectedPosition).toLowerCase().replace(" ","")+".jpg";
                                                                Log.e("URL",URL);

                                                                if(imageLoader.getCacheImage(URL))
                                                                {
                                                                    saveImage(URL,Integer.parseInt(quotesid.get(selectedPosition).toString()));
                                                                }
                                                                else
                                                                {
                                                                    Toast.makeText(getApplicationContext(),"Please try again after few seconds",Toast.LENGTH_LONG).show();
                                                                }

                                                            }
                                                            else
                                                            {
                                                                Toast.makeText(FavoriteActivity.this, "Connection error.", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    })
                                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.cancel();
                                                        }
                                                    });

                                            AlertDialog alert1 = builder.create();
                                            alert1.show();
                                        }
                                    }


                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });

                    // The width is applied after show() so that it changes the window already on
                    // screen. The value 500 is in pixels, so the dialog's physical width differs
                    // between screen densities.
                    AlertDialog alert11 = imageopDialog.create();

                    alert11.show();

                    WindowManager.LayoutParams wlp = new android.view.WindowManager.LayoutParams();

                    wlp.copyFrom(alert11.getWindow().getAttributes());
                    wlp.width = 500;
                    alert11.getWindow().setAttributes(wlp);

                    // Counted when the menu opens, whether or not the user goes on to save.
                    AddRateClicks();
                }
            });
            return vi;
        }
        /**
         * Holds the row's views so a recycled row skips the findViewById lookups.
         */
        public class ViewHolder {

            public ImageView fimg;
            public ImageView imgmsg;
            public Button sharebtntxt;
            public TextView quotetxt;
            public Button sharebtnimg;
        }
    }

    /**
     * Starts an analytics session each time the activity starts, paired with the end of the
     * session in onStop, and logs a page-launch event.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        builder.build(FavoriteActivity.this,"YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(FavoriteActivity.this);
        FlurryAgent.logEvent("Favorite page launched-google");

    }
    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(FavoriteActivity.this);
    }
    /**
     * Decides whether ads may be personalised before any request is made. A stored consent flag of
     * either kind skips the network query. Otherwise, for requests from the EEA or an unknown
     * location, the consent status is fetched, and an UNKNOWN status there is stored as
     * non-personalised. Every branch, including a failed update, ends in Req_Admob with the same
     * ad type.
     */
    public void EUCONSENT_DEMO1(int Ads_Type_I)
    {
        consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};
        if (sharedPreferences.getBoolean("googleads_consent_np", false) || sharedPreferences.getBoolean("googleads_consent", false))
        {
            Req_Admob(Ads_Type_I);
        }
        else
        {
            if(consentInformation.isRequestLocationInEeaOrUnknown()) {
                consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n"+ sharedPreferences.getBoolean("googleads_consent_np", false));
                        // User's consent status successfully updated.
                        if(consentStatus.equals(ConsentStatus.UNKNOWN))
                        {
                            // Location is checked again inside the callback; the flag and
                            // NON_PERSONALIZED are set only when the location is still EEA or
                            // unknown.
                            if(consentInformation.isRequestLocationInEeaOrUnknown())
                            {
                                editor.putBoolean("googleads_consent_np", true);
                                editor.commit();
                                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                Req_Admob(Ads_Type_I);
                            }
                            else
                            {
                                Req_Admob(Ads_Type_I);
                            }
                        }
                        else
                        {
                            Req_Admob(Ads_Type_I);
                        }
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                        // User's consent status failed to update.
                        Req_Admob(Ads_Type_I);
                    }
                });
            }
            else {

                Req_Admob(Ads_Type_I);

            }
        }
    }
    /**
     * Relies on adRequest having been assigned by Req_Admob first.
     */
    void Req_AdmobNative()
    {
        adLoader.loadAd(adRequest);
    }
    /**
     * With the non-personalised flag set, the request carries the "npa" = "1" extra for the AdMob
     * adapter; otherwise a plain request is built. adRequest is stored in the field so the banner
     * fallback reuses it. Only type 1 starts a load; any other value just builds the request.
     */
    void Req_Admob(int Ads_Type_I)
    {

        if(!sharedPreferences.getBoolean("googleads_consent_np", false))
        {
            adRequest = new AdRequest.Builder().
                    build();
            Log.e("AAAAAAAA", "ADS********************_P");
        }
        else
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder().
                    addNetworkExtrasBundle(AdMobAdapter.class, extras).
                    build();
        }
        if(Ads_Type_I==1)
            Req_AdmobNative();
    }
    /**
     * Raises "rateagain" by one only while it is below 8, so it stops at 8 and a missing key,
     * which reads as 8, is left unchanged. For example, after a prompt resets it to 0, eight
     * counted actions bring it back to 8, and the next back press shows the dialog again.
     */
    public void AddRateClicks()
    {
        if(sharedPreferences.getInt("rateagain", 8)<8)
        {
            int val1=sharedPreferences.getInt("rateagain", 8)+1;
            editor.putInt("rateagain",val1 );
            editor.commit();
            Log.e("clicks ", ""+val1);
        }
    }
    Dialog dialogR;
    /**
     * The dialog is non-cancelable, so the user has to pick a button. Both buttons log the choice
     * and finish the activity; "yes" first opens the app's store page with ACTION_VIEW. The
     * rateus_dialog layout must contain ratedailog_text, btn_yes and btn_later, or the lookups
     * below return null.
     */
    private void RATE_DIALOG()
    {
        View view = View.inflate(this, R.layout.rateus_dialog, null);
        dialogR = new Dialog(this);
        dialogR.getWindow();
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.setContentView(view);
        dialogR.setCancelable(false);

        TextView ratedailog_text=(TextView)dialogR.findViewById(R.id.ratedailog_text);
        ratedailog_text.setTextColor(Color.BLACK);
        ratedailog_text.setText(getResources().getString(R.string.rate_us));

        ratedailog_text.setTypeface(face3);

        Button btn_yes=(Button)dialogR.findViewById(R.id.btn_yes);
        Button btn_later=(Button)dialogR.findViewById(R.id.btn_later);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("Rate", "Yes I will Clicked");
                FlurryAgent.logEvent("Rate", map);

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
                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("Rate", "Rate Later Clicked");
                FlurryAgent.logEvent("Rate", map);

                finish();
                dialogR.cancel();
            }
        });
        ratedailog_text.setTypeface(face3);
        btn_yes.setTypeface(face3);
        btn_later.setTypeface(face3);

        // Uses the same size buckets as the title in onCreate, with the button text 2 smaller than
        // the message text.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if(screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            ratedailog_text.setTextSize(32f);
            btn_yes.setTextSize(30f);
            btn_later.setTextSize(30f);
        }
        else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            ratedailog_text.setTextSize(28f);
            btn_yes.setTextSize(26f);
            btn_later.setTextSize(26f);
        }
        else {
            ratedailog_text.setTextSize(20f);
            btn_yes.setTextSize(18f);
            btn_later.setTextSize(18f);
        }

        // Skips showing the dialog when the activity is already finishing, since there is no live
        // window to attach it to.
        if(!isFinishing()){
            dialogR.show();
        }

    }
    /**
     * Registers each asset view with the ad view and then fills it. A missing headline, call to
     * action, price or rating is hidden but keeps its space, while a missing icon is removed with
     * GONE. setNativeAd comes last so the SDK receives views that are already filled.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // Set other ad assets.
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

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAppInstallAd);
    }
}
