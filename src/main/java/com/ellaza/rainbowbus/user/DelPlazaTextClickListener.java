package com.ellaza.rainbowbus.user;

/**
 * The same "删除" of the own post as PlazaDeleteClickListener, bound when the delete text is
 * shown again from FmUserPlazaDetailFragment's click handler.
 */
class DelPlazaTextClickListener extends PlazaDeleteClickListener {

	DelPlazaTextClickListener(FmUserPlazaDetailFragment fragment) {
		super(fragment);
	}
}
