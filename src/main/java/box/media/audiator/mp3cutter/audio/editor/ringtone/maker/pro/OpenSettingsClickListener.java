package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The permission snackbar's settings action: opens this app's details screen in system settings,
 * where the user can grant the permission that was denied.
 */
class OpenSettingsClickListener implements View.OnClickListener {

    final Fragment owner;

    OpenSettingsClickListener(Fragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", owner.getActivity().getPackageName(), null));
        owner.startActivity(intent);
    }
}
