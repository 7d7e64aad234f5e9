package paul.arian.fileselector;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

/**
 * Create button of the new-folder dialog: makes the folder named in the field inside the current
 * folder, then reloads the list.
 */
class CreateFolderPositiveListener implements DialogInterface.OnClickListener {

    final CreateFolderClickListener listener;
    final EditText input;

    CreateFolderPositiveListener(CreateFolderClickListener listener, EditText input) {
        this.listener = listener;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new File(listener.activity.currentFile, input.getText().toString()).mkdirs();
        listener.activity.loadFiles();
    }
}
