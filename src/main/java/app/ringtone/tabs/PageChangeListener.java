package app.ringtone.tabs;

import a.b.g.h.E;

/**
 * Records which page this row's pager shows into RingtoneAdapter.sectionStates.
 */
class PageChangeListener implements E.f
{
    final RingtoneAdapter.ViewHolder holder;
    int currentPage;

    PageChangeListener(RingtoneAdapter.ViewHolder holder)
    {
        this.holder = holder;
        currentPage=0;
    }

    @Override
    public void a(int position, float offset, int offsetPixels)
    {
        // move on to the next page once the drag passes 10%
        if (offset>=0.10)
        {
            holder.viewPager.a(position + 1, true);
        }
    }

    @Override
    public void a(int position)
    {

    }

    @Override
    public void b(int position)
    {
        // Repeated reports of the page already recorded are ignored.
        if (position == currentPage) return;

        switch (position)
        {
            case 0:
                // Index errors, such as a holder with no position or a short state list, are only
                // logged.
                try { (RingtoneAdapter.sectionStates).set(holder.f(), RingtoneAdapter.ContentState.SHOWING_PRIMARY_CONTENT); } catch (Exception e) {e.printStackTrace();}
                break;

            case 1:
                try { (RingtoneAdapter.sectionStates).set(holder.f(), RingtoneAdapter.ContentState.SHOWING_SECONDARY_CONTENT); } catch (Exception e) {e.printStackTrace();}
                break;
        }
        currentPage = position;
    }
}
