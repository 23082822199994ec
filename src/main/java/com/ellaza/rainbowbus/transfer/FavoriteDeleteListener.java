/*
 * Click handler for a favorite row's delete button. It captures the fragment, the row's record and
 * the row index, then on click shows an AlertDialog whose buttons delegate to
 * ConfirmDeleteListener and CancelDeleteListener, which read these fields back.
 */
package com.ellaza.rainbowbus.transfer;

import android.app.AlertDialog;
import android.view.View;

import com.ellaza.rainbowbus.db.DBFavoriteLine;
import com.ellaza.rainbowbus.db.DBFavoriteStation;
import com.ellaza.rainbowbus.db.DBFavoriteTransfer;

/**
 * 用于删除收藏项的监听器
 */
final class FavoriteDeleteListener implements View.OnClickListener{
	
	final FavoriteListFragment owner;
	
	/**
	 * Each favorite adapter passes one non-null record here and null for the other two.
	 */
	DBFavoriteTransfer transfer;
	
	DBFavoriteLine line;
	
	DBFavoriteStation station;
	
	int position;
	
	public FavoriteDeleteListener(FavoriteListFragment owner, DBFavoriteTransfer transfer, DBFavoriteLine line, DBFavoriteStation station, int position) {
		this.owner = owner;
		this.transfer = transfer;
		this.line = line;
		this.station = station;
		this.position = position;
	}
	
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
		builder.setTitle("确定要删除收藏记录吗");
		builder.setNegativeButton("确定",
				new ConfirmDeleteListener(this));
		builder.setNeutralButton("取消",
				new CancelDeleteListener(this));
		builder.show();
	}
}
