package paul.arian.fileselector;

import android.support.v4.view.ViewPager;

/**
 * Page change listener of the file pager; page changes need no handling.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final FileSelectionActivityTabbed activity;

	PageChangeListener(FileSelectionActivityTabbed activity)
	{
		this.activity = activity;
	}

	/**
	 * All callbacks are empty, so switching pages changes no selection state.
	 */
	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
	}
}
