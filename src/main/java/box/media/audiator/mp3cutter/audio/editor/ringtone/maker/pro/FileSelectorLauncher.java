package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.content.Intent;

import paul.arian.fileselector.FileSelectionActivityTabbed;

/**
 * Builds a file selector intent with CLEAR_TOP and passes it to owner.startActivityForResult with code 2.
 */
class FileSelectorLauncher implements Runnable {

    final BoosterFragment owner;

    FileSelectorLauncher(BoosterFragment boosterFragment) {
        owner = boosterFragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent(owner.activity, FileSelectionActivityTabbed.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.startActivityForResult(intent, 2);
    }
}
