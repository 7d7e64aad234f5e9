/*
 * Lets the user pick an audio file, keeps it as the current track in Musica.undoneList, shows its
 * waveform in a child fragment and starts a boost through the WorkerService singleton. The file
 * picker result goes through FileLoadTask, which replaces the list off the main thread and then
 * calls refreshQueue to show the waveform. The three filter buttons only flip static flags and
 * restyle themselves. While a boost runs, the static WorkerService.running flag and _INDEX_JNI's
 * progress and interrupt fields carry the shared state, and the UI redraws through the static
 * handler. A local broadcast receiver also shows progress text sent by the service.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import box.media.audiator.beans.Musica;
import box.media.audiator.tools.TimeUtils;
import box.media.audiator.tools.UiHelper;
import box.media.services.WorkerService;

import com.semantive.waveformandroid.waveform.WaveformFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import paul.arian.fileselector.FileSelectionActivityTabbed;

import tn.com.alphalab.audia.core._INDEX_JNI;


/**
 * Screen for picking one track, toggling the fade-in, fade-out and volume options and starting the
 * boost in WorkerService. Handler messages: 0 shows native progress, 2 refreshes the controls for
 * the running state, 3 calls selectTab(1) on the activity.
 */
public class Fragment_Booster_adv extends Fragment implements View.OnClickListener, MediaPlayer.OnCompletionListener {


    /**
     * Request codes for startActivityForResult; onActivityResult only acts on
     * PICKFILEMULTI_RESULT_CODE, which every picker launch in this class uses.
     */
    private static final int PICKFDIR_RESULT_CODE = 3;
    private static final int PICKFILEMULTI_RESULT_CODE = 2;
    private static final int PICKFILE_RESULT_CODE = 1;
    private static final int SETTING_RESULT_CODE = 4;
    public _INDEX_ACTIVITY activity;
    public String fragmentTag = "Fragment_Booster_adv";
    public long startTime = 0, endTime = 0;
    public int maxValue = 1000000;
    public boolean created = false;
    public boolean bound = false;
    public boolean playerReady = false;
    public static WaveformFragment waveformFragment;
    /**
     * Static, and overwritten in each onCreate, so it always points at the most recently created
     * instance.
     */
    public static Fragment_Booster_adv instance;
    /**
     * Static and reassigned in each onCreate, so messages sent from anywhere reach the handler of
     * the latest fragment instance; it must not be used before the first onCreate.
     */
    public static Handler handler;
    public static TimeUtils utils;
    /**
     * These static flags outlive any single fragment, so an option turned on stays on when the
     * fragment is recreated.
     */
    public static boolean filterFoOn = false;
    public static boolean filterFiOn = false;
    public static boolean filterVlOn = false;
    public RelativeLayout footer;
    public ImageView backgroundView;
    FragmentManager fragmentManager;
    AppCompatButton boostButton;
    ImageButton pauseButton, pickButton;
    ProgressBar progressBar;
    Button filterFiButton;
    Musica music;
    private Timer timer = null;
    Button filterFoButton;
    Button filterVlButton;
    private MediaPlayer mSilentPlayer;
    public WorkerService workerService;
    Intent serviceIntent;
    /**
     * Shows the string extra of each progress broadcast as a snackbar; if the extra is missing,
     * string concatenation shows "P: null" instead of failing.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            Log.e("BOOST SERVICE", ">> BroadcastReceiver final receive <<");


            if (intent.getAction().equals("box.media.services.workerService.PROGRESS")) {

                final String progress = intent
                        .getStringExtra("box.media.services.workerService.PROGRESS_01");

                Log.e("BOOST SERVICE", ">> BroadcastReceiver ACTION_PROGRESS   <<");

                UiHelper.showSnackbar("P: " + progress);

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // _INDEX_ACTIVITY.
        instance = Fragment_Booster_adv.this;
        activity = (_INDEX_ACTIVITY) getActivity();

        // The singleton is fetched once here, and communicateToService calls it later.
        workerService = WorkerService.getInstance();

        final IntentFilter filter = new IntentFilter();
        filter.addAction("box.media.services.workerService.PROGRESS");

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
        broadcastManager.registerReceiver(mBroadcastReceiver, filter);
        Log.e("_CONSTRUCTOR ERROR", "1");

        // The child manager holds the waveform fragment that showSelectedItem puts into
        // R.id.frame.
        fragmentManager = getChildFragmentManager();
        setHasOptionsMenu(true);
        utils = new TimeUtils();
        // Created on the main thread in onCreate, so handleMessage runs on the UI thread;
        // background threads such as the timer task post here instead of touching views.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 0: {


                        // With an empty list, message 0 does nothing. Otherwise the native
                        // progress is copied into the first track and shown in a notification and
                        // on the boost button.
                        if (Musica.undoneList.size() > 0) {

                            Musica.undoneList.get(0).conf.progress = _INDEX_JNI._PROGRESS;

                            UiHelper.showNotification(_INDEX_ACTIVITY.instance, _INDEX_APPLICATION.context.getString(R.string.not_op_progress) + " " + String.valueOf(_INDEX_JNI._PROGRESS) + "% ");

                            // Only 0 to 100 gets a percent prefix: with _PROGRESS 42 the button
                            // reads "42% - " plus the label, while -1 or 150 shows the bare label.
                            if (_INDEX_JNI._PROGRESS < 101 && _INDEX_JNI._PROGRESS >= 0) {

                                boostButton.setText(String.valueOf(_INDEX_JNI._PROGRESS) + "% - " + _INDEX_APPLICATION.context.getString(R.string.STR_FRG_BST_BTN_EXTRACT));
                            } else {
                                boostButton.setText(_INDEX_APPLICATION.context.getString(R.string.STR_FRG_BST_BTN_EXTRACT));

                            }
                            break;

                        }
                        break;
                    }

                    case 2:
                    {
                        // Sets the controls for running or idle, then hides the placeholder image
                        // once a track is loaded.
                        updateRunningState();
                        updateBackgroundVisibility();

                        break;
                    }
                    case 3: {
                        _INDEX_ACTIVITY.instance.selectTab(1);
                        break;

                    }

                }
            }
        };

        // Each onCreate replaces the shared list with Musica.loadLast(); refreshQueue later falls
        // back to loadLastUndone if this comes back empty.
        Musica.undoneList = Musica.loadLast();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The message is queued, so the refresh runs after this lifecycle call returns and the
        // views from onCreateView exist.
        handler.sendEmptyMessage(2);

    }

    @Override
    public void onStart() {
        super.onStart();
        handler.sendEmptyMessage(2);

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        // Registered in onCreate, so a destroyed or recreated fragment stops getting progress.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // refreshQueue runs here because the child fragment transaction needs the view with
        // R.id.frame already in place.
        created = true;
        refreshQueue();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fargment_booster_adv, container, false);
        bindViews(view);
        setClickListeners();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case PICKFILEMULTI_RESULT_CODE:

                // The result is ignored when the user cancels the picker or a boost is running, so
                // the list cannot change during processing.
                if (resultCode == Activity.RESULT_OK && !WorkerService.running) {

                    // Reading the files and saving them is done off the main thread; the task
                    // restores the controls itself.
                    new FileLoadTask(data).execute();

                }
                break;

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates through the activity's menu inflater rather than the one passed in.
        activity.getMenuInflater().inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.buttonpick_img: {

                // The picker opens only when the 250 ms rotation ends, not at the moment of the
                // tap.
                ViewCompat.animate(v)
                        .withLayer()
                        .rotationBy(180)
                        .setDuration(250).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        Intent mIntent = new Intent(activity, FileSelectionActivityTabbed.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(mIntent, PICKFILEMULTI_RESULT_CODE);
                    }
                });


                break;
            }
            case R.id.my_recycler_view_bg:

                // The placeholder only opens the picker while idle; updateRunningState also makes
                // it unclickable during a boost.
                if (!WorkerService.running) {
                    ViewCompat.animate(v)
                            .withLayer()
                            .rotationBy(360)
                            .setDuration(250).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            Intent mIntent = new Intent(activity, FileSelectionActivityTabbed.class);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivityForResult(mIntent, PICKFILEMULTI_RESULT_CODE);
                        }
                    });


                }
                break;

            case R.id.buttonpause_img: {
                // Both interrupt flags are raised before the check. If nothing is running they are
                // reset to 0 at once, so a stray tap leaves no pending interrupt for the next
                // boost.
                _INDEX_JNI._INTERRUPT_C = 1;
                _INDEX_JNI._INTERRUPT_JAVA = 1;
                if (WorkerService.running) {

                    _INDEX_JNI.naBoostInterrupt(1);
                } else {
                    _INDEX_JNI._INTERRUPT_C = 0;
                    _INDEX_JNI._INTERRUPT_JAVA = 0;

                }
                // Marks the boost as stopped without waiting for the native side, then redraws the
                // controls through message 2.
                WorkerService.running = false;
                handler.sendEmptyMessage(2);
                Log.e("INTEERUPTION", "INTEERUPTION");

                break;
            }
            case R.id.booster: {


                if (!WorkerService.running) {


                    // With no track loaded, the boost button works as a picker instead of starting
                    // an empty job.
                    if (Musica.undoneList.size() == 0) {
                        Intent mIntent = new Intent(activity, FileSelectionActivityTabbed.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(mIntent, PICKFILEMULTI_RESULT_CODE);
                        break;
                    }

                    try {


                        // Until the user answers yes once, a dialog explains background
                        // processing. show() does not block, so the boost starts right after it
                        // whatever the user picks, and "yes" only saves the preference and sends
                        // the task to the background.
                        if (!_INDEX_APPLICATION.preferences.getGotItBgProc()) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(_INDEX_APPLICATION.context.getString(R.string.index_bg_title));
                            builder.setMessage(_INDEX_APPLICATION.context.getString(R.string.index_bg_msg));
                            builder.setNegativeButton(_INDEX_APPLICATION.context.getString(R.string.no), null);
                            builder.setPositiveButton(_INDEX_APPLICATION.context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    _INDEX_APPLICATION.preferences.setGotItBgProc(true);
                                    activity.moveTaskToBack(true);

                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.show();

                        }


                        communicateToService("Boost");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("NATIVE:", "SERVICE:" + e.getMessage());
                    }

                }

                break;
            }

            case R.id.btn_filtre_fi:

                toggleFilterFi();

                break;

            case R.id.btn_filtre_fo:

                toggleFilterFo();

                break;

            case R.id.btn_filtre_vl:

                toggleFilterVl();

                break;

            default:
                break;

        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        Log.e(">>Comp:", "Player ends");
    }

    public void bindViews(View view) {

        footer = (RelativeLayout) view.findViewById(R.id.footer);
        filterFoButton = (Button) view.findViewById(R.id.btn_filtre_fo);
        filterFiButton = (Button) view.findViewById(R.id.btn_filtre_fi);
        filterVlButton = (Button) view.findViewById(R.id.btn_filtre_vl);
        boostButton = (AppCompatButton) view.findViewById(R.id.booster);
        progressBar = (ProgressBar) view.findViewById(R.id.diagProg);
        pickButton = (ImageButton) view.findViewById(R.id.buttonpick_img);
        pauseButton = (ImageButton) view.findViewById(R.id.buttonpause_img);
        backgroundView = (ImageView) view.findViewById(R.id.my_recycler_view_bg);
        // This view gets its listener here, unlike the buttons wired in setClickListeners.
        backgroundView.setOnClickListener(this);

    }

    public void updateBackgroundVisibility() {

        if (Musica.undoneList.size() > 0) {
            backgroundView.setVisibility(View.GONE);
        } else {
            backgroundView.setVisibility(View.VISIBLE);
        }

    }

    public void setClickListeners() {
        filterFiButton.setOnClickListener(this);
        filterFoButton.setOnClickListener(this);
        filterVlButton.setOnClickListener(this);
        pickButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        boostButton.setOnClickListener(this);
    }

    /**
     * Each tap flips the fade-in flag and sets the text colour and top drawable to match it; the
     * two other toggles below follow the same pattern.
     */
    public void toggleFilterFi() {

        if (!filterFiOn) {

            filterFiOn = true;
            filterFiButton.setTextColor(activity.getResources().getColor(R.color.white));
            filterFiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fadein_on_s, 0, 0);

        } else {

            filterFiOn = false;
            filterFiButton.setTextColor(activity.getResources().getColor(R.color.whiteTran));
            filterFiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fadein_s, 0, 0);

        }

    }

    public void toggleFilterVl() {


        if (!filterVlOn) {

            filterVlOn = true;
            filterVlButton.setTextColor(activity.getResources().getColor(R.color.white));
            filterVlButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_action_boost_op_on, 0, 0);

        } else {

            filterVlOn = false;
            filterVlButton.setTextColor(activity.getResources().getColor(R.color.whiteTran));
            filterVlButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_action_boost_op_off, 0, 0);

        }
    }

    public void toggleFilterFo() {

        if (!filterFoOn) {

            filterFoOn = true;
            filterFoButton.setTextColor(activity.getResources().getColor(R.color.white));
            filterFoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fadeout_on_s, 0, 0);

        } else {

            filterFoOn = false;
            filterFoButton.setTextColor(activity.getResources().getColor(R.color.whiteTran));
            filterFoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fadeout_s, 0, 0);

        }
    }

    /**
     * Running shows the progress bar and pause button and blocks the pick, boost and placeholder
     * taps. Idle hides them and resets the boost label, which removes any percent text left by
     * message 0. An exception from missing views is swallowed.
     */
    public void updateRunningState() {


        if (WorkerService.running) {
            Log.e("_IS_RUNNING", "_IS_RUNNING TRUE");

        } else {
            Log.e("_IS_RUNNING", "_IS_RUNNING FALSE");

        }
        try {
            if (WorkerService.running) {
                progressBar.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.VISIBLE);
                boostButton.setClickable(false);
                pickButton.setClickable(false);
                backgroundView.setClickable(false);

            } else {

                progressBar.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                boostButton.setClickable(true);
                pickButton.setClickable(true);
                backgroundView.setClickable(true);
                boostButton.setText(_INDEX_APPLICATION.context.getString(R.string.STR_FRG_BST_BTN_EXTRACT));

            }
        } catch (Exception e) {

        }
    }

    /**
     * Disables pick and boost and shows the spinner, reads the "upload" file list in the
     * background, then restores the controls and shows the new track.
     */
    public class FileLoadTask extends AsyncTask<Integer, Integer, Integer> {

        Intent data;
        int previousCount = 0, fileCount = 0;

        public FileLoadTask(Intent data) {
            this.data = data;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            Log.d("MyAsyncTask", "MyAsyncTask Started");
            boostButton.setClickable(false);
            pickButton.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Integer doInBackground(Integer... params) {

            ArrayList<File> files = (ArrayList<File>) data
                    .getSerializableExtra("upload");

            // After the loop, fileCount equals files.size().
            for (int i = 0; i < files.size(); i++) {
                fileCount++;

            }

            String[] filePaths = new String[files.size()];

            // previousCount records the list size from before the list is replaced.
            previousCount = Musica.undoneList.size();

            // only the last chosen file is kept as the current track
            for (File file : files) {

                String path = file.getAbsolutePath();
                filePaths[0] = path.toString();
                Log.e("Choosen", "C:" + filePaths[0]);

                Musica musica = new Musica(filePaths[0], 0);

                Log.e("MUSICA:", "INFO:" + musica.toString());

                // Clearing before each add leaves exactly one entry: with three files chosen, the
                // list ends up holding the third.
                Musica.undoneList.clear();

                Musica.undoneList.add(0, musica);
                // Each chosen file is saved through saveNew, even those later dropped from the
                // list.
                musica.saveNew();

            }

            return 0;

        }

        @Override
        protected void onPostExecute(Integer result) {

            Log.e("MyAsyncTask", "Post enetred");
            progressBar.setVisibility(View.GONE);
            boostButton.setClickable(true);
            pickButton.setClickable(true);
            updateBackgroundVisibility();

            // Shows the waveform for the entry that has just been put at index 0.
            refreshQueue();

        }

    }

    /**
     * Replaces whatever is in R.id.frame so only one waveform is shown; waveformFragment keeps the
     * latest instance. Failures are only logged.
     */
    public void showSelectedItem(Musica musica) {

        try {

            // The waveform is built from the track's old path and name plus its artist and
            // duration text.
            waveformFragment = WaveformFragment.newInstance(
                    musica.pathOld, musica.nameOld,
                    musica.getArtist(),
                    musica.getDurationText());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame, waveformFragment).commit();

        } catch (Exception e) {

            Log.e("_____ERROR_____", "Fragment_Booster Fragment_Booster Fragment_Booster");

        }

    }

    /**
     * Shows the first track, reloading from loadLastUndone only when the in-memory list is empty;
     * if it is still empty, nothing is shown and the previous waveform stays.
     */
    public void refreshQueue() {

        if (Musica.undoneList.size() > 0) {
            // DO NOTHING
        } else {
            Musica.undoneList = Musica.loadLastUndone();
        }

        if (Musica.undoneList.size() > 0) {

            showSelectedItem(Musica.undoneList.get(0));

        }
    }

    /**
     * The task touches no views; it only posts message 0 so the handler reads native progress on
     * the UI thread.
     */
    private TimerTask getTimerTask() {
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);

            }
        };
        return timerTask;
    }

    /**
     * Any existing timer is cancelled before a new one is created, so only one task posts
     * progress: first at once, then every 1000 ms.
     */
    private void schedule() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(getTimerTask(), 0, 1000);// every second
        } else {
            timer.cancel();
            timer = new Timer();
            timer.schedule(getTimerTask(), 0, 1000);// again every second
        }
    }

    /**
     * The field keeps the cancelled timer, so a later schedule() goes down the else branch, which
     * cancels it again and replaces it.
     */
    private void cancelSchedule() {
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Passes the application context and the action text, such as "Boost" from the boost button,
     * to the service singleton.
     */
    protected void communicateToService(String parameter) {

        workerService.startBoostAction(_INDEX_APPLICATION.context, parameter);

    }


}// END
