/*
 * Application subclass that builds the process-wide state other classes read as static fields:
 * preferences, database, string arrays, context, inflater and action bar height. Loading the class
 * also loads the native library "audia". onCreate sets these up in a fixed order. Preferences come
 * first, then the language is applied, then the database is opened. Next the stored output folder
 * becomes basePath and is created if missing, and finally the theme's action bar size is read.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;

import box.media.audiator.tools.AppPreferences;
import box.media.audiator.tools.AudioDatabase;
import box.media.audiator.tools.FontLoader;
import box.media.audiator.tools.StringArrays;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class _INDEX_APPLICATION extends Application {

    public static Boolean exitRequested = false;
    public static AppPreferences preferences;
    public static AudioDatabase database;
    public static StringArrays stringArrays;

    /**
     * Stays -1 until onCreate reads the theme, and remains -1 if the attribute is absent.
     */
    public static int actionBarHeight = -1;
    public static Context context;
    public static LayoutInflater inflater;
    public static _INDEX_APPLICATION instance;

    public static String previewFileName = "PREV.MP3";
    public static String appFolder = "AUDIATOR_PRO";
    public static String ringtoneFolder = "RINGTONER";
    /**
     * Built from external storage when the class loads. onCreate replaces it with
     * preferences.getOutput().
     */
    public static String basePath = Environment.getExternalStorageDirectory()
            + File.separator + appFolder
            + File.separator + ringtoneFolder + File.separator;

    /**
     * alphabet must not be empty when num is above zero, since nextInt(0) throws. A negative num
     * also throws, and num 0 gives "". Example: "AB" with 3 gives a string such as "BAB".
     */
    public static String randomString(String alphabet, int num) {
        Random rand = new Random();
        char[] chars = alphabet.toCharArray();
        char[] text = new char[num];
        for (int i = 0; i < num; i++) {
            text[i] = chars[rand.nextInt(chars.length)];
        }
        String randomText = String.valueOf(text);
        Log.e("--RANDOM IN--", "new: " + randomText);
        return randomText;
    }
    static {
        // Runs once when the class is first loaded, before onCreate; if the library cannot be
        // found, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("audia");
    }
    /**
     * Lowercase and without a leading dot; ArrayList.contains compares exactly, so a lookup must
     * use that form.
     */
    public static ArrayList<String> supportedExtensions = new ArrayList<String>(
            Arrays.asList(
                    "mp3",
                    "mp2",
                    "ogg",
                    "aif",
                    "aiff",
                    "wav",
                    "ra",
                    "flac",
                    "amr",
                    "wma"
            )
    );

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is assigned before any other setup step runs.
        instance = this;
        FontLoader.setDefaultFont(getApplicationContext(), "SANS_SERIF",
                "fonts/Roboto-Regular.ttf");
        context = getApplicationContext();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // preferences must exist before applyLanguage and getOutput below use it.
        preferences = new AppPreferences(this);

        stringArrays = new StringArrays(this);

        // Applied before the database and the output folder are set up.
        preferences.applyLanguage(this);

        database = new AudioDatabase(this);
        //set it to open
        database.open();

        /** Update basePath from the stored output folder */
        basePath = preferences.getOutput();
        try {
            // mkdirs also creates missing parent folders. It returns false instead of throwing
            // when creation fails, so only exceptions reach the catch.
            File outputDir = new File(preferences.getOutput());
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // android.R.attr.actionBarSize exists only from Honeycomb on, so earlier versions read the
        // app's own attribute.
        int[] attrs = new int[] {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.attr.actionBarSize
                        : R.attr.actionBarSize
        };
        TypedArray ta = obtainStyledAttributes(attrs);

        // Gives the pixel size, or -1 when the theme lacks the attribute; the TypedArray is
        // recycled right after.
        actionBarHeight = ta.getDimensionPixelSize(0, -1);
        ta.recycle();
    }
}
