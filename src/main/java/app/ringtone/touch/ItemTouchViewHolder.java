package app.ringtone.touch;

/**
 * A row holder told by SwipeDragCallback when a drag or swipe picks it up and when it is let go.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();
    void onItemClear();
}
