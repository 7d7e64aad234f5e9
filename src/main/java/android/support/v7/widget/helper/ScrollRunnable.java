/*
 * A runnable that reposts itself to keep a drag scrolling: each frame it lets the helper scroll
 * the list, has it check the held item's position again, and then queues itself for the next
 * animation frame.
 */
package android.support.v7.widget.helper;

import android.support.v4.view.ViewCompat;

import android.support.v7.widget.RecyclerView;

/**
 * Acts only while mSelected is non-null and scrollIfNecessary() returns true; otherwise the run
 * does nothing.
 */
class ScrollRunnable implements Runnable {

    final ItemTouchHelper helper;

    ScrollRunnable(ItemTouchHelper itemTouchHelper) {
        this.helper = itemTouchHelper;
    }

    @Override
    public void run() {
        if (helper.mSelected != null && helper.scrollIfNecessary()) {
            RecyclerView.ViewHolder selected = helper.mSelected;
            if (selected != null) {
                helper.moveIfNecessary(selected);
            }
            // Pending helper.mScrollRunnable posts are dropped before this one is posted, so
            // queued runs don't pile up.
            helper.mRecyclerView.removeCallbacks(helper.mScrollRunnable);
            ViewCompat.postOnAnimation(helper.mRecyclerView, this);
        }
    }
}
