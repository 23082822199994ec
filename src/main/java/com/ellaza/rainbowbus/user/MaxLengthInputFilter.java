/*
 * Input filter that limits the edited text to 16 characters by trimming each insertion to the room
 * left.
 */
package com.ellaza.rainbowbus.user;

import android.text.InputFilter;
import android.text.Spanned;

class MaxLengthInputFilter implements InputFilter {
	final UserInfoEditFragment owner;

	MaxLengthInputFilter(final UserInfoEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart,
			final int dend) {
		// room left for at most 16 characters
		final int keep = 16 - (dest.length() - (dend - dstart));
		if (keep <= 0) {
			return "";
		}
		// Returning null accepts the input unchanged. For example, with 14 characters kept and 5
		// typed, keep is 2 and only the first 2 are inserted.
		if (keep >= end - start) {
			return null;
		}
		return source.subSequence(start, start + keep);
	}
}
