package com.elsato.yb.view.indicator;

/**
 * Supplies an icon resource for each page position of an indicator.
 */
public abstract interface IconPagerAdapter
{
  public abstract int getIconResId(int position);

  public abstract int getCount();
}
