/*
 * Click listener that closes the ChooseContactActivity passed at construction by calling its
 * finish method.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ChooseContactActivity activity;

    FinishClickListener(ChooseContactActivity chooseContactActivity) {
        activity = chooseContactActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
