/*
 * Models one audio track queued for processing: its source path, the output path it will be
 * written to, tag metadata and the boost settings that shape the output name. An instance is built
 * either from a file path or from the string columns of a database row. The file-path route
 * derives names and extensions and reads tags with MediaMetadataRetriever. The static load methods
 * run a query, rebuild one instance per row through the string constructor and place them in the
 * shared doneList or undoneList. saveNew inserts a track and records its row id, while saveUpdate,
 * refreshMetadataAndSave and delete hand the instance back to the database helper.
 */
package box.media.audiator.beans;

import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_ACTIVITY;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;
import box.media.audiator.tools.StringArrays;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class Musica implements Comparable<Musica> {
	/**
	 * Shared result lists. The load* methods clear and refill these same objects, so a
	 * list returned earlier changes on the next call.
	 */
	public static ArrayList<Musica> doneList = new ArrayList<Musica>();
	public static ArrayList<Musica> undoneList = new ArrayList<Musica>();
	/**
	 * Row id, filled from the _id column when loaded or from the value insertItem returns in
	 * saveNew; it stays 0 until then for a track built from a path.
	 */
	public int id;
	public String pathOld = "";
	public String pathNew = "";
	public String extOld = "";
	public String extNew = "";
	public String nameOld = "";
	public String nameNew = "";
	public String artist = "";
	public String album = "";
	
	/**
	 * Duration in milliseconds as reported by METADATA_KEY_DURATION; it stays 0 when the tags
	 * cannot be read.
	 */
	public double durationMS = 0;
	
	/**
	 * Negative means not yet processed; saveNew checks state < 0 to make the output point at the
	 * source file.
	 */
	public int state = -1; 
	public Double boost=4D;
	public Double opt=0D;
	public int ordre=1;
	
	public long albumId=0;
	public String composer="";
	/**
	 * Holds vol and opt; conf.vol selects the boostIndexSimValues entry that goes into the output
	 * name.
	 */
	public Conf conf = new Conf();
	
	public Musica()
	{
		
	}
	/**
	 * Builds a track from a file path and computes its output name at once. For
	 * "/sdcard/a/song.WAV", nameOld is "song.WAV" and extOld is "WAV"; the lowercased "wav" is
	 * checked against supportedExtensions, and extNew becomes "mp3" if it is absent. With no
	 * separator in the path, lastIndexOf gives -1, so the whole path becomes the name.
	 */
	public Musica(String pathOld,int ordre)
	{
		this.pathOld = pathOld;
		this.nameOld = pathOld.substring(pathOld.lastIndexOf(File.separator) + 1);
		this.durationMS = 0;
		this.boost = 4D;
		this.state = -1;
		this.ordre=ordre;
		// These placeholder tags remain only if setDataSource fails before any tag is read.
		this.artist = "Boostor";
		this.album= "Boostor";
		extOld = pathOld.substring(pathOld.lastIndexOf(".") + 1);
		extNew = extOld.length() > 0 ? extOld : "mp3";
		// Unsupported input extensions are converted to mp3
		if(extOld.length()>0)
		{
			if(!_INDEX_APPLICATION.supportedExtensions.contains(extOld.toLowerCase()))
			{
				extNew = "mp3";
			}
		}
		// Must run after extNew is settled, since the extension is built into nameNew and pathNew.
		updateNewNamePath();
		
		
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		try {
			File file = new File(pathOld);
			Uri uri = Uri.fromFile(file);
			mediaMetadataRetriever.setDataSource(_INDEX_ACTIVITY.instance, uri);
			// The artist field receives the title tag, not the artist tag. extractMetadata returns
			// null for a missing key, so artist and album can end up null; getArtist handles that
			// case.
			this.artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
			this.album = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
			// A missing duration tag makes Double.valueOf(null) throw; the catch keeps the tags
			// already read, and durationMS stays 0.
			this.durationMS = Double.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		}
		catch (Exception e) {
			Log.e("musica", "corrupted file: " + pathOld);
		}
		finally {
			// Errors from release are swallowed so cleanup cannot replace the outcome of the read
			// above.
			try { mediaMetadataRetriever.release(); } catch (Exception e) { }
		}
	}
	/**
	 * Rebuilds a track from database strings. Each numeric argument goes through Integer.valueOf
	 * or Double.valueOf, so a null or non-numeric value throws and aborts the whole load. Names
	 * and extensions are derived from the stored paths, and nameNew is not recomputed.
	 */
	public Musica(String id,String pathOld,String pathNew,String artist,String composer,String album ,long albumId,String duration,String boost,String opt,String state,String conf_vol ,String conf_opt ,String conf_ext,String ordre)
	{
		this.id=Integer.valueOf(id);
		this.pathOld = pathOld;
		this.pathNew =pathNew;
		this.extOld = pathOld.substring(pathOld.lastIndexOf(".") + 1);
		this.extNew = pathNew.substring(pathNew.lastIndexOf(".") + 1);
		this.artist = artist;
		this.composer = composer;
		this.album = album;
		this.albumId = albumId;
		this.durationMS = Double.valueOf(duration);
		this.boost = Double.valueOf(boost);
		this.opt =Double.valueOf(opt);
		this.state = Integer.valueOf(state);
		this.ordre =Integer.valueOf(ordre);
		this.nameOld=pathOld.substring(pathOld.lastIndexOf(File.separator) + 1);
		this.nameNew=pathNew.substring(pathNew.lastIndexOf(File.separator) + 1);
		// conf.vol is later used as an index into StringArrays.boostIndexSimValues, so it must be
		// in range.
		this.conf.vol=Integer.valueOf(conf_vol);
		this.conf.opt=Integer.valueOf(conf_opt);
	}
	public String getDurationText()
	{
		// Seconds are truncated, then clamped to at least 1, so very short or unread tracks show
		// "00:01". For example, 3,725,000 ms gives 3725 s, 62 min and 1 h; after the modulo steps
		// minutes is 2 and seconds is 5, giving "1:02:05". Under an hour there is no hour part, so
		// 95,000 ms gives "01:35".
		int seconds = (int) (durationMS/1000);
		if(seconds<1)
			seconds=1;
		
        int minutes = seconds / 60;

        int hours = minutes / 60;

        minutes = minutes % 60;

        seconds = seconds % 60;
		String strDur="";
		String hoursPrefix="";
		// Hours are not zero-padded, while minutes and seconds always take two digits.
		if(hours>0)
			hoursPrefix=""+hours+":";
		strDur=hoursPrefix+String.format(Locale.FRANCE,"%02d" , minutes)+":"+String.format(Locale.FRANCE,"%02d" , seconds);
		return strDur;
	}
	public String getArtist() {
		Log.e("Artist", ""+this.artist);
		// Falls back to the artistDef string when the field is null, empty or the literal text
		// "null" in any letter case; each call also logs the raw value.
		return this.artist==null?_INDEX_APPLICATION.context.getString(R.string.artistDef):(this.artist.length()>0 && !this.artist.equalsIgnoreCase("null"))?this.artist:_INDEX_APPLICATION.context.getString(R.string.artistDef);
	}
	public void delete() {
		_INDEX_APPLICATION.database.deleteItem(this);
	}
	/**
	 * Output name is base + "_" + randomString(nameOld, 3) + "_X" + boostIndexSimValues[conf.vol] +
	 * "_" + opt + "." + extNew. opt is a Double, so the default prints as "0.0".
	 */
	public void updateNewNamePath() {
		try {
			// When nameOld has no ".", lastIndexOf returns -1 and substring(0, -1) throws, which
			// sends control to the catch branch below.
			this.nameNew = nameOld.substring(0, nameOld.lastIndexOf(".")) + "_"
					+ _INDEX_APPLICATION.randomString(nameOld, 3) + "_X"
					+ StringArrays.boostIndexSimValues[conf.vol] + "_" + opt + "." + extNew;

			// basePath is prepended with no separator added.
			this.pathNew = _INDEX_APPLICATION.basePath + nameNew;
			Log.e(">> NEW NAME", nameNew);

		} catch (Exception e) {
			// Name without an extension: keep the whole name as base
			this.nameNew = nameOld + "_"
					+ _INDEX_APPLICATION.randomString(nameOld, 3) + "_X"
					+ StringArrays.boostIndexSimValues[conf.vol] + "_" + opt + "." + extNew;

			this.pathNew = _INDEX_APPLICATION.basePath + nameNew;

		}
		Log.e("--RANDOM--", "new: " + nameNew);
		
	}

	/**
	 * Refills doneList from getAllDone. The method is synchronized on the class, so concurrent
	 * loads cannot interleave their clear and add steps, but every caller gets the same list
	 * object. The list is left empty when the cursor is null or has no rows.
	 */
	public synchronized static ArrayList<Musica> loadDone()
	{
		doneList.clear();
		Cursor cursor =_INDEX_APPLICATION.database.getAllDone();
		// The count check must come first, because the do-while reads a row before it tests
		// moveToNext.
		if (cursor!=null && cursor.getCount()>0)
		{
			cursor.moveToFirst();
			do
			{
				String id=String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
				// boost and opt are read through getInt, so they reach the constructor as whole
				// numbers; for example, "4" is parsed there to 4.0.
				String boost=String.valueOf(cursor.getInt(cursor.getColumnIndex("boost")));
				String opt=String.valueOf(cursor.getInt(cursor.getColumnIndex("opt")));
				// The duration text is parsed and turned back into a string, so "1500" reaches the
				// constructor as "1500.0"; a null or non-numeric value throws here.
				String duration=String.valueOf(Double.valueOf(cursor.getString(cursor.getColumnIndex("duration"))));
				String pathOld=cursor.getString(cursor.getColumnIndex("pathOld"));
				String pathNew=cursor.getString(cursor.getColumnIndex("pathNew"));
				String album=cursor.getString(cursor.getColumnIndex("album"));
				long albumId=cursor.getLong(cursor.getColumnIndex("albumId"));
				String state=cursor.getString(cursor.getColumnIndex("state"));
				String conf_vol=cursor.getString(cursor.getColumnIndex("conf_vol"));
				String conf_ext=cursor.getString(cursor.getColumnIndex("conf_ext"));
				String ordre=cursor.getString(cursor.getColumnIndex("ordre"));
				String artist=cursor.getString(cursor.getColumnIndex("artist"));
				String composer=cursor.getString(cursor.getColumnIndex("composer"));
				String conf_opt=cursor.getString(cursor.getColumnIndex("conf_opt"));
				Musica musica = new Musica(id,pathOld,pathNew,artist,composer,album,albumId,duration,boost,opt,state,conf_vol,conf_opt,conf_ext,ordre);
				doneList.add(musica);
			}
			while(cursor.moveToNext());
		}
		// Closes the cursor once all rows have been copied into the list.
		if (cursor!=null) cursor.close();
		return doneList;
	}
	/**
	 * Uses the same row mapping as loadDone, but reads from getAllUnDone and fills undoneList.
	 */
	public synchronized static ArrayList<Musica> loadUndone()
	{
		undoneList.clear();
		Cursor cursor =_INDEX_APPLICATION.database.getAllUnDone();
		if (cursor!=null && cursor.getCount()>0)
		{
			cursor.moveToFirst();
			do
			{
				String id=String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
				
				String boost=String.valueOf(cursor.getInt(cursor.getColumnIndex("boost")));
				String opt=String.valueOf(cursor.getInt(cursor.getColumnIndex("opt")));
				String duration=String.valueOf(Double.valueOf(cursor.getString(cursor.getColumnIndex("duration"))));
				String pathOld=cursor.getString(cursor.getColumnIndex("pathOld"));
				String pathNew=cursor.getString(cursor.getColumnIndex("pathNew"));
				String album=cursor.getString(cursor.getColumnIndex("album"));
				long albumId=cursor.getLong(cursor.getColumnIndex("albumId"));
				String state=cursor.getString(cursor.getColumnIndex("state"));
				String conf_vol=cursor.getString(cursor.getColumnIndex("conf_vol"));
				String conf_opt=cursor.getString(cursor.getColumnIndex("conf_opt"));
				String conf_ext=cursor.getString(cursor.getColumnIndex("conf_ext"));
				String ordre=cursor.getString(cursor.getColumnIndex("ordre"));
				String artist=cursor.getString(cursor.getColumnIndex("artist"));
				String composer=cursor.getString(cursor.getColumnIndex("composer"));
				Musica musica = new Musica(id,pathOld,pathNew,artist,composer,album,albumId,duration,boost,opt,state,conf_vol,conf_opt,conf_ext,ordre);
				undoneList.add(musica);
			}
			while(cursor.moveToNext());
		}
		if (cursor!=null) cursor.close();
		return undoneList;
	}
	/**
	 * Shares undoneList with loadUndone and loadLast. Each call replaces
	 * what the others returned.
	 */
	public synchronized static ArrayList<Musica> loadLastUndone()
	{
		undoneList.clear();
		// The query differs from loadUndone, but the mapping loop is the same, and every row the
		// cursor returns is kept.
		Cursor cursor =_INDEX_APPLICATION.database.getLastUnDone();
		if (cursor!=null && cursor.getCount()>0)
		{
			cursor.moveToFirst();
			do
			{
				String id=String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
				String boost=String.valueOf(cursor.getInt(cursor.getColumnIndex("boost")));
				String opt=String.valueOf(cursor.getInt(cursor.getColumnIndex("opt")));
				String duration=String.valueOf(Double.valueOf(cursor.getString(cursor.getColumnIndex("duration"))));
				String pathOld=cursor.getString(cursor.getColumnIndex("pathOld"));
				String pathNew=cursor.getString(cursor.getColumnIndex("pathNew"));
				String album=cursor.getString(cursor.getColumnIndex("album"));
				long albumId=cursor.getLong(cursor.getColumnIndex("albumId"));
				String state=cursor.getString(cursor.getColumnIndex("state"));
				String conf_opt=cursor.getString(cursor.getColumnIndex("conf_opt"));
				String conf_vol=cursor.getString(cursor.getColumnIndex("conf_vol"));
				String conf_ext=cursor.getString(cursor.getColumnIndex("conf_ext"));
				String ordre=cursor.getString(cursor.getColumnIndex("ordre"));
				String artist=cursor.getString(cursor.getColumnIndex("artist"));
				String composer=cursor.getString(cursor.getColumnIndex("composer"));
				Musica musica = new Musica(id,pathOld,pathNew,artist,composer,album,albumId,duration,boost,opt,state,conf_vol,conf_opt,conf_ext,ordre);
				undoneList.add(musica);
			}
			while(cursor.moveToNext());
		}
		if (cursor!=null) cursor.close();
		return undoneList;
	}
	/**
	 * Maps rows from queryLatest with the same parsing as the other loads and returns the shared
	 * undoneList.
	 */
	public synchronized static ArrayList<Musica> loadLast()
	{
		undoneList.clear();
		Cursor cursor =_INDEX_APPLICATION.database.queryLatest();
		if (cursor!=null && cursor.getCount()>0)
		{
			cursor.moveToFirst();
			do
			{
				String id=String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
				
				String boost=String.valueOf(cursor.getInt(cursor.getColumnIndex("boost")));
				String duration=String.valueOf(Double.valueOf(cursor.getString(cursor.getColumnIndex("duration"))));
				
				String pathOld=cursor.getString(cursor.getColumnIndex("pathOld"));
				String pathNew=cursor.getString(cursor.getColumnIndex("pathNew"));
				String album=cursor.getString(cursor.getColumnIndex("album"));
				long albumId=cursor.getLong(cursor.getColumnIndex("albumId"));
				String state=cursor.getString(cursor.getColumnIndex("state"));
				String conf_vol=cursor.getString(cursor.getColumnIndex("conf_vol"));
				String conf_ext=cursor.getString(cursor.getColumnIndex("conf_ext"));
				String ordre=cursor.getString(cursor.getColumnIndex("ordre"));
				String conf_opt=cursor.getString(cursor.getColumnIndex("conf_opt"));
				String opt=String.valueOf(cursor.getInt(cursor.getColumnIndex("opt")));
				String artist=cursor.getString(cursor.getColumnIndex("artist"));
				String composer=cursor.getString(cursor.getColumnIndex("composer"));
				Musica musica = new Musica(id,pathOld,pathNew,artist,composer,album,albumId,duration,boost,opt,state,conf_vol,conf_opt,conf_ext,ordre);
				undoneList.add(musica);
			}
			while(cursor.moveToNext());
		}
		if (cursor!=null) cursor.close();
		return undoneList;
	}
	
	public String toString()
	{
		// Debug text; the first four values run straight into the next label with no separator.
		return "PathOld:"+pathOld+
		"PathNew:"+pathNew+
		"extOld:"+extOld+
		"extNew:"+extNew
		+"\nArtist:"+artist+
		"\nDURATION:"+durationMS
		+"\nBOOST:"+boost;
	}

	public void refreshMetadataAndSave() {
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		try {
			// Tags are read from the output file at pathNew, not from the source, although the
			// failure log names pathOld.
			File file = new File(pathNew);
			Uri uri = Uri.fromFile(file);
			mediaMetadataRetriever.setDataSource(_INDEX_ACTIVITY.instance, uri);
			this.artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
			this.album = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
			this.durationMS = Double.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		}
		catch (Exception e) {
			Log.e("musica", "corrupted file: " + pathOld);
		}
		finally {
			try { mediaMetadataRetriever.release(); } catch (Exception e) { }
		}
		// updateItem runs even when the tag read failed, so the row is written with whatever the
		// fields hold at that point; the returned count is only logged.
		int sizeCommited= _INDEX_APPLICATION.database.updateItem(this);
		
		Log.e("SIZE COMMITED LINE", ">"+String.valueOf(sizeCommited));
	}
	/**
	 * Same re-read as refreshMetadataAndSave, but nothing is persisted.
	 */
	public void refreshMetadata() {
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		try {
			File file = new File(pathNew);
			Uri uri = Uri.fromFile(file);
			mediaMetadataRetriever.setDataSource(_INDEX_ACTIVITY.instance, uri);
			this.artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
			this.album = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
			this.durationMS = Double.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		}
		catch (Exception e) {
			Log.e("musica", "corrupted file: " + pathOld);
		}
		finally {
			try { mediaMetadataRetriever.release(); } catch (Exception e) { }
		}
		
	}
	public void saveUpdate() {
		// Writes the current field values through the database helper; the returned count is only
		// logged, not checked.
		int sizeCommited= _INDEX_APPLICATION.database.updateItem(this);
		
		Log.e("SIZE COMMITED LINE", ">"+String.valueOf(sizeCommited));
	}
	public void saveNew() {
		// Not yet processed: the new file is the original one
		if (state<0)
		{
			pathNew=pathOld;
			nameNew=nameOld;
			extNew=extOld;
		}
		// The returned row id is narrowed to int and kept in id, the same field the database
		// constructor fills from _id.
		long rowId= _INDEX_APPLICATION.database.insertItem(this); 
		this.id=(int)rowId;
		Log.e("INSERTED ID", ">"+String.valueOf(this.id));
	}
	
	@Override
	public int compareTo(Musica another) {
        // A null argument counts as equal instead of throwing.
        if (another == null)
            return 0;
        // Orders tracks by source file name using case-sensitive String comparison, so "Zed.mp3"
        // sorts before "abc.mp3".
        return this.nameOld.compareTo(another.nameOld);
    }
}
