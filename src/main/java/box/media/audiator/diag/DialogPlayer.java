/*
 * Plays one audio file, whose path arrives in the arguments bundle, inside an alert dialog with a
 * play/pause button, a seek bar and elapsed and total time labels. onCreate makes the MediaPlayer
 * and onCreateDialog builds the views. onActivityCreated, which needs both, then prepares and
 * starts playback and begins a Handler loop that refreshes the labels and the bar every 100 ms.
 * Dragging the bar stops that loop and seeks on release, and onDestroy stops the loop before
 * releasing the player.
 */
package box.media.audiator.diag;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;
import box.media.audiator.tools.TimeUtils;
import box.media.audiator.tools.UiHelper;

import java.io.File;

public class DialogPlayer extends DialogFragment implements View.OnClickListener, MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener
{

    View rootView;
    TextView titleLabel;
    ImageButton imgPlay;
    SeekBar songProgressBar;
    File song;
    private TextView songTotalDurationLabel;
    private TextView songCurrentDurationLabel;
    private String store_file;

    // Media Player
    private MediaPlayer mediaPlayer;
    private MediaRecorder mediaRecorder;

    public DialogPlayer() {
    }

    public static DialogPlayer getInstance(String file) {
        DialogPlayer fragment = new DialogPlayer();
        Bundle args = new Bundle(1);
        // Storing the path in the arguments lets it survive fragment recreation; onCreateDialog
        // reads it back under the same "PATH" key.
        args.putString("PATH", file);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Depends on construction through getInstance; without arguments getArguments returns null
        // and this line throws.
        song = new File(getArguments().getString("PATH"));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_player, null);
        imgPlay = (ImageButton) rootView.findViewById(R.id.diagPlay);
        imgPlay.setOnClickListener(this);
        imgPlay.setTag(false);
        songProgressBar = (SeekBar) rootView.findViewById(R.id.diagSeek);
        songProgressBar.setOnSeekBarChangeListener(this);
        titleLabel = (TextView) rootView.findViewById(R.id.diagTtl);
        titleLabel.setText(song.getName());

        songCurrentDurationLabel = (TextView) rootView.findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView) rootView.findViewById(R.id.songTotalDurationLabel);

        builder.setView(rootView);
        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreate runs before onActivityCreated, which prepares and starts
        // the player; it is released in onDestroy.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        utils = new TimeUtils();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The extension check ignores case, so "tone.mp3" and "TONE.Mp3" both pass; any other
            // name only gets a warning snackbar, and playback is still attempted.
            if (song.getName().toUpperCase().endsWith("MP3") || song.getName().toUpperCase().endsWith("AAC")) {

            } else {
                UiHelper.showSnackbar(_INDEX_APPLICATION.context.getString(R.string.formatUnknow));
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(song.getAbsolutePath());
            // Synchronous prepare. A failure here or in setDataSource lands in the catch, so
            // playback and the refresh loop never start, and play_error is shown.
            mediaPlayer.prepare();
            mediaPlayer.start();
            imgPlay.setImageResource(R.drawable.ic_play_prp_on);

            // set Progress bar values
            songProgressBar.setProgress(0);
            // Progress is kept in percent, matching the 100 passed to scaleValue when
            // seeking.
            songProgressBar.setMax(100);

            // Updating progress bar
            updateProgressBar();
        } catch (Exception e) {
            UiHelper.showSnackbar(_INDEX_APPLICATION.context.getString(R.string.play_error));
            e.printStackTrace();
        }

    }

    public void updateProgressBar() {
        // Schedules the first refresh; the runnable then reposts itself, so each call starts one
        // more loop unless pending posts were removed first.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    private TimeUtils utils;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diagPlay:
                // Toggles on the player's actual state rather than the button tag. After playback
                // completes, isPlaying is false and start plays the track again from the
                // beginning.
                if (mediaPlayer.isPlaying()) {
                    ((ImageButton) v).setImageResource(R.drawable.ic_play_prp_off);
                    v.setTag(false);
                    mediaPlayer.pause();
                } else {
                    ((ImageButton) v).setImageResource(R.drawable.ic_play_prp_on);
                    v.setTag(true);
                    mediaPlayer.start();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callbacks before release keeps a pending refresh from querying a released
        // player.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mediaPlayer.release();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clears any pending refresh so that only one loop runs after updateProgressBar below.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mediaPlayer.getDuration();
        int currentPosition = utils.scaleValue(seekBar.getProgress(), totalDuration,100);

        // forward or backward to certain seconds
        mediaPlayer.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Shows the play icon and a full bar at the end; the player stays prepared, so the play
        // button can restart it.
        imgPlay.setImageResource(R.drawable.ic_play_prp_off);
        songProgressBar.setProgress(100);

    }

    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; the runnable
     * changes views, so that thread must be the main thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Refreshes the time labels and the seek bar every 100 ms
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            try {
                // If the player throws here, the catch skips the repost and the refresh loop ends
                // until updateProgressBar is called again.
                long totalDuration = mediaPlayer.getDuration();
                long currentDuration = mediaPlayer.getCurrentPosition();

                // Displaying Total Duration time
                songTotalDurationLabel.setText("" + TimeUtils.formatDuration(totalDuration));
                // Displaying time completed playing
                songCurrentDurationLabel.setText("" + TimeUtils.formatDuration(currentDuration));

                // Updating progress bar
                int progress = TimeUtils.percentage(currentDuration, totalDuration);
                songProgressBar.setProgress(progress);

                // Running this task again after 100 milliseconds
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {
            }
        }
    };

}
