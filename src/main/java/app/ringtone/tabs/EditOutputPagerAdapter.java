/*
 * Feeds a two-tab pager with a BoosterFragment and a BoosterListFragment. Both are created once in
 * the constructor and kept in a list that getItem and getCount read. Tab titles come from string
 * resources through the application context; the titles array passed in is stored but not read in
 * this class.
 */
package app.ringtone.tabs;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.BoosterFragment;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.BoosterListFragment;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;

import java.util.ArrayList;
import java.util.List;

public class EditOutputPagerAdapter extends FragmentStatePagerAdapter
{
  CharSequence[] titles;
  private List<Fragment> fragments;

  public EditOutputPagerAdapter(FragmentManager supportFragmentManager, CharSequence[] titles)
  {
    super(supportFragmentManager);
    this.titles = titles;
    this.fragments = new ArrayList<Fragment>();
    // Insertion order is the tab order and must match the titles returned by getPageTitle(int).
    this.fragments.add(new BoosterFragment());
    this.fragments.add(new BoosterListFragment());
  }

  public Fragment getItem(int position)
  {
    // Hands back the same instances each time; a position outside 0 to 1 throws
    // IndexOutOfBoundsException.
    return this.fragments.get(position);
  }

  public int getCount()
  {
    return this.fragments.size();
  }

  public CharSequence getPageTitle(int position)
  {
    switch (position)
    {
    case 0:
      return _INDEX_APPLICATION.context.getString(R.string.tab_strip_edit);
    case 1:
      return _INDEX_APPLICATION.context.getString(R.string.tab_strip_output);
    }

    // Any position past the second falls back to an empty title.
    return "";
  }
}
