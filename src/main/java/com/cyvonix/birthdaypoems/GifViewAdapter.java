/*
 * Shows a list of greeting GIF cards, binding four parallel lists (HTML text, GIF URL, id,
 * favorite flag) by adapter position, with Glide loading each animation into its card. Every card
 * offers text copy, download, share, favorite and unlock actions, and each tap is logged to Flurry
 * with the subcategory and message id. Download and share both fetch the GIF file through Glide
 * and pass its bytes to saveGifImage, which either stores it in the public Pictures folder or
 * writes it to the cache and opens a share chooser. Lock state, the rewarded ad and the
 * subcategory are read from static members of GifViewActivity, and favorite changes go to both the
 * in-memory list and GifDataBaseHelper.
 */
package com.cyvonix.birthdaypoems;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.flurry.android.FlurryAgent;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GifViewAdapter extends RecyclerView.Adapter<GifViewAdapter.GifViewHolder> {
    Context mContext;
    /**
     * The four lists are read at the same position; getItemCount uses gifid's size, so giftext,
     * gifurl and favorite need at least as many entries.
     */
    ArrayList<String> giftext;
    ArrayList<String> gifurl;
    ArrayList<Integer> gifid;
    /**
     * Each entry is 1 for a favorite and 0 otherwise; the favorite tap handler only reacts to
     * these two values.
     */
    ArrayList<Integer> favorite;
    Typeface typeface;
    GifDataBaseHelper db;
    /**
     * Snackbar container of the card last tapped; each handler sets it before its action, because
     * the Glide callbacks and saveGifImage show their messages here later.
     */
    CoordinatorLayout giflayout;
    /**
     * Keeps the caller's list references, so favorite toggles write into the same lists the caller
     * holds; the Roboto font is loaded once and applied by every holder.
     */
    public GifViewAdapter(Context context, ArrayList<String> text, ArrayList<String> url, ArrayList<Integer> id, ArrayList<Integer> fav) {
        mContext = context;
        giftext = text;
        gifurl = url;
        gifid = id;
        favorite = fav;
        typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        db = new GifDataBaseHelper(mContext);
    }

    @Override
    public GifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // first let's inflate the layout for each card/row
        View gifCardView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.gifcard_view, parent, false);

        // create a new view holder
        GifViewHolder gifViewHolder = new GifViewHolder(gifCardView);

        return gifViewHolder;
    }

    /**
     * Rebinds every view and listener, so a recycled card never keeps a previous item's lock,
     * favorite icon or click targets.
     */
    @Override
    public void onBindViewHolder(final GifViewHolder holder, final int position) {
        holder.gif_textView.setText(Html.fromHtml(giftext.get(position)));
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.loading);
        Glide.with(mContext).asGif().load(gifurl.get(position)).apply(requestOptions).into(holder.gif_imageView);

        // The first five cards are always unlocked; later ones unlock when the preference "gif_"
        // plus the id is true, e.g. id 42 reads key "gif_42". Locked cards show the lock and hide
        // download and share.
        if (position < 5) {
            holder.gif_lock.setVisibility(View.INVISIBLE);
            holder.download_imageView.setVisibility(View.VISIBLE);
            holder.share_imageView.setVisibility(View.VISIBLE);
        } else if(GifViewActivity.sharedPreferencesgif.getBoolean("gif_" + String.valueOf(gifid.get(position)) , false)) {
            holder.gif_lock.setVisibility(View.INVISIBLE);
            holder.download_imageView.setVisibility(View.VISIBLE);
            holder.share_imageView.setVisibility(View.VISIBLE);
        }else {
            holder.gif_lock.setVisibility(View.VISIBLE);
            holder.download_imageView.setVisibility(View.INVISIBLE);
            holder.share_imageView.setVisibility(View.INVISIBLE);
        }

        if (favorite.get(position)==1) {
            holder.favorite_imageView.setImageResource(R.drawable.stars);
        } else {
            holder.favorite_imageView.setImageResource(R.drawable.inactive);
        }

        Log.e("URL","" + gifurl.get(position));
        // Download fetches the GIF as a file from Glide rather than as a drawable, so the original
        // bytes can be stored unchanged.
        holder.download_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> articleParams = new HashMap<String, String>();
                articleParams.put("Subcategory",GifViewActivity.subcategory);
                articleParams.put("MessageId",gifid.get(position).toString());
                FlurryAgent.logEvent( "Gif_Download", articleParams);
                giflayout = holder.gifactionlayout;
                Glide.with(mContext).download(gifurl.get(position)).listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        ShowSnackBar(giflayout,mContext.getResources().getString(R.string.errortitle));
                        // Returning false leaves Glide's normal failure handling in place after
                        // the error snackbar.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            // The name is the last segment of the URL; type "save" sends the file
                            // to the public Pictures folder.
                            saveGifImage(mContext, getBytesFromFile(resource), createName(gifurl.get(position)),"", "save");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Returning true marks the file as handled, so Glide does nothing further
                        // with it.
                        return true;
                    }
                }).submit();
                GifViewActivity.AddRateClicks();
            }
        });

        // Share follows the same path as download but passes the card text and type "share", so
        // the file goes to the cache and a chooser opens.
        holder.share_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> articleParams = new HashMap<String, String>();
                articleParams.put("Subcategory",GifViewActivity.subcategory);
                articleParams.put("MessageId",gifid.get(position).toString());
                FlurryAgent.logEvent( "Gif_Share", articleParams);
                giflayout = holder.gifactionlayout;
                Glide.with(mContext).download(gifurl.get(position)).listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        ShowSnackBar(giflayout,mContext.getResources().getString(R.string.errortitle));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            saveGifImage(mContext, getBytesFromFile(resource), createName(gifurl.get(position)),giftext.get(position),"share");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }).submit();
                GifViewActivity.AddRateClicks();
            }
        });

        // The clip holds the raw string from giftext, including any HTML markup, not the rendered
        // text shown in the card.
        holder.gif_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> articleParams = new HashMap<String, String>();
                articleParams.put("Subcategory",GifViewActivity.subcategory);
                articleParams.put("MessageId",gifid.get(position).toString());
                articleParams.put("Message",giftext.get(position).toString());
                FlurryAgent.logEvent( "Gif_Text_Copied", articleParams);
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("BirthdayGifText",giftext.get(position));
                clipboard.setPrimaryClip(clip);
                giflayout = holder.gifactionlayout;
                ShowSnackBar(giflayout, mContext.getResources().getString(R.string.copiedtoclipboard));
            }
        });

        // With a loaded rewarded ad, it is shown for this GIF's id and rewardads_gif is set;
        // otherwise the user is asked to try again and EUCONSENT_DEMO1 is called. When mAd is
        // null, only the event without an "Ads" entry is logged.
        holder.gif_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> articleParams = new HashMap<String, String>();
                articleParams.put("Subcategory",GifViewActivity.subcategory);
                articleParams.put("MessageId",gifid.get(position).toString());
                if (GifViewActivity.mAd != null) {
                    if (GifViewActivity.mAd.isLoaded()) {
                        GifViewActivity.showRewardedVideoAd(gifid.get(position));
                        GifViewActivity.rewardads_gif = true;
                        articleParams.put("Ads", "Displayed");
                    }else {
                        giflayout = holder.gifactionlayout;
                        ShowSnackBar(giflayout, mContext.getResources().getString(R.string.tryagain));
                        GifViewActivity.EUCONSENT_DEMO1(1,mContext);
                        articleParams.put("Ads", "Try Again");
                    }
                }
                FlurryAgent.logEvent( "Gif_Lock", articleParams);
            }
        });

        holder.favorite_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> articleParams = new HashMap<String, String>();
                articleParams.put("Subcategory",GifViewActivity.subcategory);
                articleParams.put("MessageId",gifid.get(position).toString());
                giflayout = holder.gifactionlayout;
                // The icon, database row and snackbar change at once; the list entry is also
                // flipped so the next bind and the next tap see the new state.
                if (favorite.get(position)==0) {
                    holder.favorite_imageView.setImageResource(R.drawable.stars);
                    db.updateFavorite(1, gifid.get(position));
                    ShowSnackBar(giflayout, mContext.getResources().getString(R.string.markedfav));
                    holder.favorite_imageView.invalidate();
                    notifyDataSetChanged();

                    favorite.set(position, 1);
                    articleParams.put("Favorite", "Marked");
                    articleParams.put("Marked", gifid.get(position).toString());
                } else if(favorite.get(position)==1) {
                    holder.favorite_imageView.setImageResource(R.drawable.inactive);
                    db.updateFavorite(0, gifid.get(position));
                    ShowSnackBar(giflayout, mContext.getResources().getString(R.string.unmarkedfav));
                    holder.favorite_imageView.invalidate();
                    notifyDataSetChanged();

                    favorite.set(position, 0);
                    articleParams.put("Favorite", "UnMarked");
                    articleParams.put("Unmarked", gifid.get(position).toString());
                }
                FlurryAgent.logEvent( "Gif_Favorite_Mark", articleParams);
            }
        });
    }

    /**
     * Looks up each card's child views once and applies the shared typeface to the text.
     */
    public class GifViewHolder extends RecyclerView.ViewHolder {
        public TextView gif_textView;
        public ImageView gif_imageView;
        public ImageView gif_lock;
        public ImageView download_imageView;
        public ImageView share_imageView;
        public ImageView favorite_imageView;
        public CoordinatorLayout gifactionlayout;

        public GifViewHolder(View view) {
            super(view);
            gif_textView = (TextView)itemView.findViewById(R.id.gif_textview);
            gif_imageView = (ImageView)itemView.findViewById(R.id.gif_imageview);
            gif_lock = (ImageView)itemView.findViewById(R.id.gif_lock);
            download_imageView = (ImageView)itemView.findViewById(R.id.gif_download);
            share_imageView = (ImageView)itemView.findViewById(R.id.gif_share);
            favorite_imageView = (ImageView)itemView.findViewById(R.id.gif_favorite);
            // This layout is the parent passed to Snackbar.make for messages about this card.
            gifactionlayout = (CoordinatorLayout)itemView.findViewById(R.id.snackbar_messageview);
            gif_textView.setTypeface(typeface);
        }
    }

    @Override
    public int getItemCount() {
        return gifid.size();
    }

    /**
     * The url parameter is the file name from createName. Type "save" writes to the public
     * Pictures folder and registers the file with MediaStore; any other type writes to the app
     * cache for sharing. Both use the subfolder BirthdayGifs_TZ.
     */
    public void saveGifImage(Context context , byte[] bytes, String url, String text ,String type) {
        File mediaStorage = null;
        try {
            if(type.equals("save")) {
                mediaStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            }else {
                mediaStorage = mContext.getCacheDir();
            }
            File file = new File(mediaStorage, "BirthdayGifs_TZ");

            if(!file.exists()){
                file.mkdirs();
            }

            // Checked again because mkdirs can fail; in that case nothing is written and no
            // message appears.
            if (file.exists()) {
                File filename = new File(file, url);
                // An existing file with the same name is overwritten.
                try (FileOutputStream os = new FileOutputStream(filename)) {
                    os.write(bytes);
                    os.flush();
                }
                Log.e("GIf", "file path = " + filename.getAbsolutePath());

                // The MediaStore row, with DATA set to the absolute path, makes the saved file
                // appear in gallery apps as a GIF.
                if(type.equals("save")) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, filename.getName());
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, filename.getName());
                    values.put(MediaStore.Images.Media.DESCRIPTION, "");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                    values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
                    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                    values.put(MediaStore.Images.ImageColumns.DATA, filename.getAbsolutePath());
                    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    ShowSnackBar(giflayout, mContext.getResources().getString(R.string.gifsaved));
                }else {
                    // The authority must match the FileProvider declared for this app, and that
                    // provider must expose the cache folder. Otherwise getUriForFile throws and
                    // the catch below reports it.
                    Uri bmpUri = FileProvider.getUriForFile(mContext,"com.cyvonix.birthdaypoems.provider", filename);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The read grant lets the receiving app open the content URI; the file itself
                    // reaches it through EXTRA_STREAM.
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.setDataAndType(bmpUri, mContext.getContentResolver().getType(bmpUri));
                    sendIntent.putExtra(Intent.EXTRA_TITLE, mContext.getResources().getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    // Concatenation turns the Spanned into plain text, so the card text is
                    // followed by the rendered share line and the store link.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text + Html.fromHtml("<br><br>" + mContext.getResources().getString(R.string.sharegif) + "<br>" + MyApplication.appurl));
                    sendIntent.setType("image/gif");
                    mContext.startActivity(Intent.createChooser(sendIntent, mContext.getResources().getString(R.string.share_via)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShowSnackBar(giflayout, mContext.getResources().getString(R.string.errortitle));
        }
    }

    /**
     * Reads a whole file into one array sized from file.length(); lengths above Integer.MAX_VALUE
     * cannot fit and are rejected.
     */
    public byte[] getBytesFromFile(File file) throws IOException {
        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            // File is too large
            throw new IOException("File is too large!");
        }

        byte[] bytes = new byte[(int) length];

        int offset = 0;
        int numRead = 0;
        InputStream is = new FileInputStream(file);
        try {
            // read may return fewer bytes than asked, so the loop advances offset until the array
            // is full or read returns -1; a 3000-byte file might arrive as 1024, 1024 and 952.
            while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }
        } finally {
            is.close();
        }

        // Reaching end of stream before the array is full means the file shrank during reading.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        return bytes;
    }
    /**
     * Returns the text after the last slash, e.g. "a/b/cake.gif" gives "cake.gif"; with no slash,
     * lastIndexOf is -1 and the whole string is returned.
     */
    public String createName(String url) {
        return url.substring(url.lastIndexOf('/')+1,url.length());
    }
    /**
     * Stretches the snackbar to the full width of its parent and scales the message text by screen
     * class: 24 on xlarge, 20 on large, 14 otherwise.
     */
    public void ShowSnackBar(View view, String text){
        final Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView messageView=(TextView)snackbarLayout.findViewById(R.id.snackbar_text);
        if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            messageView.setTextSize(24);
        } else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE){
            messageView.setTextSize(20);
        } else {
            messageView.setTextSize(14);
        }
        for (int childIndex=0; childIndex<snackbarLayout.getChildCount(); ++childIndex) {
            View child = snackbarLayout.getChildAt(childIndex);
            if (child instanceof LinearLayout) {
                break;
            }
        }
        snackbar.show();
    }
}
