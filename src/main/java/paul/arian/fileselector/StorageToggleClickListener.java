package paul.arian.fileselector;

import android.view.View;
import android.widget.Toast;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

import java.io.File;

/**
 * Switches between altPath and primaryPath. When the new path can't be listed, currentFile goes
 * back to the prior folder, the flag and label keep their values, and a toast says so.
 */
class StorageToggleClickListener implements View.OnClickListener {

    final FolderSelectionActivity activity;

    StorageToggleClickListener(FolderSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final File previousFile = activity.currentFile;
        try {
            if (!activity.altStorage) {
                activity.currentFile = new File(activity.altPath);
                activity.loadFiles();
                activity.altStorage = true;
                activity.toggleButton.setText(activity
                        .getString(R.string.Int));

            } else {
                activity.currentFile = new File(activity.primaryPath);
                activity.loadFiles();
                activity.altStorage = false;
                activity.toggleButton.setText(activity
                        .getString(R.string.ext));
            }

        } catch (Throwable e) {
            activity.currentFile = previousFile;
            Toast.makeText(activity, R.string.not_file_inv, Toast.LENGTH_SHORT).show();
        }
    }
}
