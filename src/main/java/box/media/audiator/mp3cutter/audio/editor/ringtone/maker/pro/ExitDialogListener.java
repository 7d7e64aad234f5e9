/*
 * Reacts to any dialog button by calling moveTaskToBack(true), which sends the whole task to the
 * background without finishing the activity.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final _INDEX_ACTIVITY activity;
    ExitDialogListener(_INDEX_ACTIVITY activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.moveTaskToBack(true);
    }
}
