/*
 * Builds a row of text tabs inside a horizontal scroll view and keeps it in step with a ViewPager
 * both ways: a tap on a tab calls setCurrentItem, and the pager's page-change listener calls
 * TabStrip.select. TabStrip holds the selected index, marks only that child as selected and paints
 * an underline under it in onDraw. setDistributeEvenly must be called before setViewPager, because
 * each tab's width is fixed when the tab is created.
 */
package box.media.audiator.design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one title per page, taken from the adapter. A tap on a title selects
 * its page, and the selected tab is underlined in the colour the TabColorizer gives.
 */
public class SlidingTabLayout extends HorizontalScrollView {

  public interface TabColorizer {
    int getIndicatorColor(int position);
  }

  private final TabStrip tabStrip;
  private ViewPager viewPager;
  private boolean distributeEvenly;

  public SlidingTabLayout(Context context) {
    this(context, null);
  }

  public SlidingTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);
    // Fill-viewport stretches the strip to the scroll view's width, so evenly weighted tabs can
    // share the whole width.
    setFillViewport(true);
    tabStrip = new TabStrip(context);
    addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  }

  public void setDistributeEvenly(boolean distributeEvenly) {
    this.distributeEvenly = distributeEvenly;
  }

  public void setCustomTabColorizer(TabColorizer tabColorizer) {
    tabStrip.colorizer = tabColorizer;
    tabStrip.invalidate();
  }

  public void setViewPager(ViewPager pager) {
    // Old tabs are removed first, so each call rebuilds the strip from the given pager's adapter.
    tabStrip.removeAllViews();
    viewPager = pager;
    if (pager == null) {
      return;
    }
    pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        tabStrip.select(position);
      }
    });
    PagerAdapter adapter = pager.getAdapter();
    // The pager must already have an adapter; its count sets how many tabs are made.
    for (int i = 0; i < adapter.getCount(); i++) {
      TextView tab = new TextView(getContext());
      tab.setText(adapter.getPageTitle(i));
      tab.setGravity(Gravity.CENTER);
      tab.setTypeface(Typeface.DEFAULT_BOLD);
      tab.setTextColor(Color.WHITE);
      // Converts 12 dp to pixels; for example, density 2.0 gives 24 px on every side.
      int padding = (int) (12 * getResources().getDisplayMetrics().density);
      tab.setPadding(padding, padding, padding, padding);
      // A final copy of i, so each listener keeps its own page index.
      final int position = i;
      tab.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          viewPager.setCurrentItem(position);
        }
      });
      // Zero width with weight 1 splits the strip equally; with three tabs, each gets a third of
      // the width.
      LinearLayout.LayoutParams params = distributeEvenly
              ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
              : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      tabStrip.addView(tab, params);
    }
    // Marks the pager's current page at once, because the listener reports only later page
    // changes.
    tabStrip.select(pager.getCurrentItem());
  }

  static class TabStrip extends LinearLayout {
    TabColorizer colorizer;
    int selected;
    final Paint paint = new Paint();

    TabStrip(Context context) {
      super(context);
      // LinearLayout skips onDraw by default, so this is needed for the underline to be painted.
      setWillNotDraw(false);
    }

    void select(int position) {
      selected = position;
      for (int i = 0; i < getChildCount(); i++) {
        getChildAt(i).setSelected(i == position);
      }
      invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      View tab = getChildAt(selected);
      // getChildAt gives null for an index with no child, for example before any tabs exist;
      // without a colorizer, no underline is drawn.
      if (tab == null || colorizer == null) {
        return;
      }
      paint.setColor(colorizer.getIndicatorColor(selected));
      int thickness = (int) (3 * getResources().getDisplayMetrics().density);
      // A bar 3 dp tall along the strip's bottom edge, spanning the selected tab from its left
      // edge to its right.
      canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), paint);
    }
  }
}
