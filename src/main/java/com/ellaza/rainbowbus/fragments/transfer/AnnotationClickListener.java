/*
 * Click handler tied to one map annotation. It opens that annotation's callout and stores its
 * index in the shared list as the fragment's annotPosition. When a map renderer exists, it also
 * animates the map to centre on the annotation and logs an event.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Point;
import android.view.View;

import com.ellaza.map.Annotation;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
import java.util.List;

class AnnotationClickListener implements View.OnClickListener {
	final FmTransferPlansUpFragment planFragment;
	private final Annotation annotation;
	private final List annotations;

	AnnotationClickListener(FmTransferPlansUpFragment fragment, Annotation annotation, final List annotations) {
		planFragment = fragment;
		this.annotation = annotation;
		this.annotations = annotations;
	}

	@Override
	public void onClick(View view) {
		annotation.showCallout(true);
		// indexOf matches with equals, so an annotation missing from the list stores -1 in
		// annotPosition.
		int p = annotations.indexOf(annotation);
		planFragment.annotPosition = p;
		// With no renderer, the callout and index still change, but the map does not move and no
		// event is logged.
		if (planFragment.mMapRenderer != null) {
			planFragment.mMapRenderer.beginAnimations();
			planFragment.mMapRenderer.setWorldCenter(new Point(annotation
					.getPosition().x, annotation.getPosition().y));
			planFragment.mMapRenderer.commitAnimations(500, 0);
			MapMobclickAgent.onEvent(planFragment.mMainActivity, "v655_transfer_plan",
					"地图拐角按钮");
		}
	}
};
