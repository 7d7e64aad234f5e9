/*
 * Runs the Boost tab end to end under Robolectric, with real ffmpeg, ffprobe and mkfifo processes
 * started through ProcessBuilder, so those tools must be on the PATH. launch resets the static
 * state and makes AsyncTasks run on the calling thread. pick answers the file selector with an
 * "upload" extra, and boost clicks boost, takes the service intent that click started and runs
 * WorkerService on a chosen executor. Only song and sixSeconds register a duration with the shadow
 * MediaMetadataRetriever; that duration is what the app reads, whatever the file holds. Tests then
 * check the song lists, the database, the pager page and the output folder.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import app.ringtone.model.Song;
import app.ringtone.tabs.RingtoneAdapter;
import box.media.services.WorkerService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import tn.com.alphalab.audia.core._INDEX_JNI;

/**
 * The Boost tab job: a picked song is previewed, cut from start to end mark and boosted by
 * WorkerService through the engine (ffmpeg), stored, and listed on the Output tab; then the rules it
 * rests on: a zero-length song leaves the queue and the store, pause stops a running boost and leaves
 * no file, a failed engine run is stored and listed as failed, the tab holds no wake lock and its
 * progress receiver goes when it is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostJobTest {

    /**
     * Each test gets a fresh folder for input songs and for out/, and the folder is removed after
     * the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    _INDEX_ACTIVITY main;
    BoosterFragment booster;
    String basePath;

    @Before
    public void startApp() {
        main = launch();
        booster = BoosterFragment.instance;
        basePath = _INDEX_APPLICATION.basePath;
        // Output goes under the temporary folder. The first test checks this prefix, and the pause
        // test checks that the folder stays empty.
        _INDEX_APPLICATION.preferences.setOutput(tmp.getRoot() + "/out/");
    }

    /** Starts the main screen with storage granted, clear of what an earlier run left in statics. */
    static _INDEX_ACTIVITY launch() {
        // These statics live for the whole JVM, so songs, the running flag and the interrupt
        // counters from an earlier test would leak into the next one.
        Song.boostedSongs.clear();
        Song.allSongs.clear();
        WorkerService.running = false;
        // Both interrupt counters start at zero. The pause test asserts that their sum is back to
        // zero after the pause.
        _INDEX_JNI._INTERRUPT_C = _INDEX_JNI._INTERRUPT_JAVA = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // Runnable::run makes each AsyncTask run on the thread that executes it, so idle()
        // finishes that work before it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        _INDEX_ACTIVITY main = Robolectric.buildActivity(_INDEX_ACTIVITY.class).setup().get();
        idle();
        return main;
    }

    @After
    public void restoreOutputFolder() {
        _INDEX_APPLICATION.basePath = basePath;
    }

    @Test
    public void pickedSongIsCutBoostedStoredAndListed() throws Exception {
        // Start 0 and end 1000 keep the whole song. The ffprobe check below finds about 5.93 s,
        // the length that song() generated.
        pick(song(tmp.getRoot(), "song"));
        View preview = BoosterFragment.effectFragment.getView();
        ((SeekBar) preview.findViewById(R.id.preview_start)).setProgress(0);
        ((SeekBar) preview.findViewById(R.id.preview_end)).setProgress(1000);

        // With Runnable::run the engine runs inside boost(), so the song is stored and listed once
        // the call returns.
        boost(Runnable::run);

        // Page 1 is the Output tab, which a successful boost switches to.
        assertEquals(1, _INDEX_ACTIVITY.pager.getCurrentItem());
        assertEquals(1, Song.allSongs.size());
        Song done = Song.allSongs.get(0);
        // A boost of 0 marks success; the failed-run test sees a negative value.
        assertEquals(0, done.boost);
        assertTrue(done.pathNew.startsWith(tmp.getRoot() + "/out/song_"));
        // With these options ffprobe prints the container duration as a bare number in seconds. It
        // is compared with a tolerance of 0.1 s.
        String seconds = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", done.pathNew);
        assertEquals(5.93, Double.parseDouble(seconds.trim()), 0.1);
    }

    @Test
    public void zeroLengthSongIsDroppedFromQueueAndStore() throws Exception {
        // A zero-byte file with no registered duration is dropped at once. The queue and the
        // completed rows stay empty, and the empty-state background stays visible.
        pick(tmp.newFile("broken.mp3"));

        assertEquals(0, Song.boostedSongs.size());
        assertEquals(0, _INDEX_APPLICATION.database.queryLatestCompleted().getCount());
        assertEquals(View.VISIBLE, booster.backgroundView.getVisibility());
    }

    @Test
    public void pauseStopsRunningBoostAndNothingIsStoredOrLeft() throws Exception {
        // The real song bytes are read first, so they can be fed later through a named pipe while
        // ffmpeg blocks on reading it.
        byte[] song = Files.readAllBytes(song(tmp.getRoot(), "song").toPath());
        File fifo = new File(tmp.getRoot(), "slow.mp3");
        // Opening a named pipe for writing blocks until a reader opens it. This gives a window in
        // which the boost is running and cannot finish.
        run("mkfifo", fifo.getPath());
        // The registered 6 s duration lets pick accept the pipe as a song.
        pick(sixSeconds(fifo));
        // A separate thread runs the service's work, so boost() returns while ffmpeg is still
        // blocked and the test can press pause.
        ExecutorService engine = Executors.newSingleThreadExecutor();
        // The writer's open returns once ffmpeg has opened the pipe; ffmpeg then waits for data.
        Future<FileOutputStream> writer = Executors.newSingleThreadExecutor().submit(() -> new FileOutputStream(fifo));
        boost(engine);
        File out = new File(tmp.getRoot(), "out");
        // The 20 s limit makes the test fail if ffmpeg never opens the pipe, rather than hang.
        try (FileOutputStream pipe = writer.get(20, TimeUnit.SECONDS)) {
            // Half the song: ffmpeg starts writing its output, then waits for the rest.
            pipe.write(song, 0, song.length / 2);
            // The loop polls up to 400 × 50 ms = 20 s until ffmpeg has created its output file, so
            // the pause hits a run that has already begun writing.
            for (int i = 0; i < 400 && out.list().length == 0; i++) Thread.sleep(50);
            booster.pauseButton.performClick();
            engine.shutdown();
            // Pause must end the engine's work within 20 s, even though half the input is still
            // missing.
            assertTrue(engine.awaitTermination(20, TimeUnit.SECONDS));
        }
        // This runs the main-thread callbacks that the stopped work posted.
        idle();

        assertEquals(0, _INDEX_APPLICATION.database.queryPending().getCount());
        assertEquals(0, _INDEX_ACTIVITY.pager.getCurrentItem());
        assertEquals(0, _INDEX_JNI._INTERRUPT_JAVA + _INDEX_JNI._INTERRUPT_C);
        // The partial output file was deleted, so out/ is empty.
        assertArrayEquals(new String[0], out.list());
    }

    @Test
    public void failedEngineRunIsStoredAsFailedAndStaysOnBoostTab() throws Exception {
        // The file is empty but has a 6 s duration registered. It passes pick, but the engine run
        // on it fails.
        pick(sixSeconds(tmp.newFile("text.mp3")));

        boost(Runnable::run);

        assertEquals(0, _INDEX_ACTIVITY.pager.getCurrentItem());
        main.selectTab(1);
        idle();
        assertEquals(1, Song.allSongs.size());
        // A negative boost marks the failed run.
        assertTrue(Song.allSongs.get(0).boost < 0);
        RingtoneAdapter.ViewHolder row = (RingtoneAdapter.ViewHolder) BoosterListFragment.instance.recyclerView.findViewHolderForAdapterPosition(0);
        // A failed row's name is drawn in my_red.
        assertEquals(main.getResources().getColor(R.color.my_red), row.nameText.getCurrentTextColor());
        row.menuButton.performClick();
        idle();
        ListView items = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        // The failed row's menu holds only two items, playing the original and removing it.
        assertEquals(2, items.getCount());
        assertEquals(R.id.menu_prev_play_orig, ((MenuItem) items.getItemAtPosition(0)).getItemId());
        assertEquals(R.id.menu_prev_rm, ((MenuItem) items.getItemAtPosition(1)).getItemId());
    }

    @Test
    public void boostTabHoldsNoWakeLockAndItsProgressReceiverGoesWithIt() {
        // Clears the static service reference before a second activity is built on top of main.
        WorkerService.workerService = null;
        // A second main activity, whose Boost tab registers its own progress receiver.
        ActivityController<_INDEX_ACTIVITY> other = Robolectric.buildActivity(_INDEX_ACTIVITY.class).setup();
        idle();
        assertNull(ShadowPowerManager.getLatestWakeLock());
        // The count is taken while both activities are alive, so destroying one must lower it by
        // exactly one.
        long reached = progressReceivers();
        other.destroy();
        assertEquals(reached - 1, progressReceivers());
    }

    /** How many receivers a progress broadcast reaches: each logs it once. */
    static long progressReceivers() {
        ShadowLog.clear();
        // sendBroadcastSync delivers to every registered receiver on this thread before it
        // returns, so the log count is complete when it is read.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(new Intent("box.media.services.workerService.PROGRESS"));
        // Only "final" lines under the "BOOST SERVICE" tag are counted.
        return ShadowLog.getLogsForTag("BOOST SERVICE").stream().filter(log -> log.msg.contains("final")).count();
    }

    /** A 5.93 s song, made with ffmpeg, and what MediaMetadataRetriever reads from it. */
    static File song(File dir, String name) throws Exception {
        File file = new File(dir, name + ".mp3");
        // ffmpeg's lavfi sine source writes a 440 Hz tone lasting 5.93 s, and -v error keeps its
        // output to errors only.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=5.93", file.getPath());
        // The shadow retriever returns metadata registered for the file's Uri string, here "5930"
        // ms, because it does not read the file itself.
        ShadowMediaMetadataRetriever.addMetadata(Uri.fromFile(file).toString(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5930");
        return file;
    }

    /** What MediaMetadataRetriever reads from the file: 6 s. */
    static File sixSeconds(File file) {
        ShadowMediaMetadataRetriever.addMetadata(Uri.fromFile(file).toString(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        return file;
    }

    /** Taps pick and answers the file selector with the file. */
    static void pick(File file) {
        BoosterFragment.instance.pickButton.performClick();
        // Advances the clock by one second, so delayed work after the click has run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult request = shadowOf(_INDEX_ACTIVITY.instance).getNextStartedActivityForResult();
        // The result carries an ArrayList<File> under "upload", the same shape that
        // VideoSelectionFragment.uploadSelected puts on its result intent.
        Intent data = new Intent().putExtra("upload", new ArrayList<>(Collections.singletonList(file)));
        // The result is delivered to the activity as the answer to its own request, so it reaches
        // onActivityResult.
        shadowOf(_INDEX_ACTIVITY.instance).receiveResult(request.intent, Activity.RESULT_OK, data);
        idle();
    }

    /** Taps boost and runs the service it starts, its work on the given executor. */
    static void boost(Executor work) {
        BoosterFragment.instance.boostButton.performClick();
        idle();
        // Robolectric records a started service but does not run it, so the test takes the intent
        // and builds the service itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The executor is set only after the click, so work queued by the click itself still ran
        // inline under launch's override.
        ShadowPausedAsyncTask.overrideExecutor(work);
        // Flags 0 and start id 1 are passed to onStartCommand.
        Robolectric.buildService(WorkerService.class, service).create().startCommand(0, 1);
        idle();
    }

    static String run(String... command) throws Exception {
        // stderr is merged into stdout, so a failing tool's messages end up in the assertion
        // below.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The "\\A" delimiter reads the whole stream as one token. If there is no output the
        // result is "".
        Scanner scanner = new Scanner(process.getInputStream()).useDelimiter("\\A");
        String out = scanner.hasNext() ? scanner.next() : "";
        // The output is read before waitFor, so a chatty process cannot block on a full pipe. A
        // non-zero exit fails with that output as the message.
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
