/*
 * Declares a pair of callbacks that each receive one RecyclerView row holder.
 */
package app.ringtone.touch;

import android.support.v7.widget.RecyclerView;

public interface DragStateListener {
    void onDragStart(RecyclerView.ViewHolder viewHolder);
    void onDragEnd(RecyclerView.ViewHolder viewHolder);
}
