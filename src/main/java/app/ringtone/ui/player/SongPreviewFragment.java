package app.ringtone.ui.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ringtone.model.Song;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

import ui.effects.screens.fragment.EffectFragment;

/**
 * Shows the queued song and lets the user choose the part to keep with a start and an end bar.
 * startPosition and endPosition hold their positions (0..MAX); the whole song by default.
 */
public class SongPreviewFragment extends EffectFragment implements SeekBar.OnSeekBarChangeListener {

    static final int MAX = 1000;
    public int startPosition = 0;
    public int endPosition = MAX;

    public static SongPreviewFragment newInstance(String path, String name, String artist, String durationText) {
        SongPreviewFragment fragment = new SongPreviewFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("artist", artist);
        args.putString("duration", durationText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.song_preview, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.preview_name)).setText(args.getString("name"));
        ((TextView) view.findViewById(R.id.preview_artist)).setText(args.getString("artist"));
        ((TextView) view.findViewById(R.id.preview_duration)).setText(args.getString("duration"));

        // The scale is the queued song's duration in milliseconds (the song BoosterFragment shows),
        // so the bars' ends are the song's ends.
        positionConverter = new PositionConverter((long) Song.boostedSongs.get(0).duration, MAX);

        SeekBar start = (SeekBar) view.findViewById(R.id.preview_start);
        SeekBar end = (SeekBar) view.findViewById(R.id.preview_end);
        start.setMax(MAX);
        end.setMax(MAX);
        start.setProgress(startPosition);
        end.setProgress(endPosition);
        start.setOnSeekBarChangeListener(this);
        end.setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.preview_start) {
            startPosition = progress;
        } else {
            endPosition = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
