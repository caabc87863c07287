package com.elsato.yb.view.indicator;

import android.support.v4.view.ViewPager;

/**
 * An indicator tied to a ViewPager that also receives that pager's page-change events.
 */
public abstract interface PageIndicator extends ViewPager.OnPageChangeListener
{
  public abstract void setViewPager(ViewPager viewPager);

  /**
   * Binds to the pager and starts at the given page position.
   */
  public abstract void setViewPager(ViewPager viewPager, int initialPosition);

  public abstract void notifyDataSetChanged();

  public abstract void setCurrentItem(int item);

  /**
   * Registers a listener to receive page-change events through the indicator.
   */
  public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
