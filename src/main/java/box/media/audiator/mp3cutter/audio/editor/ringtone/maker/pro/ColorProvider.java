/*
 * Gives the sliding tab strip its indicator color, the activity's white color resource, for every
 * tab position alike.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import box.media.audiator.design.SlidingTabLayout;

class ColorProvider implements SlidingTabLayout.TabColorizer{
    final _INDEX_ACTIVITY activity;
    ColorProvider(_INDEX_ACTIVITY activity){
        this.activity = activity;
    }
    @Override
    public int getIndicatorColor(int position){

        return activity.getResources().getColor(R.color.white);
    }


}
