/*
 * Runs one audio cut-and-effect job in a foreground service while holding a partial wake lock.
 * onStartCommand enters the foreground and launches ConversionTask, which calls runConversion,
 * which calls runBoost; runBoost feeds the first song in Song.boostedSongs to the native naACut,
 * and when the task finishes the service stops itself. Progress reaches BoosterFragment.handler as
 * message 0 each second from a Timer, with message 1 after the song is saved, 2 at start and end,
 * and 3 on success. State is shared through static fields here and in _INDEX_JNI, whose
 * _INTERRUPT_JAVA flag marks a cancelled run.
 */
package box.media.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import app.ringtone.model.Song;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.BoosterFragment;
import box.media.audiator.tools.UiHelper;

import ui.effects.screens.fragment.EffectFragment;

import java.util.Timer;
import java.util.TimerTask;

import tn.com.alphalab.audia.core._INDEX_JNI;

/**
 * onHandleIntent is empty. The work runs in ConversionTask, started from onStartCommand, and a
 * wake lock is held from onCreate until onDestroy.
 */
public class WorkerService extends IntentService
{
    /**
     * Calls runConversion on a background thread, then stops the service from the main thread;
     * doInBackground always returns 0, so outcome handling lives in runConversion.
     */
    public class ConversionTask extends AsyncTask<Integer, Integer, Integer> {

        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Integer... params) {
            runConversion();
            return 0;
        }

        protected void onPostExecute(Integer result) {
            stopSelf();
        }
    }
    public static boolean running = false;
    /**
     * Cuts the first queued song with the current effect settings through naACut and returns its
     * code; -2 means the queue was empty and nothing ran.
     */
    public static int runBoost() {
        int result = 0;
        if (Song.boostedSongs.size() < 1)
            return -2;
        // Progress is zeroed and the timer restarted so message 0 ticks begin from a fresh start.
        _INDEX_JNI._PROGRESS = 0;
        cancelProgressTimer();
        startProgressTimer();
        Song song = Song.boostedSongs.get(0);
        // pathNew is read only after this call.
        song.generateNewName();
        String pathOld = song.pathOld;
        String pathNew = song.pathNew;
        // Disabled filters fall back to neutral values: volume 1.0, and 0 for fade in and fade
        // out.
        double volume =  BoosterFragment.filterVlOn?_INDEX_APPLICATION.preferences.getEffectVolume():(double)1;
        int fadeInVolume = _INDEX_APPLICATION.preferences.getFadeInVolume();
        int fadeOutVolume = _INDEX_APPLICATION.preferences.getFadeOutVolume();
        int fadeOutOffset =  _INDEX_APPLICATION.preferences.getFadeOutOffset();
        // Cut bounds go from the effect fragment's positions to milliseconds, then to the time
        // value passed to the native call.
        double cutStart =  BoosterFragment.timeUtils.msToFfmpegTime(  (float) EffectFragment.positionConverter.toMillis(BoosterFragment.effectFragment.startPosition)  );
        double cutEnd =  BoosterFragment.timeUtils.msToFfmpegTime((float) EffectFragment.positionConverter.toMillis(BoosterFragment.effectFragment.endPosition));

        int fadeIn = BoosterFragment.filterFiOn?_INDEX_APPLICATION.preferences.getEffectFadeIn():0;
        int fadeOut = BoosterFragment.filterFoOn?_INDEX_APPLICATION.preferences.getEffectFadeOut():0;

        result = _INDEX_JNI.naACut( pathOld, pathNew, volume, fadeInVolume,
                fadeOutVolume, fadeOutOffset, 0, cutStart, cutEnd, fadeIn, fadeOut, _INDEX_APPLICATION.preferences.getWorkDir()+ "log.txt");

        Log.e(">>GC : BOOST RES:","RES:"+String.valueOf(result));
        // The song is stored and message 1 sent only when the interrupt flag is below 1; a
        // cancelled run saves nothing, though its result is still returned.
        if (_INDEX_JNI._INTERRUPT_JAVA < 1) {
            Log.e(">>WRAPPER", "_INTERRUPT_JAVA ENTRED");
            song.boost = result;
            song.refreshMetadata();
            // A failed run is stored with duration 0, which gives its row the failed look and menu.
            if (result < 0) song.duration = 0;
            song.insert();
            if (BoosterFragment.handler != null) BoosterFragment.handler.sendEmptyMessage(1);
        }else{
            Log.e(">>WRAPPER", "_INTERRUPT_JAVA NOT");
        }
        _INDEX_JNI._PROGRESS = 0;

        return result;
    }
    public static WorkerService workerService = null;

    /**
     * Returns the most recently constructed instance, building one if none exists; such an
     * instance has not been started by the system.
     */
    public static WorkerService getInstance() {
        if(workerService==null) workerService=new WorkerService();
        return workerService;
    }

    public static Timer progressTimer;
    private static void cancelProgressTimer(){
        if(progressTimer==null) return;
        progressTimer.cancel();
    }
    private static TimerTask createProgressTask(){
        return new ProgressTask();
    }
    private static void startProgressTimer(){
        // A cancelled Timer rejects new tasks, so a fresh one is made each time instead of reusing
        // the old one.
        if(progressTimer==null){ progressTimer = new Timer(); }
        else { cancelProgressTimer(); progressTimer = new Timer(); }

        progressTimer.schedule(createProgressTask(), 0, 1000);
    }
    PowerManager.WakeLock wakeLock;

    public WorkerService (){
        super("WorkerService");
        workerService = this;
    }

    /**
     * The wake lock is acquired when the system creates the service, not when getInstance()
     * constructs one, so that each lock is released by onDestroy.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        acquireWakeLock();
    }
    /**
     * Message 2 is sent both before and after the job, with running cleared in between; message 3
     * only on success.
     */
    public void runConversion(){
        running = true;
        Log.e("MyAsyncTask", "MyAsyncTask Started");
        if (BoosterFragment.handler != null) BoosterFragment.handler.sendEmptyMessage(2);
        int resultStatus = runBoost();
        Log.e("MyAsyncTask", "Post enetred");

        cancelProgressTimer();
        _INDEX_JNI._PROGRESS = 0;
        try {
            UiHelper.showNotificationWithId(_INDEX_APPLICATION.context, _INDEX_APPLICATION.context.getString(R.string.not_op_finish_conv), true, 11);
        }catch (Exception e){}
        // Cancellation is checked before the result code and the flag is reset to 0, so the next
        // run is not also treated as cancelled; an error shows its code, e.g. ending in " - -2"
        // for an empty queue.
        if (_INDEX_JNI._INTERRUPT_JAVA > 0) {
            _INDEX_JNI._INTERRUPT_JAVA = 0;
            try {
                UiHelper.showSnackbar(_INDEX_APPLICATION.context.getString(R.string.not_op_canceled));
            }catch (Exception e){}
        } else if (resultStatus < 0) {
            try {
                UiHelper.showSnackbar(_INDEX_APPLICATION.context.getString(R.string.not_op_error) + " - " + String.valueOf(resultStatus));
            }catch (Exception e){}
        } else {
            if (BoosterFragment.handler != null) BoosterFragment.handler.sendEmptyMessage(3);
        }
        running = false;
        Log.e("MyAsyncTask", "Post Exited1");
        if (BoosterFragment.handler != null) BoosterFragment.handler.sendEmptyMessage(2);
        Log.e("MyAsyncTask", "Post Exited2");
    }

    public void startBoostAction(Context context, String path)
    {
        Log.e("BOOST SERVICE", ">> startActionBoost <<");
        Intent intent = new Intent(context, WorkerService.class);
        intent.setAction("box.media.audiator.Fragment_Booster_adv");
        intent.putExtra("box.media.audiator.Fragment_Booster_adv_P1", path);

        // The ongoing notification exists before startService, so onStartCommand reuses it instead
        // of building another.
        UiHelper.showOngoingNotification(_INDEX_APPLICATION.context, _INDEX_APPLICATION.context.getString(R.string.not_op_finish), true);

        context.startService(intent);
    }

    public void releaseWakeLock(){
        Log.e("Service" ,"EXIT");
        wakeLock.release();
    }

    public void acquireWakeLock(){
        Log.e("Service" ,"INIT");
        PowerManager powerManager = (PowerManager) _INDEX_APPLICATION.context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off, for the length of the
        // native job.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Audia:MyWakeLock");
        wakeLock.acquire();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWakeLock();

        Log.e("--->SERVICE","onDestroy");
    }
    @Override
    public void onLowMemory(){
        super.onLowMemory();
        Log.e("--->SERVICE","onLowMemory");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    /**
     * super.onStartCommand is not called, so IntentService's worker never receives the intent;
     * each start command runs the job in a new ConversionTask.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Creates the ongoing notification only if none exists, since startForeground below needs
        // one.
        if(UiHelper.ongoingNotification==null) UiHelper.showOngoingNotification(_INDEX_APPLICATION.context, _INDEX_APPLICATION.context.getString(R.string.not_op_finish), true);
        super.startForeground(UiHelper.notificationId, UiHelper.ongoingNotification);
        new ConversionTask().execute();

        // If the process is killed, the system recreates the service and redelivers the last
        // intent, which starts another job.
        return START_REDELIVER_INTENT;
    }


}
