package com.ellaza.rainbowbus.user.plaza;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.widget.RecyclingImageView;

/**
 * Holds the child views of one plaza row, grouped as header, body, delete bar, action row and
 * footer.
 */
class PlazaViewHolder {
	final PlazaAdapter adapter;

	PlazaViewHolder(final PlazaAdapter plazaAdapter) {
		this.adapter = plazaAdapter;
	}

	View container;
	RecyclingImageView avatar;
	TextView nicknameView;
	TextView timeView;

	TextView contentView;
	RecyclingImageView thumbnail;
	TextView tagView;
	TextView lineNameView;
	TextView browseCountView;

	View deleteBar;
	ImageView deleteIcon;

	View actionRow;
	TextView likeCountView;
	TextView commentCountView;

	View footer;
}
