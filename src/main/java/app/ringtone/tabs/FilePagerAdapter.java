/*
 * Feeds a two-tab file picker with an SdcardFileFragment and a FileSelectionFragment. Both are
 * built in the constructor with the same multiple-selection flag and kept in a list that getItem
 * and getCount read. Tab titles come from string resources through the application context; the
 * titles array passed in is stored on a public field.
 */
package app.ringtone.tabs;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;

import java.util.ArrayList;
import java.util.List;

import paul.arian.fileselector.FileSelectionFragment;
import paul.arian.fileselector.SdcardFileFragment;

public class FilePagerAdapter extends FragmentStatePagerAdapter
{
  public boolean multiSelect = false;
  public CharSequence[] titles;
  private List<Fragment> fragments;

  public FilePagerAdapter(FragmentManager fm, CharSequence[] titles, boolean multiSelect)
  {
    super(fm);
    this.multiSelect = multiSelect;
    this.titles = titles;
    this.fragments = new ArrayList();
    SdcardFileFragment sdcardFragment = new SdcardFileFragment();
    FileSelectionFragment fileSelectionFragment = new FileSelectionFragment();

    // Both fragments get the flag before they are added, so single or multiple selection holds on
    // both tabs alike.
    sdcardFragment.multipleMode = multiSelect;
    fileSelectionFragment.multipleMode = multiSelect;

    // Insertion order is the tab order and must match the titles returned by getPageTitle(int).
    this.fragments.add(sdcardFragment);
    this.fragments.add(fileSelectionFragment);
  }

  public Fragment getItem(int position)
  {
    // Returns the same instances every time; a position of 2 or more throws
    // IndexOutOfBoundsException.
    return this.fragments.get(position);
  }

  public int getCount()
  {
    return this.fragments.size();
  }

  public CharSequence getPageTitle(int position)
  {
    switch (position) {
    case 0:
      return _INDEX_APPLICATION.context.getString(R.string.tab_strip_file_sdcard);
    case 1:
      return _INDEX_APPLICATION.context.getString(R.string.tab_strip_file_media);
    // getCount() reports only two pages, so no fragment backs this title.
    case 2:
      return _INDEX_APPLICATION.context.getString(R.string.tab_strip_file_video);
    }
    // Any other position gets an empty title.
    return "";
  }
}
