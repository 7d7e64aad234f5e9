package ui.effects.screens.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the screens that choose a part of a song. positionConverter belongs to the song shown
 * last: it turns a position of the start and end controls into milliseconds of that song.
 */
public class EffectFragment extends Fragment {

    public static PositionConverter positionConverter;

    public static class PositionConverter {
        final long durationMs;
        final int max;

        public PositionConverter(long durationMs, int max) {
            this.durationMs = durationMs;
            this.max = max;
        }

        /** Position 0 is the start of the song, max its end. */
        public long toMillis(int position) {
            return durationMs * position / max;
        }
    }
}
