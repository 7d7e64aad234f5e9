/*
 * Handles the All button of FolderSelectionActivity by checking or unchecking the file rows of its
 * list together. The activity's allSelected flag decides the direction of each press.
 */
package paul.arian.fileselector;

import android.view.View;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

/**
 * Toggles every row from folderList.size() onward; rows below that index are never changed. The
 * button text then offers the opposite action.
 */
class SelectAllClickListener implements View.OnClickListener {

    /**
     * The activity owns the list, folderList, button and flag that this listener reads and writes.
     */
    final FolderSelectionActivity activity;

    SelectAllClickListener(FolderSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (!activity.allSelected) {
            // For example, with 3 folders and 10 rows, rows 3 through 9 are checked and rows 0 to
            // 2 keep their state.
            for (int i = activity.folderList.size(); i < activity.listView
                    .getCount(); i++) {
                activity.listView.setItemChecked(i, true);
            }
            activity.selectAllButton.setText(activity
                    .getString(R.string.none));
            activity.allSelected = true;

        } else {
            if (activity.allSelected) {
                for (int i = activity.folderList.size(); i < activity.listView
                        .getCount(); i++) {
                    activity.listView.setItemChecked(i, false);
                }
                activity.selectAllButton.setText(activity
                        .getString(R.string.all));
                activity.allSelected = false;
            }
        }
    }
}
