/*
 * Plain holder for an annotation's icon id, pivots, icon text and its color.
 */
package com.ellaza.android.maps.vector;

import android.graphics.PointF;

public class GLAnnotIconInfo {

  public int iconId;
  public PointF iconPvoit;
  public String iconText;
  public int iconTextColor;
  public PointF iconTextPvoit;
  public PointF tipPvoit;
	
}
