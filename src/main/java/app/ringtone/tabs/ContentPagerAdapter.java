/*
 * Pages between two views already in the row layout instead of creating any. Position 0 maps to
 * the primary card and 1 to the secondary frame, and the second page is a fifth of the pager's
 * width.
 */
package app.ringtone.tabs;

import android.support.v4.view.PagerAdapter;

import android.view.View;
import android.view.ViewGroup;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;

class ContentPagerAdapter extends PagerAdapter
{

  public int getCount()
  {
    // one for each section state
    return 2;
  }

  public Object instantiateItem(ViewGroup container, int position)
  {
    int id = 0;
    switch (position)
    {
    case 0:
      id = R.id.primaryContentCardView;
      break;
    case 1:
      id = R.id.secondaryContentFrameLayout;
    }

    return container.findViewById(id);
  }

  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  public float getPageWidth(int position)
  {
    switch (position)
    {
    case 1:
      // At 0.2, showing the second page slides the primary page only a fifth of its width aside.
      return 0.2F;
    }

    // return regular 100% screen
    return 1.0F;
  }
}
