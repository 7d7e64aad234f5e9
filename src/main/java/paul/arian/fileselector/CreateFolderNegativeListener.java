/*
 * Closes the new-folder dialog when its cancel button is pressed; unlike the create button, it
 * makes no folder and leaves the listing as it was.
 */
package paul.arian.fileselector;

import android.content.DialogInterface;

/**
 * Cancel button of the new-folder dialog: closes it.
 */
class CreateFolderNegativeListener implements DialogInterface.OnClickListener {

    final CreateFolderClickListener listener;

    CreateFolderNegativeListener(CreateFolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
