/*
 * Handles the choices in a row's popup menu for the song at the holder's current adapter position
 * in Song.allSongs. The call, notification and alarm items only set a RingtoneManager type and a
 * flag inside the switch. They then go on to the shared tail, which checks the write-settings
 * permission, replaces the song's MediaStore entry and makes it the system default. The contact
 * item inserts the entry itself and opens ChooseContactActivity with the new URI. Share, play,
 * play original and remove finish inside the switch and skip the tail.
 */
package app.ringtone.tabs;

import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;

import app.dialog.PlayerDialogFragment;
import app.ringtone.model.Song;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.BoosterListFragment;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.ChooseContactActivity;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_ACTIVITY;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;
import box.media.audiator.tools.UiHelper;

import java.io.File;

/**
 * Keeps the holder rather than a fixed index, so each lookup uses the position the row has at
 * click time.
 */
class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final RingtoneAdapter.ViewHolder holder;

    MenuItemListener(RingtoneAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Stays -1 unless a default-sound item sets it to a RingtoneManager type.
        int ringtoneType = -1;
        ContentValues values = new ContentValues();
        // Base columns used by every item: file path, title, and the song's extNew value in the
        // MIME type column; the contact item overwrites path and type below.
        values.put(MediaStore.MediaColumns.DATA, Song.allSongs.get(this.holder.getAdapterPosition()).pathNew);
        values.put(MediaStore.MediaColumns.TITLE, Song.allSongs.get(this.holder.getAdapterPosition()).nameNew);
        values.put(MediaStore.MediaColumns.MIME_TYPE, Song.allSongs.get(this.holder.getAdapterPosition()).extNew);
        Uri newUri;
        Uri uri;
        switch (item.getItemId()) {
            // Each default-sound case only records the type and its flag, then breaks out to the
            // permission and insert steps after the switch.
            case R.id.menu_play_call:
                ringtoneType = RingtoneManager.TYPE_RINGTONE;
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                break;
            case R.id.menu_play_notif:
                ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                break;
            case R.id.menu_play_alarm:
                ringtoneType = RingtoneManager.TYPE_ALARM;
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                break;
            case R.id.menu_play_contact:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.MediaColumns.DATA, Song.allSongs.get(holder.getAdapterPosition()).pathNew);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                values.put(MediaStore.Audio.Media.ARTIST, Song.allSongs.get(holder.getAdapterPosition()).artist);
                values.put(MediaStore.Audio.Media.TITLE, Song.allSongs.get(holder.getAdapterPosition()).nameNew);
                values.put(MediaStore.Audio.Media.SIZE, new File(Song.allSongs.get(holder.getAdapterPosition()).pathNew).length());
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                // getContentUriForPath picks the internal or external audio table from the file's
                // path, so the delete and the insert below hit the same table.
                uri = MediaStore.Audio.Media.getContentUriForPath(Song.allSongs.get(holder.getAdapterPosition()).pathNew);
                // drop any older media entry for the same file before inserting it again
                _INDEX_ACTIVITY.instance.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
                        new String[]{Song.allSongs.get(holder.getAdapterPosition()).pathNew});
                // insert returns the new row's URI, which ChooseContactActivity receives as its
                // intent data.
                newUri = _INDEX_ACTIVITY.instance.getContentResolver().insert(uri, values);
                Intent contactIntent = new Intent(BoosterListFragment.activity, ChooseContactActivity.class);
                contactIntent.setData(newUri);
                BoosterListFragment.activity.startActivity(contactIntent);
                // Returning here skips the permission check and the default-sound step after the
                // switch.
                return true;
            case R.id.menu_prev_share:
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("audio/*");

                String createdFilePath = Song.allSongs.get(this.holder.getAdapterPosition()).pathNew;
                File createdFile = new File(createdFilePath);

                // FileProvider turns the file into a content URI under this authority, which must
                // match the provider declared for the app, so the receiving app can read the file
                // without a raw path.
                Uri uriFile = FileProvider.getUriForFile(_INDEX_APPLICATION.context, "box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.provider", createdFile);

                shareIntent.putExtra("android.intent.extra.STREAM", uriFile);

                RingtoneAdapter.fragment.startActivity(Intent.createChooser(shareIntent, _INDEX_APPLICATION.context.getString(R.string.STR_MENU_PREV_SHARE_DONE)));

                return true;
            case R.id.menu_prev_play:
                // Plays the edited file at pathNew.
                PlayerDialogFragment playerDialog = PlayerDialogFragment.newInstance(Song.allSongs.get(this.holder.getAdapterPosition()).pathNew);
                playerDialog.show(_INDEX_ACTIVITY.instance.getSupportFragmentManager(), "Dialog Fragment");
                return true;
            case R.id.menu_prev_play_orig:
                // Plays the source file kept in pathOld instead of the edited one.
                PlayerDialogFragment originalPlayerDialog = PlayerDialogFragment.newInstance(Song.allSongs.get(this.holder.getAdapterPosition()).pathOld);
                originalPlayerDialog.show(_INDEX_ACTIVITY.instance.getSupportFragmentManager(), "Dialog Fragment");
                return true;
            case R.id.menu_prev_rm:
                // removeItem calls delete() on the song before dropping it.
                RingtoneAdapter.instance.removeItem(this.holder.getAdapterPosition());
                return true;
            // An id not matched above breaks out with ringtoneType still -1, so it also reaches
            // the permission check and insert below.
            default:
                break;
        }
        // Without permission to change system settings nothing is inserted; a dialog asks for the
        // permission, and the user has to pick the item again afterwards.
        if (!UiHelper.canWriteSettings(RingtoneAdapter.fragment.getActivity())) {
            Log.e("PERM", "onClick 1");
            UiHelper.showPermissionDialog(BoosterListFragment.activity, RingtoneAdapter.fragment.getView());
        } else {
            uri = MediaStore.Audio.Media.getContentUriForPath(Song.allSongs.get(this.holder.getAdapterPosition()).pathNew);
            // drop any older media entry for the same file first, as the contact item does: the
            // store refuses a second entry for a path, and its null would clear the default
            _INDEX_ACTIVITY.instance.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
                    new String[]{Song.allSongs.get(this.holder.getAdapterPosition()).pathNew});
            newUri = _INDEX_ACTIVITY.instance.getContentResolver().insert(uri, values);
            // Points the chosen default (ringtone, notification or alarm) at the freshly inserted
            // entry.
            RingtoneManager.setActualDefaultRingtoneUri(_INDEX_ACTIVITY.instance, ringtoneType, newUri);
            // A snackbar names the default that changed; the -1 case shows none.
            switch (ringtoneType) {
                case RingtoneManager.TYPE_RINGTONE:
                    UiHelper.showSnackbar(_INDEX_APPLICATION.context.getString(R.string.STR_MENU_NOTIF_RINGTONE));
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    UiHelper.showSnackbar(_INDEX_APPLICATION.context.getString(R.string.STR_MENU_NOTIF_NOTIF));
                    break;
                case RingtoneManager.TYPE_ALARM:
                    UiHelper.showSnackbar(_INDEX_APPLICATION.context.getString(R.string.STR_MENU_NOTIF_ALARM));
                    break;
                default:
                    break;
            }
        }
        // Every path reports the click as handled.
        return true;
    }
}
