/*
 * Drives the settings screen under Robolectric: each test reaches SettingsActivity through the
 * main screen's settings menu item and then clicks preferences in the SettingsFragment held in
 * R.id.fragment_container. Picker results are handed back with receiveResult. Assertions read the
 * app-wide preferences object, preference summaries and started intents. openSettings rebuilds the
 * shared fields main, toSettings, settings and fragment, and the language test calls it again to
 * see a restarted screen. Teardown restores the default locale and clears Glide's singleton so no
 * state carries over between tests.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import box.media.audiator.diag.DialogMail;

import com.bumptech.glide.Glide;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import paul.arian.fileselector.FolderSelectionActivity;

/**
 * The settings job: the main screen's settings item opens SettingsActivity, whose preferences set
 * the output folder, the notification sound, the language and send feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * toSettings is the intent main fired; it is reused to rebuild SettingsActivity and as the
     * request whose result main receives.
     */
    _INDEX_ACTIVITY main;
    Intent toSettings;
    SettingsActivity settings;
    SettingsFragment fragment;
    /**
     * Captured when the test instance is built, before any test body changes the default locale.
     */
    Locale locale = Locale.getDefault();

    @Before
    public void openSettings() {
        // Granted before any activity is built, so any check of this permission during startup
        // finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(_INDEX_ACTIVITY.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        // Started activities are only recorded, not launched, so settings is built by hand from
        // the popped intent.
        toSettings = shadowOf(main).getNextStartedActivity();
        settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
        // Lets queued fragment transactions commit; otherwise the lookup below can return null.
        idle();
        fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(locale);
        // Glide's static tearDown is reached by reflection and invoked with a null receiver,
        // dropping the singleton built during the test.
        Method glideTearDown = Glide.class.getDeclaredMethod("tearDown");
        glideTearDown.setAccessible(true);
        glideTearDown.invoke(null);
    }

    static void idle() {
        // Runs the tasks already posted to the main looper; clicks on preferences and dialog
        // buttons queue work rather than run it inline.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the keyed preference, flushes the looper, and pops the next startActivityForResult
     * record; if none was started, reading .intent throws NullPointerException.
     */
    Intent click(String key) {
        fragment.findPreference(key).performClick();
        idle();
        return shadowOf(settings).getNextStartedActivityForResult().intent;
    }

    /**
     * Searches the tree depth first and is true once any TextView shows exactly text.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void newFolderChosenInSelectorBecomesOutput() {
        Intent toPicker = click("output");
        assertEquals(FolderSelectionActivity.class.getName(), toPicker.getComponent().getClassName());
        FolderSelectionActivity picker = Robolectric.buildActivity(FolderSelectionActivity.class, toPicker).setup().get();

        picker.findViewById(R.id.New).performClick();
        idle();
        // The name goes into the dialog's custom EditText; positive then creates the folder, which
        // the assertions below expect directly under external storage.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Tones");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        ListView list = picker.findViewById(R.id.directorySelectionList);
        // Found by name, so the test holds wherever the new folder sorts.
        int row = ((ArrayAdapter<String>) list.getAdapter()).getPosition("Tones");
        list.performItemClick(null, row, row);
        picker.findViewById(R.id.ok).performClick();
        ShadowActivity result = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // The picker's result is delivered to settings by hand with the original request intent,
        // which Robolectric matches to its request code.
        shadowOf(settings).receiveResult(toPicker, result.getResultCode(), result.getResultIntent());

        // The expected value is the root joined with Tones plus a trailing separator, as in
        // root/Tones/.
        String chosen = new File(Environment.getExternalStorageDirectory(), "Tones").getPath() + File.separator;
        assertEquals(chosen, _INDEX_APPLICATION.preferences.getOutput());
        assertEquals(chosen, fragment.findPreference("output").getSummary());
    }

    @Test
    public void unwritableFolderKeepsOutputAndTellsUser() {
        String before = _INDEX_APPLICATION.preferences.getOutput();
        Intent toPicker = click("output");
        // No picker runs: a single File under upload, whose root folder does not exist, is
        // returned as if it had been chosen.
        shadowOf(settings).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putExtra("upload", new File("/nonexistent-root/x")));
        idle();
        assertTrue(shows(settings.getWindow().getDecorView(), settings.getString(R.string.permission_denied_folder)));
        assertEquals(before, _INDEX_APPLICATION.preferences.getOutput());
    }

    @Test
    public void pickedNotificationSoundIsStoredAndShown() {
        Preference ringtone = fragment.findPreference("ringtone");
        Intent toPicker = click("ringtone");
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, toPicker.getAction());
        assertEquals(RingtoneManager.TYPE_NOTIFICATION, toPicker.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
        assertEquals(Uri.parse(_INDEX_APPLICATION.preferences.getRingtone()),
                toPicker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));

        Uri picked = Uri.parse("file:///sounds/beep.ogg");
        // Gives the shadowed MediaPlayer empty media info for every source, so setting the picked
        // URI as a data source is not rejected.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(settings).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        assertEquals(picked.toString(), _INDEX_APPLICATION.preferences.getRingtone());
        assertEquals("beep.ogg", ringtone.getSummary());
    }

    @Test
    public void storedSoundTitleShowsOnFirstOpeningAfterStart() {
        _INDEX_APPLICATION.preferences.setRingtone("file:///sounds/beep.ogg");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Clearing the static activity makes the rebuilt screen act as the first opening after the
        // app starts.
        SettingsFragment.activity = null;
        settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
        idle();
        fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("beep.ogg", fragment.findPreference("ringtone").getSummary());
    }

    @Test
    public void cancelledPickersChangeNothing() {
        String output = _INDEX_APPLICATION.preferences.getOutput();
        String sound = _INDEX_APPLICATION.preferences.getRingtone();
        // Each click pops its own request intent, so each cancellation, with null data, reaches
        // the matching handler.
        shadowOf(settings).receiveResult(click("output"), Activity.RESULT_CANCELED, null);
        shadowOf(settings).receiveResult(click("ringtone"), Activity.RESULT_CANCELED, null);
        assertEquals(output, _INDEX_APPLICATION.preferences.getOutput());
        assertEquals(sound, _INDEX_APPLICATION.preferences.getRingtone());
    }

    @Test
    public void chosenLanguageIsAppliedWhenMainScreenRestarts() {
        fragment.findPreference("lng").performClick();
        idle();
        // The list preference's choices live in a dialog fragment under the support preference
        // library's fixed tag; item 1 is the choice the assertions expect to be French.
        DialogFragment choice = (DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("android.support.v14.preference.PreferenceFragment.DIALOG");
        ((android.support.v7.app.AlertDialog) choice.getDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());

        // Results are not returned automatically, so the cancel is delivered to main by hand; main
        // then applies French to the default locale and its resources and restarts itself with
        // CLEAR_TOP.
        shadowOf(main).receiveResult(toSettings, Activity.RESULT_CANCELED, null);
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("fr", main.getResources().getConfiguration().locale.getLanguage());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(_INDEX_ACTIVITY.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // A fresh main screen and settings, built under the French default locale, show translated
        // texts.
        openSettings(); // the restarted main screen, then Settings from it
        assertEquals("Amplifier", BoosterFragment.instance.boostButton.getText().toString());
        assertEquals("Langue", fragment.findPreference("lng").getTitle().toString());
    }

    @Test
    public void feedbackOkSendsMailAndCancelCloses() {
        fragment.findPreference("pref_com").performClick();
        idle();
        Dialog dialog = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("Dialog Fragment")).getDialog();
        ((EditText) dialog.findViewById(R.id.diagMailContent)).setText("Nice app");
        ((Spinner) dialog.findViewById(R.id.spin_sub)).setSelection(1);
        // Spinner position 1 is the subject expected below as Bug report; OK then starts the send
        // intent.
        dialog.findViewById(R.id.ok).performClick();

        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Bug report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Nice app", mail.getStringExtra(Intent.EXTRA_TEXT));

        dialog.findViewById(R.id.cnc).performClick();
        idle();
        assertFalse(dialog.isShowing());

        // Showing the shared instance again under a new tag checks that it still sends after a
        // cancel.
        DialogMail.getInstance().show(settings.getSupportFragmentManager(), "mail");
        idle();
        ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("mail")).getDialog().findViewById(R.id.ok).performClick();
        assertEquals("text/plain", shadowOf(settings).getNextStartedActivity().getType());
    }
}
