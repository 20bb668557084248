/*
 * Shows a list of favorite GIF cards and handles the actions on each card. The four parallel lists
 * passed to the constructor hold the rows, and onBindViewHolder fills each recycled GifViewHolder
 * from them and attaches click listeners for download, share, text copy, unlock and unfavorite.
 * Download and share fetch the GIF file through Glide, read it into bytes with getBytesFromFile,
 * and hand them to saveGifImage, which either saves the file into the public Pictures folder or
 * writes it to the cache and opens a share chooser. Status messages go through ShowSnackBar,
 * anchored on the layout stored in the shared giflayout field by the latest click.
 */
package com.cyvonix.birthdaypoems;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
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

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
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

public class GifFavoriteViewAdapter extends RecyclerView.Adapter<GifFavoriteViewAdapter.GifViewHolder> {

    Context mContext;
    /**
     * Index i of giftext, gifurl, gifid and favorite describes the same row, so all four must keep
     * the same length and order. The constructor keeps the caller's list objects rather than
     * copies, so the removals done on unfavorite also change the caller's lists.
     */
    ArrayList<String> giftext;
    ArrayList<String> gifurl;
    ArrayList<Integer> gifid;
    /**
     * A value of 1 shows the active star icon; any other value shows the inactive icon.
     */
    ArrayList<Integer> favorite;
    /**
     * Holds the snackbar anchor of the most recently clicked row. saveGifImage and the Glide
     * callbacks read this field instead of taking a parameter, so each click handler assigns it
     * before it starts work that may show a message.
     */
    CoordinatorLayout giflayout;
    Typeface typeface;
    GifDataBaseHelper db;

    public GifFavoriteViewAdapter(Context context, ArrayList<String> giftext, ArrayList<String> gifurl, ArrayList<Integer> gifid, ArrayList<Integer> favorite) {
        this.mContext = context;
        this.giftext = giftext;
        this.gifurl = gifurl;
        this.gifid = gifid;
        this.favorite = favorite;
        // Loaded once per adapter; each GifViewHolder constructor reads this field, so it has to
        // be set before the first holder is created.
        this.typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        db = new GifDataBaseHelper(mContext);
    }

    @NonNull
    @Override
    public GifViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //inflate the layout
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.gifcard_view, parent, false);
        return new GifViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GifViewHolder holder, final int position) {
        holder.gif_textView.setText(Html.fromHtml(giftext.get(position)));
        Glide.with(mContext).asGif().load(gifurl.get(position)).placeholder(R.drawable.loading).into(holder.gif_imageView);
        // Unlock state is kept in a static SharedPreferences of GifFavoriteActivity under the key
        // "gif_" plus the id, e.g. id 42 gives "gif_42"; ids with no stored value default to
        // locked. Both branches set all three views, because a recycled holder would otherwise
        // keep the visibility of the row it showed before.
        if (GifFavoriteActivity.sharedPreferencesgif.getBoolean("gif_" + String.valueOf(gifid.get(position)), false)) {
            holder.gif_lock.setVisibility(View.INVISIBLE);
            //If Gif is unlocked then display download and share button
            holder.download_imageView.setVisibility(View.VISIBLE);
            holder.share_imageView.setVisibility(View.VISIBLE);
        } else {
            holder.gif_lock.setVisibility(View.VISIBLE);
            //If Gif is locked then don't display download and share button
            holder.download_imageView.setVisibility(View.INVISIBLE);
            holder.share_imageView.setVisibility(View.INVISIBLE);
        }
        //If Gif is marked favorite then make the favorite image to Active else Inactive
        if (favorite.get(position) == 1) {
            holder.favorite_imageView.setImageResource(R.drawable.stars);
        } else {
            holder.favorite_imageView.setImageResource(R.drawable.inactive);
        }

        // Logs the URL of every row each time it is bound.
        Log.e("URL", "" + gifurl.get(position));
        //This event will be called when download button is clicked
        holder.download_imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position given to onBindViewHolder can be stale by the time of the click,
                // because removals shift rows without rebinding this listener, so the current
                // adapter position is read again; NO_POSITION means the row is gone.
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                HashMap<String, String> gifdown = new HashMap<>();
                gifdown.put("MessageId", gifid.get(position).toString());
                FlurryAgent.logEvent("Gif_FavoriteActivity_Download", gifdown);
                giflayout = holder.gifactionlayout;

                // Glide fetches the GIF as a file, using its cache where possible; submit() starts
                // the request with no view target, so the result arrives only through this
                // listener.
                Glide.with(mContext)
                        .download(gifurl.get(position))
                        .listener(new RequestListener<File>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {

                                ShowSnackBar(giflayout, mContext.getResources().getString(R.string.errortitle));
                                // Returning false leaves the failure to Glide's normal handling
                                // after the error snackbar.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    // The "save" mode writes into the public Pictures folder; the
                                    // text argument is unused on this path, so an empty string is
                                    // passed.
                                    saveGifImage(mContext, getBytesFromFile(resource), createName(gifurl.get(position)), "", "save");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // Returning true tells Glide that the listener has handled the
                                // file.
                                return true;
                            }
                        }).submit();

                //increase the rate app click count by 1
                GifFavoriteActivity.AddRateClicks();
            }
        });
        //This event will be called when share button is clicked
        holder.share_imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                HashMap<String, String> gifshare = new HashMap<>();
                gifshare.put("MessageId", gifid.get(position).toString());
                FlurryAgent.logEvent("Gif_FavoriteActivity_Share", gifshare);
                giflayout = holder.gifactionlayout;


                Glide.with(mContext).download(gifurl.get(position))
                        .listener(new RequestListener<File>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {

                                ShowSnackBar(giflayout, mContext.getResources().getString(R.string.errortitle));
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    // The raw giftext string, with any HTML markup it contains, is
                                    // passed as the share text; only the appended footer is
                                    // converted from HTML.
                                    saveGifImage(mContext, getBytesFromFile(resource), createName(gifurl.get(position)), giftext.get(position), "share");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                return true;
                            }
                        }).submit();
                //increase the rate app click count by 1
                GifFavoriteActivity.AddRateClicks();
            }
        });
        //This event will be called when text is clicked, the text will automatically copied to clipboard
        holder.gif_textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                HashMap<String, String> gifcopy = new HashMap<>();
                gifcopy.put("MessageId", gifid.get(position).toString());
                gifcopy.put("Message", giftext.get(position).toString());
                FlurryAgent.logEvent("Gif_FavoriteActivity_Text_Copied", gifcopy);

                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard receives the stored string as is, so HTML markup that the TextView
                // renders is copied as literal tags.
                ClipData clip = ClipData.newPlainText("BirthdayGifText", giftext.get(position));
                clipboard.setPrimaryClip(clip);
                giflayout = holder.gifactionlayout;
                // show the snackbar with translated text
                ShowSnackBar(giflayout, mContext.getResources().getString(R.string.copiedtoclipboard));
            }
        });
        //This event will be called when lock image is clicked it is used to display a reward ads if loaded
        holder.gif_lock.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                HashMap<String, String> gifads = new HashMap<>();
                gifads.put("MessageId", gifid.get(position).toString());

                // When the rewarded ad object is null, neither the ad nor a message is shown, and
                // the event is logged with only the MessageId.
                if (GifFavoriteActivity.mAdF != null) {
                    if (GifFavoriteActivity.mAdF.isLoaded()) {
                        //show the reward ad
                        GifFavoriteActivity.showRewardedVideoAd(gifid.get(position));
                        GifFavoriteActivity.rewardads_gifF = true;
                        gifads.put("Ads", "Displayed");
                    } else {

                        giflayout = holder.gifactionlayout;
                        // show the snackbar with translated text
                        ShowSnackBar(giflayout, mContext.getResources().getString(R.string.tryagain));
                        gifads.put("Ads", "Try Again");
                    }
                }
                FlurryAgent.logEvent("Gif_FavoriteActivity_Lock", gifads);
            }
        });

        //This event will be called when favorite image is clicked, the gif is unmarked and removed from the favorites list
        holder.favorite_imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The row's place now: an earlier removal may have moved it, or removed it
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                HashMap<String, String> giffav = new HashMap<>();
                giffav.put("MessageId", gifid.get(position).toString());
                FlurryAgent.logEvent("Gif_FavoriteActivity_Unmarked", giffav);
                giflayout = holder.gifactionlayout;
                //update the favorite value = 0 and remove it from GifFavoriteActivity page
                db.updateFavorite(0, gifid.get(position));
                holder.favorite_imageView.invalidate();
                //remove the value from the list
                giftext.remove(position);
                gifurl.remove(position);
                gifid.remove(position);
                favorite.remove(position);
                //It will animate the removal of gif from layout
                notifyItemRemoved(position);
                // Rebinds rows from the removed index onward so their views and listeners reflect
                // the shifted data; with the example above this is notifyItemRangeChanged(2, 4).
                notifyItemRangeChanged(position, gifid.size());
                notifyDataSetChanged();


            }
        });
    }

    @Override
    public int getItemCount() {
        // gifid stands for all four lists, since they are kept the same length.
        return gifid.size();
    }

    /**
     * An inner class rather than a static one, so the constructor can read the adapter's typeface.
     */
    public class GifViewHolder extends RecyclerView.ViewHolder {

        public TextView gif_textView;
        public ImageView gif_imageView;
        public ImageView gif_lock;
        public ImageView download_imageView;
        public ImageView share_imageView;
        public ImageView favorite_imageView;
        public CoordinatorLayout gifactionlayout;

        public GifViewHolder(@NonNull View itemView) {

            super(itemView);
            //get all the views from the item layout through id's
            gif_textView = (TextView) itemView.findViewById(R.id.gif_textview);
            gif_imageView = (ImageView) itemView.findViewById(R.id.gif_imageview);
            gif_lock = (ImageView) itemView.findViewById(R.id.gif_lock);
            download_imageView = (ImageView) itemView.findViewById(R.id.gif_download);
            share_imageView = (ImageView) itemView.findViewById(R.id.gif_share);
            favorite_imageView = (ImageView) itemView.findViewById(R.id.gif_favorite);
            //Layout used to display the snackbar
            gifactionlayout = (CoordinatorLayout) itemView.findViewById(R.id.snackbar_messageview);
            //Set the Layout Custom Font
            gif_textView.setTypeface(typeface);

        }
    }

    /**
     * Any value of download other than "save" takes the share path: the file goes to the cache
     * directory and a chooser opens. Both paths write into a "BirthdayGifs_TZ" subfolder. A file
     * of the same name is overwritten, and any exception is printed and shown as an error.
     */
    public void saveGifImage(Context context, byte[] bytes, String fn, String txt, String download) {

        try {

            // The mode string picks the root folder: "save" uses the shared Pictures directory,
            // and every other value uses the app's private cache directory, which FileProvider can
            // expose for sharing.
            File mediaStorage;
            if (download.equals("save")) {
                mediaStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            } else {
                mediaStorage = mContext.getCacheDir();
            }
            File file = new File(mediaStorage, "BirthdayGifs_TZ");
            // If mkdirs fails, the second exists() check is false and the method returns without
            // writing and without any message.
            if (!file.exists()) {
                file.mkdirs();
            }
            if (file.exists()) {
                File file2 = new File(file, fn);

                // try-with-resources closes the stream even when write throws; the exception then
                // reaches the outer catch and shows the error snackbar.
                try (FileOutputStream fos = new FileOutputStream(file2)) {
                    fos.write(bytes);
                    fos.flush();
                }

                Log.e("GIf", "file path = " + file2.getAbsolutePath());

                if (download.equals("save")) {

                    // Inserting a row with the DATA path registers the written file with the media
                    // store, so galleries can list it as a GIF image.
                    ContentValues image = new ContentValues();
                    image.put(MediaStore.Images.Media.TITLE, file2.getName());
                    image.put(MediaStore.Images.Media.DISPLAY_NAME, file2.getName());
                    image.put(MediaStore.Images.Media.DESCRIPTION, "");
                    image.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                    image.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
                    image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                    image.put(MediaStore.Images.Media.DATA, file2.getAbsolutePath());

                    ContentResolver resolver = context.getContentResolver();
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

                    ShowSnackBar(giflayout, mContext.getResources().getString(R.string.gifsaved));
                } else {
                    // FileProvider builds a content URI for the cached file; it throws if the
                    // authority or path is not configured for a provider, which the outer catch
                    // turns into the error snackbar.
                    Uri photoURI = FileProvider.getUriForFile(mContext, "com.cyvonix.birthdaypoems.provider", file2);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    // Lets the app chosen in the chooser read the content URI without storage
                    // permission.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setDataAndType(photoURI, mContext.getContentResolver().getType(photoURI));
                    share.putExtra(Intent.EXTRA_TITLE, mContext.getResources().getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_STREAM, photoURI);
                    // Concatenating with the Spanned result converts it to a plain String, so the
                    // <br> tags become line breaks while any formatting spans are dropped.
                    share.putExtra(Intent.EXTRA_TEXT, txt + Html.fromHtml("<br><br>" + mContext.getResources().getString(R.string.sharegif) + "<br>" + "https://play.google.com/store/apps/details?id=com.cyvonix.birthdaypoems"));
                    // setType replaces the type and clears the data URI set earlier, so the
                    // receiving app gets the file through EXTRA_STREAM.
                    share.setType("image/gif");
                    mContext.startActivity(Intent.createChooser(share, mContext.getResources().getString(R.string.share_via)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShowSnackBar(giflayout, mContext.getResources().getString(R.string.errortitle));
        }
    }

    /*
     * Read the entire GIF file into a byte array
     */
    public byte[] getBytesFromFile(File f) throws IOException {
        long length = f.length();
        // The byte array is indexed by int, so files longer than Integer.MAX_VALUE bytes cannot be
        // held and are rejected.
        if (length > Integer.MAX_VALUE) {
            throw new IOException("File is too large!");
        }

        byte[] bytes = new byte[(int) length];

        int offset = 0;
        int numRead = 0;
        InputStream is = new FileInputStream(f);
        try {
            // read may return fewer bytes than asked, so the loop continues until the array is
            // full or read returns -1 at end of file. For a 1000-byte file read as 600 then 400
            // bytes, offset reaches 1000 and the loop stops; an empty file skips the loop and
            // yields an empty array.
            while (offset < bytes.length
                    && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }
        } finally {
            is.close();
        }

        // The file ended before its reported length, for example because it shrank while being
        // read, so the partial array is not returned.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + f.getName());
        }
        return bytes;
    }


    /*
     * Returns the file name part of the GIF URL
     */
    public String createName(String url) {
        // Takes everything after the last slash, so "a/b/cat.gif" gives "cat.gif"; with no slash,
        // lastIndexOf returns -1 and the whole string is kept. Any query string after the name
        // stays part of the result.
        return url.substring(url.lastIndexOf('/') + 1, url.length());
    }

    public void ShowSnackBar(View view, String translatedtext) {

        Snackbar snackbar = Snackbar.make(view, translatedtext, Snackbar.LENGTH_SHORT);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        // Replaces the snackbar's layout parameters so it spans the full width of its parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        snackbarLayout.setLayoutParams(params);
        //set the style of snackbar
        TextView textView = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        // The size bucket is masked out of screenLayout before comparing; xlarge screens get 24,
        // large get 20, and all others 14, in scaled pixels since setTextSize(float) uses SP
        // units.
        int screenLayout = mContext.getResources().getConfiguration().screenLayout;
        if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            textView.setTextSize(24
            );
        } else if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            textView.setTextSize(20
            );
        } else {
            textView.setTextSize(14
            );
        }
        for (int i = 0, viewCount = snackbarLayout.getChildCount(); i < viewCount; i++) {

            View layout = snackbarLayout.getChildAt(i);
            if (layout instanceof LinearLayout) {
                break;
            }

        }
        //show the snackbar
        snackbar.show();

    }
}
