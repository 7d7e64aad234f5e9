package paul.arian.fileselector;

/**
 * Page change listener of the file pager; page changes need no handling.
 */
class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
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
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int arg0)
	{
	}
}
