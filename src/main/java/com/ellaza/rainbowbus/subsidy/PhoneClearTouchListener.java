/*
 * Makes a tap on the phone input's right-hand icon clear that field.
 */
package com.ellaza.rainbowbus.subsidy;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.ellaza.rainbowbus.R;

class PhoneClearTouchListener implements OnTouchListener {
	final PhoneBindingFragment fragment;

	PhoneClearTouchListener(PhoneBindingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Drawable drawable = fragment.phoneInput.getCompoundDrawables()[2];
		// 如果右边没有图片，不再处理
		if (drawable != null) {
			// Index 2 is the right drawable. The hit zone is any x beyond width minus right
			// padding minus icon width, so 600 − 20 − 48 accepts x > 532.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 判断触摸点是否在水平范围内
				if (event.getX() > (fragment.phoneInput.getWidth()
						- fragment.phoneInput.getPaddingRight() - drawable
						.getIntrinsicWidth())) {
					fragment.phoneInput.setText("");
				}
				// Every ACTION_UP, hit or not, replaces the drawables with a left-only icon. That
				// removes the right icon, so later touches are skipped until a right icon is set
				// again.
				Drawable drawable2 = fragment.getResources().getDrawable(
						R.drawable.icon8);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
						drawable2.getMinimumHeight());
				fragment.phoneInput.setCompoundDrawables(drawable2, null, null,
						null);
			}
		}
		// Returning false lets the EditText still handle the touch for focus and cursor.
		return false;
	}
}
