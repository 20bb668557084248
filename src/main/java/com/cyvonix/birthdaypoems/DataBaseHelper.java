/*
 * Installs and queries the prebuilt BirthdayPoems SQLite database, which ships in the app assets
 * and is read through raw SQL over the messages, messagedetail, pageinfo and top100 tables.
 * createDataBase must run first: checkDataBase saves the mids of messages currently marked
 * favourite in any existing file and deletes that file, copyDataBase writes the asset copy in its
 * place, and the saved favourites are written back into the fresh copy. The other methods each
 * fetch one column into a list or a single string through the shared mDataBase field, which every
 * call reassigns; many close it afterwards, and the next call reopens it through
 * getReadableDatabase.
 */
package com.cyvonix.birthdaypoems;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Used both as the asset file name to copy from and as the database file name under DB_PATH.
     */
    private static String DB_NAME = "BirthdayPoems";

    /**
     * Static, so it is filled in by the constructor and read by later instances too; it always
     * ends with a slash so DB_NAME can be appended directly.
     */
    private static String DB_PATH = "";
    /**
     * Shared handle that each query method overwrites with a fresh getReadableDatabase or
     * getWritableDatabase result.
     */
    private SQLiteDatabase mDataBase;
    private final Context mContext;
    /**
     * Holds the mids of favourite messages, as strings, between checkDataBase and the restore loop
     * in createDataBase; it stays null when no earlier database file existed.
     */
    ArrayList<String> qid;
    File dbFile;
    private static String TAG = "DataBaseHelper";

    public DataBaseHelper(Context context) {
        // Version 1 with no cursor factory; the schema is never built here because onCreate is
        // empty and the tables arrive with the copied asset.
        super(context, DB_NAME, null, 1);
        mContext = context;
        // From API 17 the app data directory is taken from ApplicationInfo; older versions build
        // the same kind of path from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = mContext.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + mContext.getPackageName() + "/databases/";
        }
    }

    public void createDataBase() throws IOException {

        // The check removes the old file, so the copy below replaces the database on every call,
        // carrying only the favourite flags over.
        boolean mDataBaseExist = checkDataBase();

        if (!mDataBaseExist) {
            // Opening and closing through the helper makes it create the databases folder and an
            // empty file, so the FileOutputStream in copyDataBase has a place to write.
            this.getReadableDatabase();
            this.close();
            try {
                copyDataBase();    //Copy the database from assets

                Log.e(TAG, "createDatabase database created");
            } catch (IOException mIOException) {
                // Wraps the failure in java.lang.Error, which ordinary catch (Exception) blocks in
                // callers will not intercept.
                throw new Error("ErrorCopyingDataBase");
            }

            // Restore the favourites saved from the previous database
            try {
                // For example, qid of ["4", "17"] issues two updates, with the where clauses mid=4
                // and mid=17; a mid that no longer exists in the new copy updates zero rows. If
                // qid is null the outer catch ends the loop and nothing is restored.
                for (int i = 0; i < qid.size(); i++) {
                    ContentValues cv = new ContentValues();
                    cv.put("favourite", 1);
                    // getWritableDatabase returns the helper's cached open handle after the first
                    // iteration, so reopening inside the loop costs little.
                    mDataBase = getWritableDatabase();
                    try {
                        mDataBase.update("messages", cv, "mid=" + qid.get(i), null);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private boolean checkDataBase() {
        // Builds the same path that createDataBase and copyDataBase write to.
        dbFile = new File(DB_PATH + DB_NAME);

        try {
            if (dbFile.exists()) {

                // A fresh list per check, so favourites from an earlier check are not carried into
                // this one.
                qid = new ArrayList<>();
                mDataBase = getReadableDatabase();
                try {
                    Cursor cursor = mDataBase.rawQuery("select mid from messages where favourite=1", null);
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(0);
                        Log.e("id", "" + id);
                        qid.add(id);
                    }
                    cursor.close();
                } catch (Exception e) {
                }
                // The handle must be closed before the file is deleted below.
                mDataBase.close();

            }

        } catch (Exception e) {

        }
        // The file is deleted whether or not it existed, so the result is true only if deletion
        // failed and the file is still there.
        dbFile.delete();
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException {
        String outFileName = DB_PATH + DB_NAME;
        // Both streams are closed however the copy ends
        try (InputStream mInput = mContext.getAssets().open(DB_NAME);
             OutputStream mOutput = new FileOutputStream(outFileName)) {
            // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
            byte[] mBuffer = new byte[1024];
            int mLength;
            while ((mLength = mInput.read(mBuffer)) > 0) {
                mOutput.write(mBuffer, 0, mLength);
            }
            mOutput.flush();
            mOutput.close();
            mInput.close();
        }
    }

    public boolean openDataBase() throws SQLException {
        String mPath = DB_PATH + DB_NAME;
        // CREATE_IF_NECESSARY makes an empty database if the file is missing, so this opens even
        // before createDataBase has run.
        mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {

        // Closes the handle held in the field, which may differ from the helper's cached one when
        // openDataBase opened it directly.
        if (mDataBase != null)
            mDataBase.close();
        super.close();
    }


    public ArrayList gettopMessages() {
        ArrayList messages = new ArrayList();

        mDataBase = getReadableDatabase();
        // The top-100 queries all order by the joined message id (m.mid equals t.msg_id), so the
        // lists they return come out in the same message order.
        Cursor cursor = mDataBase.rawQuery("select m.message from messages m , top100 t where m.mid = t.msg_id order by m.mid ASC", null);
        while (cursor.moveToNext()) {
            String s = cursor.getString(0);
            messages.add(s);
        }
        cursor.close();
        return messages;

    }

    public ArrayList gettopMessagesid() {
        ArrayList messages = new ArrayList();

        mDataBase = getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select m.mid from messages m , top100 t where m.mid = t.msg_id order by m.mid ASC", null);
        while (cursor.moveToNext()) {
            String s = cursor.getString(0);
            messages.add(s);
        }
        cursor.close();
        return messages;

    }


    /**
     * Walks top100 to messagedetail to pageinfo to get each message's page URL; it leaves the
     * handle open, as do the other top-100 getters.
     */
    public ArrayList gettoppageurl() {
        ArrayList pageurl = new ArrayList();
        mDataBase = getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select p.pageurl from pageinfo p , messagedetail m, top100 t where  m.mid = t.msg_id and p.pid = m.pid order by t.msg_id ASC", null);
        while (cursor.moveToNext()) {
            String p = cursor.getString(0);
            pageurl.add(p);
        }
        cursor.close();
        return pageurl;
    }

    public ArrayList gettopcategory() {
        ArrayList category = new ArrayList();
        mDataBase = getReadableDatabase();
        Cursor c = mDataBase.rawQuery("select p.section from pageinfo p , messagedetail m, top100 t where  m.mid = t.msg_id and p.pid = m.pid order by t.msg_id ASC", null);
        while (c.moveToNext()) {
            String s = c.getString(0);
            category.add(s);
        }
        c.close();
        return category;
    }

    public ArrayList gettopfav() {
        ArrayList fav = new ArrayList();
        mDataBase = getReadableDatabase();

        // favourite is read as a string, so callers get values such as "0" or "1".
        Cursor cursor = mDataBase.rawQuery("select m.favourite from messages m , top100 t where m.mid = t.msg_id order by m.mid ASC", null);

        while (cursor.moveToNext()) {
            String s = cursor.getString(0);
            fav.add(s);
        }
        cursor.close();
        return fav;
    }

    public ArrayList gettopimages() {
        ArrayList image = new ArrayList();
        mDataBase = getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select m.images from messages m , top100 t where m.mid = t.msg_id order by m.mid ASC", null);
        while (cursor.moveToNext()) {
            String s = cursor.getString(0);
            image.add(s);
        }
        cursor.close();
        return image;
    }


    public ArrayList<String> getCategory() {

        ArrayList<String> category = new ArrayList<String>();
        mDataBase = getReadableDatabase();

        // Grouping by pid yields one title per page id, appended after the two fixed entries.
        Cursor cursor = mDataBase.rawQuery("select title from pageinfo group by pid", null);
        // The two fixed labels take indexes 0 and 1, so the first pageinfo title lands at index 2;
        // getCategoryId and getCategoryCount pad their lists the same way.
        category.add(0, "Name On Birthday Cake");
        category.add(1, "Top 100");
        while (cursor.moveToNext()) {
            String s = cursor.getString(0);
            category.add(s);
        }
        cursor.close();
        mDataBase.close();

        return category;

    }

    public ArrayList<String> getCategoryId() {

        ArrayList<String> categoryId = new ArrayList<String>();
        mDataBase = getReadableDatabase();

        Cursor cursor = mDataBase.rawQuery("select pid from pageinfo group by pid", null);
        // Ids "0" and "1" line up with the two fixed labels that getCategory puts at the front.
        categoryId.add(0, "0");
        categoryId.add(1, "1");
        while (cursor.moveToNext()) {
            String s = cursor.getString(0);
            categoryId.add(s);
        }
        cursor.close();

        mDataBase.close();

        return categoryId;

    }

    public ArrayList<String> getCategoryCount() {

        ArrayList<String> category = new ArrayList<String>();
        mDataBase = getReadableDatabase();

        // Counts messages per pid, only for pids present in pageinfo; a pid with no messagedetail
        // rows yields no count.
        Cursor cursor = mDataBase.rawQuery("select count(mid) from messagedetail where pid IN (SELECT pid from pageinfo) group by pid", null);

        // Empty strings fill the two fixed slots, which have no count.
        category.add(0, "");
        category.add(1, "");
        while (cursor.moveToNext()) {
            String s = cursor.getString(0);
            category.add(s);
        }
        cursor.close();

        mDataBase.close();

        return category;

    }


    public ArrayList<String> getMessages(int key) {
        ArrayList<String> messages = new ArrayList<String>();
        mDataBase = getReadableDatabase();

        // Selects every message that messagedetail links to page id key; the int parameter is
        // concatenated straight into the SQL text.
        Cursor cursor = mDataBase.rawQuery("select message from messages where mid IN (SELECT mid from messagedetail where pid=" + key + ")", null);
        while (cursor.moveToNext()) {
            String s = cursor.getString(0);
            messages.add(s);
        }
        cursor.close();
        mDataBase.close();

        return messages;

    }

    public ArrayList<String> getMessageId(int key) {
        ArrayList<String> messageid = new ArrayList<String>();
        mDataBase = getReadableDatabase();

        Cursor cursor = mDataBase.rawQuery("select mid from messages where mid IN(select mid from messagedetail where pid=" + key + ")", null);
        while (cursor.moveToNext()) {
            String s = cursor.getString(0);
            messageid.add(s);
        }
        cursor.close();
        mDataBase.close();

        return messageid;

    }

    public ArrayList<String> getImage(int key) {

        ArrayList<String> images = new ArrayList<String>();
        mDataBase = getReadableDatabase();

        Cursor cursor = mDataBase.rawQuery("select images from messages where mid IN (SELECT mid from messagedetail where pid=" + key + ")", null);
        while (cursor.moveToNext()) {
            String s = cursor.getString(0);
            images.add(s);
        }
        cursor.close();

        mDataBase.close();
        return images;

    }

    public String getCategory(int key) {
        // Stays null when no pageinfo row has this pid; with several rows the last one read wins.
        String url = null;
        mDataBase = getReadableDatabase();

        Cursor cursor = mDataBase.rawQuery("select pageurl from pageinfo where pid=" + key, null);
        while (cursor.moveToNext()) {
            url = cursor.getString(0);

        }
        cursor.close();

        mDataBase.close();
        return url;

    }

    public String getCategoryHead(int key) {
        String title = null;
        mDataBase = getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select title from pageinfo where pid=" + key, null);
        while (cursor.moveToNext()) {
            title = cursor.getString(0);
        }
        cursor.close();

        mDataBase.close();
        return title;

    }

    public ArrayList<String> getFavorite(int key) {
        ArrayList<String> favourites = new ArrayList<String>();
        mDataBase = getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select favourite from messages where mid IN(select mid from messagedetail where pid=" + key + ")", null);
        while (cursor.moveToNext()) {
            String s = cursor.getString(0);
            favourites.add(s);
        }
        cursor.close();
        mDataBase.close();
        return favourites;

    }

    /**
     * Sets favourite to f for the message with this mid, e.g. f=0 and mid=12 clears the flag of
     * message 12.
     */
    public boolean updateFavorite(int f, int mid) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("favourite", f);

            mDataBase = getWritableDatabase();
            // temp is the number of rows changed; it is only logged, so zero matching rows still
            // returns true.
            int temp = mDataBase.update("messages", cv, "mid=" + mid, null);
            Log.e("Update", "informationupdated " + temp + " " + mid + " " + f);
            return true;
        } catch (Exception e) {
            Log.d("Update", e.toString());
            // false is returned only when an exception was thrown, for instance if the database
            // could not be opened for writing.
            return false;
        }

    }

    /**
     * The no-argument overloads cover the favourites list rather than one page.
     */
    public ArrayList<String> getMessages() {
        ArrayList<String> messages = new ArrayList<String>();
        mDataBase = getReadableDatabase();

        Cursor cursor = mDataBase.rawQuery("select message from messages where favourite=1", null);
        while (cursor.moveToNext()) {
            String s = cursor.getString(0);
            messages.add(s);
        }
        cursor.close();
        mDataBase.close();

        return messages;

    }

    public ArrayList<String> getMessageId() {
        ArrayList<String> matchid = new ArrayList<String>();
        mDataBase = getReadableDatabase();

        Cursor cursor = mDataBase.rawQuery("select mid from messages where favourite=1", null);
        while (cursor.moveToNext()) {
            String s = cursor.getString(0);
            matchid.add(s);
        }
        cursor.close();
        mDataBase.close();

        return matchid;

    }

    public ArrayList<String> getImage() {
        ArrayList<String> images = new ArrayList<String>();
        mDataBase = getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select images from messages where favourite=1", null);
        while (cursor.moveToNext()) {
            String s = cursor.getString(0);
            images.add(s);
        }
        cursor.close();
        mDataBase.close();

        return images;

    }


    public ArrayList<String> getFavorite() {
        ArrayList<String> favorite = new ArrayList<String>();
        mDataBase = getReadableDatabase();
        // Every row returned has favourite equal to 1, so the list size is the number of favourite
        // messages.
        Cursor cursor = mDataBase.rawQuery("select favourite from messages where favourite=1", null);
        while (cursor.moveToNext()) {
            String p = cursor.getString(0);
            favorite.add(p);
        }
        cursor.close();
        mDataBase.close();
        return favorite;

    }

    public ArrayList<String> getFavCategory() {
        ArrayList<String> category = new ArrayList<String>();
        mDataBase = getReadableDatabase();
        // Returns the page URLs of pages that hold at least one favourite message, one per
        // matching pageinfo row.
        Cursor cursor = mDataBase.rawQuery("select pageurl from pageinfo where pid in(select pid from messagedetail where mid in(select mid from messages where favourite=1))", null);
        while (cursor.moveToNext()) {
            String s = cursor.getString(0);
            category.add(s);
        }
        cursor.close();
        mDataBase.close();
        return category;
    }

    public String getFavCategoryhead(int key) {
        String header = null;
        mDataBase = getReadableDatabase();
        // Looks up the header of the page linked to message id key; the last matching row wins,
        // null if none. This method and getFavPageurl leave the handle open.
        Cursor cursor = mDataBase.rawQuery("select header from pageinfo where pid IN(select pid from messagedetail where mid=" + key + ")", null);
        Log.e("data", "select header from pageinfo where pid IN(select pid from messagedetail where mid=" + key + ")");
        while (cursor.moveToNext()) {
            header = cursor.getString(0);
        }
        cursor.close();
        return header;

    }

    public String getFavPageurl(int key) {
        String pageurl = null;
        mDataBase = getReadableDatabase();
        Cursor cursor = mDataBase.rawQuery("select pageurl from pageinfo where pid IN(select pid from messagedetail where mid=" + key + ")", null);
        while (cursor.moveToNext()) {
            pageurl = cursor.getString(0);
        }
        cursor.close();
        return pageurl;

    }

    /**
     * Left empty because the tables come from the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Left empty; with the version fixed at 1, schema changes arrive only by recopying the asset
     * in createDataBase.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
