/*
 * A LinearLayoutManager that stops an IndexOutOfBoundsException thrown during layout from crashing
 * the app; every other behaviour comes from the superclass.
 */
package box.media.audiator.tools;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

public class AlphaLinearLayoutManager extends LinearLayoutManager
{

    // Swallows the index inconsistency RecyclerView can throw while laying out children
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try
        {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is only logged, so the layout call returns normally after the
            // interrupted pass.
            Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
        }
    }



    public AlphaLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * RecyclerView uses this signature when the layout manager is named in XML, and it lets
     * LinearLayoutManager read its attributes from there.
     */
    public AlphaLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}
