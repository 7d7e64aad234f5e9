/*
 * Handles a click on a settings entry by passing the static settings activity and a fixed package
 * name to UiHelper.openMarket, then reports the click as handled.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.support.v7.preference.Preference;

import box.media.audiator.tools.UiHelper;

class BoostAppListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment host;
    BoostAppListener(SettingsFragment settingsFragment){
        this.host = settingsFragment;
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        UiHelper.openMarket(SettingsFragment.activity, "com.example.loudnesstool");
        return true;
    }
}
