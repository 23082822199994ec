/*
 * Cancel button of the favorite-delete dialog built by FavoriteDeleteListener; onClick does
 * nothing, so the dialog closes with nothing deleted.
 */
package com.ellaza.rainbowbus.transfer;

import android.content.DialogInterface;

/**
 * 取消删除收藏项的监听器
 */
class CancelDeleteListener implements android.content.DialogInterface.OnClickListener {


		final FavoriteDeleteListener parent;
		

		CancelDeleteListener(FavoriteDeleteListener parent) {
			this.parent = parent;
		}
		
		public void onClick(DialogInterface dialog, int which) {
		}

	}
