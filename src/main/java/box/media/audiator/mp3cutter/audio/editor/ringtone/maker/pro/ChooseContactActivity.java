/*
 * Lets the user pick contacts and give them the ringtone from the launching intent. onCreate wires
 * up the list, the three button listeners and the adapter, then either loads the contacts cursor
 * or asks for permission, in which case onRequestPermissionsResult loads it. The list allows many
 * checks, and the adapter maps each row position to its contact's _ID, which refresh() uses to
 * turn checked positions into contact URIs. Each load swaps in a new cursor through changeCursor,
 * which closes the old one.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

/**
 * Lists the phone's contacts with a check box each. refresh() gives every checked contact the
 * ringtone in the intent's data URI as its custom ringtone. The contacts are listed once both
 * contacts permissions are granted; a refusal shows permission_msg_needed and closes the screen.
 */
public class ChooseContactActivity extends Activity {

    ListView listView;
    Button selectButton;
    boolean selectedAll = false;
    SimpleCursorAdapter adapter;
    Uri ringtoneUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_contact);
        // Read once here; refresh() calls toString on it, so it must not be null when a contact is
        // updated.
        ringtoneUri = getIntent().getData();

        listView = (ListView) findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The cursor starts as null, so the list stays empty until permission is settled. The
        // name, ringtone and photo URI columns map in order to the three row views, and
        // ContactViewBinder decides how each is shown.
        adapter = new SimpleCursorAdapter(this, R.layout.contact_row, null,
                new String[]{
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.CUSTOM_RINGTONE,
                        ContactsContract.Contacts.PHOTO_URI},
                new int[]{R.id.row_display_name, R.id.row_ringtone, R.id.row_starred}, 0);
        adapter.setViewBinder(new ContactViewBinder(this));
        listView.setAdapter(adapter);

        selectButton = (Button) findViewById(R.id.selectButton);
        selectButton.setOnClickListener(new SelectAllClickListener(this));
        findViewById(R.id.refreshButton).setOnClickListener(new RefreshClickListener(this));
        findViewById(R.id.finishButton).setOnClickListener(new FinishClickListener(this));

        // Request code 1 is passed along, but the result handler checks only the grant results.
        String[] contactsPermissions = {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
        if (ContextCompat.checkSelfPermission(this, contactsPermissions[0]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, contactsPermissions[1]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, contactsPermissions, 1);
        } else {
            adapter.changeCursor(queryContacts());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both are needed, as the list reads contacts and refresh() writes them.
        if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            adapter.changeCursor(queryContacts());
        } else {
            Toast.makeText(this, R.string.permission_msg_needed, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private Cursor queryContacts() {
        // _ID is part of the projection because CursorAdapter needs an _id column for row ids; the
        // rows are sorted by name, ascending.
        return getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{
                        ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.CUSTOM_RINGTONE,
                        ContactsContract.Contacts.PHOTO_URI},
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
    }

    /**
     * Sets the ringtone on each checked contact, then reloads the list so the marks show.
     */
    void refresh() {
        // The array is keyed by list position and can keep entries set to false for rows that were
        // checked and then unchecked, so each value is tested below.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                // The adapter's item id is the row's _ID, so position 3 gives the contact id shown
                // in the fourth row.
                long contactId = adapter.getItemId(checked.keyAt(i));
                getContentResolver().update(
                        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
                        values, null, null);
            }
        }
        // A fresh query, so the ringtone column shows the values just written.
        adapter.changeCursor(queryContacts());
    }
}
