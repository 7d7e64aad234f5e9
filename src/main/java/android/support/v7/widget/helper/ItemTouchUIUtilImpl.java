package android.support.v7.widget.a;

import a.b.g.h.x;

import android.graphics.Canvas;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds no state, so the single shared instance a_5 can serve every view.
 */
class k implements j {
    static final j a_5 = new k();

    @Override
    public void a(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // On API 21 and up the value is saved under the tag only once per active drag, so a(View)
        // restores the value from before the first call.
        if (Build.VERSION.SDK_INT >= 21 && isCurrentlyActive) {
            Object tag = view.getTag(a.b.h.e.b_2.item_touch_helper_previous_elevation);
            // A non-null tag means the value is already saved, and saving again would overwrite
            // it.
            if (tag == null) {
                Float valueOf = Float.valueOf(x.f(view));
                // Sets one above the highest sibling, e.g. siblings at 2 and 6 give 7.
                x.a(view, a(recyclerView, view) + 1.0f);
                view.setTag(a.b.h.e.b_2.item_touch_helper_previous_elevation, valueOf);
            }
        }
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void b(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    }

    // highest elevation among the other children of the list
    private static float a(RecyclerView recyclerView, View view) {
        int childCount = recyclerView.getChildCount();
        // Starting at 0 means an empty list, or siblings that are all at or below 0, gives 0.
        float maxElevation = 0.0f;
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            if (childAt != view) {
                float elevation = x.f(childAt);
                if (elevation > maxElevation) {
                    maxElevation = elevation;
                }
            }
        }
        return maxElevation;
    }

    @Override
    public void a(View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            Object tag = view.getTag(a.b.h.e.b_2.item_touch_helper_previous_elevation);
            if (tag != null && (tag instanceof Float)) {
                x.a(view, ((Float) tag).floatValue());
            }
            // The tag is cleared even when it held no Float, so the next drag saves afresh.
            view.setTag(a.b.h.e.b_2.item_touch_helper_previous_elevation, null);
        }
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
    }

    @Override
    public void b(View view) {
    }
}
