/*
 * Shows the loaded songs in a RecyclerView and runs a contextual selection mode over them. Every
 * touch on the list passes through a gesture detector: a long press on a row starts the action
 * mode and toggles that row, and later single taps toggle rows while the mode is open. The action
 * menu deletes the selected rows or flips between selecting and clearing all rows, and the mode's
 * title shows the selected count. Drag start and end set the static dragging flag, which blocks
 * long presses in the meantime. The static activity, instance, actionMode and dragging fields let
 * other classes reload the list or end the mode.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ringtone.model.Song;
import app.ringtone.tabs.RingtoneAdapter;
import app.ringtone.touch.DragStateListener;
import app.ringtone.touch.SwipeDragCallback;
import box.media.audiator.tools.AlphaLinearLayoutManager;

import java.util.List;

/**
 * Selection screen for the song list. A long press opens a selection mode, taps then toggle rows,
 * and drags set the shared dragging flag.
 */
public class BoosterListFragment extends Fragment implements
        View.OnClickListener,
        RecyclerView.OnItemTouchListener,
        ActionMode.Callback,
        DragStateListener {
    public static _INDEX_ACTIVITY activity;

    /**
     * Non-null only while the selection mode is open; onDestroyActionMode and clearActionMode
     * reset it to null.
     */
    public static ActionMode actionMode;
    /**
     * True between onDragStart and onDragEnd; a long press does nothing while it is set.
     */
    public static boolean dragging;
    /**
     * Set in onCreate, so it points at the most recently created fragment; PagerChangeListener
     * calls reloadList through it.
     */
    public static BoosterListFragment instance;
    private ItemTouchHelper itemTouchHelper;
    public RingtoneAdapter adapter;

    /**
     * Returning false tells the action mode that the menu was not changed.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    private void selectItem(int position)
    {
        adapter.selectItem(position);
    }

    private void deselectItem(int position)
    {
        adapter.deselectItem(position);
    }

    /**
     * Works without an instance: it resets the drag flag, and finishing the mode runs
     * onDestroyActionMode, which clears the selection and the All toggle.
     */
    public static void clearActionMode(){
    dragging = false;
        if (actionMode != null){
        actionMode.finish();
        actionMode = null;
    }


    }
    public ImageView emptyView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
        instance = this;
        // The cast means the host activity must be an _INDEX_ACTIVITY, or creation throws.
        activity = (_INDEX_ACTIVITY) getActivity();
    setHasOptionsMenu(true);
    // Built before the view, because onInterceptTouchEvent(RecyclerView, MotionEvent) passes every touch to it.
    gestureDetector = new GestureDetectorCompat(activity, new GestureListener());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fargment_booster_list_resultor, container, false);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.my_recycler_view);
        layoutManager = new AlphaLinearLayoutManager(activity);
        recyclerView.setLayoutManager(this.layoutManager);
        // Songs are loaded before the adapter is built and before updateEmptyState reads
        // Song.allSongs.
        Song.loadAll();
        adapter = new RingtoneAdapter(this);
        recyclerView.setAdapter(adapter);
        // Registering as item touch listener is what routes each touch into onInterceptTouchEvent
        // and the gesture detector.
        recyclerView.addOnItemTouchListener(this);
        // The empty image must be found before updateEmptyState, which sets its visibility.
        emptyView = (ImageView)rootView.findViewById(R.id.my_recycler_view_bg);
        updateEmptyState();
        return rootView;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    // The selection and the All toggle are cleared whenever the mode ends, however it was closed.
    actionMode = null;
    allChecked = false;
    adapter.clearSelection();
    }

    /**
     * Uses itemTouchHelper, which onViewCreated builds, so a drag cannot start before the view
     * exists.
     */
    @Override
    public void onDragStart(RecyclerView.ViewHolder viewHolder) {
    dragging = true;
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onDragEnd(RecyclerView.ViewHolder viewHolder) {
    dragging = false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
    // Returning true lets the mode start with the inflated menu.
    actionMode.getMenuInflater().inflate(R.menu.menu_cab_recyclerviewdemoactivity, menu);
        return true;
    }

    /**
     * On selecting action mode items
     */

    public Boolean allChecked = false;
    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                // Removes from the end of the selected list toward its start; if the positions are
                // ascending, each removal leaves the lower positions still pointing at the same
                // rows.
                List<Integer> selected = adapter.getSelectedPositions();
                for (int i = selected.size() - 1; i >= 0; --i) {
                    int position = selected.get(i);
                    adapter.removeItem(position);
                }


                // Finishing runs onDestroyActionMode, which clears the selection; updateEmptyState
                // then reads Song.allSongs to choose between the list and the empty image.
                actionMode.finish();
                updateEmptyState();
                return true;
            case R.id.menu_checkall:

                // allChecked records what the last press did, not the real selection: with three
                // rows, the first press selects rows 0 to 2 and the title reads 3 followed by the
                // selected_count text, and the next press deselects all three.
                if (allChecked == false) {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        selectItem(i);

                    }
                } else {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        deselectItem(i);

                    }
                }
                // A failure while setting the title is only printed, and the toggle still flips
                // below.
                try {
                    actionMode.setTitle(adapter.getSelectedCount() + " " + getString(R.string.selected_count));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                allChecked = !allChecked;
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
          activity.getMenuInflater().inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    public RecyclerView.LayoutManager layoutManager;

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent event) {

            // findChildViewUnder returns null when the press is not over a row, and then nothing
            // happens.
            View v = recyclerView.findChildViewUnder(event.getX(), event.getY());



            if (actionMode == null && v != null && !dragging) {
                // Starting the mode calls onCreateActionMode on this fragment; the row is toggled
                // only after actionMode is assigned, because toggleItem writes its title.
                actionMode = _INDEX_ACTIVITY.instance.startSupportActionMode(BoosterListFragment.this);
                int idx = recyclerView.getChildAdapterPosition(v);

                toggleItem(idx);



                super.onLongPress(event);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // The row's root view goes to onClick, which acts only if that view has the
            // primaryContentCardView id and the mode is open.
            View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
            if (child != null) {
                onClick(child);
            }

            return super.onSingleTapConfirmed(event);
        }
    }

    GestureDetectorCompat gestureDetector;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.primaryContentCardView) {
            if (actionMode != null) {
                // Main Action
                int idx = recyclerView.getChildAdapterPosition(view);
                toggleItem(idx);
            }
        }
    }


    /**
     * Flips one row's selection in the adapter and rewrites the title as the new count followed by
     * the selected_count string; with no mode open the title call fails and is only printed.
     */
    public void toggleItem(int position)
    {
        adapter.toggleSelection(position);
        try {
            actionMode.setTitle(adapter.getSelectedCount() + " " + getString(R.string.selected_count));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {

    }



    /**
     * The detector only observes the touch; returning false leaves scrolling and dragging to the
     * RecyclerView, so onTouchEvent is never called.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e)
    {
        gestureDetector.onTouchEvent(e);
        return false;
    }


    /**
     * Shows the list when Song.allSongs has any entry and the empty image otherwise, never both at
     * once.
     */
    public void updateEmptyState()
    {
        if (Song.allSongs.size() > 0)
        {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        else
        {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public RecyclerView recyclerView;
    /**
     * Reloads the songs, switches between list and empty image, resets the adapter's section
     * states and rebinds every row.
     */
    public void reloadList(){

        Song.loadAll();

        updateEmptyState();
        adapter.resetSectionStates();
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

            // The swipe and drag callback works on the same adapter as the list, and the helper
            // built here is the one onDragStart uses.
            SwipeDragCallback swipeDragCallback = new SwipeDragCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(swipeDragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

}
