/*
 * Covers the Output tab with three real boosted songs. setUp registers Media under the media store
 * authority, starts the app through BoostJobTest.launch and sets the output folder under external
 * storage. It then shows tab 1 and boosts a, b and c with BoostJobTest's pick and boost, so every
 * test starts with rows c, b, a. Tests act through row views, the row popup menu and the selection
 * action mode. They check Song.allSongs, the default ringtone, the content resolver's recorded
 * inserts and the started intents. Contacts is registered only by the contact test, and its
 * ringtones sit in a static array that the test resets.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.PlayerDialogFragment;
import app.ringtone.model.Song;
import app.ringtone.tabs.RingtoneAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The Output tab: three songs boosted through the Boost tab while it shows are listed at once,
 * newest first; play, select, reorder and delete, the row menu and the contact ringtone.
 */
@RunWith(RobolectricTestRunner.class)
public class OutputJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    _INDEX_ACTIVITY main;
    BoosterListFragment list;
    File out;

    @Before
    public void setUp() throws Exception {
        // Both fields are static and would keep an earlier test's selection or drag state.
        BoosterListFragment.actionMode = null;
        BoosterListFragment.dragging = false;
        // -1 means no row is playing. The tap test expects 1 afterwards.
        RingtoneAdapter.playingPosition = -1;
        // FileProvider keeps path roots per authority in a static map. Clearing it through
        // reflection makes the share test resolve paths against this test's storage directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((HashMap<?, ?>) cache.get(null)).clear();
        // Registered before launch, so every resolver call to MediaStore.AUTHORITY reaches Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        main = BoostJobTest.launch();
        // The output sits under external storage, so the shared Uri's path ends in this folder and
        // getContentUriForPath picks the external audio table.
        out = new File(Environment.getExternalStorageDirectory(), "AUDIATOR_PRO/RINGTONER");
        _INDEX_APPLICATION.preferences.setOutput(out + "/");
        main.selectTab(1);
        idle();
        list = BoosterListFragment.instance;
        // Boosting a, then b, then c lists them newest first: c, b, a.
        for (String name : new String[]{"a", "b", "c"}) {
            BoostJobTest.pick(BoostJobTest.song(tmp.getRoot(), name));
            BoostJobTest.boost(Runnable::run);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    RingtoneAdapter.ViewHolder row(int i) {
        return (RingtoneAdapter.ViewHolder) list.recyclerView.findViewHolderForAdapterPosition(i);
    }

    /**
     * nameOld is the source file's name, e.g. "c.mp3".
     */
    List<String> sources() {
        List<String> names = new ArrayList<String>();
        for (Song s : Song.allSongs) names.add(s.nameOld);
        return names;
    }

    void longPress(int i) {
        View v = row(i).itemView;
        long t = SystemClock.uptimeMillis();
        // The down lands 150 px across and 10 px below the row's top, inside the row. The second
        // the clock then advances is past the long-press timeout.
        list.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, v.getTop() + 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 150, v.getTop() + 10, 0));
        idle();
    }

    /** Opens the row's popup menu and clicks the item with this id. */
    void rowMenu(int row, int itemId) {
        row(row).menuButton.performClick();
        idle();
        ListView items = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        // The item is found by id, not by position, because the menu's items vary (a failed row
        // shows only two).
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == itemId) {
                items.performItemClick(items.getChildAt(i), i, i);
            }
        }
        idle();
    }

    @Test
    public void boostsAreListedNewestFirstAndADraggedOrderSurvivesReload() {
        assertEquals(Arrays.asList("c.mp3", "b.mp3", "a.mp3"), sources());
        // Moving row 0 to row 1 swaps c and b.
        list.adapter.onItemMove(0, 1);
        assertEquals(Arrays.asList("b.mp3", "c.mp3", "a.mp3"), sources());

        // After reloadList the order is still b, c, a, so the move was saved and not only made in
        // memory.
        list.reloadList();
        assertEquals(Arrays.asList("b.mp3", "c.mp3", "a.mp3"), sources());
    }

    @Test
    public void tapOnRowPlaysItInPlayerDialog() {
        String path = Song.allSongs.get(1).pathNew;
        // ShadowMediaPlayer needs media info for a data source before it can prepare it: a
        // duration of 3000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Tapping row 1's card opens PlayerDialogFragment under the tag "Dialog Fragment".
        row(1).primaryCard.performClick();
        idle();

        PlayerDialogFragment player = (PlayerDialogFragment) main.getSupportFragmentManager().findFragmentByTag("Dialog Fragment");
        assertTrue(player.getDialog().isShowing());
        assertEquals(new File(path).getName(), ((TextView) player.getDialog().findViewById(R.id.diagTtl)).getText().toString());
        assertEquals(1, RingtoneAdapter.playingPosition);
    }

    @Test
    public void longPressSelectsRowAndDeleteRemovesItForGood() {
        // The long press starts selection mode with that row selected.
        longPress(1);
        assertEquals("1 selected", BoosterListFragment.actionMode.getTitle().toString());

        BoosterListFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        idle();
        // Delete ends the action mode, and the static is set back to null.
        assertNull(BoosterListFragment.actionMode);
        // Reloading from the store shows that b is gone for good, not only from the adapter.
        list.reloadList();
        assertEquals(Arrays.asList("c.mp3", "a.mp3"), sources());
    }

    @Test
    public void allSelectsEveryRowInEachMode() {
        // The same steps run twice, so select-all still marks all three rows after the first
        // action mode has been finished.
        for (int mode = 0; mode < 2; mode++) {
            longPress(0);
            BoosterListFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_checkall, 0);
            assertEquals("3 selected", BoosterListFragment.actionMode.getTitle().toString());
            BoosterListFragment.actionMode.finish();
            idle();
        }
    }

    @Test
    public void ringtoneItemSetsDefaultRingtoneWhenSettingsMayBeWritten() {
        // Writing settings is not denied here, so the menu item sets the default ringtone at once.
        rowMenu(0, R.id.menu_play_call);

        Uri media = MediaStore.Audio.Media.getContentUriForPath(out.getPath());
        // Id 1 comes from Media.insert, the first row it holds.
        assertEquals(ContentUris.withAppendedId(media, 1), RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        // The shadow resolver records each insert, and the first one carries the song's output
        // path as _data.
        ContentValues inserted = shadowOf(main.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(Song.allSongs.get(0).pathNew, inserted.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(inserted.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));

        // chosen again: one insert each time, and the new row becomes the default
        rowMenu(0, R.id.menu_play_call);
        // Media.insert refuses a path it already holds, so id 2 can only follow Media.delete
        // clearing the first row's slot. Since that slot is nulled rather than removed, the list
        // stays at size 1 and the new row gets size 2.
        assertEquals(ContentUris.withAppendedId(media, 2), RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        assertEquals(2, shadowOf(main.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void ringtoneItemAsksForPermissionFirstAndAllowOpensSystemScreen() {
        // Denies this app the write-settings operation, so the menu item has to ask first.
        shadowOf((AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        rowMenu(0, R.id.menu_play_call);

        // No default ringtone is set while the permission is missing.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the system screen for this package's write-settings
        // permission.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }

    @Test
    public void shareItemOffersOutputFileThroughFileProvider() {
        rowMenu(1, R.id.menu_prev_share);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri comes from the FileProvider whose authority is the package name plus
        // ".provider".
        assertEquals(main.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/AUDIATOR_PRO/RINGTONER/" + Song.allSongs.get(1).nameNew));
    }

    /**
     * Stands in for the media store of a phone of the app's target SDK (28), which takes _data and
     * the app's MIME values as given (Robolectric's own follows SDK 35 and refuses both) and, its
     * _data column being unique, refuses a second row for a path. Rows are _data by id - 1.
     */
    public static class Media extends Contacts {
        /**
         * rows.get(i) holds the _data of id i + 1.
         */
        List<String> rows = new ArrayList<String>();

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Returning null is how this provider refuses an insert.
            if (rows.contains(values.getAsString(MediaStore.MediaColumns.DATA))) return null;
            rows.add(values.getAsString(MediaStore.MediaColumns.DATA));
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Only selectionArgs[0] is used, and it is matched as a _data path.
            int i = rows.indexOf(selectionArgs[0]);
            // The slot is set to null rather than removed, so ids already given out still match
            // index + 1 and new ids keep counting from the list size.
            if (i >= 0) rows.set(i, null);
            return i >= 0 ? 1 : 0;
        }

        /**
         * Every Uri reports audio/mpeg.
         */
        @Override public String getType(Uri uri) { return "audio/mpeg"; }
    }

    /** Stands in for the phone's contacts: two contacts, custom ringtones kept in RINGTONES. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so the test can reset and read it while Robolectric creates the provider
         * instance that writes to it.
         */
        static String[] RINGTONES = new String[2];

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor uses the caller's projection and holds two rows, ids 1 and 2, named
            // "Contact 0" and "Contact 1".
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < 2; i++) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    String col = projection[k];
                    // Columns other than _id, display_name and custom_ringtone are filled with
                    // null.
                    row[k] = col.equals("_id") ? i + 1 : col.equals("display_name") ? "Contact " + i
                            : col.equals("custom_ringtone") ? RINGTONES[i] : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // The contact id from the Uri, minus one, is the array index. Id 2 writes
            // RINGTONES[1].
            RINGTONES[(int) ContentUris.parseId(uri) - 1] = values.getAsString("custom_ringtone");
            return 1;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void contactItemSetsRingtoneOfCheckedContacts() {
        // Reset, because the static array would still hold a ringtone set by an earlier run.
        Contacts.RINGTONES = new String[2];
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        rowMenu(0, R.id.menu_play_contact);
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The contact item inserts the song into the media store first, with SIZE set to the
        // file's length, and then opens ChooseContactActivity with that row's Uri as its data.
        assertEquals(ChooseContactActivity.class.getName(), pick.getComponent().getClassName());
        ContentValues inserted = shadowOf(main.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(new File(Song.allSongs.get(0).pathNew).length(), (long) inserted.getAsLong(MediaStore.MediaColumns.SIZE));

        ChooseContactActivity chooser = Robolectric.buildActivity(ChooseContactActivity.class, pick).setup().get();
        idle();
        ListView contacts = chooser.listView;
        String[] asked = {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
        // The activity asks for read and write contacts on start, and its list stays empty until
        // they are granted.
        assertArrayEquals(asked, shadowOf(chooser).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, contacts.getCount());
        // 0 is PERMISSION_GRANTED for both permissions. Once they are granted the list loads both
        // contacts.
        chooser.onRequestPermissionsResult(1, asked, new int[]{0, 0});
        idle();
        assertEquals(2, contacts.getCount());
        // Position 1 with id 2 checks the second contact.
        contacts.performItemClick(contacts.getChildAt(1), 1, 2);
        // Refresh writes the song's Uri as the ringtone of each checked contact, so only
        // RINGTONES[1] is set.
        chooser.findViewById(R.id.refreshButton).performClick();
        idle();

        assertArrayEquals(new String[]{null, pick.getDataString()}, Contacts.RINGTONES);
        // row_ringtone shows only on rows whose contact has a custom ringtone.
        assertEquals(View.INVISIBLE, contacts.getChildAt(0).findViewById(R.id.row_ringtone).getVisibility());
        assertEquals(View.VISIBLE, contacts.getChildAt(1).findViewById(R.id.row_ringtone).getVisibility());
        chooser.findViewById(R.id.finishButton).performClick();
        assertTrue(chooser.isFinishing());

        ChooseContactActivity refused = Robolectric.buildActivity(ChooseContactActivity.class, pick).setup().get();
        // -1 is PERMISSION_DENIED. A refusal finishes the activity with the permission toast.
        refused.onRequestPermissionsResult(1, asked, new int[]{-1, -1});
        assertTrue(refused.isFinishing());
        assertEquals(main.getString(R.string.permission_msg_needed), ShadowToast.getTextOfLatestToast());
    }
}
