package paul.arian.fileselector;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Row clicks in FolderSelectionActivity save the scroll position, then open the entry if it lies in
 * folderList.
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {

    final FolderSelectionActivity activity;

    FileItemClickListener(FolderSelectionActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view,
                            int position, long rowId) {
        activity.savedFirstVisible = activity.listView
                .getFirstVisiblePosition();
        View topView = activity.listView.getChildAt(0);
        // When no child is visible, the top offset is taken as 0.
        activity.savedTop = (topView == null) ? 0 : topView.getTop();

        final File previousFile = activity.currentFile;
        try {

            // Rows at or past folderList.size() do nothing here.
            if (position < activity.folderList.size()) {
                activity.currentFile = activity.folderList
                        .get(position);
                activity.loadFiles();
            }

        } catch (Throwable e) {

            activity.currentFile = previousFile;
            activity.loadFiles();
        }
    }
}
