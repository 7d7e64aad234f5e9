/*
 * Opens a dialog that asks for a new folder name when the view is clicked inside
 * FolderSelectionActivity. The text field and this listener are handed to the create and cancel
 * button listeners, which act once the user answers.
 */
package paul.arian.fileselector;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

class CreateFolderClickListener implements View.OnClickListener {

    final FolderSelectionActivity activity;

    CreateFolderClickListener(FolderSelectionActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                v.getContext());

        builder.setTitle(activity.getString(R.string.New));

        builder.setMessage(activity.getString(R.string.CNew));

        // The field is built from the clicked view's context, and the same instance is passed to
        // the positive listener so it can read what was typed.
        final EditText input = new EditText(v.getContext());

        builder.setView(input);

        builder.setPositiveButton(activity.getString(R.string.create),
                new CreateFolderPositiveListener(this, input));

        builder.setNegativeButton(activity.getString(R.string.cancel),
                new CreateFolderNegativeListener(this));

        builder.show();

    }
}
