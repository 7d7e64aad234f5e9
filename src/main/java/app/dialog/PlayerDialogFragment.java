/*
 * Plays one audio file inside a dialog with a play/pause button, a seek bar and elapsed/total time
 * labels. newInstance stores the path in the arguments, onCreate builds the MediaPlayer, and
 * onCreateDialog reads the path and binds the views. onActivityCreated runs after both; it
 * prepares and starts playback and schedules ProgressUpdater. That updater reposts itself on the
 * shared handler every 100 ms, and seek-bar touches stop its posts and resume them after seeking.
 */
package app.dialog;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;
import box.media.audiator.tools.TimeUtils;
import box.media.audiator.tools.UiHelper;

import java.io.File;

public class PlayerDialogFragment extends DialogFragment implements View.OnClickListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    View dialogView;
    ImageButton playButton;
    MediaPlayer player;
    TimeUtils formatter;
    TextView totalTimeView;
    TextView currentTimeView;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it;
     * ProgressUpdater updates views from those posts.
     */
    Handler handler = new Handler();
    TextView titleView;
    File file;
    SeekBar seekBar;




    /**
     * One shared instance: removeCallbacks only cancels posts of this same object, so every post
     * and removal uses this field.
     */
    private Runnable progressRunnable = new ProgressUpdater(this);

    /**
     * The path is stored in the arguments under "PATH" and read back in onCreateDialog().
     */
    public static PlayerDialogFragment newInstance(String path) {
        PlayerDialogFragment frag = new PlayerDialogFragment();
        Bundle args = new Bundle(1);
        args.putString("PATH", path);
        frag.setArguments(args);
        return frag;
    }

    public PlayerDialogFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a queued refresh and releases the player created in onCreate(). No playback call
        // is valid on it afterwards.
        handler.removeCallbacks(progressRunnable);
        player.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // match parent width, wrap content height
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {

            // Upper-casing makes the check ignore case, so "a.Mp3" passes; any other extension
            // only shows a warning, and playback is still attempted.
            if (!file.getName().toUpperCase().endsWith("MP3") && !file.getName().toUpperCase().endsWith("AAC"))
                UiHelper.showSnackbar(_INDEX_APPLICATION.context.getString(R.string.formatUnknow));
            // reset() returns the player to its idle state, the only state in which
            // setDataSource() is allowed; prepare() then blocks this thread until the file is
            // ready.
            player.reset();
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            player.start();
            this.playButton.setImageResource(R.drawable.ic_play_prp_on);
            this.seekBar.setProgress(0);
            // The bar works in percent: ProgressUpdater writes percentage(current, duration), and
            // onStopTrackingTouch scales it back with 100.
            this.seekBar.setMax(100);
            scheduleProgress();

        } catch (Exception e) {
            UiHelper.showSnackbar(_INDEX_APPLICATION.context.getString(R.string.play_error));
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before onCreateDialog and onActivityCreated use it; the completion
        // callback resets the button icon and fills the bar.
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        formatter = new TimeUtils();
    }

    /**
     * Posts the first refresh after 100 ms; from then on ProgressUpdater reposts itself.
     */
    public void scheduleProgress() {
        handler.postDelayed(progressRunnable, 100);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder;
        // onActivityCreated() plays this file. While it is still null, onActivityCreated() ends in its catch and shows play_error.
        file = new File(getArguments().getString("PATH"));

            builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
            dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_player, null);
            this.playButton = (ImageButton) dialogView.findViewById(R.id.diagPlay);
            this.playButton.setOnClickListener(this);
            this.playButton.setTag(false);
            this.seekBar = (SeekBar) dialogView.findViewById(R.id.diagSeek);
            this.seekBar.setOnSeekBarChangeListener(this);
            this.titleView = (TextView) dialogView.findViewById(R.id.diagTtl);
            this.titleView.setText(file.getName());
            this.currentTimeView = (TextView) dialogView.findViewById(R.id.songCurrentDurationLabel);
            this.totalTimeView = (TextView) dialogView.findViewById(R.id.songTotalDurationLabel);


            builder.setView(dialogView);

        return builder.create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diagPlay:

                // The choice follows the player's real state, not the button's tag.
                if (player.isPlaying()) {

                    ((ImageButton) v).setImageResource(R.drawable.ic_play_prp_off);
                    ((ImageButton) v).setTag(false);
                    player.pause();
                } else {
                    ((ImageButton) v).setImageResource(R.drawable.ic_play_prp_on);
                    ((ImageButton) v).setTag(true);
                    player.start();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion leaves the player stopped, so the icon shows off and the bar is set to full;
        // the tag is not changed here.
        this.playButton.setImageResource(R.drawable.ic_play_prp_off);
        this.seekBar.setProgress(100);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removing again before scheduleProgress() keeps at most one refresh pending, even if a
        // post slipped in after onStartTrackingTouch.
        handler.removeCallbacks(progressRunnable);
        int duration = player.getDuration();
        // Maps the bar value onto the duration through scaleValue, with 100 as the bar's range;
        // seekTo takes the result as milliseconds.
        int currentPosition = formatter.scaleValue(seekBar.getProgress(), duration, 100);

        // forward or backward to certain seconds
        player.seekTo(currentPosition);

        // update timer progress again
        scheduleProgress();

    }

}
