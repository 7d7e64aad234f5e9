/*
 * Builds the app's dialogs, snackbars and status-bar notifications through static methods, and the
 * dialogs hand their buttons to the listener classes in this package. The notification methods
 * share the static notificationManager, notificationBuilder and ongoingNotification.
 * showOngoingNotification must run first, since it fills those fields, and showNotification only
 * edits and re-posts through them. Both post under notificationId 1, so each replaces the other,
 * while showNotificationWithId builds a sounding notification on its own channel under any id.
 */
package box.media.audiator.tools;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_ACTIVITY;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;

public final class UiHelper
{
    /**
     * Cancelable, so dismissing it with back or an outside touch runs neither button;
     * AllowPermissionListener handles allow, and deny leaves a snackbar on view.
     */
    public static void showPermissionDialog(Activity activity, final View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setTitle("Permission necessary");
        builder.setMessage("Permission is necessary");
        builder.setPositiveButton(R.string.permission_allow, new AllowPermissionListener(activity));
        builder.setNegativeButton(R.string.permission_deny, new PermissionSnackbarListener(view));
        builder.create().show();

    }

    public static void openMarket(Activity activity, String packageName)
    {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // Starting only when some activity resolves the intent avoids an ActivityNotFoundException
        // on devices with no store app.
        if (_INDEX_APPLICATION.context.getPackageManager().queryIntentActivities(goToMarket, 0).size() > 0) {
            activity.startActivity(goToMarket);
        }
    }

    /**
     * Allow restarts at once through RestartAppListener; deny leaves a snackbar whose Restart
     * action does the same.
     */
    public static void showRestartDialog(final Context context, final View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle("Restart");
        builder.setMessage("Application restart is necessary!");
        builder.setPositiveButton(R.string.permission_allow, new RestartAppListener(context));
        builder.setNegativeButton(R.string.permission_deny, new RestartSnackbarListener(view, context));
        builder.create().show();

    }



    /**
     * Set by showOngoingNotification and reused by showNotification.
     */
    public static NotificationManager notificationManager;
    /**
     * Built on the first showOngoingNotification call and reused afterwards, so later calls
     * re-post that first message.
     */
    public static Notification ongoingNotification;
    /**
     * Anything posted under this id replaces whatever is already shown under it.
     */
    public static int notificationId = 1;

    public static NotificationCompat.Builder notificationBuilder;
    public static void showNotification(Context ctx, String msg) {
        // This is outside the try, so it throws NullPointerException if showOngoingNotification
        // has not run and the builder is still null.
        notificationBuilder.setContentText(msg);
        long when = System.currentTimeMillis();
        String contentTitle = ctx.getString(R.string.app_name_audiator);
        Notification notification = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Title, icon and time are set again because a builder recreated after the first
                // ongoing call has none of them; the builder keeps the channel it was created
                // with.
                notification = notificationBuilder.setWhen(when).setContentTitle(contentTitle).setContentText(msg).setSmallIcon(R.drawable.ic_audiator).build();
                notificationManager.notify(UiHelper.notificationId, notification);
            } else {
                notification = notificationBuilder.setWhen(when).setContentTitle(contentTitle).setContentText(msg).setSmallIcon(R.drawable.ic_audiator).build();
                notificationManager.notify(UiHelper.notificationId, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void showOngoingNotification(Context context, String msg, boolean showSound) {
        long when = System.currentTimeMillis();

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String contentTitle = context.getString(R.string.app_name_audiator);


            Intent notificationIntent = new Intent(context,
                    _INDEX_ACTIVITY.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.putExtra("msg", msg);

            PendingIntent contentIntent = PendingIntent
                    .getActivity(context, 0, notificationIntent, 0);

            // Creating a channel that already exists under this id keeps the settings the user
            // changed, so repeated calls only refresh its name.
            NotificationChannel notificationChannel = new NotificationChannel("box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro", contentTitle, NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setLightColor(Color.WHITE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(notificationChannel);
            // A new builder is made on every call, but it is filled only while ongoingNotification
            // is null.
            notificationBuilder = new NotificationCompat.Builder(context, notificationChannel.getId());

            if (ongoingNotification == null) {
                notificationBuilder.setOngoing(true).setSmallIcon(R.drawable.ic_audiator).setContentTitle(contentTitle).setContentText(msg)
                        .setContentIntent(contentIntent).setPriority(NotificationCompat.PRIORITY_DEFAULT).setCategory("service")

                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(context, R.color.primary));

                ongoingNotification = notificationBuilder.build();
            }

        } else {
            String contentTitle = context.getString(R.string.app_name_audiator);

            Intent notificationIntent = new Intent(context,
                    _INDEX_ACTIVITY.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.putExtra("msg", msg);
            PendingIntent contentIntent = PendingIntent
                    .getActivity(context, 0, notificationIntent, 0);
            // Below Android O the system ignores the channel id given to the builder.
            notificationBuilder = new NotificationCompat.Builder(context, "box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro");

            if (ongoingNotification == null) {
                notificationBuilder.setWhen(when).setContentTitle(contentTitle).setContentText(msg).setSmallIcon(R.drawable.ic_audiator).setContentIntent(contentIntent).setColor(ContextCompat.getColor(context, R.color.primary));
                ongoingNotification = notificationBuilder.build();
            }

        }




        Notification notification = ongoingNotification;
        // The flag is OR-ed into the cached object, so it carries over to every later call.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;




        // Posting under an id already in use updates that notification instead of adding a new
        // one.
        notificationManager.notify(UiHelper.notificationId, notification);
    }

    /**
     * An id of 0 falls back to notificationId 1 and so replaces the ongoing notification.
     */
    public static void showNotificationWithId(Context ctx, String msg, boolean withSound, int id)
    {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        String contentTitle = ctx.getString(R.string.app_name_audiator);


        Intent notificationIntent = new Intent(ctx,
                _INDEX_ACTIVITY.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.putExtra("msg", msg);

        PendingIntent contentIntent = PendingIntent
                .getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Notification notification = null;

        // Needs _INDEX_APPLICATION.preferences initialised. The default is the system notification
        // URI.
        Uri soundUri = Uri.parse(_INDEX_APPLICATION.preferences.getRingtone());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A separate channel with default importance, so these notifications can alert while
            // the ongoing channel, created with IMPORTANCE_NONE, stays quiet.
            NotificationChannel notificationChannel = new NotificationChannel("box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.TMP", contentTitle, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLightColor(Color.WHITE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ctx, notificationChannel.getId());

            notificationBuilder.setWhen(when).setContentTitle(contentTitle).setContentText(msg).setSmallIcon(R.drawable.ic_audiator).setContentIntent(contentIntent).setSound(soundUri).setPriority(NotificationCompat.PRIORITY_DEFAULT).setChannelId("box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.TMP").setColor(ContextCompat.getColor(ctx, R.color.primary));

            notification = notificationBuilder.build();

        } else {

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ctx, "box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.TMP");
            notificationBuilder.setWhen(when).setContentTitle(contentTitle).setContentText(msg).setSmallIcon(R.drawable.ic_audiator).setContentIntent(contentIntent).setSound(soundUri).setColor(ContextCompat.getColor(ctx, R.color.primary));

            notification = notificationBuilder.build();

        }

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // withSound only adds the default vibration; both branches set the sound URI on the
        // builder whatever this flag is.
        if(withSound)
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify(id == 0?notificationId:id, notification);
    }


    public static void showSnackbar(String message) {


        // Needs _INDEX_ACTIVITY.instance to be alive; the snackbar attaches to its content view
        // and shows the message upper-cased.
        Snackbar snackbar = Snackbar.make(_INDEX_ACTIVITY.instance.findViewById(android.R.id.content), message.toUpperCase(), Snackbar.LENGTH_LONG);

        ViewGroup group = (ViewGroup) snackbar.getView();
        // Only direct TextView children of the snackbar view are centred; deeper ones keep their
        // gravity.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setGravity(Gravity.CENTER);
            }
        }
        snackbar.show();
    }

    public static boolean canWriteSettings(Context context)
    {
        // Before Android 6.0 (API 23) writing system settings is granted at install, so true is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return Settings.System.canWrite(context);
        else
            return true;

    }

}
