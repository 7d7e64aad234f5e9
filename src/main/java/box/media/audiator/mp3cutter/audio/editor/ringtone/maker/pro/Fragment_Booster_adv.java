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
import box.media.audiator.jni._INDEX_JNI;
import box.media.audiator.tools.Utilities;
import box.media.audiator.tools.class_trait;
import box.media.services.WorkerService;

import com.semantive.waveformandroid.waveform.WaveformFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import paul.arian.fileselector.FileSelectionActivityTabbed;


/**
 * Screen for picking one track, toggling the fade-in, fade-out and volume options and starting the
 * boost in WorkerService. Handler messages: 0 shows native progress, 2 refreshes the controls for
 * the running state, 3 calls _NAV(1) on the activity.
 */
public class Fragment_Booster_adv extends Fragment implements View.OnClickListener, MediaPlayer.OnCompletionListener {


    private static final int PICKFDIR_RESULT_CODE = 3;
    private static final int PICKFILEMULTI_RESULT_CODE = 2;
    private static final int PICKFILE_RESULT_CODE = 1;
    private static final int SETTING_RESULT_CODE = 4;
    public _INDEX_ACTIVITY _INDEX;
    public String _LOG = "Fragment_Booster_adv";
    public long _FROM = 0, _TO = 0;
    public int _RANGE = 1000000;
    public boolean _ALLOW_POST_ADD_PLAYING = false;
    public boolean _IS_BIND = false;
    public boolean _IS_PLAYER_READY = false;
    public static WaveformFragment _WAVE_FRG;
    public static Fragment_Booster_adv _THIS;
    public static Handler handler;
    public static Utilities utils;
    public static boolean filtre_fo = false;
    public static boolean filtre_fi = false;
    public static boolean filtre_vl = false;
    public RelativeLayout footer;
    public ImageView mRecyclerViewHolder;
    FragmentManager _CHILD_FRG_MANAGER;
    AppCompatButton btnBoost;
    ImageButton buttonPause_img, buttonPick_img;
    ProgressBar pbIndet;
    Button btn_filtre_fi;
    Musica _MUSIC;
    private Timer timer = null;
    Button btn_filtre_fo;
    Button btn_filtre_vl;
    private MediaPlayer mSilentPlayer;
    public WorkerService workerService;
    Intent serviceIntent;
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            Log.e("BOOST SERVICE", ">> BroadcastReceiver final receive <<");


            // Only the PROGRESS action is registered in onCreate, so any other action is ignored
            // here.
            if (intent.getAction().equals("box.media.services.workerService.PROGRESS")) {

                final String P = intent
                        .getStringExtra("box.media.services.workerService.PROGRESS_01");

                Log.e("BOOST SERVICE", ">> BroadcastReceiver ACTION_PROGRESS   <<");

                class_trait.generateSnack("P: " + P);

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _THIS = Fragment_Booster_adv.this;
        _INDEX = (_INDEX_ACTIVITY) getActivity();

        workerService = WorkerService.getInstance();

        final IntentFilter filter = new IntentFilter();
        filter.addAction("box.media.services.workerService.PROGRESS");

        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(_INDEX);
        bm.registerReceiver(mBroadcastReceiver, filter);
        Log.e("_CONSTRUCTOR ERROR", "1");

        _CHILD_FRG_MANAGER = getChildFragmentManager();
        setHasOptionsMenu(true);
        utils = new Utilities();
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 0: {


                        if (Musica._MSC_UNDONE.size() > 0) {

                            // Progress is copied onto the first queued track so the stored config
                            // follows the native job.
                            Musica._MSC_UNDONE.get(0).conf.progress = _INDEX_JNI._PROGRESS;

                            class_trait.updateNotification(_INDEX_ACTIVITY._THIS, _INDEX_APPLICATION.context.getString(R.string.not_op_progress) + " " + String.valueOf(_INDEX_JNI._PROGRESS) + "% ");

                            // Values outside 0..100 show the plain label instead of a percentage.
                            if (_INDEX_JNI._PROGRESS < 101 && _INDEX_JNI._PROGRESS >= 0) {

                                btnBoost.setText(String.valueOf(_INDEX_JNI._PROGRESS) + "% - " + _INDEX_APPLICATION.context.getString(R.string.STR_FRG_BST_BTN_EXTRACT));
                            } else {
                                btnBoost.setText(_INDEX_APPLICATION.context.getString(R.string.STR_FRG_BST_BTN_EXTRACT));

                            }
                            break;

                        }
                        break;
                    }

                    case 2: // DO HANDLE UI
                    {
                        _RUNNING_CHECK_UI();
                        _BG_CHECK();

                        break;
                    }
                    case 3: {
                        _INDEX_ACTIVITY._THIS._NAV(1);
                        break;

                    }

                }
            }
        };

        // Replaces the shared static queue on every creation, so a new fragment starts from what
        // sqlite holds, not from a previous instance's list.
        Musica._MSC_UNDONE = Musica.modeling_sqlite_last();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted rather than called directly, so the refresh runs after the lifecycle callback
        // returns and after the views from onCreateView exist.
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
        LocalBroadcastManager.getInstance(_INDEX).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The queue loaded in onCreate is only drawn here, once the activity exists.
        _ALLOW_POST_ADD_PLAYING = true;
        _DO_UPDATE_UI();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fargment_booster_adv, container, false);
        settingViews(view);
        settingListener();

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

                // Picks made while a job runs are dropped so the queue does not change under the
                // service.
                if (resultCode == Activity.RESULT_OK && !WorkerService._IS_RUNNING) {

                    new MyAsyncTaskAdd(data).execute();

                }
                break;

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        _INDEX.getMenuInflater().inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.buttonpick_img: {

                ViewCompat.animate(v)
                        .withLayer()
                        .rotationBy(180)
                        .setDuration(250).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        Intent mIntent = new Intent(_INDEX, FileSelectionActivityTabbed.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(mIntent, PICKFILEMULTI_RESULT_CODE);
                    }
                });


                break;
            }
            case R.id.my_recycler_view_bg:

                // The empty-queue placeholder opens the picker only when no job is running.
                if (!WorkerService._IS_RUNNING) {
                    ViewCompat.animate(v)
                            .withLayer()
                            .rotationBy(360)
                            .setDuration(250).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            Intent mIntent = new Intent(_INDEX, FileSelectionActivityTabbed.class);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivityForResult(mIntent, PICKFILEMULTI_RESULT_CODE);
                        }
                    });


                }
                break;

            case R.id.buttonpause_img: {
                // Both interrupt flags are raised first so the native side and the Java side see
                // the stop together.
                _INDEX_JNI._INTERRUPT_C = 1;
                _INDEX_JNI._INTERRUPT_JAVA = 1;
                if (WorkerService._IS_RUNNING) {

                    // Only a running job is told to interrupt natively.
                    _INDEX_JNI.naBoostInterrupt(1);
                } else {
                    // With nothing running the flags go back to 0, so the next boost does not
                    // start already interrupted.
                    _INDEX_JNI._INTERRUPT_C = 0;
                    _INDEX_JNI._INTERRUPT_JAVA = 0;

                }
                // Marked stopped right away without waiting for the service, then the controls are
                // refreshed through message 2.
                WorkerService._IS_RUNNING = false;
                handler.sendEmptyMessage(2);
                Log.e("INTEERUPTION", "INTEERUPTION");

                break;
            }
            case R.id.booster: {


                if (!WorkerService._IS_RUNNING) {


                    // An empty queue opens the picker instead of starting a job.
                    if (Musica._MSC_UNDONE.size() == 0) {
                        Intent mIntent = new Intent(_INDEX, FileSelectionActivityTabbed.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(mIntent, PICKFILEMULTI_RESULT_CODE);
                        break;
                    }

                    try {


                        // The background-processing notice is shown until the user accepts it
                        // once; declining shows it again next time.
                        if (!_INDEX_APPLICATION.preferences.get_got_it_bgProc()) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(_INDEX);
                            builder.setTitle(_INDEX_APPLICATION.context.getString(R.string.index_bg_title));
                            builder.setMessage(_INDEX_APPLICATION.context.getString(R.string.index_bg_msg));
                            builder.setNegativeButton(_INDEX_APPLICATION.context.getString(R.string.no), null);
                            builder.setPositiveButton(_INDEX_APPLICATION.context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    _INDEX_APPLICATION.preferences.set_got_it_bgProc(true);
                                    // Accepting sends the whole task to the background while the
                                    // job keeps running.
                                    _INDEX.moveTaskToBack(true);

                                }
                            });

                            AlertDialog dialog = builder.create();
                            // show() does not block, so the service is started below whatever the
                            // user answers.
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

                _UPDATE_FILTRE_FI();

                break;

            case R.id.btn_filtre_fo:

                _UPDATE_FILTRE_FO();

                break;

            case R.id.btn_filtre_vl:

                _UPDATE_FILTRE_VL();

                break;

            default:
                break;

        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        Log.e(">>Comp:", "Player ends");
    }

    public void settingViews(View view) {

        footer = (RelativeLayout) view.findViewById(R.id.footer);
        btn_filtre_fo = (Button) view.findViewById(R.id.btn_filtre_fo);
        btn_filtre_fi = (Button) view.findViewById(R.id.btn_filtre_fi);
        btn_filtre_vl = (Button) view.findViewById(R.id.btn_filtre_vl);
        btnBoost = (AppCompatButton) view.findViewById(R.id.booster);
        pbIndet = (ProgressBar) view.findViewById(R.id.diagProg);
        buttonPick_img = (ImageButton) view.findViewById(R.id.buttonpick_img);
        buttonPause_img = (ImageButton) view.findViewById(R.id.buttonpause_img);
        mRecyclerViewHolder = (ImageView) view.findViewById(R.id.my_recycler_view_bg);
        // This view gets its listener here, unlike the buttons wired in settingListener.
        mRecyclerViewHolder.setOnClickListener(this);

    }

    /**
     * The placeholder shows only while the queue is empty, so the waveform area and the
     * placeholder never both take the screen.
     */
    public void _BG_CHECK() {

        if (Musica._MSC_UNDONE.size() > 0) {
            mRecyclerViewHolder.setVisibility(View.GONE);
        } else {
            mRecyclerViewHolder.setVisibility(View.VISIBLE);
        }

    }

    public void settingListener() {
        btn_filtre_fi.setOnClickListener(this);
        btn_filtre_fo.setOnClickListener(this);
        btn_filtre_vl.setOnClickListener(this);
        buttonPick_img.setOnClickListener(this);
        buttonPause_img.setOnClickListener(this);
        btnBoost.setOnClickListener(this);
    }

    /**
     * Flags are static, so their state outlives this fragment instance; each click flips the flag
     * and swaps the icon and text colour to match.
     */
    public void _UPDATE_FILTRE_FI() {

        if (!filtre_fi) {

            filtre_fi = true;
            btn_filtre_fi.setTextColor(_INDEX.getResources().getColor(R.color.white));
            btn_filtre_fi.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fadein_on_s, 0, 0);

        } else {

            filtre_fi = false;
            btn_filtre_fi.setTextColor(_INDEX.getResources().getColor(R.color.whiteTran));
            btn_filtre_fi.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fadein_s, 0, 0);

        }

    }

    public void _UPDATE_FILTRE_VL() {


        if (!filtre_vl) {

            filtre_vl = true;
            btn_filtre_vl.setTextColor(_INDEX.getResources().getColor(R.color.white));
            btn_filtre_vl.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_action_boost_op_on, 0, 0);

        } else {

            filtre_vl = false;
            btn_filtre_vl.setTextColor(_INDEX.getResources().getColor(R.color.whiteTran));
            btn_filtre_vl.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_action_boost_op_off, 0, 0);

        }
    }

    public void _UPDATE_FILTRE_FO() {

        if (!filtre_fo) {

            filtre_fo = true;
            btn_filtre_fo.setTextColor(_INDEX.getResources().getColor(R.color.white));
            btn_filtre_fo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fadeout_on_s, 0, 0);

        } else {

            filtre_fo = false;
            btn_filtre_fo.setTextColor(_INDEX.getResources().getColor(R.color.whiteTran));
            btn_filtre_fo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fadeout_s, 0, 0);

        }
    }

    public void _RUNNING_CHECK_UI() {


        if (WorkerService._IS_RUNNING) {
            Log.e("_IS_RUNNING", "_IS_RUNNING TRUE");

        } else {
            Log.e("_IS_RUNNING", "_IS_RUNNING FALSE");

        }
        // Any exception is swallowed, so a call before the views exist leaves the screen
        // unchanged.
        try {
            if (WorkerService._IS_RUNNING) {
                pbIndet.setVisibility(View.VISIBLE);
                buttonPause_img.setVisibility(View.VISIBLE);
                // While running, picking and boosting are disabled; the pause button and spinner
                // are the only active feedback.
                btnBoost.setClickable(false);
                buttonPick_img.setClickable(false);
                mRecyclerViewHolder.setClickable(false);

            } else {

                pbIndet.setVisibility(View.GONE);
                buttonPause_img.setVisibility(View.GONE);
                btnBoost.setClickable(true);
                buttonPick_img.setClickable(true);
                mRecyclerViewHolder.setClickable(true);
                // Clears any percentage left from the last progress tick.
                btnBoost.setText(_INDEX_APPLICATION.context.getString(R.string.STR_FRG_BST_BTN_EXTRACT));

            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads the picked files off the UI thread and then shows the waveform for the queue head.
     */
    public class MyAsyncTaskAdd extends AsyncTask<Integer, Integer, Integer> {

        Intent data;
        int positionStart = 0, size = 0;

        public MyAsyncTaskAdd(Intent data) {
            this.data = data;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            Log.d("MyAsyncTask", "MyAsyncTask Started");
            // Disabled until onPostExecute so a second pick or a boost cannot start mid-load.
            btnBoost.setClickable(false);
            buttonPick_img.setClickable(false);
            pbIndet.setVisibility(View.VISIBLE);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Integer doInBackground(Integer... params) {

            ArrayList<File> Files = (ArrayList<File>) data
                    .getSerializableExtra("upload");

            for (int i = 0; i < Files.size(); i++) {
                size++;

            }

            String[] files_paths = new String[Files.size()];

            // Queue size before this load, recorded before the list is cleared below.
            positionStart = Musica._MSC_UNDONE.size();

            // only the last chosen file is kept as the current track
            for (File file : Files) {

                String os = file.getAbsolutePath();
                files_paths[0] = os.toString();
                Log.e("Choosen", "C:" + files_paths[0]);

                Musica m = new Musica(files_paths[0], 0);

                Log.e("MUSICA:", "INFO:" + m.toString());

                Musica._MSC_UNDONE.clear();

                Musica._MSC_UNDONE.add(0, m);
                // Every picked file is still saved with saveNew, even though only the last one
                // stays in the queue.
                m.saveNew();

            }

            return 0;

        }

        @Override
        protected void onPostExecute(Integer result) {

            Log.e("MyAsyncTask", "Post enetred");
            pbIndet.setVisibility(View.GONE);
            btnBoost.setClickable(true);
            buttonPick_img.setClickable(true);
            // Runs on the UI thread: the placeholder is hidden first, then the waveform of the new
            // head is loaded.
            _BG_CHECK();

            _DO_UPDATE_UI();

        }

    }

    /**
     * Replaces whatever is in R.id.frame so only one waveform is shown; _WAVE_FRG keeps the latest
     * instance. Failures are only logged.
     */
    public void _LOAD_SPECTRUME(Musica m) {

        try {

            _WAVE_FRG = WaveformFragment.newInstance(
                    m.pathOld, m.nameOld,
                    m.getArtist(),
                    m.getDurationFormated());
            FragmentTransaction transaction = _CHILD_FRG_MANAGER.beginTransaction();
            transaction.replace(R.id.frame, _WAVE_FRG).commit();

        } catch (Exception e) {

            Log.e("_____ERROR_____", "Fragment_Booster Fragment_Booster Fragment_Booster");

        }

    }

    public void _DO_UPDATE_UI() {

        // A non-empty queue is kept; only an empty one is refilled from the last unfinished record
        // in sqlite.
        if (Musica._MSC_UNDONE.size() > 0) {
            // DO NOTHING
        } else {
            Musica._MSC_UNDONE = Musica.modeling_sqlite_undone_last();
        }

        // Still empty after the reload means nothing to draw, and the previous waveform stays.
        if (Musica._MSC_UNDONE.size() > 0) {

            _LOAD_SPECTRUME(Musica._MSC_UNDONE.get(0));

        }
    }

    private TimerTask getTimerTask() {
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the timer thread, so the update is posted to the handler to touch views
                // on the UI thread.
                handler.sendEmptyMessage(0);

            }
        };
        return timerTask;
    }

    /**
     * A cancelled java.util.Timer cannot take new tasks, so a fresh Timer is made each time; the
     * old one is cancelled first so only one task ticks. Delay 0, period 1000 ms.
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
     * The field keeps the cancelled timer; schedule() replaces it, and a second cancel on it does
     * nothing.
     */
    private void cancelSchedule() {
        if (timer != null) {
            timer.cancel();
        }
    }


    protected void communicateToService(String parameter) {

        // The application context is passed so the job does not hold this fragment's activity.
        workerService.startActionBoost(_INDEX_APPLICATION.context, parameter);

    }


}// END
