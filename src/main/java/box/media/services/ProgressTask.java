/*
 * On each run, posts empty message 0 to BoosterFragment.handler if one is set; WorkerService
 * schedules it once per second.
 */
package box.media.services;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.BoosterFragment;

import java.util.TimerTask;

final class ProgressTask extends TimerTask {


    @Override
    public void run() {
        if (BoosterFragment.handler != null) BoosterFragment.handler.sendEmptyMessage(0);
    }
}
