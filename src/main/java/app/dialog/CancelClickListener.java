package app.dialog;

import android.view.View;

/**
 * Cancel-button handler. It calls dismiss() on the fragment's self field, which onCreate() assigns.
 */
class CancelClickListener implements View.OnClickListener {
    final MailDialogFragment dialog;

    CancelClickListener(MailDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.self.dismiss();
    }
}
