/*
 * Decides, column by column, how a contact row is bound for a SimpleCursorAdapter. Returning true
 * tells the adapter the column is handled, and returning false lets the adapter apply its default
 * binding. Only the custom-ringtone and photo-URI columns get special handling.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

class ContactViewBinder implements SimpleCursorAdapter.ViewBinder {

    final ChooseContactActivity activity;

    ContactViewBinder(ChooseContactActivity chooseContactActivity) {
        activity = chooseContactActivity;
    }
    
    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        String columnName = cursor.getColumnName(columnIndex);
        String value = cursor.getString(columnIndex);

        // Call out custom ringtone indicator.
        if (columnName.equals(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE)) {
            if (value != null && value.length() > 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the indicator's layout space when no ringtone
                // is set.
                view.setVisibility(View.INVISIBLE);
            }
            return true;
        }

        // Call out the photo_uri; a present photo is bound by the adapter itself
        if (columnName.equals(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)) {
            if (value != null && value.length() > 0) {
                view.setVisibility(View.VISIBLE);
                return false;
            }
            ((ImageView) view.findViewById(R.id.row_starred))
                    .setImageResource(R.drawable.ic_contact);
            // With no photo URI a fallback drawable is set, and true stops the adapter from
            // binding the empty value.
            return true;
        }
        // Every other column falls through to the adapter's default binding.
        return false;
    }

}
