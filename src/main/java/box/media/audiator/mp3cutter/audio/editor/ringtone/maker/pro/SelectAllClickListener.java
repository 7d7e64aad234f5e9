/*
 * Each click toggles between checking and unchecking every list row, based on the activity's
 * selectedAll flag. It then relabels the select button with the opposite action: the none string
 * after checking all, and the all string after clearing.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {

    final ChooseContactActivity activity;

    SelectAllClickListener(ChooseContactActivity chooseContactActivity) {
        activity = chooseContactActivity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.selectedAll) {
            // getCount covers every adapter row, including rows scrolled off screen.
            for (int i = 0; i < activity.listView.getCount(); i++) {
                activity.listView.setItemChecked(i, true);
            }
            activity.selectButton.setText(activity.getString(R.string.none));
            activity.selectedAll = true;
        } else if (activity.selectedAll) {
            for (int i = 0; i < activity.listView.getCount(); i++) {
                activity.listView.setItemChecked(i, false);
            }
            activity.selectButton.setText(activity.getString(R.string.all));
            activity.selectedAll = false;
        }
    }
}
