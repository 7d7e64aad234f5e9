package app.dialog;

import android.content.Intent;
import android.view.View;

/**
 * Ok-button handler: hands the text and the chosen subject to a mail app addressed to the feedback
 * address. The dialog stays open.
 */
class OkClickListener implements View.OnClickListener {
    final MailDialogFragment dialog;

    OkClickListener(MailDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String content = dialog.contentEdit.getText().toString();
        String subject = dialog.subjectSpinner.getSelectedItem().toString();

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, content);

        dialog.startActivity(emailIntent);
    }
}
