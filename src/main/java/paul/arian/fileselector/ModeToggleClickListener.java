package paul.arian.fileselector;

import android.view.View;

import java.io.File;

class ModeToggleClickListener implements View.OnClickListener {
    final SdcardFileFragment host;

    ModeToggleClickListener(SdcardFileFragment host){
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        try {
            // Switch between the two root folders and reload the listing
            if(!host.useAlternateRoot) {
                // The flag flips only after loadFiles returns; if it throws, the Throwable is
                // swallowed and the next tap retries the same root.
                FileSelectionActivityTabbed.currentDir = new File(host.primaryRoot);
                host.loadFiles();
                host.useAlternateRoot = true;
            } else {
                FileSelectionActivityTabbed.currentDir = new File(host.alternateRoot);
                host.loadFiles();
                host.useAlternateRoot = false;
            }
        } catch (Throwable u){
            // Ignored
        }

    }
}
