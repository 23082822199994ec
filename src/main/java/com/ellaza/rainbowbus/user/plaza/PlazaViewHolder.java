package com.ellaza.rainbowbus.user.plaza;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.widget.RecyclingImageView;

/**
 * Holds the child views of one plaza row, grouped as header, body, praise bar, comment bar and
 * share bar.
 */
class PlazaViewHolder {
	final PlazaAdapter adapter;

	PlazaViewHolder(final PlazaAdapter plazaAdapter) {
		this.adapter = plazaAdapter;
	}

	View container;
	RecyclingImageView picture;
	TextView nicknameView;
	TextView timeView;

	TextView contentView;
	RecyclingImageView avatar;
	TextView tagView;
	TextView lineNameView;
	TextView deleteView;

	View praiseBar;
	ImageView praiseIcon;

	View commentBar;
	TextView commentCountView;
	TextView praiseCountView;

	View shareBar;
}
