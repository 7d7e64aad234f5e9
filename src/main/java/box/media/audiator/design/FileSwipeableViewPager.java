package box.media.audiator.design;

import android.support.v4.view.ViewPager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds no behaviour of its own; both constructors only forward to ViewPager.
 */
public class FileSwipeableViewPager extends ViewPager {

  public FileSwipeableViewPager(Context context) {
    super(context);
  }

  public FileSwipeableViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
