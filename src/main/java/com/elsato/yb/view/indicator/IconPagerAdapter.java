/*
 * Adapter contract giving a page count and an icon resource id per position.
 */
package com.elsato.yb.view.indicator;

public interface IconPagerAdapter
{
  int getIconResId(int position);

  int getCount();
}
