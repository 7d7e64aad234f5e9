/*
 * Wraps the app's default SharedPreferences with typed getters and setters for the output folder,
 * ringtone, audio effect and encoding settings, language and two flags. The constructor creates
 * one editor, and every setter reuses it and commits synchronously. Numeric settings are stored as
 * strings and parsed on each read, so a non-numeric stored value makes the getter throw
 * NumberFormatException.
 */
package box.media.audiator.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.provider.Settings;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;

import java.io.File;
import java.util.Locale;

public class AppPreferences 
{

	SharedPreferences prefs;
	/**
	 * Shared by all setters; each put is followed by commit, so no change waits for a later call.
	 */
	SharedPreferences.Editor prefsEditor;
	
	

	public AppPreferences(Context context) 
	{

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();
	}
	
	
	
	public Boolean getGotItBgProc()
	{
		return prefs.getBoolean("gotit_bgProc", false);
	}
	
	public void setGotItBgProc(Boolean gotIt)
	{
		prefsEditor.putBoolean("gotit_bgProc", gotIt);
		prefsEditor.commit();
		
		
	}

	public String getOutput()
	{
		// Defaults to the static basePath, so until a value is saved the result follows whatever
		// that field holds at the time.
		return prefs.getString("output", _INDEX_APPLICATION.basePath);
	}
	
	public void setOutput(String outputPath)
	{
		prefsEditor.putString("output", outputPath);
		// Keeps the static basePath in step with the stored value, so code that reads the field
		// sees the new folder without going through this class.
		_INDEX_APPLICATION.basePath = outputPath;
		prefsEditor.commit();
		
		
	}


	public String getRingtone()
	{
		// Stored as a URI string; with nothing saved it is the system default notification sound
		// URI.
		return prefs.getString("ringtone",Settings.System.DEFAULT_NOTIFICATION_URI.toString());
	}

	public void setRingtone(String ringtone)
	{
		prefsEditor.putString("ringtone", ringtone);
		prefsEditor.commit();


	}



	public int getEffectFadeIn()
	{
		// The stored string is parsed on every call, e.g. "5" gives 5; an empty or non-numeric
		// value throws.
		return Integer.valueOf(prefs.getString("effect_fi", "5"));
	}

	public int getEffectFadeOut()
	{
		return Integer.valueOf(prefs.getString("effect_fo", "5"));
	}

	public double getEffectVolume()
	{
		return Double.valueOf(prefs.getString("effect_vl", "1"));
	}

	/**
	 * Percent of the volume a fade-in starts from, and a fade-out ends at: 0 is silence.
	 */
	public int getFadeInVolume()
	{
		return Integer.valueOf(prefs.getString("effect_fi_vl", "0"));
	}

	public int getFadeOutVolume()
	{
		return Integer.valueOf(prefs.getString("effect_fo_vl", "0"));
	}

	/**
	 * Seconds before the end of the cut at which the fade-out is over.
	 */
	public int getFadeOutOffset()
	{
		return Integer.valueOf(prefs.getString("effect_fo_off", "0"));
	}

	/**
	 * Folder for the engine's log, with a trailing separator: the app's files folder by default.
	 */
	public String getWorkDir()
	{
		// The default is built from the application context on each read, so
		// _INDEX_APPLICATION.context must already be set.
		return prefs.getString("work_dir", _INDEX_APPLICATION.context.getFilesDir() + File.separator);
	}




	public int getBitrate()
	{
		// Defaults are 128000 here, 44100 for the sample rate and 2 channels.
		return Integer.valueOf(prefs.getString("br", "128000"));
	}

	public int getSampleRate()
	{
		return Integer.valueOf(prefs.getString("sr", "44100"));
	}

	public int getChannels()
	{
		return Integer.valueOf(prefs.getString("chn", "2"));
	}

	public void applyLanguage(Context context)
	{

		// Falls back to the device's current language code, so with no saved choice the current
		// locale is rebuilt from itself.
		String languageToLoad  = prefs.getString("lng", Locale.getDefault().getLanguage());
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;

		// Sets both the JVM default locale and the resources configuration, so later string
		// lookups through this context resolve in the chosen language.
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());


	}




	public void setAskReset(boolean ask)
	{
		prefsEditor.putBoolean("ask_reset", ask);
		prefsEditor.commit();


	}
	
	public Boolean getAskReset()
	{
		return prefs.getBoolean("ask_reset", false);
	}
}
