/*
 * Forwards search-box edits to the tab that created it: each constructor sets one fragment and
 * leaves the other null, and afterTextChanged picks its target by which one is set.
 */
package paul.arian.fileselector;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search box of the media and video tabs: each change hands the whole text to the tab's
 * filter(String).
 */
class SearchTextWatcher implements TextWatcher {
    final FileSelectionFragment mediaFragment;
    final VideoSelectionFragment videoFragment;

    SearchTextWatcher(FileSelectionFragment fragment) {
        this.mediaFragment = fragment;
        this.videoFragment = null;
    }

    SearchTextWatcher(VideoSelectionFragment fragment) {
        this.mediaFragment = null;
        this.videoFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Acting once the edit is applied lets filter receive the complete new text, not the
        // partial change that the two earlier callbacks describe.
        if (mediaFragment != null) {
            mediaFragment.filter(s.toString());
        } else {
            videoFragment.filter(s.toString());
        }
    }
}
