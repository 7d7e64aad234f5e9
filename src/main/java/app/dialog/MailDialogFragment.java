/*
 * Shows a mail form dialog with a subject spinner, a content field and OK/Cancel buttons, all from
 * dialog_mail. onCreate stores the fragment in self before onCreateDialog builds the view and
 * gives this fragment to OkClickListener and CancelClickListener. The cancel listener then
 * dismisses the dialog through self.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;


public class MailDialogFragment extends DialogFragment implements View.OnClickListener {

    View view;
    /**
     * Set in onCreate, which runs before the dialog and its buttons exist, so self is non-null by
     * the time Cancel can be clicked.
     */
    MailDialogFragment self;
    Button okButton;
    Button cancelButton;
    EditText contentEdit;
    Spinner subjectSpinner;

    public MailDialogFragment() {

    }

    public static MailDialogFragment newInstance() { return new MailDialogFragment(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self=this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        // Inflated without a parent; setView() places it in the dialog.
        view = getActivity().getLayoutInflater().inflate(R.layout.dialog_mail, null);
        okButton = (Button) view.findViewById(R.id.ok);
        cancelButton = (Button) view.findViewById(R.id.cnc);
        contentEdit = (EditText) view.findViewById(R.id.diagMailContent);
        subjectSpinner = (Spinner) view.findViewById(R.id.spin_sub);

        okButton.setOnClickListener(new OkClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }



}
