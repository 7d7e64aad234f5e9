package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.support.v7.preference.Preference;

class FacebookListener implements Preference.d_2 {
    final SettingsFragment host;
    FacebookListener(SettingsFragment settingsFragment){
        this.host = settingsFragment;
    }
    @Override
    public boolean a(Preference preference) {
        // Delegates to host.openFacebook. Returning true marks the click handled.
        host.openFacebook();
        return true;
    }
}
