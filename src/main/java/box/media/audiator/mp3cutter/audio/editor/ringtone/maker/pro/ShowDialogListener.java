package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.support.v7.preference.Preference;

import app.dialog.MailDialogFragment;

class ShowDialogListener implements Preference.d_2 {
    final SettingsFragment host;
    ShowDialogListener(SettingsFragment settingsFragment){
        this.host = settingsFragment;
    }
    @Override
    public boolean a(Preference preference) {

        // Relies on SettingsFragment.activity, which is only set after a SettingsFragment has been
        // created.
        MailDialogFragment.newInstance().a(SettingsFragment.activity.d(), "Dialog Fragment");
        return true;
    }
}
