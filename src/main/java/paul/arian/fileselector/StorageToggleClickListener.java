package paul.arian.fileselector;

import android.view.View;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

import java.io.File;

/**
 * Switches between altPath and primaryPath. currentFile is assigned before loading, so on a
 * swallowed failure it stays on the new path while the flag and label keep their old values.
 */
class StorageToggleClickListener implements View.OnClickListener {

    final FolderSelectionActivity activity;

    StorageToggleClickListener(FolderSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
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

        }
    }
}
