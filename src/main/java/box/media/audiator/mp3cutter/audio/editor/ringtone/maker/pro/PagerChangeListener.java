package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

import android.support.v4.view.ViewPager;

class PagerChangeListener implements ViewPager.OnPageChangeListener {
    final _INDEX_ACTIVITY activity;
    PagerChangeListener(_INDEX_ACTIVITY activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageSelected(int position)
    {

        // page 1 selected (the Output tab)
        if (position == 1){
            // Reloads the list and ends any selection when the Output tab is selected.
            // BoosterListFragment.instance must already be set, or this throws.
            BoosterListFragment.instance.reloadList();
            BoosterListFragment.clearActionMode();
        }
    }

}
