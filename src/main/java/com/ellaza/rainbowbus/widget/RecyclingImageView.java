package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ellaza.rainbowbus.imageloader.CompatBitmapDrawable;

/**
 * 可回收图片的 ImageView。通过 {@link #setImageDrawable(Drawable)} 设置新图片时，
 * 会更新新旧 Drawable 的回收标记；从窗口分离时会清除当前图片。
 * <p>
 * 继承自 ImageView
 * </p>
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param drawable
	 *            the drawable whose recycling flag is adjusted. Only a
	 *            {@link CompatBitmapDrawable}, also one inside a
	 *            {@link LayerDrawable}, is affected.
	 */
	private static void setRecycleFlag(Drawable drawable, boolean recycleFlag) {
		// Recurses so CompatBitmapDrawables nested in LayerDrawables at any depth are marked;
		// other types and null are ignored.
		if (drawable instanceof CompatBitmapDrawable) {
			((CompatBitmapDrawable) drawable).setDisplayed(recycleFlag);
		} else if (drawable instanceof LayerDrawable) {
			LayerDrawable ld = (LayerDrawable) drawable;
			final int length = ld.getNumberOfLayers();
			for (int i = 0; i < length; i++) {
				setRecycleFlag(ld.getDrawable(i), recycleFlag);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the image on detach marks the last drawable as no longer displayed.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable newDrawable) {
		// The old drawable must be read before super replaces it, so its flag can be cleared
		// afterwards.
		Drawable oldDrawable = getDrawable();

		super.setImageDrawable(newDrawable);

		setRecycleFlag(newDrawable, true);
		setRecycleFlag(oldDrawable, false);
	}
}
