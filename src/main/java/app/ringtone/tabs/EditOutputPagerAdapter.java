package app.ringtone.tabs;

import android.support.v4.app.F;
import android.support.v4.app.l;
import android.support.v4.app.s;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.BoosterFragment;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.BoosterListFragment;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs: the booster fragment at position 0 and the booster list at 1.
 */
public class EditOutputPagerAdapter extends F
{
  CharSequence[] titles;
  private List<l> fragments;

  public EditOutputPagerAdapter(s supportFragmentManager, CharSequence[] mtitles)
  {
    super(supportFragmentManager);
    this.titles = mtitles;
    this.fragments = new ArrayList<l>();
    // Insertion order is the tab order and must match the titles returned by a(int).
    this.fragments.add(new BoosterFragment());
    this.fragments.add(new BoosterListFragment());
  }

  public l c(int pos)
  {
    return (l)this.fragments.get(pos);
  }

  public int a()
  {
    return this.fragments.size();
  }

  public CharSequence a(int position)
  {
    switch (position)
    {
    case 0:
      return _INDEX_APPLICATION.context.getString(R.string.tab_strip_edit);
    case 1:
      return _INDEX_APPLICATION.context.getString(R.string.tab_strip_output);
    }

    // Any other position gets an empty title rather than null.
    return "";
  }
}
