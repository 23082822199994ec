/*
 * Stand-in for the Baidu street view SDK: hears when a panorama loads. The plain PanoramaView
 * loads none, so it is never called.
 */
package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {

	void onLoadPanoramBegin();

	void onLoadPanoramaEnd();

	void onLoadPanoramaError();
}
