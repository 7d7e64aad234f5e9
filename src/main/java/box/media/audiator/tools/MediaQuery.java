/*
 * Reads the device's shared media index through the content resolver and turns each row into a
 * Song. listAudioTracks keeps only rows flagged as music whose MIME type matches the one the
 * platform maps to the mp3 extension, and also copies album id and composer; listVideoTracks reads
 * every video row. Both return an empty or partial list instead of throwing when the query fails.
 */
package box.media.audiator.tools;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import app.ringtone.model.Song;

import java.util.ArrayList;

public class MediaQuery {

    public static Uri albumArtUri(Context ctx, Long albumId) {
        // Appends the album id to the album-art content URI, so id 7 yields that base path
        // followed by /7; a null albumId throws on unboxing to long.
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    public static ArrayList<Song> listAudioTracks(Context ctx){
        ArrayList<Song> songs = new ArrayList<Song>();
        try {
            Uri allSongsURI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // The single selection argument fills the ? in the WHERE clause built below.
            String[] selectionArgs = {MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp3")} ;

            String MUSIC_ONLY = MediaStore.Audio.Media.IS_MUSIC + " != 0 and ";
            String WHERE_MIME_TYPE = MediaStore.Audio.Media.MIME_TYPE + "=? ";

            // MUSIC_ONLY ends in "and ", so it must come first for the combined clause to parse.
            String MUSIC_MP3_ONLY = MUSIC_ONLY + WHERE_MIME_TYPE;

            // A null projection fetches every column and a null sort order leaves row order to the
            // provider; a null cursor makes moveToNext throw, which lands in the catch and returns
            // the empty list.
            Cursor cursor = ctx.getContentResolver().query(allSongsURI, null, MUSIC_MP3_ONLY, selectionArgs, null);
            while (cursor.moveToNext()) {
                Song song = new Song();
                // Any exception while reading a row ends the whole scan; the songs gathered up to
                // then are still returned.
                String songName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                String composer = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.COMPOSER));

                song.nameOld = songName;
                song.album = album;
                song.artist = artist;
                song.duration = duration;
                song.pathOld = data;
                song.albumId = albumId;
                song.composer = composer;

                songs.add(song);
            }
            cursor.close();
            Log.d("SIZE","SIZE: "+songs.size());
        }catch (Exception e){
            Log.d("SIZE","listOfSongs ERROR");
        }
        return songs;
    }
    public static ArrayList<Song> listVideoTracks(Context ctx){
        ArrayList<Song> songs = new ArrayList<Song>();
        try {
            Uri allVideosURI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] cols = {
                    MediaStore.Video.Media.DATA
            };

            // Unlike the audio query, no selection is applied, so every video row on external
            // storage is read.
            Cursor cursor = ctx.getContentResolver().query(allVideosURI, null, null, null, null);
            while (cursor.moveToNext()) {
                Song song = new Song();
                // Per-row try: a row whose reads throw is skipped and the loop goes on, unlike the
                // audio scan where one failure stops everything.
                try {

                    Log.e("A","A");

                    String songName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    Log.e("A","B");
                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.ARTIST));
                    Log.e("A","C");
                    String album = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.ALBUM));
                    Log.e("A","D");
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    Log.e("A","E");
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    Log.e("A","F");

                    Log.e("A","G");

                    song.nameOld = songName;
                    song.album = album;
                    song.artist = artist;
                    song.duration = duration;
                    song.pathOld = data;
                    // Composer is set to an empty string, and albumId is not assigned for videos.
                    song.composer = "";

                    songs.add(song);
                }catch (Exception ignored){

                }
            }
            cursor.close();
            Log.d("SIZE","SIZE: "+songs.size());
        }catch (Exception e){
            Log.d("SIZE","listOfSongs ERROR");
        }
        return songs;
    }
}
