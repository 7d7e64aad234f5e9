/*
 * Shows one queued audio file as a preview and starts a boost job on a worker service. onCreate
 * registers a local broadcast receiver for worker progress, creates the shared handler and loads
 * the song queue, while onCreateView binds the views and routes their clicks through the single
 * onClick switch. Picking a file needs the external-storage write permission: a click without it
 * requests the permission with code 1, and a grant sets pendingFilePick so that onResume opens the
 * file selector with request code 2. onActivityResult passes the selector result to FileLoadTask,
 * which queues the song and then calls refreshQueue to show its preview. The static fields are
 * shared by every instance of the fragment.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.ringtone.model.Song;
import app.ringtone.ui.player.SongPreviewFragment;

import box.media.audiator.tools.TimeUtils;
import box.media.audiator.tools.UiHelper;
import box.media.services.WorkerService;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

import paul.arian.fileselector.FileSelectionActivityTabbed;

import tn.com.alphalab.audia.core._INDEX_JNI;

public class BoosterFragment
        extends Fragment
        implements View.OnClickListener, MediaPlayer.OnCompletionListener {
  /**
   * Set in onCreate, so it points at the most recently created fragment.
   */
  public static BoosterFragment instance;
  public static TimeUtils timeUtils;
  public static SongPreviewFragment effectFragment;
  /**
   * Static, so each filter flag keeps its value across fragment instances, and only the toggle
   * methods below change it.
   */
  public static boolean filterFiOn;
  public static boolean filterFoOn;
  public static boolean filterVlOn;
  /**
   * Replaced with a new ProgressHandler on each onCreate, and sent message 2 by onStart, onResume
   * and the pause click.
   */
  public static Handler handler;
  /**
   * Set when the permission is granted and read by onResume, which opens the selector once and
   * clears it.
   */
  public static boolean pendingFilePick;
  public _INDEX_ACTIVITY activity;
  public String fragmentTag = "Fragment_Booster_adv";
  public WorkerService workerService;
  AppCompatButton boostButton;
  public FrameLayout frameContainer;
  Button filterFiButton;
  Button filterFoButton;
  Button filterVlButton;
  FragmentManager fragmentManager;
  public ImageView backgroundView;
  ImageButton pickButton;
  ImageButton pauseButton;
  public RelativeLayout footer;
  ProgressBar progressBar;
  private Timer timer = null;
  public long startTime = 0L;
  public long endTime = 0L;
  public int maxValue;
  public boolean created;
  public boolean ready;
  public boolean active;
  /**
   * Gets the worker PROGRESS action; registered in onCreate and unregistered in onDestroy.
   */
  private final BroadcastReceiver progressReceiver = new ProgressReceiver(this);

  public BoosterFragment() {
    this.maxValue = 1000000;

    this.created = false;

    this.ready = false;

    this.active = false;
  }

  /**
   * Syncs the preview and picker with the queue first, then launches any selector a permission
   * grant left pending.
   */
  @Override
  public void onResume() {
    super.onResume();

    updatePreviewVisibility();

    Log.e("PERM", "onResume 1");
    if (pendingFilePick) {
      Log.e("PERM", "onResume 2");
      Intent fileIntent = new Intent(activity, FileSelectionActivityTabbed.class);
      fileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Request code 2 is the only code onActivityResult acts on.
      startActivityForResult(fileIntent, 2);
      pendingFilePick = false;
    }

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
    LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.progressReceiver);
    super.onDestroy();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fargment_booster_adv, container, false);

    bindViews(rootView);
    setClickListeners();

    return rootView;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A selection is used only for request code 2 with RESULT_OK and only while no worker job
    // runs; otherwise it is dropped.
    if  (requestCode == 2 && resultCode == Activity.RESULT_OK) if (!WorkerService.running) {
      new FileLoadTask(data).execute();
    }
  }

  /**
   * Locks the boost and pick buttons and shows the progress bar, queues the selected file off the
   * UI thread, then unlocks the buttons and refreshes the preview on the UI thread.
   */
  public class FileLoadTask extends AsyncTask<Integer, Integer, Integer> {

    int previousCount = 0;
    int fileCount = 0;
    Intent intent;

    public FileLoadTask(Intent intent){
      this.intent = intent;
    }

    protected void onPreExecute() {
      Log.d("MyAsyncTask", "MyAsyncTask Started");
      boostButton.setClickable(false);
      pickButton.setClickable(false);

      progressBar.setVisibility(View.VISIBLE);
    }

    protected Integer doInBackground(Integer... params) {
      // Expects the selector to put an ArrayList of File under "upload".
      ArrayList files =
              (ArrayList) intent.getSerializableExtra("upload");

      fileCount = files.size();
      String[] paths = new String[files.size()];
      previousCount = Song.boostedSongs.size();

      // The queue is reset for every file, so only the last selected file stays queued
      for (File file : (ArrayList<File>) files)
      {
        // Only index 0 of paths is written: for three selected files, each pass overwrites it and
        // clears the queue, so insert() runs three times but the queue ends holding just the third
        // song.
        paths[0] = file.getAbsolutePath();

        Song song = new Song(paths[0], 0);
        Song.boostedSongs.clear();
        Song.boostedSongs.add(0, song);

        song.insert();
      }

      return 0;
    }

    /**
     * Runs on the UI thread, so views can be touched here; refreshQueue then previews the new head
     * song.
     */
    protected void onPostExecute(Integer result) {
      Log.e("MyAsyncTask", "Post enetred");

      progressBar.setVisibility(View.GONE);
      boostButton.setClickable(true);
      pickButton.setClickable(true);
      updatePreviewVisibility();
      refreshQueue();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    Log.e("PERM", "onRequestPermissionsResult 1");
    if (requestCode == 1) {
      // An empty result array counts as denied.
      if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
        Log.e("PERM", "onRequestPermissionsResult 2");
        pendingFilePick = true;
        try {
          // Creates the output folder from preferences; any failure is printed and the grant still
          // stands.
          File folderFile = new File(_INDEX_APPLICATION.preferences.getOutput());
          if (!folderFile.exists()) {
            folderFile.mkdirs();
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        Log.e("PERM", "onRequestPermissionsResult 3");
        // When the fragment is detached there is no activity for the rationale check, so it
        // returns here without clearing pendingFilePick.
        if (getActivity() == null) {
          return;
        }

        // When a rationale is due, the permission is asked again at once; otherwise a snackbar
        // offers a settings action.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
          ActivityCompat.requestPermissions(activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 1);
        } else {
          Snackbar snackbar = Snackbar.make(this.getView(), R.string.permission_msg_needed, Snackbar.LENGTH_LONG);
          snackbar.setAction("settings", new OpenSettingsClickListener(this));

          snackbar.show();
        }

        // A denial cancels any selector launch still waiting in onResume().
        pendingFilePick = false;
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    activity.getMenuInflater().inflate(R.menu.main, menu);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Replaces the child fragment in the frame with a preview built from the song's old path and
   * name, artist and duration text. Any exception is logged and the call returns without a
   * preview.
   */
  public void showSelectedItem(Song song) {
    try {
      // Only songs with a positive duration get a preview. Others are deleted from the store and
      // the empty-state view returns.
      if (song.duration>0) {
        effectFragment = SongPreviewFragment.newInstance(song.pathOld, song.nameOld, song.getArtist(), song.getDurationText());
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.replace(R.id.frame, effectFragment);
        transaction.commit();
      } else {
        song.delete();

        updatePreviewVisibility();
      }
    } catch(Exception e) {
      Log.e("_____ERROR_____", "Fragment_Booster Fragment_Booster Fragment_Booster");
      return;
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // refreshQueue runs here because the views are bound by now, and updatePreviewVisibility needs
    // them.
    super.onActivityCreated(savedInstanceState);
    this.created = true;

    refreshQueue();
  }

  public void bindViews(View view) {
    footer = (RelativeLayout)view.findViewById(R.id.footer);

    filterFoButton = (Button)view.findViewById(R.id.btn_filtre_fo);
    filterFiButton = (Button)view.findViewById(R.id.btn_filtre_fi);
    filterVlButton = (Button)view.findViewById(R.id.btn_filtre_vl);

    boostButton = (AppCompatButton)view.findViewById(R.id.booster);
    progressBar = (ProgressBar)view.findViewById(R.id.diagProg);

    pickButton = (ImageButton)view.findViewById(R.id.buttonpick_img);
    pauseButton = (ImageButton)view.findViewById(R.id.buttonpause_img);
    backgroundView = (ImageView)view.findViewById(R.id.my_recycler_view_bg);

    frameContainer = (FrameLayout)view.findViewById(R.id.frame);

    // The background is wired here, not in setClickListeners, and tapping it starts a file pick.
    backgroundView.setOnClickListener(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance=this;
    // The host activity must be an _INDEX_ACTIVITY, or the cast throws.
    this.activity = ((_INDEX_ACTIVITY)getActivity());
    this.workerService= WorkerService.getInstance();

    IntentFilter progressFilter = new IntentFilter();
    progressFilter.addAction("box.media.services.workerService.PROGRESS");

    // Uses the activity as the context, matching the unregister call in onDestroy.
    LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.progressReceiver, progressFilter);

    Log.e("_CONSTRUCTOR ERROR", "1");
    this.fragmentManager = getChildFragmentManager();
    setHasOptionsMenu(true);

    timeUtils = new TimeUtils();
    handler = new ProgressHandler(this);

    // Each new fragment replaces the shared queue with Song.loadLatest().
    Song.boostedSongs=Song.loadLatest();
  }

  /**
   * onClick calls this with "Boost", using the application context.
   */
  protected void startWorkerAction(String actionTag) {
    workerService.startBoostAction(_INDEX_APPLICATION.context, actionTag);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  /**
   * A non-empty queue shows the preview frame and hides the picker background; an empty queue does
   * the reverse.
   */
  public void updatePreviewVisibility() {
    if (Song.boostedSongs.size() > 0) {
      backgroundView.setVisibility(View.GONE);
      frameContainer.setVisibility(View.VISIBLE);
    } else {
      backgroundView.setVisibility(View.VISIBLE);
      frameContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Drops invalid head songs one at a time, with a snackbar for each, and recurses until the queue
   * is empty or the head has a positive duration. The empty queue is refilled from loadLatestCompleted
   * first.
   */
  public void refreshQueue() {
    if (Song.boostedSongs.size()<=0){
      // Refilled only when the queue is empty; if loadLatestCompleted is also empty, nothing is
      // previewed and the picker background shows.
      Song.boostedSongs = Song.loadLatestCompleted();
    }

    if (Song.boostedSongs.size()>0) {
      Song song = Song.boostedSongs.get(0);
      // Example: with queue [A with duration 0, B with duration 30000], A is removed, deleted and
      // reported, and the recursive call previews B.
      if (song.duration<=0) {
        Song.boostedSongs.remove(song);

        song.delete();

        UiHelper.showSnackbar(getString(R.string.play_error));
        refreshQueue();
      } else {
        showSelectedItem(Song.boostedSongs.get(0));
      }
    }

    updatePreviewVisibility();
  }

  /**
   * While a job runs, it shows the progress bar and pause button and locks the pick, boost and
   * background clicks. Otherwise it hides them, unlocks the clicks and resets the boost label. Any
   * exception, such as one from views that are not bound yet, is ignored.
   */
  public void updateRunningState() {
    Log.e("_IS_RUNNING", WorkerService.running ? "_IS_RUNNING TRUE" : "_IS_RUNNING FALSE");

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

    } catch (Exception e) {}
  }

  /**
   * Flips the static flag. On sets white text and the "on" top drawable, and off sets the
   * translucent colour and the plain drawable; the two filter toggles below follow the same
   * pattern.
   */
  public void toggleFilterFi() {
    if (!filterFiOn) {
      filterFiOn = true;
      filterFiButton.setTextColor(activity.getResources().getColor(R.color.white));
      this.filterFiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fadein_on_s, 0, 0);
    } else {
      filterFiOn = false;
      filterFiButton.setTextColor(activity.getResources().getColor(R.color.whiteTran));
      this.filterFiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fadein_s, 0, 0);
    }
  }

  public void toggleFilterFo() {
    if (!filterFoOn) {
      filterFoOn = true;
      filterFoButton.setTextColor(activity.getResources().getColor(R.color.white));
      this.filterFoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fadeout_on_s, 0, 0);
    } else {
      filterFoOn = false;
      filterFoButton.setTextColor(activity.getResources().getColor(R.color.whiteTran));
      this.filterFoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fadeout_s, 0, 0);
    }
  }

  public void toggleFilterVl() {
    if (!filterVlOn) {
      filterVlOn = true;
      filterVlButton.setTextColor(activity.getResources().getColor(R.color.white));
      this.filterVlButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_action_boost_op_on, 0, 0);
    } else {
      filterVlOn = false;
      filterVlButton.setTextColor(activity.getResources().getColor(R.color.whiteTran));
      this.filterVlButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_action_boost_op_off, 0, 0);
    }
  }

  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_filtre_fi :
        toggleFilterFi();

        return;

      case R.id.btn_filtre_fo :
        toggleFilterFo();

        return;

      case R.id.btn_filtre_vl :
        toggleFilterVl();

        return;

      case R.id.my_recycler_view_bg :
        // Ignored while a job runs, so no new file can replace the queue mid-boost.
        if (WorkerService.running) {
          return;
        }
        // Without the grant, the permission is requested with code 1, and the click falls through
        // to the log line.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
          requestPermissions(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 1);
        } else {
          // Spins the view once over 250 ms and opens the selector from the end action; the return
          // skips the trailing log.
          ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
          animator.withLayer();
          animator.rotationBy(360.0F);
          animator.setDuration(250L);
          animator.withEndAction(new FileSelectorLauncher(this));
          return;
        }
        break;

      case R.id.buttonpick_img :
        // Unlike the background and boost clicks, this case does not check WorkerService.running.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
          requestPermissions(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 1);
        } else {
          ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
          animator.withLayer();
          animator.rotationBy(180.0F);
          animator.setDuration(250L);
          animator.withEndAction(new FileSelectorRunnable(this));
          return;
        }
        break;

      case R.id.buttonpause_img :
        // Ask the native boost to stop; clear the flags again if nothing is running
        _INDEX_JNI._INTERRUPT_C = 1;
        _INDEX_JNI._INTERRUPT_JAVA = 1;
        if (WorkerService.running) {
          // The native interrupt is called only for a running job; otherwise both flags go back to
          // 0.
          _INDEX_JNI.naBoostInterrupt(1);
        } else {
          _INDEX_JNI._INTERRUPT_C = 0;
          _INDEX_JNI._INTERRUPT_JAVA = 0;
        }

        // running is forced false either way, and message 2 is then sent, as on start and resume.
        WorkerService.running = false;
        handler.sendEmptyMessage(2);
        Log.e("INTEERUPTION", "INTEERUPTION");
        return;

      case R.id.booster :
        if (WorkerService.running) {
          return;
        }

        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
          requestPermissions(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 1);
          break;
        }

        // With nothing queued, boost opens the selector instead, using request code 2.
        if (Song.boostedSongs.size() == 0) {
          Intent intent = new Intent(activity, FileSelectionActivityTabbed.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivityForResult(intent, 2);
          return;
        }

        try {
          // The background-processing dialog appears until it has been acknowledged, but the boost
          // starts right after show() whatever the answer, because nothing waits for the dialog.
          if (!_INDEX_APPLICATION.preferences.getGotItBgProc()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(_INDEX_APPLICATION.context.getString(R.string.index_bg_title));
            builder.setMessage(_INDEX_APPLICATION.context.getString(R.string.index_bg_msg));
            builder.setNegativeButton(_INDEX_APPLICATION.context.getString(R.string.no), null);
            builder.setPositiveButton(_INDEX_APPLICATION.context.getString(R.string.yes), new MoveToBackClickListener(this));
            builder.create().show();
          }

          startWorkerAction("Boost");
        } catch (Exception e) {
          e.printStackTrace();

          Log.e("NATIVE:", "SERVICE:" + e.getMessage());
        }

        return;

      default:
        return;
    }

    // Reached only through a break, which happens after a permission request.
    Log.e("PERM", "onClick 1");
  }

  /**
   * Only logs when playback completes.
   */
  public void onCompletion(MediaPlayer mp) {
    Log.e(">>Comp:", "Player ends");
  }

  /**
   * Covers the six buttons; the background view got its listener in bindViews.
   */
  public void setClickListeners() {
    this.filterFiButton.setOnClickListener(this);
    this.filterFoButton.setOnClickListener(this);
    this.filterVlButton.setOnClickListener(this);
    this.pickButton.setOnClickListener(this);
    this.pauseButton.setOnClickListener(this);
    this.boostButton.setOnClickListener(this);
  }
}
