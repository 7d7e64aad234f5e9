/*
 * Stores Song records in a single SQLite table, audiator, in audiator.db at schema version 2.
 * open() keeps writable and readable handles in static fields shared by every instance, and each
 * query or write calls open() first only while its handle is still null. The state column, filled
 * from song.boost, splits the rows: queryPending returns those with state at or below 0, and
 * queryLatestCompleted the newest above 0. Every method logs and swallows exceptions and returns 0
 * or null instead.
 */
package box.media.audiator.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.ringtone.model.Song;

public final class AudioDatabase extends SQLiteOpenHelper {


	/**
	 * Static, so one pair of handles serves the whole process and a second instance reuses the
	 * ones the first opened.
	 */
	public static SQLiteDatabase writableDb, readableDb;

	public final String createSqlWithOpt = "CREATE TABLE IF NOT EXISTS  audiator" +
	"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
	"pathOld TEXT," +
	"pathNew TEXT," +
	"artist TEXT," +
	"composer TEXT," +		
	"album TEXT," +
	"albumId INTEGER," +
	"duration TEXT," +
	"boost TEXT," +
	"opt TEXT," +
	"state INTEGER," +
	"conf_vol INTEGER," +
	"conf_ext INTEGER," +
	"conf_opt INTEGER," +
			" ordre INTEGER" +
			")";
	/**
	 * The version 2 schema; its columns match the ones insertItem and updateItem write.
	 */
	public final String createSqlWithFlt = "CREATE TABLE IF NOT EXISTS  audiator" +
			"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			"pathOld TEXT," +
			"pathNew TEXT," +
			"artist TEXT," +
			"composer TEXT," +
			"album TEXT," +
			"albumId INTEGER," +
			"duration TEXT," +
			"boost TEXT," +
			"flt INTEGER," +
			"state INTEGER," +
			"conf_vol INTEGER," +
			"conf_ext INTEGER," +
			"conf_flt INTEGER," +
			" ordre INTEGER" +
			")";
	public AudioDatabase(Context context) {
		// Version 2 makes onUpgrade run on databases created at version 1.
		super(context, "audiator.db", null, 2); 
	}


			@Override
	public void onCreate(SQLiteDatabase db) {
				db.execSQL(createSqlWithFlt);
	}


			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				if (oldVersion < 2) {
					// Existing rows get 1 in both new columns, the value insertItem writes for a
					// true normalized or fadeEnabled.
					db.execSQL("ALTER TABLE audiator ADD COLUMN flt INTEGER DEFAULT 1");
					db.execSQL("ALTER TABLE audiator ADD COLUMN conf_flt INTEGER DEFAULT 1");
					// The table already exists at this point, so the IF NOT EXISTS statement
					// leaves it as altered.
					onCreate(db);
				}
			}

	
		
	public void open(){
		try
		{
			 
			Log.e("SQLIT INI", "0");
			// A failure here is only logged; the calling method may then hit a still-null handle
			// and fall into its own catch.
			writableDb = getWritableDatabase();
			readableDb = getReadableDatabase();
		} catch (Exception e) {
			
			Log.e("SQLITE", "Not Exist");
			
		}
	}
	
	
	public void deleteItem(Song song) {
		
		
		try
		{
			if(writableDb == null)	open();


			// The id is concatenated into the WHERE clause; an id with no row deletes nothing.
			writableDb.delete("audiator", "_id =" + song.id, null);
			

			
		} catch (Exception e) {		
			
			Log.e("DATABASER", "DATABASER 83");
			
		}
  }
	
	
	public void deleteTable(String table) {
		
		try
		{
			if(writableDb == null)	open();
			// A null WHERE clause removes every row but keeps the table.
			writableDb.delete(table, null, null);
			

			
		} catch (Exception e) {		
			
			Log.e("DATABASER", "DATABASER 83");
			
		}
  }
	
	public long insertItem(Song song) {

		// Stays 0 if an exception occurs, while SQLiteDatabase.insert itself returns -1 on
		// failure, so callers may see either value.
		long rowId = 0;
				
		try
		{
			if(writableDb == null)	open();
			
			ContentValues fileToInsert = new ContentValues();

			fileToInsert.put("artist", song.artist); 
			fileToInsert.put("composer",  song.composer);
			fileToInsert.put("pathOld",   song.pathOld);
			fileToInsert.put("pathNew",   song.pathNew);
			fileToInsert.put("album",   song.album);
			fileToInsert.put("albumId",   song.albumId);
		
			// The song's boost goes into state, the column the pending and completed queries
			// filter on.
			fileToInsert.put("state",  song.boost);
			fileToInsert.put("ordre", song.order);
			fileToInsert.put("conf_vol",  song.settings.volumeLevel);
			fileToInsert.put("conf_ext",  song.settings.extraLevel);
			fileToInsert.put("conf_flt",  song.settings.fadeEnabled?1:0);

			// boost and duration are TEXT columns, so these numbers are stored in their string
			// form.
			fileToInsert.put("boost",  String.valueOf(song.boostGain));
			fileToInsert.put("flt",   song.normalized?1:0);
			fileToInsert.put("duration",  String.valueOf(song.duration));

			
			
			// "NULL" is the null-column hack, which SQLite uses only when the values are empty.
			rowId = writableDb.insert("audiator", "NULL", fileToInsert);
			
			

			
		} catch (Exception e) {		
			
			Log.e("DATABASER", "DATABASER 83");
			
		}

		return rowId;
  }
	
	public Cursor queryPending()
	{


        Cursor cursor = null;
		
		try
		{
			if(readableDb == null)	open();
			
            try
			{
            		
				// The rows with the largest ordre come first.
				cursor = readableDb.rawQuery("SELECT * from audiator WHERE state <= 0 ORDER BY ordre DESC",null);
								
				// getCount also forces the query to run now, so a bad query fails inside this try.
				Log.e("DATABASE SIZE Done",">> " + String.valueOf(cursor.getCount()));
				
			} catch (Exception e) {
								
				e.printStackTrace();
			}  

 
	        
	        // On an empty result moveToFirst returns false and leaves the cursor before the first
	        // row, so callers must check; the caller owns the cursor and must close it.
	        if (cursor != null) cursor.moveToFirst(); 
			
	        
		} catch (Exception e) {		
			
			Log.e("DATABASER", "DATABASER 83");
			
		}  	
		
				
		return cursor;
	} 
	
	
	
	public int updateItem(Song song)
	{
		
		int rowsUpdated = 0;
		
		try
		{
			if(writableDb == null)	open();
			
			ContentValues values = new ContentValues();
			values.put("state",  song.boost);
			// Here duration and boostGain are put as they are rather than as strings, and pathOld
			// is not changed.
			values.put("duration",  song.duration);

			values.put("artist", song.artist); 
			values.put("composer",  song.composer);				
			values.put("album",   song.album);
			values.put("albumId",   song.albumId);
			values.put("pathNew",   song.pathNew);
			values.put("boost",   song.boostGain);
			values.put("flt",   song.normalized?1:0);
			values.put("ordre", song.order);
			values.put("conf_vol",  song.settings.volumeLevel);
			values.put("conf_ext",  song.settings.extraLevel);
			values.put("conf_flt",  song.settings.fadeEnabled?1:0);

			
	        // 1 when the id exists; 0 when it is missing or an exception was caught.
	        rowsUpdated = writableDb.update("audiator", values, "_id =" + song.id, null);
	        
	        
		} catch (Exception e) {		
			
			Log.e("DATABASER", "DATABASER 83");
			
		}  	
		
				
		return rowsUpdated;
	}
	
	
	 public Cursor queryLatest()
	 {
		Cursor cursor = null;
				
		
		try
		{
			if(readableDb == null)	open();
			
	        try
			{
	        		
	        	// The newest row by id, whatever its state.
	        	cursor = readableDb.rawQuery("SELECT * FROM audiator ORDER BY _id DESC LIMIT 1",null);
				
				// Called only so that the query runs while still inside the try.
				cursor.getCount();
				
			} catch (Exception e) {
									
				e.printStackTrace();
			}  

	        
	        if (cursor != null) cursor.moveToFirst();       
	        
		} catch (Exception e) {		
			
			Log.e("DATABASER", "DATABASER 83");
			
		} 		  
        return cursor;
   }


     public Cursor queryLatestCompleted() {


        Cursor cursor = null;
		
		try
		{
			if(readableDb == null)	open();
			
            try
			{
            		
				cursor = readableDb.rawQuery("SELECT * FROM audiator WHERE state > 0 ORDER BY _id DESC LIMIT 1",null);
								
				Log.e("DATABASE SIZE UnDone",">> " + String.valueOf(cursor.getCount()));
				
			} catch (Exception e) {
								
				e.printStackTrace();
			}  

 
	        
	        if (cursor != null) cursor.moveToFirst(); 
			
	        
		} catch (Exception e) {		
			
			Log.e("DATABASER", "DATABASER 83");
			
		}  	
		
				
		return cursor;
	}
   
   

		
	
}
