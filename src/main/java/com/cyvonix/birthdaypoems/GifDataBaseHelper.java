/*
 * Keeps a bundled SQLite database of birthday messages up to date and answers queries against it.
 * On createDataBase, checkDataBase saves the ids of rows marked favorite from any existing file
 * and deletes that file; copyDataBase then writes a fresh copy from the assets, and those ids are
 * marked favorite again. Each query method opens the database through the helper, runs one query
 * over messages, messagesdetails or pageinfo, and collects the first column into a list or a
 * single value. DB_PATH is static and set by the constructor, so an instance must be built before
 * any file work.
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

public class GifDataBaseHelper extends SQLiteOpenHelper{ 

   //The Android's default system path of your application database.
   private static String DB_PATH = "";

   /**
    * Serves as the asset name to copy from, the file name on disk, and the name handed to
    * SQLiteOpenHelper.
    */
   private static String DB_NAME = "birthdaygif.db"; 
   
   private static String TAG = "DataBaseHelper";

   /**
    * Reassigned by nearly every method. Most methods close it before returning, but
    * GetSubCategoryId, GetCategoryIdForURL and GetURL leave it open until close() is called.
    */
   private SQLiteDatabase mDataBase; 

   private final Context mContext;
   
   /**
    * Filled by checkDataBase and read back by createDataBase. It stays null when no earlier
    * database file was found.
    */
   private ArrayList<String> messageIds;

   /**
    * Constructor
    * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
    * @param context
    */
   public GifDataBaseHelper(Context context) { 

      // The version stays at 1 and the schema comes from the copied asset, which is why onCreate
      // and onUpgrade do nothing.
      super(context, DB_NAME, null, 1);
      this.mContext = context; 
      // On API 17 and later the data directory comes from ApplicationInfo. On older builds the
      // path is built by hand from the package name.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
          DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
       }
       else
       {
           DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
       }
   }	
	
	/**
     * Creates an empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException{
 
    	// checkDataBase deletes the file in every case, so dbExist is true only if that delete
    	// failed.
    	boolean dbExist = checkDataBase();
     
    	if(!dbExist)
    	{
    		try
        	{
        		// Opening and then closing the helper creates the databases directory and an empty
        		// file for the copy to overwrite. Failures are ignored here because the copy
        		// reports its own errors.
        		this.getReadableDatabase();
        		this.close();
        	}
        	catch (Exception e)
        	{
        	}
    		
        	try 
        	{
        		copyDataBase();
        		Log.e(TAG, "createDatabase database created");
    		} 
        	catch (IOException mIOException) 
        	{
        		// The IOException is rethrown as an unchecked Error, so callers do not catch it as
        		// an IOException.
        		throw new Error("ErrorCopyingDataBase   " + mIOException.getMessage());
        	}
        	
        	try
        	{
            	mDataBase = getWritableDatabase();
	        	// The null check covers a first install. For example, with saved ids "3" and "7"
	        	// this runs two updates, messageid=3 and then messageid=7, each setting
	        	// favorite=1.
	        	for(int i=0; messageIds != null && i < messageIds.size(); i++)
	        	{
	        		ContentValues cv = new ContentValues();
	        		cv.put("favorite", 1);
	        		try
	        		{
	        			// An id that is missing from the new copy updates no rows or throws. The
	        			// per-row catch lets the remaining ids still be applied.
	        			mDataBase.update("messages", cv, "messageid"+"="+messageIds.get(i), null);
	        		}
	        		catch(Exception e)
	        		{
	        			//row is missing in new database
	        		}
	        	}
	        	mDataBase.close();
        	}catch(Exception e)
        	{
        		
        	}
        	
    	}
    }
 
    /**
     * Collects the ids of favorite messages from an existing database, then deletes the database file
     * so that a fresh copy is made from the assets.
     * @return true if the file still exists after deletion, false otherwise
     */
    private boolean checkDataBase(){
 
    	// This path must match the file that SQLiteOpenHelper opens for DB_NAME.
    	File dbFile = new File(DB_PATH + DB_NAME);
    	if(dbFile.exists())
    	{
    		try
    		{
    			// A fresh list is made on each call, so ids from an earlier call do not carry
    			// over.
    			messageIds = new ArrayList<String>();
    			mDataBase = this.getReadableDatabase();

				try
				{
	    			// The query has its own try block, so a missing table or column still lets the
	    			// close below run.
	    			Cursor c = mDataBase.rawQuery("select messageid from messages where favorite=1" , null);
	    			while(c.moveToNext())
	    			{
	    				String messageId = c.getString(0);
	    				messageIds.add(messageId);
	    			}
	    			c.close();
    			}catch(Exception e) {}
    			
				mDataBase.close();
			}
			catch (Exception e)
			{
				
			}
    	}
    	// The delete runs whether or not the file existed, which forces a fresh copy every time
    	// createDataBase is called.
    	dbFile.delete();
    	return dbFile.exists();
    	
    }
 
    /**
     * Copies the database from the local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring a ByteStream.
     */
    private void copyDataBase() throws IOException{
    	 
    	//Path to the just created empty db 
    	String outFileName = DB_PATH + DB_NAME; 

    	//Open your local db as the input stream and the empty db as the output stream; both are
    	//closed however the copy ends
    	try (InputStream mInput = mContext.getAssets().open(DB_NAME);
    	     OutputStream mOutput = new FileOutputStream(outFileName)) {

	    	//transfer bytes from the input file to the output file 
	    	byte[] mBuffer = new byte[2048]; 
	    	int mLength; 
	    	// read returns -1 at the end of the stream, which ends the loop. For example, a
	    	// 5000-byte asset is written as 2048, 2048 and then 904 bytes.
	    	while ((mLength = mInput.read(mBuffer))>0){
	    		mOutput.write(mBuffer, 0, mLength);
	    	}

	    	//Close the streams 
	    	mInput.close(); 
	    	mOutput.flush(); 
	    	mOutput.close();
    	}
    }

    /**
     * Opens the local database
     * @return true if successful
     * @throws SQLException
     */
    public boolean openDataBase() throws SQLException
    { 
    	// Opens the copied file directly in read-write mode, outside the helper.
    	// SQLiteDatabase.openDatabase throws if the file cannot be opened.
    	mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    	return mDataBase != null; 
    }

    @Override
	public synchronized void close()
    { 
    	// Closes the handle held in mDataBase first, then lets the helper close its own.
    	if(mDataBase != null) 
    		mDataBase.close(); 
    	super.close();
    }

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		
		}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		
	}

        /**
         * Returns every subcategory name in pageinfo, ordered by subcategoryid.
         */
        public ArrayList<String>  GetAllSubCategories(String ParentName) 
        {
        	Cursor cursor = null;
			ArrayList<String> list = new ArrayList<String>();
			mDataBase = this.getReadableDatabase();
			cursor =  mDataBase.rawQuery("select subcategoryname, subcategoryid from pageinfo order by subcategoryid ASC", null);
			while(cursor.moveToNext()) 
			{
				list.add(cursor.getString(0));
			}
			cursor.close();
			mDataBase.close();  
			return list;
		}	
        
        public ArrayList<String>  GetAllSubCategoriesCount(String ParentName) 
        {
        	Cursor cursor = null;
			ArrayList<String> list = new ArrayList<String>();
			mDataBase = this.getReadableDatabase();
			// Yields one count per subcategoryid present in messagesdetails, returned as a string.
			// A subcategory with no messages produces no entry, so positions match
			// GetAllSubCategories only when every subcategory has at least one message.
			cursor =  mDataBase.rawQuery("select count(messageid), subcategoryid from messagesdetails GROUP by subcategoryid ORDER by subcategoryid ASC", null);
			while(cursor.moveToNext()) 
			{
				list.add(cursor.getString(0));
			}
			cursor.close();
			mDataBase.close();  
			return list;
		}	
        
        /* get subcategory id from sub category name */
        public int GetSubCategoryId(String sSubCategoryName) 
        {
        	Cursor cursor = null;
        	// The result stays 0 when no name matches. If several rows match, the last one read
        	// wins.
        	int nSubCategoryId = 0;
			mDataBase = this.getReadableDatabase();
			cursor =  mDataBase.rawQuery("select subcategoryid from pageinfo where subcategoryname = ?", new String[]{String.valueOf(sSubCategoryName)});
			while(cursor.moveToNext()) 
			{
				nSubCategoryId = cursor.getInt(0);
			}
			cursor.close();
			return nSubCategoryId;
		}	

        public ArrayList<String>  GetAllGifText(int SubCategoryId) 
        {
        	Cursor cursor = null;
			ArrayList<String> list = new ArrayList<String>();
			mDataBase = this.getReadableDatabase();
			// GetAllGifText, GetAllGifID and GetAllFavoriteGif use the same join and filter,
			// differing only in the column they select.
			cursor =  mDataBase.rawQuery("select m.message from messages m, messagesdetails d where m.messageid=d.messageid and d.subcategoryid = "+SubCategoryId, null);
			while(cursor.moveToNext()) 
			{
				list.add(cursor.getString(0));
			}
			cursor.close();
			mDataBase.close();  
			return list;
		}	
        
        public ArrayList<Integer>  GetAllGifID(int SubCategoryId) 
        {
        	Cursor cursor = null;
			ArrayList<Integer> list = new ArrayList<Integer>();
			mDataBase = this.getReadableDatabase();
			cursor =  mDataBase.rawQuery("select m.messageid from messages m, messagesdetails d where m.messageid=d.messageid and d.subcategoryid = "+SubCategoryId, null);
			while(cursor.moveToNext()) 
			{
				list.add(cursor.getInt(0));
			}
			cursor.close();
			mDataBase.close();  
			return list;
		}	
        
        public ArrayList<Integer>  GetAllFavoriteGif(int SubCategoryId) 
        {
        	Cursor cursor = null;
			ArrayList<Integer> list = new ArrayList<Integer>();
			mDataBase = this.getReadableDatabase();
			cursor =  mDataBase.rawQuery("select m.favorite from messages m, messagesdetails d where m.messageid=d.messageid and d.subcategoryid = "+SubCategoryId, null);
			while(cursor.moveToNext()) 
			{
				list.add(cursor.getInt(0));
			}
			cursor.close();
			mDataBase.close();  
			return list;
		}	
        
        public String GetCategoryIdForURL(int SubCategoryId) 
        {
        	Cursor cursor = null;
        	// Returns an empty string when pageinfo has no row for the id. If there are several
        	// rows, the last one read is returned.
        	String sCategoryName = "";
			mDataBase = this.getReadableDatabase();
			cursor =  mDataBase.rawQuery("select categoryid from pageinfo where subcategoryid="+SubCategoryId, null);
			while(cursor.moveToNext()) 
			{
				sCategoryName =  cursor.getString(0);
			}
			cursor.close();
			return sCategoryName;
		}
        
        public String GetURL(int SubCategoryId) 
        {
        	Cursor cursor = null;
        	// Like GetCategoryIdForURL, this returns an empty string when no row exists and the
        	// last row's value when there are several.
        	String sURL = "";
			mDataBase = this.getReadableDatabase();
			cursor =  mDataBase.rawQuery("select url from pageinfo where subcategoryid="+SubCategoryId, null);
			while(cursor.moveToNext()) 
			{
				sURL =  cursor.getString(0);
			}
			cursor.close();
			return sURL;
		}
        
        public boolean updateFavorite(int nfavID, int messageid)
        {
        	try
        	{
	        	ContentValues cv = new ContentValues();
	    		// nfavID is the value stored in favorite, for example 1 to mark a message and 0 to
	    		// clear it.
	    		cv.put("favorite", nfavID);
	    		mDataBase = this.getWritableDatabase();
	    		int nrow = mDataBase.update("messages", cv, "messageid"+"="+messageid, null);
	    		Log.e("Update", "informationupdated " + Integer.toString(nrow) + " " +  Integer.toString(messageid) + " " + Integer.toString(nfavID));
	    		mDataBase.close();
	    		// Returns true even when no row matched. The count of updated rows only goes to
	    		// the log.
	    		return true;
        	}
        	catch(Exception ex)
        	{
        		Log.d("Update", ex.toString());
    		    // The handle is closed on failure too. If getWritableDatabase itself threw,
    		    // mDataBase still holds whatever an earlier call left there.
    		    mDataBase.close();
    		    return false;
        	}
        }
        
        public ArrayList<String>  GetAllFavoriteGifText() 
        {
        	Cursor cursor = null;
			ArrayList<String> list = new ArrayList<String>();
			mDataBase = this.getReadableDatabase();
			// GetAllFavoriteGifText, GetAllFavoriteGifID and GetAllFavoriteGifF share this
			// favorite filter and ordering by messageid.
			cursor =  mDataBase.rawQuery("select message from messages where favorite = 1 ORDER BY messageid", null);
			while(cursor.moveToNext()) 
			{
				list.add(cursor.getString(0));
			}
			cursor.close();
			mDataBase.close();  
			return list;
		}
        
        public ArrayList<Integer>  GetAllFavoriteGifID() 
        {
        	Cursor cursor = null;
			ArrayList<Integer> list = new ArrayList<Integer>();
			mDataBase = this.getReadableDatabase();
			cursor =  mDataBase.rawQuery("select messageid from messages where favorite = 1 ORDER BY messageid", null);
			while(cursor.moveToNext()) 
			{
				list.add(cursor.getInt(0));
			}
			cursor.close();
			mDataBase.close();  
			return list;
		}


        
        public ArrayList<Integer>  GetAllFavoriteGifF() 
        {
        	Cursor cursor = null;
			ArrayList<Integer> list = new ArrayList<Integer>();
			mDataBase = this.getReadableDatabase();
			// Every value read is 1, so the list's size equals the number of favorite messages.
			cursor =  mDataBase.rawQuery("select favorite from messages where favorite = 1 ORDER BY messageid", null);
			while(cursor.moveToNext()) 
			{
				list.add(cursor.getInt(0));
			}
			cursor.close();
			mDataBase.close();  
			return list;
		}	
        
        public ArrayList<String> GetAllFavoriteURL()
        {
        	Cursor cursor = null;
			ArrayList<String> list = new ArrayList<String>();
			mDataBase = this.getReadableDatabase();
			// Joins all three tables. A favorite message linked to several subcategories adds one
			// row per link, so this list can be longer than GetAllFavoriteGifID.
			cursor =  mDataBase.rawQuery("SELECT p.url from pageinfo p, messagesdetails d, messages m \n" +
										"WHERE m.messageid=d.messageid AND d.subcategoryid=p.subcategoryid AND m.favorite=1 ORDER BY m.messageid", null);
			
			while(cursor.moveToNext()) 
			{
				list.add(cursor.getString(0));
			}
			cursor.close();
			mDataBase.close();  
			return list;
        }

        public ArrayList<String> GetCategoryIdForFavoriteURL()
        {
        	Cursor cursor = null;
			ArrayList<String> list = new ArrayList<String>();
			mDataBase = this.getReadableDatabase();
			// Uses the same join, filter and ordering as GetAllFavoriteURL but selects categoryid,
			// so the two lists have matching rows.
			cursor =  mDataBase.rawQuery("SELECT p.categoryid from pageinfo p, messagesdetails d, messages m \n" +
										"WHERE m.messageid=d.messageid AND d.subcategoryid=p.subcategoryid AND m.favorite=1 ORDER BY m.messageid", null);
			
			while(cursor.moveToNext()) 
			{
				list.add(cursor.getString(0));
			}
			cursor.close();
			mDataBase.close();  
			return list;
        }
		
}
