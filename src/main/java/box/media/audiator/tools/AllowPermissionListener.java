package box.media.audiator.tools;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Allow handler of the permission dialog: opens the system screen where the user lets this app
 * write the system settings.
 */
final class AllowPermissionListener implements DialogInterface.OnClickListener {
  final Activity activity;

  AllowPermissionListener(Activity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
    intent.setData(Uri.parse("package:" + activity.getPackageName()));
    activity.startActivity(intent);
  }
}
