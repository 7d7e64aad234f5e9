package app.ringtone.tabs;

import android.support.v4.app.F;
import android.support.v4.app.l;
import android.support.v4.app.s;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;

import java.util.ArrayList;
import java.util.List;

import paul.arian.fileselector.MediaSelectionFragment;
import paul.arian.fileselector.SdCardSelectionFragment;

/**
 * Two tabs share one multi-select mode: the sd card fragment at position 0 and the media fragment
 * at 1.
 */
public class FilePagerAdapter extends F
{
  public boolean multiSelect = false;
  public CharSequence[] titles;
  private List<l> fragments;

  public FilePagerAdapter(s fm, CharSequence[] mtitles, boolean multiSelect)
  {
    super(fm);
    this.multiSelect = multiSelect;
    this.titles = mtitles;
    this.fragments = new ArrayList();
    SdCardSelectionFragment sdcardFragment = new SdCardSelectionFragment();
    MediaSelectionFragment fileSelectionFragment = new MediaSelectionFragment();

    sdcardFragment.multipleMode = multiSelect;
    fileSelectionFragment.multipleMode = multiSelect;

    // Insertion order is the tab order and must match the titles returned by a(int).
    this.fragments.add(sdcardFragment);
    this.fragments.add(fileSelectionFragment);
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
    switch (position) {
    case 0:
      return _INDEX_APPLICATION.context.getString(R.string.tab_strip_file_sdcard);
    case 1:
      return _INDEX_APPLICATION.context.getString(R.string.tab_strip_file_media);
    // a() reports only two pages, so no fragment backs this title.
    case 2:
      return _INDEX_APPLICATION.context.getString(R.string.tab_strip_file_video);
    }
    // Any other position gets an empty title rather than null.
    return "";
  }
}
