package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.content.Intent;

import paul.arian.fileselector.FileSelectionActivityTabbed;

/**
 * Same as FileSelectorLauncher: a CLEAR_TOP file selector intent goes to owner.startActivityForResult with code 2.
 */
class FileSelectorRunnable implements Runnable {

    final BoosterFragment owner;

    FileSelectorRunnable(BoosterFragment boosterFragment) {
        owner = boosterFragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent(owner.activity, FileSelectionActivityTabbed.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.startActivityForResult(intent, 2);
    }
}
