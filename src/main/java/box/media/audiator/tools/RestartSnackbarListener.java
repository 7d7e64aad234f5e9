/*
 * Deny button of the restart dialog: it closes the dialog and shows a long snackbar on the given
 * view. The snackbar's Restart action, a RestartClickListener, still lets the user restart, and
 * that action uses the context kept here.
 */
package box.media.audiator.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.view.View;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

final class RestartSnackbarListener implements DialogInterface.OnClickListener {
  final View view;
  final Context context;

  RestartSnackbarListener(View view, Context context) {
    this.view = view;
    this.context = context;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    Snackbar.make(view, R.string.permission_restart_msg_needed, Snackbar.LENGTH_LONG).setAction("Restart", new RestartClickListener(this)).show();
  }
}
