/*
 * Configures ItemTouchHelper for a RecyclerView and forwards row moves and swipe dismissals to an
 * ItemTouchAdapter. Long-press drag and item-view swipe are both disabled, so the helper never
 * starts a gesture by itself and it must be begun elsewhere through the helper. Grid layouts allow
 * dragging in four directions and no swipe; other layouts allow vertical drag and horizontal
 * swipe. A swiped row fades with distance, and clearView restores opacity and notifies rows that
 * implement ItemTouchViewHolder.
 */
package app.ringtone.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SwipeDragCallback extends ItemTouchHelper.Callback {

	/**
	 * Receives every move, clear and dismiss; supplied once by the constructor.
	 */
	private final ItemTouchAdapter adapter;

	public SwipeDragCallback(ItemTouchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int flags, int state, int direction, long delayDuration) {
		return super.interpolateOutOfBoundsScroll(recyclerView, flags, state, direction, delayDuration);
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		// fade the row out while it is swiped away
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			// Opacity falls linearly with swipe distance: on a 400 px wide row, dX = -100 gives 1
			// - 100/400 = 0.75, and a full-width swipe gives 0.
			float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
			viewHolder.itemView.setAlpha(alpha);
			// Translation is set here instead of through super, so the default swipe drawing is
			// bypassed for this state.
			viewHolder.itemView.setTranslationX(dX);
		} else {
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// Only a real pick-up notifies the row; in the idle state the holder may be null, which
		// the instanceof check also passes over.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchViewHolder) {
			ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
			itemViewHolder.onItemSelected();
		}

		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);

		// Undoes the fade from onChildDraw, so a recycled view is not left translucent.
		viewHolder.itemView.setAlpha(1.0f);

		if (viewHolder instanceof ItemTouchViewHolder) {
			ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
			itemViewHolder.onItemClear();
		}
	}

	@Override
	public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
	}


	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		adapter.onItemDismiss(viewHolder.getAdapterPosition());
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
			return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
		} else {
			final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
			return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
		}
	}


	@Override
	public boolean isLongPressDragEnabled() {
		return false;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

		// A move is refused when the two holders' getItemViewType() values differ.
		if (viewHolder.getItemViewType() != target.getItemViewType()) {
			return false;
		}

		// Adapter positions are passed, and onItemClear follows every accepted step, so during one
		// drag the adapter is cleared once per swap, not only when the drag ends.
		adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
		adapter.onItemClear();

		return true;
	}
}
