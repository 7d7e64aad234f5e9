package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.preference.Preference;

/**
 * Opens the system sound picker for notification sounds, with the stored sound preselected. The
 * choice comes back to SettingsFragment.onActivityResult under request 9.
 */
class RingtonePreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment host;
    RingtonePreferenceListener(SettingsFragment settingsFragment){
        this.host = settingsFragment;
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                Uri.parse(_INDEX_APPLICATION.preferences.getRingtone()));
        host.startActivityForResult(intent, 9);
        return true;
    }
}
