/*
 * Refreshes PlayerDialogFragment's time labels and seek bar from its player, then reposts itself
 * on the owner's handler after 100 ms. Progress is percentage(current, duration) on the 0–100 bar.
 * Any exception skips the repost and ends the loop.
 */
package app.dialog;

import android.widget.TextView;

class ProgressUpdater implements Runnable {
    final PlayerDialogFragment owner;

    ProgressUpdater(PlayerDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            long duration = owner.player.getDuration();
            long current = owner.player.getCurrentPosition();

            owner.totalTimeView.setText("" + owner.formatter.formatDuration(duration));
            owner.currentTimeView.setText("" + owner.formatter.formatDuration(current));
            int progress = owner.formatter.percentage(current, duration);
            owner.seekBar.setProgress(progress);

            // run again after 100 milliseconds
            owner.handler.postDelayed(this, 100);
        } catch (Exception e) {
        }
    }
}
