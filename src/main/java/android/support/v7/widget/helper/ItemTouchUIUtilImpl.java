/*
 * Moves a dragged or swiped list row by setting its translation, and on API 21 and up lifts it
 * above its siblings by raising its elevation. onDraw saves the row's resting elevation in a view
 * tag before raising it. clearView reads that tag back, restores the value, clears the tag and
 * zeroes the translation, so clearView has to run after each drag for the row to return to its
 * resting look. onDrawOver and onSelected do nothing.
 */
package android.support.v7.widget.helper;

import android.support.v4.view.ViewCompat;

import android.graphics.Canvas;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds no state, so the single shared instance INSTANCE can serve every view.
 */
class ItemTouchUIUtilImpl implements ItemTouchUIUtil {
    static final ItemTouchUIUtil INSTANCE = new ItemTouchUIUtilImpl();

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // On API 21 and up the value is saved under the tag only once per active drag, so
        // clearView(View) restores the value from before the first call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isCurrentlyActive) {
            Object tag = view.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation);
            if (tag == null) {
                Float originalElevation = Float.valueOf(ViewCompat.getElevation(view));
                // Example: siblings at 2 and 4 give the row 5, so it draws above both; with no
                // other children the row gets 1.
                ViewCompat.setElevation(view, findMaxElevation(recyclerView, view) + 1.0f);
                view.setTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation, originalElevation);
            }
        }
        // Translation is set on every call, whether or not the row is active.
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    }

    // highest elevation among the other children of the list
    private static float findMaxElevation(RecyclerView recyclerView, View view) {
        int childCount = recyclerView.getChildCount();
        // Starting at 0 means negative elevations never win, so the result is never below 0.
        float maxElevation = 0.0f;
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            // The row being dragged is left out, so only its siblings set the height to beat.
            if (child != view) {
                float elevation = ViewCompat.getElevation(child);
                if (elevation > maxElevation) {
                    maxElevation = elevation;
                }
            }
        }
        return maxElevation;
    }

    @Override
    public void clearView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Object tag = view.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation);
            if (tag != null && (tag instanceof Float)) {
                ViewCompat.setElevation(view, ((Float) tag).floatValue());
            }
            // The tag is cleared even when it held no Float, so the next drag saves a fresh value
            // in onDraw.
            view.setTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation, null);
        }
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
    }

    @Override
    public void onSelected(View view) {
    }
}
