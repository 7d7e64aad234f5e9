/*
 * Drives the Output tab's row gestures under Robolectric on a real list of three songs. setUp
 * inserts the songs, opens the main activity on tab 1 and builds a SwipeDragCallback over the
 * fragment's own adapter. Each test then either calls the callback's methods directly with holders
 * taken from the laid-out RecyclerView, or sends MotionEvents to a row's views. It checks the
 * result in the shared Song.allSongs list, in the row's alpha and pager page, or in the static
 * flags on BoosterListFragment. setUp resets those flags first because they are static and outlive
 * each activity.
 */
package app.ringtone.touch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import app.ringtone.model.Song;
import app.ringtone.tabs.RingtoneAdapter;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.BoosterListFragment;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_ACTIVITY;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Output tab's drag and swipe rules (SwipeDragCallback over the real list) and the row pager. */
@RunWith(RobolectricTestRunner.class)
public class OutputReorderTest {
    _INDEX_ACTIVITY main;
    RecyclerView rows;
    SwipeDragCallback callback;

    @Before
    public void setUp() {
        // A leftover actionMode would make the handle refuse to start a drag (see
        // handleStartsDragOutsideSelectionModeOnly), and a leftover dragging flag would hide
        // whether a touch set it.
        BoosterListFragment.actionMode = null;
        BoosterListFragment.dragging = false;
        // Inserted in the order s2, s1, s0, so with the newest first the rows 0, 1, 2 hold s0, s1,
        // s2, the order the drag and swipe tests assert against.
        for (int i = 2; i >= 0; i--) {
            Song s = new Song();
            s.pathOld = "/tmp/s" + i + ".mp3";
            // names() reads nameNew, which the assertions expect to be this path's file name, e.g.
            // "s1_X2.mp3".
            s.pathNew = "/tmp/s" + i + "_X2.mp3";
            s.duration = 3000;
            s.insert();
        }
        main = Robolectric.buildActivity(_INDEX_ACTIVITY.class).setup().get();
        // Tab 1 is the Output tab; idle runs the queued main-thread work, so
        // BoosterListFragment.instance and its laid-out rows exist before the next lines read
        // them.
        main.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        rows = BoosterListFragment.instance.recyclerView;
        callback = new SwipeDragCallback(BoosterListFragment.instance.adapter);
    }

    RecyclerView.ViewHolder row(int i) {
        // Returns null for a position that has no bound holder, so this only works once setUp has
        // let the list lay out.
        return rows.findViewHolderForAdapterPosition(i);
    }

    static List<String> names() {
        List<String> names = new ArrayList<String>();
        // Reads the model list, not the adapter, so the assertions prove that a move or a swipe
        // changed Song.allSongs itself.
        for (Song s : Song.allSongs) names.add(s.nameNew);
        return names;
    }

    @Test
    public void dragMovesOntoRowsOfTheSameTypeOnly() {
        // A holder built on a plain View is not a song row, so onMove refuses the target and the
        // order stays unchanged.
        assertFalse(callback.onMove(rows, row(0), new RecyclerView.ViewHolder(new View(main)) {}));
        // Moving row 0 onto row 1 swaps them: s0, s1, s2 becomes s1, s0, s2.
        assertTrue(callback.onMove(rows, row(0), row(1)));
        assertEquals(Arrays.asList("s1_X2.mp3", "s0_X2.mp3", "s2_X2.mp3"), names());
    }

    @Test
    public void handleStartsDragOutsideSelectionModeOnly() {
        View handle = ((RingtoneAdapter.ViewHolder) row(0)).handle;
        long t = SystemClock.uptimeMillis();
        // A down at (5, 5) falls inside the handle, which starts a drag at once and sets the
        // static flag.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(BoosterListFragment.dragging);
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(BoosterListFragment.dragging);
        // Once the drag has the touch, the handle gets cancel, not up.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A cancel must clear the flag just as an up does, or the list would stay in drag state
        // after every real drag.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertFalse(BoosterListFragment.dragging);

        // The fragment itself serves as the action-mode callback. While selection mode runs, a
        // down on the handle leaves dragging false.
        BoosterListFragment.actionMode = main.startSupportActionMode(BoosterListFragment.instance);
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(BoosterListFragment.dragging);
    }

    @Test
    public void listDragsUpDownAndSwipesSideways_gridDragsEveryWayWithoutSwipe() {
        RecyclerView.ViewHolder first = row(0);
        // The list's layout manager allows drags up and down and swipes to start and end.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END), callback.getMovementFlags(rows, first));
        // The same callback is asked again after a two-column grid layout manager is swapped in,
        // so it checks the layout manager at each call. The grid gets all four drag directions and
        // no swipe flags.
        rows.setLayoutManager(new GridLayoutManager(main, 2));
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0), callback.getMovementFlags(rows, first));
    }

    @Test
    public void swipeFadesRowAndDismissesIt() {
        RecyclerView.ViewHolder second = row(1);
        // The row is swiped by half its width, and its alpha drops to 0.5.
        callback.onChildDraw(new Canvas(), rows, second, second.itemView.getWidth() / 2f, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(0.5f, second.itemView.getAlpha(), 0.01f);

        // Swiping row 1 removes s1 from both the model and the adapter. clearView then puts the
        // alpha back to 1, so a reused view is not left faded.
        callback.onSwiped(second, ItemTouchHelper.END);
        callback.clearView(rows, second);
        assertEquals(1f, second.itemView.getAlpha(), 0f);
        assertEquals(Arrays.asList("s0_X2.mp3", "s2_X2.mp3"), names());
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /** Drags a row's pager by dx pixels, lets go and steps the settling (nothing is drawn here). */
    static void swipe(ViewPager pager, int dx) {
        // The helper makes eight moves 50 ms apart that spread dx evenly (dx * i / 8), then an up
        // at 450 ms.
        long t = SystemClock.uptimeMillis();
        // The drag starts at the pager's horizontal middle, so either direction has room.
        float x = pager.getWidth() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 8; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x + dx * i / 8f, 5, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, x + dx, 5, 0));
        // Forty 16 ms frames, about 640 ms. computeScroll is called by hand because no drawing
        // pass drives the scroller here.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    @Test
    public void rowPagerOpensPastTenPercentAndSwipesBack() {
        // Each row holds its own ViewPager. Page 0 is the row and page 1 is what a leftward drag
        // opens.
        ViewPager pager = ((RingtoneAdapter.ViewHolder) row(0)).viewPager;
        // past the touch slop, 64 of the row's 320 px, then a short drag back
        swipe(pager, -80);
        assertEquals(1, pager.getCurrentItem());
        // A 40 px drag back to the right is half the opening drag, and it still returns the pager
        // to page 0.
        swipe(pager, 40);
        assertEquals(0, pager.getCurrentItem());
    }
}
