/*
 * Broadcast receiver held by the booster fragment. Every broadcast it gets is logged. On the
 * worker service's PROGRESS action, it reads the PROGRESS_01 string extra and shows it in a
 * snackbar prefixed with "P: ".
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import box.media.audiator.tools.UiHelper;

class ProgressReceiver extends BroadcastReceiver {

    final BoosterFragment owner;

    ProgressReceiver(BoosterFragment boosterFragment) {
        owner = boosterFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("BOOST SERVICE", ">> BroadcastReceiver final receive <<");
        //check action
        if (intent.getAction().equals("box.media.services.workerService.PROGRESS")) {
            // get progress:01
            String progress = intent.getStringExtra("box.media.services.workerService.PROGRESS_01");
            Log.e("BOOST SERVICE", ">> BroadcastReceiver ACTION_PROGRESS   <<");
            // A missing extra gives null, which string concatenation shows as "P: null".
            UiHelper.showSnackbar("P: " + progress);
        }

    }
}
