/*
 * Handles the deny button of the permission dialog: it dismisses the dialog, then shows the
 * permission_msg_needed string in a long snackbar on the view given at construction.
 */
package box.media.audiator.tools;

import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.view.View;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

final class PermissionSnackbarListener implements DialogInterface.OnClickListener {
  final View view;

  PermissionSnackbarListener(View view) {
    this.view = view;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    Snackbar.make(view, R.string.permission_msg_needed, Snackbar.LENGTH_LONG).show();
  }
}
