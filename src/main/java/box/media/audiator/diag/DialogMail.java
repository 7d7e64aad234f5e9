/*
 * Shows a feedback form as an alert dialog, with a free-text field and a subject spinner taken
 * from an inflated layout. OK packs both into a plain-text ACTION_SEND intent with one fixed
 * recipient and hands it to another app, leaving the dialog open. Cancel dismisses through the
 * self field, which onCreate must set first.
 */
package box.media.audiator.diag;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

public class DialogMail extends DialogFragment implements View.OnClickListener {

    View rootView;
    DialogMail self;
    Button btnCancel, btnOk;
    EditText diagMailContent;
    Spinner spinSubject;

    public DialogMail() {
    }

    public static DialogMail getInstance() {
        return new DialogMail();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        // Inflated with a null parent because the builder, not a container, owns the view; setView
        // below attaches it.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_mail, null);
        btnOk = (Button) rootView.findViewById(R.id.ok);
        btnCancel = (Button) rootView.findViewById(R.id.cnc);
        diagMailContent = (EditText) rootView.findViewById(R.id.diagMailContent);
        spinSubject = (Spinner) rootView.findViewById(R.id.spin_sub);


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mailText = diagMailContent.getText().toString();
                // Needs the spinner to hold an item: with nothing selected, getSelectedItem
                // returns null and toString throws.
                String subject = spinSubject.getSelectedItem().toString();

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                // EXTRA_EMAIL takes an array of recipients, even for a single address.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, mailText);

                // Throws ActivityNotFoundException if no installed app handles a text/plain
                // ACTION_SEND.
                startActivity(emailIntent);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.dismiss();
            }
        });


        builder.setView(rootView);
        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cancel listener dismisses through self. onCreate runs before onCreateDialog, so the
        // field is set before that button exists.
        self = this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
