/*
 * Shows a new MailDialogFragment, tagged "Dialog Fragment", on the support fragment manager of the
 * static SettingsFragment.activity, so SettingsFragment.onCreate must have run before the click.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.support.v7.preference.Preference;

import app.dialog.MailDialogFragment;

class ShowDialogListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment host;
    ShowDialogListener(SettingsFragment settingsFragment){
        this.host = settingsFragment;
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {

        MailDialogFragment.newInstance().show(SettingsFragment.activity.getSupportFragmentManager(), "Dialog Fragment");
        return true;
    }
}
