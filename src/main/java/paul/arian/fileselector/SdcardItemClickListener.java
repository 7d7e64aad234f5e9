package paul.arian.fileselector;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class SdcardItemClickListener implements AdapterView.OnItemClickListener {
    final SdcardFileFragment host;

    SdcardItemClickListener(SdcardFileFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Save off prior view state (scroll location etc).

        host.savedFirstVisible = host.listView.getFirstVisiblePosition();
        View topView = host.listView.getChildAt(0);
        // An empty list has no child at row 0, so the offset falls back to 0.
        host.savedTop = topView != null ? topView.getTop() : 0;

        // Open the tapped entry; on failure fall back to the previous directory.

        File priorDir = FileSelectionActivityTabbed.currentDir;

        try {
            // A position beyond folderList leaves currentDir and the listing unchanged.
            if (position < host.folderList.size()) {
                FileSelectionActivityTabbed.currentDir = host.folderList.get(position);
                host.loadFiles();
            }

        } catch (Throwable e) {
            // Restore the directory saved before the tap; if this reload also throws, the
            // exception is not caught here.
            FileSelectionActivityTabbed.currentDir  = priorDir;
            host.loadFiles();
        }
    }
}
