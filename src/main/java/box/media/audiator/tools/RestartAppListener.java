/*
 * Positive-button handler of the dialog that UiHelper.showRestartDialog builds. It arms a one-shot
 * alarm that reopens the activity from _INDEX_ACTIVITY.instance's intent, then ends the process so
 * the app starts fresh.
 */
package box.media.audiator.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_ACTIVITY;

final class RestartAppListener implements DialogInterface.OnClickListener {
  final Context context;

  RestartAppListener(Context context) {
    this.context = context;
  }

  // Schedules the main activity to relaunch in one second, then kills the process
  @Override public void onClick(DialogInterface dialog, int which) {
	PendingIntent restartIntent = PendingIntent.getActivity(context, 0,_INDEX_ACTIVITY.instance.getIntent(), PendingIntent.FLAG_CANCEL_CURRENT);
	AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	// RTC uses wall-clock time and does not wake a sleeping device, so the relaunch can wait until
	// the device wakes.
	alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
	System.exit(0);
	
  }
}
