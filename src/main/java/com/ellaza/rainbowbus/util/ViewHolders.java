/*
 * Caches child views in a SparseArray kept as the parent's tag, so later lookups of an id skip
 * findViewById. The tag must hold nothing else, and a null result is looked up again on the next
 * call.
 */
package com.ellaza.rainbowbus.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolders {
	public static View findViewCached(View parent, int viewId) {
		SparseArray<View> mChildrenViews = (SparseArray<View>) parent
				.getTag();
		if (mChildrenViews == null) {
			mChildrenViews = new SparseArray<View>();
			parent.setTag(mChildrenViews);
		}
		View mChild = mChildrenViews.get(viewId);
		if (mChild == null) {
			mChild = parent.findViewById(viewId);
			mChildrenViews.put(viewId, mChild);
		}
		return mChild;
	}
}
