/*
 * Handles a click on the rating entry by passing the static settings activity and this
 * application's own package name, read from _INDEX_APPLICATION.context, to UiHelper.openMarket.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.support.v7.preference.Preference;

import box.media.audiator.tools.UiHelper;

class RateAppListener implements Preference.OnPreferenceClickListener{
    final SettingsFragment host;
    RateAppListener(SettingsFragment settingsFragment){
        this.host = settingsFragment;
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        UiHelper.openMarket(SettingsFragment.activity, _INDEX_APPLICATION.context.getPackageName());
        return true;
    }
}
