package app.ringtone.tabs;

import android.support.v4.view.MotionEventCompat;

import android.view.MotionEvent;
import android.view.View;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.BoosterListFragment;

/**
 * Touch on a row's drag handle. Down starts a drag unless an action mode is open, and up or cancel
 * (the handle gets cancel once the drag has the touch) always ends it.
 */
class CardTouchListener implements View.OnTouchListener
{
    final RingtoneAdapter.ViewHolder holder;
    final RingtoneAdapter adapter;

    CardTouchListener(RingtoneAdapter adapter, RingtoneAdapter.ViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN && BoosterListFragment.actionMode == null) {
            adapter.dragListener.onDragStart(holder);
        }
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP || MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_CANCEL) {
            adapter.dragListener.onDragEnd(holder);
        }
        // Returning true consumes every event on the handle, including those that start nothing.
        return true;
    }
}
