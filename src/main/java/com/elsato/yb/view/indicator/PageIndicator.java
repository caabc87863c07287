/*
 * Page indicator contract bound to a ViewPager, optionally at a start position; it gets page
 * changes, moves to items, refreshes, and accepts another listener.
 */
package com.elsato.yb.view.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener
{
  void setViewPager(ViewPager viewPager);

  void setViewPager(ViewPager viewPager, int initialPosition);

  void notifyDataSetChanged();

  void setCurrentItem(int item);

  void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
