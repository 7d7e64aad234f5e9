/*
 * Models one audio file to be processed: its source and output paths, names and extensions, tag
 * metadata, gain, boost state, list order and a SongSettings. A Song is built either from a file
 * path or from stored text columns. The path form derives the output name and reads tags through
 * MediaMetadataRetriever. The static loaders run a database query, turn each cursor row into a
 * Song and refill one of the shared lists. insert, update and delete pass the object to the
 * application database; insert comes first, since it assigns the id and order.
 */
package app.ringtone.model;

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

public class Song implements Comparable<Song> {

    /**
     * These are shared result lists. Each loader clears and refills one of them and returns that
     * same list. loadLatest and loadLatestCompleted both write boostedSongs, so whichever ran last
     * decides its contents.
     */
    public static ArrayList<Song> allSongs = new ArrayList();
    public static ArrayList<Song> boostedSongs = new ArrayList();
    /**
     * Row id: 0 until insert() stores insertItem's result, or the _id column when loaded.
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
     * Milliseconds, as MediaMetadataRetriever reports duration; getDurationText divides by 1000.
     */
    public double duration = 0;
    public int boost = 0;
    /**
     * The loaders fill it from the integer boost column, so stored gains come back as whole
     * numbers.
     */
    public Double boostGain = 1.0;
    public boolean normalized = true;
    public int order = 1;
    public long albumId = 0;
    /**
     * Each constructor gives the song its own instance; generateNewName indexes
     * boostIndexSimValues with its volumeLevel.
     */
    public SongSettings settings;
    public String composer = "";

    public Song() {
        super();
        this.settings = new SongSettings();
    }

    public Song(String pathOld, int order) {
        super();
        this.settings = new SongSettings();
        this.pathOld = pathOld;
        // lastIndexOf returns -1 when there is no separator, so the whole path becomes the name.
        this.nameOld = pathOld.substring(pathOld.lastIndexOf(File.separator) + 1);
        this.duration = 0;
        this.boostGain = 1.0;
        this.boost = 1;
        this.order = order;
        this.artist = "Boostor";
        this.album = "Boostor";
        // Example: "/sd/a/song.FLAC" gives nameOld "song.FLAC" and extOld "FLAC"; extNew stays
        // "FLAC" only if supportedExtensions holds "flac", else it becomes "mp3". A path ending in
        // "." gives an empty extOld and extNew "mp3".
        this.extOld = pathOld.substring(pathOld.lastIndexOf(".") + 1);
        this.extNew = extOld.length() > 0 ? extOld : "mp3";
        // unsupported source formats are written out as mp3
        if (extOld.length() > 0 && !_INDEX_APPLICATION.supportedExtensions.contains(extOld.toLowerCase()))
            this.extNew = "mp3";
        // Must follow the extension choice, since the new name ends with extNew;
        // settings.volumeLevel is still its default 1 here.
        generateNewName();
        // Tags are read in order. extractMetadata returns null for a missing key, so artist and
        // album may become null, which getArtist handles. A null duration makes Double.valueOf
        // throw, leaving duration 0 after artist and album were already set.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            File source = new File(pathOld);
            Uri uri = Uri.fromFile(source);
            mmr.setDataSource(_INDEX_ACTIVITY.instance, uri);
            artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            album = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            duration = Double.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            Log.e("musica", "corrupted file: " + this.pathOld);
        } finally {
            // Released in finally so the retriever is freed on every path; errors from release
            // itself are ignored.
            try { mmr.release(); } catch (Exception e) { }
        }
    }

    /**
     * Rebuilds an entry from stored text columns. A null or non-numeric id, duration, gain, boost,
     * order, volume or fade throws here. normalize is true only for "true", ignoring case.
     * The loaders pass the columns as AudioDatabase writes them: boost as gain, flt as normalize,
     * state as boost, conf_flt as fade, conf_ext as extension (not used here), ordre as order.
     */
    public Song(String id, String pathOld, String pathNew, String artist, String composer, String album, long albumId, String duration, String gain, String normalize, String boost, String volume, String fade, String extension, String order) {
        super();
        this.settings = new SongSettings();
        // A failing parse aborts the constructor, so the caller gets no Song.
        this.id = Integer.valueOf(id);
        this.pathOld = pathOld;
        this.pathNew = pathNew;
        // Extensions and names come from the paths, so a null pathOld or pathNew throws a
        // NullPointerException.
        this.extOld = pathOld.substring(pathOld.lastIndexOf(".") + 1);
        this.extNew = pathNew.substring(pathNew.lastIndexOf(".") + 1);
        this.artist = artist;
        this.composer = composer;
        this.album = album;
        this.albumId = albumId;
        this.duration = Double.valueOf(duration);
        this.boostGain = Double.valueOf(gain);
        this.normalized = Boolean.valueOf(normalize);
        this.boost = Integer.valueOf(boost);
        this.order = Integer.valueOf(order);
        this.nameOld = pathOld.substring(pathOld.lastIndexOf(File.separator) + 1);
        this.nameNew = pathNew.substring(pathNew.lastIndexOf(File.separator) + 1);
        this.settings.volumeLevel = Integer.valueOf(volume);
        // Only a fade value of 1 enables fading; "0" or "2" disable it.
        this.settings.fadeEnabled = Integer.valueOf(fade) == 1;
    }

    /**
     * Fills allSongs from queryPending. A null or empty cursor leaves the list empty. All three
     * loaders lock on Song.class, so one load's clear and refill never interleave with another's.
     */
    public static synchronized ArrayList<Song> loadAll() {
        Song.allSongs.clear();
        Cursor cursor = _INDEX_APPLICATION.database.queryPending();
        // There is no catch: a row that throws propagates out after finally closes the cursor,
        // leaving allSongs with the rows added before it.
        if (cursor != null) try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Declared outside the loop, so when reading flt or conf_flt throws for a row, the
                // previous row's value, or "1" for the first row, is used.
                String fade = "1";
                String normalizeT = "1";
                Song newSong = null;
                do {
                    String idT = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                    // Read with getInt, so the gain passes as a whole number: 2 becomes "2" and
                    // then 2.0.
                    String gainT = String.valueOf(cursor.getInt(cursor.getColumnIndex("boost")));
                    try {
                        normalizeT = String.valueOf(cursor.getInt(cursor.getColumnIndex("flt")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Round-trips through Double, so "215000" becomes "215000.0"; a null or
                    // non-numeric column throws here, before the constructor.
                    String durationT = String.valueOf(Double.valueOf(cursor.getString(cursor.getColumnIndex("duration"))));
                    String pathOldT = cursor.getString(cursor.getColumnIndex("pathOld"));
                    String pathNewT = cursor.getString(cursor.getColumnIndex("pathNew"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    long albumId = cursor.getLong(cursor.getColumnIndex("albumId"));
                    String boostT = cursor.getString(cursor.getColumnIndex("state"));
                    String volume = cursor.getString(cursor.getColumnIndex("conf_vol"));
                    try {
                        fade = cursor.getString(cursor.getColumnIndex("conf_flt"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String order = cursor.getString(cursor.getColumnIndex("ordre"));
                    String artT = cursor.getString(cursor.getColumnIndex("artist"));
                    String composerT = cursor.getString(cursor.getColumnIndex("composer"));
                    String extension = cursor.getString(cursor.getColumnIndex("conf_ext"));
                    newSong = new Song(idT, pathOldT, pathNewT, artT, composerT, album, albumId, durationT, gainT, normalizeT, boostT, volume, fade, extension, order);
                    Song.allSongs.add(newSong);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return allSongs;
    }

    /**
     * Fills boostedSongs from queryLatest with the same row mapping as loadAll, including its
     * null-cursor and exception behavior.
     */
    public static synchronized ArrayList<Song> loadLatest() {
        Song.boostedSongs.clear();
        // Outside the loop: a row whose flt read throws reuses the previous row's value, or "1"
        // for the first.
        String normalizeT = "1";
        Cursor cursor = _INDEX_APPLICATION.database.queryLatest();

        if (cursor != null) try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Song newSong = null;
                do {
                    String idT = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                    String gainT = String.valueOf(cursor.getInt(cursor.getColumnIndex("boost")));
                    String durationT = String.valueOf(Double.valueOf(cursor.getString(cursor.getColumnIndex("duration"))));
                    String pathOldT = cursor.getString(cursor.getColumnIndex("pathOld"));
                    String pathNewT = cursor.getString(cursor.getColumnIndex("pathNew"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    long albumId = cursor.getLong(cursor.getColumnIndex("albumId"));
                    String boostT = cursor.getString(cursor.getColumnIndex("state"));
                    String volume = cursor.getString(cursor.getColumnIndex("conf_vol"));
                    // Fallback for fade: if reading conf_flt below throws, the conf_ext value
                    // stays and is passed as the fade.
                    String fade = cursor.getString(cursor.getColumnIndex("conf_ext"));
                    String order = cursor.getString(cursor.getColumnIndex("ordre"));
                    try {
                        fade = cursor.getString(cursor.getColumnIndex("conf_flt"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        normalizeT = String.valueOf(cursor.getInt(cursor.getColumnIndex("flt")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String artT = cursor.getString(cursor.getColumnIndex("artist"));
                    String composerT = cursor.getString(cursor.getColumnIndex("composer"));
                    // fade fills both the fade and extension parameters; only the fade one affects
                    // the result.
                    newSong = new Song(idT, pathOldT, pathNewT, artT, composerT, album, albumId, durationT, gainT, normalizeT, boostT, volume, fade, fade, order);
                    Song.boostedSongs.add(newSong);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return boostedSongs;
    }

    /**
     * Fills boostedSongs from queryLatestCompleted. flt, conf_flt and conf_ext are read here without
     * fallbacks, so any column read that throws ends the load.
     */
    public static synchronized ArrayList<Song> loadLatestCompleted() {
        Song.boostedSongs.clear();
        Cursor cursor = _INDEX_APPLICATION.database.queryLatestCompleted();
        if (cursor != null) try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Song newSong = null;
                do {
                    String idT = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                    String gainT = String.valueOf(cursor.getInt(cursor.getColumnIndex("boost")));
                    String normalizeT = String.valueOf(cursor.getInt(cursor.getColumnIndex("flt")));
                    String durationT = String.valueOf(Double.valueOf(cursor.getString(cursor.getColumnIndex("duration"))));
                    String pathOldT = cursor.getString(cursor.getColumnIndex("pathOld"));
                    String pathNewT = cursor.getString(cursor.getColumnIndex("pathNew"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    long albumId = cursor.getLong(cursor.getColumnIndex("albumId"));
                    String boostT = cursor.getString(cursor.getColumnIndex("state"));
                    String fade = cursor.getString(cursor.getColumnIndex("conf_flt"));
                    String volume = cursor.getString(cursor.getColumnIndex("conf_vol"));
                    String extension = cursor.getString(cursor.getColumnIndex("conf_ext"));

                    String order = cursor.getString(cursor.getColumnIndex("ordre"));
                    String artT = cursor.getString(cursor.getColumnIndex("artist"));
                    String composerT = cursor.getString(cursor.getColumnIndex("composer"));
                    newSong = new Song(idT, pathOldT, pathNewT, artT, composerT, album, albumId, durationT, gainT, normalizeT, boostT, volume, fade, extension, order);
                    Song.boostedSongs.add(newSong);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return boostedSongs;
    }


    /**
     * Sorts by source file name with String.compareTo, so case counts: "B.mp3" comes before
     * "a.mp3". A null argument compares as equal.
     */
    @Override
    public int compareTo(Song o) {
        return o == null ? 0 : this.nameOld.compareTo(o.nameOld);
    }


    /**
     * Re-reads tags from the output file at pathNew, so it only yields a duration once that file
     * exists. On failure artist and album may already be replaced while duration keeps its old
     * value. The log line names pathOld.
     */
    public void refreshMetadata() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            File source = new File(pathNew);
            Uri uri = Uri.fromFile(source);
            mmr.setDataSource(_INDEX_ACTIVITY.instance, uri);
            artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            album = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            duration = Double.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            Log.e("musica", "corrupted file: " + pathOld);
        } finally {
            try { mmr.release(); } catch (Exception e) { }
        }
    }

    /**
     * Only passes this object to deleteItem; nothing in this method changes its fields or the
     * static lists.
     */
    public void delete() {
        _INDEX_APPLICATION.database.deleteItem(this);
    }

    /**
     * Falls back to the artistDef string for null, for empty text, or for the literal text "null"
     * in any case; the value is logged first.
     */
    public String getArtist() {
        Log.e("Artist", String.valueOf(artist));
        if (artist == null || artist.length() <= 0 || artist.equalsIgnoreCase("null"))
            return _INDEX_APPLICATION.context.getString(R.string.artistDef);
        return artist;
    }

    public String getDurationText() {
        // Example: 3725000 ms gives 3725 s, then 62 min and 1 h, reduced to 2 min and 5 s, so
        // "1:02:05". The cast truncates, and anything under 1 s, including a duration of 0, shows
        // "00:01".
        int totalSeconds = (int) (duration / 1000);
        if (totalSeconds < 1)
            totalSeconds = 1;
        int secs = totalSeconds;
        int mins = (int) (secs / 60);
        int hours = (int) (mins / 60);
        secs = secs % 60;
        mins = mins % 60;
        // Hours appear only when non-zero and are not padded.
        return (hours > 0 ? hours + ":" : "")
                + String.format(Locale.FRANCE, "%02d", mins)
                + ":"
                + String.format(Locale.FRANCE, "%02d", secs);
    }

    public void insert() {
        // The long row id from insertItem is narrowed to int.
        this.id = (int) _INDEX_APPLICATION.database.insertItem(this);
        // The id is the row's order value, so each row has its own and the newest comes first
        // (ORDER BY ordre DESC); a drag swaps these values.
        this.order = id;
        // order changes after insertItem runs, so update() writes it to the row.
        update();
        Log.e("INSERTED ID", ">" + String.valueOf(id));
    }

    /**
     * Writes this object through updateItem; the return value is only logged.
     */
    public void update() {
        Log.e("SIZE COMMITED LINE", ">" + String.valueOf(_INDEX_APPLICATION.database.updateItem(this)));
    }


    public void generateNewName() {
        try {
            // Example: nameOld "song.mp3" with volumeLevel 1 and extNew "mp3" gives "song_" +
            // randomString("song.mp3", 3) + "_X" + boostIndexSimValues[1] + ".mp3". pathNew is
            // getOutput() followed directly by nameNew, with no separator added.
            nameNew = nameOld.substring(0, nameOld.lastIndexOf(".")) + "_" + _INDEX_APPLICATION.randomString(nameOld, 3) + "_X" + StringArrays.boostIndexSimValues[settings.volumeLevel] + "." + extNew;
            pathNew = _INDEX_APPLICATION.preferences.getOutput() + nameNew;
            Log.e(">> NEW NAME", nameNew);
        } catch (Exception e) {
            // Reached when nameOld has no ".", as substring(0, -1) throws, so the whole name is
            // kept. A volumeLevel outside the array throws again here and leaves the method.
            nameNew = nameOld + "_" + _INDEX_APPLICATION.randomString(nameOld, 3) + "_X" + StringArrays.boostIndexSimValues[settings.volumeLevel] + "." + extNew;
            pathNew = _INDEX_APPLICATION.preferences.getOutput() + nameNew;
        }
    }


    @Override
    public String toString() {
        // Debug text; the path and extension parts run together without separators.
        return "PathOld:" + pathOld
                + "PathNew:" + pathNew
                + "extOld:" + extOld
                + "extNew:" + extNew
                + "\nArtist:" + artist
                + "\nDURATION:" + duration + "" + "\nBOOST:" + boostGain;
    }
}
