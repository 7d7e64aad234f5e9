/*
 * Colors the sliding tab indicator white for every tab, reading the color from the activity's
 * resources on each call.
 */
package paul.arian.fileselector;

import box.media.audiator.design.SlidingTabLayout;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

class TabColorizer implements SlidingTabLayout.TabColorizer {
    final FileSelectionActivityTabbed activity;

    TabColorizer(FileSelectionActivityTabbed activity) {
        this.activity = activity;
    }

    @Override
    public int getIndicatorColor(int position) {
        // The position argument is ignored.
        return activity.getResources().getColor(R.color.white);
    }
}
