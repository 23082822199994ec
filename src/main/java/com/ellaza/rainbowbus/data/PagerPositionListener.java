/*
 * Callback that is told the new current index of a pager.
 */
package com.ellaza.rainbowbus.data;

public interface PagerPositionListener {

  public void onPagerPositionChangeListener(int pagerCurrentIndex);
}
