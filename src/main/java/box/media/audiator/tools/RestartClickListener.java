/*
 * Action of the Restart snackbar that RestartSnackbarListener shows; that listener passes itself
 * in so this class can reach its context. It restarts the same way RestartAppListener does.
 */
package box.media.audiator.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_ACTIVITY;

class RestartClickListener implements View.OnClickListener {
  final RestartSnackbarListener listener;

  RestartClickListener(RestartSnackbarListener listener) {
    this.listener = listener;
  }

  // Schedules the main activity to relaunch in one second, then kills the process
  @Override public void onClick(View view) {
	  // Needs _INDEX_ACTIVITY.instance set; FLAG_CANCEL_CURRENT replaces any PendingIntent already
	  // registered for this intent with request code 0.
	  PendingIntent restartIntent = PendingIntent.getActivity(this.listener.context, 0,_INDEX_ACTIVITY.instance.getIntent(), PendingIntent.FLAG_CANCEL_CURRENT);

	  AlarmManager alarmManager = (AlarmManager)listener.context.getSystemService(Context.ALARM_SERVICE);
	  alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
	  System.exit(0);
  }
}
