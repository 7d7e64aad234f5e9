/*
 * Dialog button listener that first records the got-it flag in the shared preferences, then moves
 * the owning fragment's activity task to the background without finishing it.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.content.DialogInterface;

class MoveToBackClickListener implements DialogInterface.OnClickListener {

    final BoosterFragment owner;

    MoveToBackClickListener(BoosterFragment boosterFragment) {
        owner = boosterFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        _INDEX_APPLICATION.preferences.setGotItBgProc(true);
        owner.activity.moveTaskToBack(true);
    }
}
