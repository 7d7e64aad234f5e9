package paul.arian.fileselector;

import box.media.audiator.design.SlidingTabLayoutFile;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

/**
 * Every tab gets the same white color, whatever its position.
 */
class TabColorizer implements SlidingTabLayoutFile.TabColorProvider {
    final FileSelectionActivityTabbed activity;

    TabColorizer(FileSelectionActivityTabbed activity) {
        this.activity = activity;
    }

    @Override
    public int getTabColor(int position) {
        return activity.getResources().getColor(R.color.white);
    }
}
