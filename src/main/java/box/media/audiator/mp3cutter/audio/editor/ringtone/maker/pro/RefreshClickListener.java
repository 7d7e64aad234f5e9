/*
 * Click listener that forwards each click to ChooseContactActivity.refresh on the activity passed
 * at construction.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final ChooseContactActivity activity;

    RefreshClickListener(ChooseContactActivity chooseContactActivity) {
        activity = chooseContactActivity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
