/*
 * Stand-in for the Baidu street view SDK: a plain view that shows no panorama.
 */
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PanoramaView extends View {

	public PanoramaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
