package paul.arian.fileselector;

import android.view.View;
import android.widget.Toast;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

import java.io.File;

class ModeToggleClickListener implements View.OnClickListener {
    final SdcardFileFragment host;

    ModeToggleClickListener(SdcardFileFragment host){
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        File priorDir = FileSelectionActivityTabbed.currentDir;
        try {
            // Switch between the two root folders and reload the listing
            if(!host.useAlternateRoot) {
                // The flag flips only after loadFiles returns; if it throws, the next tap
                // retries the same root.
                FileSelectionActivityTabbed.currentDir = new File(host.primaryRoot);
                host.loadFiles();
                host.useAlternateRoot = true;
            } else {
                FileSelectionActivityTabbed.currentDir = new File(host.alternateRoot);
                host.loadFiles();
                host.useAlternateRoot = false;
            }
        } catch (Throwable u){
            // The listing stays on the prior folder, and so does currentDir
            FileSelectionActivityTabbed.currentDir = priorDir;
            Toast.makeText(v.getContext(), R.string.not_file_inv, Toast.LENGTH_SHORT).show();
        }

    }
}
