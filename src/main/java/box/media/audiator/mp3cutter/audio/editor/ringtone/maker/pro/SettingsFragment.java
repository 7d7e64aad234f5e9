/*
 * Runs the settings screen: it loads the preferences from R.xml.settings, fills in summaries for
 * the output folder and ringtone, and attaches click listeners to the link entries. Choosing the
 * output entry checks the storage write permission, asks for it with request code 11 if it is
 * missing, and opens the folder picker with request code 3 once it is granted. onActivityResult
 * saves a writable chosen folder through setOutputFolder, and for request code 9 stores the picked
 * ringtone and shows its title. The static activity field, set in onCreate before the preferences
 * are built, is the context the listeners and lookups use.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.util.Log;

import java.io.File;

import paul.arian.fileselector.FolderSelectionActivity;

public class SettingsFragment extends PreferenceFragmentCompat {
    Preference outputPreference;
    public static SettingsActivity activity;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Folder picker result, started with code 3 from onPreferenceTreeClick and
            // onRequestPermissionsResult.
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    String path="";
                    try {
                        // A null data intent or a missing extra throws here and reaches the catch,
                        // which shows the same denial snackbar as an unwritable folder.
                        path = data.getSerializableExtra("upload").toString();
                        Log.e("Des Folder>", "Dest:" + path);
                        if (new File(path).canWrite()) {

                            // The separator is appended before saving, so a chosen folder D is
                            // stored as D followed by File.separator.
                            setOutputFolder(path + File.separator);

                        }
                        else
                            Snackbar.make(getView(), R.string.permission_denied_folder,
                                    Snackbar.LENGTH_LONG).show();
                    }catch (Exception e){
                        e.printStackTrace();
                        Snackbar.make(getView(), R.string.permission_denied_folder,
                                Snackbar.LENGTH_LONG).show();
                    }
                }
                break;

            // Select Ringtone
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // A null picked URI, which the ringtone picker returns for the silent
                        // choice, is stored as an empty string.
                        Uri uri = data
                                .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                        if (uri != null) {
                            _INDEX_APPLICATION.preferences.setRingtone(uri.toString());
                        } else {
                            _INDEX_APPLICATION.preferences.setRingtone("");
                        }

                        try {
                            // The summary is rebuilt from the stored value, not from uri, so it
                            // matches what was saved; a failure to resolve the ringtone or its
                            // title is printed and leaves the summary as it was.
                            uri = Uri.parse(_INDEX_APPLICATION.preferences.getRingtone());
                            Ringtone ringtone = RingtoneManager.getRingtone(activity, uri);
                            String name = ringtone.getTitle(activity);
                            findPreference("ringtone").setSummary(name);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }




                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("PERM", "onRequestPermissionsResult 1");
        // 11 is the code used by both permission requests in this class.
        if (requestCode == 11) {
            // An empty grantResults, as when the request is cancelled, falls to the denial branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("PERM", "onRequestPermissionsResult 2");
                Intent i = new Intent(_INDEX_ACTIVITY.instance, FolderSelectionActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The picker opens first; the current output folder is then created if absent, and
                // failures are only printed.
                startActivityForResult(i, 3);
                try {
                    File f = new File(_INDEX_APPLICATION.preferences.getOutput());
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("PERM", "onRequestPermissionsResult 3");
                // With no host, nothing is shown. Otherwise ActivityCompat.shouldShowRequestPermissionRationale decides between asking again and
                // a snackbar with a settings action.
                if (getActivity() == null)
                    return;
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // Asking again returns here with code 11, so this repeats until the user
                    // grants or shouldShowRequestPermissionRationale turns false.
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            11);
                } else {
                    Snackbar snackbar= Snackbar.make(getView(), R.string.permission_msg_needed,
                            Snackbar.LENGTH_LONG);
                    snackbar.setAction("settings", new OpenSettingsClickListener(this));
                    snackbar.show();

                }
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // The key lookups below depend on the entries this XML defines.
        addPreferencesFromResource(R.xml.settings);

        outputPreference = getPreferenceManager().findPreference("output");
        outputPreference.setSummary(_INDEX_APPLICATION.preferences.getOutput());


        // Sets the application-wide exitRequested flag each time the preferences are built.
        _INDEX_APPLICATION.exitRequested = true;
        outputPreference = getPreferenceManager().findPreference("output");
        outputPreference.setSummary(_INDEX_APPLICATION.preferences.getOutput());

        // Each link entry gets its listener only if its key is found, so a key absent from the XML
        // is skipped.
        Preference button = getPreferenceManager().findPreference("pref_rate");
        if (button != null) {
            button.setOnPreferenceClickListener(new RateAppListener(this));
        }


        button = getPreferenceManager().findPreference("pref_fb");
        if (button != null) {
            button.setOnPreferenceClickListener(new FacebookListener(this));
        }

        button = getPreferenceManager().findPreference("pref_com");
        if (button != null) {
            button.setOnPreferenceClickListener(new ShowDialogListener(this));
        }

        button = getPreferenceManager().findPreference("pref_top");
        if (button != null) {
            button.setOnPreferenceClickListener(new BoostAppListener(this));
        }

        button = getPreferenceManager().findPreference("pref_top_util");
        if (button != null) {
            button.setOnPreferenceClickListener(new ConvertAppListener(this));
        }

        button = getPreferenceManager().findPreference("ringtone");
        if (button != null) {
            button.setOnPreferenceClickListener(new RingtonePreferenceListener(this));
        }

        try {
            // Shows the stored ringtone's title as summary; if the stored value cannot be
            // resolved, the trace is printed and the summary from the XML stays.
            Uri uri = Uri.parse(_INDEX_APPLICATION.preferences.getRingtone());
            Ringtone ringtone = RingtoneManager.getRingtone(activity, uri);
            String name = ringtone.getTitle(activity);
            findPreference("ringtone").setSummary(name);
            findPreference("synch_media");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onPreferenceTreeClick(Preference preference)
    {
        // The output entry is handled here rather than by a listener; returning true consumes the
        // click, and other keys go to the default handling.
        if (preference.getKey().equals("output")){
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Continues in onRequestPermissionsResult, which opens the picker once the
                // permission is granted.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        11);
                Log.e("PERM", "onClick 1");
            }
            else {
                // FLAG_ACTIVITY_CLEAR_TOP reuses a picker already in the task by closing the
                // activities above it.
                Intent i = new Intent(_INDEX_ACTIVITY.instance, FolderSelectionActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivityForResult(i, 3);
            }
            return true;
        }

        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Saves path only when the folder already exists or mkdirs creates it, and leaves the stored
     * value unchanged otherwise. The summary is read back from storage, so after a failed creation
     * it still shows the previous folder.
     */
    public void setOutputFolder(String path) {


        try {
            File file = new File(path);
            if (!file.exists()){
                if (file.mkdirs()){
                    _INDEX_APPLICATION.preferences.setOutput(path);
                }
            }else {
                _INDEX_APPLICATION.preferences.setOutput(path);
            }
        }catch (Exception e){
            e.printStackTrace();
        }




        if (outputPreference != null) {
            outputPreference.setSummary(_INDEX_APPLICATION.preferences.getOutput());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the static activity used by the listeners and result handlers, and by
        // onCreatePreferences, which super.onCreate runs, so it is set first. The host must be a
        // SettingsActivity.
        activity = (SettingsActivity) getActivity();
        super.onCreate(savedInstanceState);
    }



    public void openFacebook()
    {
        Intent browse = null;
        try {
            // getPackageInfo throws when the app package it names is not installed, so the catch
            // chooses the web page over the app link; either intent is then started from this
            // fragment.
            _INDEX_APPLICATION.context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            browse =  new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/examplepage"));
        }catch(Exception e){
            browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "https://www.facebook.com/examplepage" ) );
        }

        startActivity( browse );
    }
}
