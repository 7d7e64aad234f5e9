package app.ringtone.tabs;

import android.support.v4.view.ViewPager;

/**
 * Records which page this row's pager shows into RingtoneAdapter.sectionStates.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final RingtoneAdapter.ViewHolder holder;
    int currentPage;
    /** The page shown when the user's last drag began. */
    int dragPage = -1;

    PageChangeListener(RingtoneAdapter.ViewHolder holder)
    {
        this.holder = holder;
        currentPage=0;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels)
    {
        // move on to the next page once a drag from this page passes 10%, also while the pager
        // settles after it; a drag back from the next page is left alone
        if (position == dragPage && offset>=0.10)
        {
            holder.viewPager.setCurrentItem(position + 1, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) dragPage = holder.viewPager.getCurrentItem();
    }

    @Override
    public void onPageSelected(int position)
    {
        // Repeated reports of the page already recorded are ignored.
        if (position == currentPage) return;

        switch (position)
        {
            case 0:
                // Index errors, such as a holder with no position or a short state list, are only
                // logged.
                try { (RingtoneAdapter.sectionStates).set(holder.getAdapterPosition(), RingtoneAdapter.ContentState.SHOWING_PRIMARY_CONTENT); } catch (Exception e) {e.printStackTrace();}
                break;

            case 1:
                try { (RingtoneAdapter.sectionStates).set(holder.getAdapterPosition(), RingtoneAdapter.ContentState.SHOWING_SECONDARY_CONTENT); } catch (Exception e) {e.printStackTrace();}
                break;
        }
        currentPage = position;
    }
}
