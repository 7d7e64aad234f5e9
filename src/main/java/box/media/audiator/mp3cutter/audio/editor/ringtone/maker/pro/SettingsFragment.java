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
import android.support.v7.preference.Preference;
import android.util.Log;

import java.io.File;

import paul.arian.fileselector.FolderSelectionActivity;

/**
 * Settings screen. It wires preference keys to listeners and handles the folder picker (3), the
 * ringtone picker (9) and the storage permission (11).
 */
public class SettingsFragment extends android.support.v7.preference.q {
    Preference outputPreference;
    public static SettingsActivity activity;

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        switch (requestCode) {
            // The chosen path comes in the "upload" extra. A separator is appended, so
            // "/sdcard/Music" is stored as "/sdcard/Music/".
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    String path="";
                    try {
                        path = data.getSerializableExtra("upload").toString();
                        Log.e("Des Folder>", "Dest:" + path);
                        // Only a writable folder is saved. An unwritable one, a missing extra or
                        // any exception shows the permission_denied_folder snackbar.
                        if (new File(path).canWrite()) {

                            setOutputFolder(path + File.separator);

                        }
                        else
                            Snackbar.a(G(), R.string.permission_denied_folder,
                                    0).l();
                    }catch (Exception e){
                        e.printStackTrace();
                        Snackbar.a(G(), R.string.permission_denied_folder,
                                0).l();
                    }
                }
                break;

            // Select Ringtone
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri uri = data
                                .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                        // A null picked URI is stored as an empty string.
                        if (uri != null) {
                            _INDEX_APPLICATION.storage.setRingtone(uri.toString());
                        } else {
                            _INDEX_APPLICATION.storage.setRingtone("");
                        }

                        // The summary is rebuilt from the stored value. Any failure leaves the old
                        // summary.
                        try {
                            uri = Uri.parse(_INDEX_APPLICATION.storage.getRingtone());
                            Ringtone ringtone = RingtoneManager.getRingtone(activity, uri);
                            String name = ringtone.getTitle(activity);
                            a("ringtone").a(name);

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
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("PERM", "onRequestPermissionsResult 1");
        // Request 11 is the storage permission asked for when the output preference is clicked.
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("PERM", "onRequestPermissionsResult 2");
                // Once granted, the folder picker opens under request 3, and the current output
                // folder is created if missing.
                Intent i = new Intent(_INDEX_ACTIVITY.instance, FolderSelectionActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                a(i, 3);
                try {
                    File f = new File(_INDEX_APPLICATION.storage.getOutput());
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("PERM", "onRequestPermissionsResult 3");
                // With no host, nothing is shown. Otherwise b_2.a decides between asking again and
                // a snackbar with a settings action.
                if (j() == null)
                    return;
                if (android.support.v4.app.b_2.a(j(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    android.support.v4.app.b_2.a(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            11);
                } else {
                    Snackbar snackbar= Snackbar.a(G(), R.string.permission_msg_needed,
                            0);
                    snackbar.a("settings", new PermissionSettingsListener(this));
                    snackbar.l();

                }
            }
        }
    }

    @Override
    public void a(Bundle bundle, String rootKey) {
        d(R.xml.settings);

        outputPreference = ma().a((CharSequence) "output");
        outputPreference.a(_INDEX_APPLICATION.storage.getOutput());


        _INDEX_APPLICATION.exitRequested = true;
        outputPreference = ma().a( (CharSequence) "output");
        outputPreference.a(_INDEX_APPLICATION.storage.getOutput());

        // Each listener is attached only if its key exists in R.xml.settings.
        Preference button = ma().a( (CharSequence) "pref_rate");
        if (button != null) {
            button.a(new RateAppListener(this));
        }


        button = ma().a( (CharSequence) "pref_fb");
        if (button != null) {
            button.a(new FacebookListener(this));
        }

        button = ma().a( (CharSequence) "pref_com");
        if (button != null) {
            button.a(new ShowDialogListener(this));
        }

        button = ma().a( (CharSequence) "pref_top");
        if (button != null) {
            button.a(new BoostAppListener(this));
        }

        button = ma().a( (CharSequence) "pref_top_util");
        if (button != null) {
            button.a(new ConvertAppListener(this));
        }

        button = ma().a( (CharSequence) "ringtone");
        if (button != null) {
            button.a(new RingtonePreferenceListener(this));
        }

        // A failure resolving the stored ringtone title is only logged. It leaves the summary
        // unchanged and skips the synch_media lookup.
        try {
            Uri uri = Uri.parse(_INDEX_APPLICATION.storage.getRingtone());
            Ringtone ringtone = RingtoneManager.getRingtone(activity, uri);
            String name = ringtone.getTitle(activity);
            a("ringtone").a(name);
            a("synch_media");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean a(Preference preference)
    {
        // Only the output key is handled here. Without the storage grant, request 11 is made first
        // and its result opens the picker. Other keys go to super.
        if (preference.g().equals("output")){
            if (android.support.v4.content.a_2.a(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                a(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        11);
                Log.e("PERM", "onClick 1");
            }
            else {
                Intent i = new Intent(_INDEX_ACTIVITY.instance, FolderSelectionActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                a(i, 3);
            }
            return true;
        }

        return super.a(preference);
    }

    /**
     * The path is saved only if it exists or mkdirs succeeds. The summary is read back from
     * storage, so a failed save still shows the previous folder.
     */
    public void setOutputFolder(String path) {


        try {
            File file = new File(path);
            if (!file.exists()){
                if (file.mkdirs()){
                    _INDEX_APPLICATION.storage.setOutput(path);
                }
            }else {
                _INDEX_APPLICATION.storage.setOutput(path);
            }
        }catch (Exception e){
            e.printStackTrace();
        }




        if (outputPreference != null) {
            outputPreference.a(_INDEX_APPLICATION.storage.getOutput());
        }
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // Sets the static activity used by the listeners and result handlers. The host must be a
        // SettingsActivity.
        activity = (SettingsActivity) j();
    }



    public void openFacebook()
    {
        Intent browse = null;
        try {
            // If that package is not installed, this lookup throws and the web URL is used
            // instead.
            _INDEX_APPLICATION.context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            browse =  new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/examplepage"));
        }catch(Exception e){
            browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "https://www.facebook.com/examplepage" ) );
        }

        a( browse );
    }
}
