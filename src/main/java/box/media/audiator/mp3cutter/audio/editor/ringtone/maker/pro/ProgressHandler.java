/*
 * Applies messages on the handler's thread to the booster screen, with the sender choosing the
 * action through msg.what. A progress message copies the shared _INDEX_JNI._PROGRESS value into
 * the first boosted song's settings, a notification and the owner's boost button. Other codes
 * refresh the owner's state or reload the output list. Codes outside 0 to 3 match no case and are
 * ignored.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.os.Handler;
import android.os.Message;

import app.ringtone.model.Song;
import box.media.audiator.tools.UiHelper;
import tn.com.alphalab.audia.core._INDEX_JNI;

class ProgressHandler extends Handler {

    final BoosterFragment owner;

    ProgressHandler(BoosterFragment boosterFragment) {
        owner = boosterFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes: 0 updates progress, 1 does nothing, 2 refreshes the running state and
        // preview, 3 reloads the list and switches to the Output tab.
        switch (msg.what) {
            case 0:
                // With an empty boostedSongs list, progress messages change nothing; only the
                // first song's settings receive the value.
                if (Song.boostedSongs.size() > 0) {
                    Song.boostedSongs.get(0).settings.progress = _INDEX_JNI._PROGRESS;
                    UiHelper.showNotification(_INDEX_ACTIVITY.instance, _INDEX_APPLICATION.context.getString(R.string.not_op_progress) + " " + String.valueOf(_INDEX_JNI._PROGRESS)+"% ");

                    // Values from 0 to 100 get a percentage prefix: 42 gives "42% - " followed by
                    // the label. Anything outside that range shows the label alone.
                    if (_INDEX_JNI._PROGRESS < 101 && _INDEX_JNI._PROGRESS >= 0) {
                        owner.boostButton.setText(String.valueOf(_INDEX_JNI._PROGRESS) + "% - " + _INDEX_APPLICATION.context.getString(R.string.STR_FRG_BST_BTN_EXTRACT));
                    } else {
                        owner.boostButton.setText(_INDEX_APPLICATION.context.getString(R.string.STR_FRG_BST_BTN_EXTRACT));
                    }
                }
                break;
            case 1:

                break;
            case 2:
                owner.updateRunningState();
                owner.updatePreviewVisibility();
                break;
            case 3:
                // Needs BoosterListFragment.instance and _INDEX_ACTIVITY.instance to be set,
                // because both are dereferenced directly.
                BoosterListFragment.instance.reloadList();
                _INDEX_ACTIVITY.instance.selectTab(1);
                break;
        }
    }
}
