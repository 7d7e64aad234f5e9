/*
 * Runs the tabbed file selector against a temporary folder set as external storage and a content
 * provider serving the media authority, so both tabs have known contents. Tests create entries
 * with make, then open registers the provider and builds the activity. tab reaches fragments
 * through the static pager's adapter, tap clicks rows and flushes the looper, and pressOk reads
 * the File list under upload. State such as multipleSelection, currentDir, pager and mediaItems is
 * static, so setUp resets the selection flag and the track table before each test.
 */
package paul.arian.fileselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The file selector job: each tab from opening the selector to the "upload" result, then the
 * folder walk of the SD card tab and the media tab's search filter.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSelectionJobTest {

    /** Stands in for the device's media store: MediaStore.Audio rows with a title and a path. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Each row is {title, path}; the field is static so a test can fill it before open.
         */
        static String[][] tracks = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores projection, selection and sort order: every track comes back in table order.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.COMPOSER});
            for (String[] track : tracks) {
                // Only the title and DATA path vary; duration is 1000 and the other columns are
                // fixed.
                cursor.addRow(new Object[] {track[0], "artist", "album", 1000, track[1], 1, ""});
            }
            return cursor;
        }

        /**
         * Returning true marks the provider as started; the write methods change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /**
     * A new folder is made for each test and deleted afterwards.
     */
    @Rule public TemporaryFolder storage = new TemporaryFolder();
    File root;
    FileSelectionActivityTabbed activity;

    @Before
    public void setUp() {
        FileSelectionActivityTabbed.multipleSelection = false;
        FakeMediaStore.tracks = new String[][] {};
        root = storage.getRoot();
        // Points the storage root at the temporary folder, so the SD card tab lists only what make
        // created.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
    }

    @After
    public void tearDown() throws Exception {
        Method glideTearDown = Glide.class.getDeclaredMethod("tearDown");
        glideTearDown.setAccessible(true);
        glideTearDown.invoke(null);
    }

    /**
     * Folders use mkdirs, which creates parents too (z/inner also makes z); files use
     * createNewFile, which needs the parent to exist, hence Music before Music/song.mp3.
     */
    private File make(String path, boolean folder) throws Exception {
        File file = new File(root, path);
        if (folder) file.mkdirs(); else file.createNewFile();
        return file;
    }

    private void open() {
        // Registered before the activity is built, so its media queries during creation reach
        // FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(FileSelectionActivityTabbed.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object tab(int position) {
        // Flushes first so the pager has set up its pages; position 0 is the SD card tab and 1 the
        // media tab, as the casts assume.
        idle();
        return ((app.ringtone.tabs.FilePagerAdapter) FileSelectionActivityTabbed.pager.getAdapter()).getItem(position);
    }

    private static void tap(ListView list, int position) {
        // Only visible rows have child views, so the child index is the position less the first
        // visible one: position 3 with first visible 2 is child 1.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        idle();
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        // Items are turned into strings with String.valueOf.
        for (int i = 0; i < list.getCount(); i++) names.add(String.valueOf(list.getAdapter().getItem(i)));
        return names;
    }

    private List<File> pressOk() {
        activity.findViewById(R.id.ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The extra is a Serializable cast unchecked to a File list.
        return (List<File>) shadowOf(activity).getResultIntent().getSerializableExtra("upload");
    }

    @Test
    public void sdCardTab_walkIntoFolderCheckFileOk_returnsItInUpload() throws Exception {
        make("Music", true);
        File song = make("Music/song.mp3", false);
        make("top.mp3", false);
        open();
        SdcardFileFragment sd = (SdcardFileFragment) tab(0);

        // Folders sort before files, so row 0 is Music; inside it, row 0 is song.mp3, which gets
        // checked.
        tap(sd.listView, 0); // the Music folder
        tap(sd.listView, 0); // song.mp3
        assertEquals(Arrays.asList(song), pressOk());
    }

    @Test
    public void mediaTab_typePartOfNameCheckTrackOk_returnsItInUpload() {
        FakeMediaStore.tracks = new String[][] {{"Jazz night", "/music/jazz.mp3"}, {"Rock anthem", "/music/rock.mp3"}};
        open();
        FileSelectionActivityTabbed.pager.setCurrentItem(1);
        FileSelectionFragment media = (FileSelectionFragment) tab(1);

        // Upper-case ROCK still matches Rock anthem, leaving it as the only row.
        media.searchBox.setText("ROCK");
        idle();
        tap(media.listView, 0);
        assertEquals(Arrays.asList(new File("/music/rock.mp3")), pressOk());
    }

    @Test
    public void sdCardTab_foldersFirstThenFiles_parentBackAndToggleGoUp() throws Exception {
        make("b.mp3", false);
        make("z/inner", true);
        make("z/x.mp3", false);
        make("a", true);
        open();
        SdcardFileFragment sd = (SdcardFileFragment) tab(0);
        // Folders a and z come first, sorted, then the file b.mp3.
        assertEquals(Arrays.asList("a", "z", "b.mp3"), rows(sd.listView));

        tap(sd.listView, 1);
        assertEquals(Arrays.asList("inner", "x.mp3"), rows(sd.listView));
        assertEquals(new File(root, "z").getPath(), sd.pathText.getText().toString());
        // Tapping inner enters the empty folder z/inner; parentDir below returns to z, and back
        // returns to the storage root.
        tap(sd.listView, 0);
        assertEquals(new File(root, "z/inner"), FileSelectionActivityTabbed.currentDir);

        activity.findViewById(R.id.parentDir).performClick();
        assertEquals(Arrays.asList("inner", "x.mp3"), rows(sd.listView));
        activity.onBackPressed();
        assertEquals(Arrays.asList("a", "z", "b.mp3"), rows(sd.listView));

        tap(sd.listView, 1);
        activity.findViewById(R.id.storage).performClick(); // back to the primary root
        assertEquals(Arrays.asList("a", "z", "b.mp3"), rows(sd.listView));
    }

    @Test
    public void sdCardTab_backAtStorageRootOrAtSlash_closesSelector() {
        open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        open();
        // Climbs with parentDir until currentDir is the file system root, which has no parent;
        // back must close the selector there too.
        while (FileSelectionActivityTabbed.currentDir.getParentFile() != null) {
            activity.findViewById(R.id.parentDir).performClick();
        }
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sdCardTab_allInMultipleMode_checksFilesNotFolders() throws Exception {
        FileSelectionActivityTabbed.multipleSelection = true; // the pager's multi-select flag
        make("folder", true);
        File one = make("1.mp3", false);
        File two = make("2.mp3", false);
        open();
        SdcardFileFragment sd = (SdcardFileFragment) tab(0);

        // all checks only files: row 0, the folder, stays unchecked, and OK returns both files in
        // listing order.
        activity.findViewById(R.id.all).performClick();
        assertFalse(sd.listView.isItemChecked(0));
        assertEquals(Arrays.asList(one, two), pressOk());
    }

    @Test
    public void mediaSearch_matchesAnyCaseAndEmptyTextShowsAllAgain() {
        FakeMediaStore.tracks = new String[][] {{"Rock", "/m/1.mp3"}, {"Intro", "/m/2.mp3"}, {"Jazz", "/m/3.mp3"}};
        open();
        FileSelectionFragment media = (FileSelectionFragment) tab(1);

        media.searchBox.setText("RO");
        // RO matches Rock and Intro in any case but not Jazz; the filtered list keeps store order,
        // so Intro is second.
        assertEquals(2, media.listView.getCount());
        assertEquals("Intro", FileSelectionFragment.mediaItems.get(1).nameOld);
        media.searchBox.setText("");
        assertEquals(3, media.listView.getCount());
    }
}
