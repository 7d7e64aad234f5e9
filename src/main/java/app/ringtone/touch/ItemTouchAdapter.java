/*
 * Receives row moves, dismissals and clears; SwipeDragCallback calls all three.
 */
package app.ringtone.touch;

public interface ItemTouchAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
    void onItemClear();
}
