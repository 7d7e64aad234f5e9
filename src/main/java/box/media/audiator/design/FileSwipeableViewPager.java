package box.media.audiator.design;

import a.b.g.h.E;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds no behaviour of its own; both constructors only forward to E.
 */
public class FileSwipeableViewPager extends E {

  public FileSwipeableViewPager(Context context) {
    super(context);
  }

  public FileSwipeableViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
