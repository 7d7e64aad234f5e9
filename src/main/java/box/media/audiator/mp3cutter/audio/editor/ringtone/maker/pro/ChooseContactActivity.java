package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Lists the phone's contacts with a check box each. refresh() gives every checked contact the
 * ringtone in the intent's data URI as its custom ringtone.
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
        ringtoneUri = getIntent().getData();

        listView = (ListView) findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new SimpleCursorAdapter(this, R.layout.contact_row, queryContacts(),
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
    }

    private Cursor queryContacts() {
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
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                long contactId = adapter.getItemId(checked.keyAt(i));
                getContentResolver().update(
                        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
                        values, null, null);
            }
        }
        adapter.changeCursor(queryContacts());
    }
}
