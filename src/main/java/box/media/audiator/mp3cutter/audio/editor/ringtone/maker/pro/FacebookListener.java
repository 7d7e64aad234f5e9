/*
 * Forwards a click on its settings entry to openFacebook on the fragment given at construction,
 * and reports the click as handled.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.support.v7.preference.Preference;

class FacebookListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment host;
    FacebookListener(SettingsFragment settingsFragment){
        this.host = settingsFragment;
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        host.openFacebook();
        return true;
    }
}
