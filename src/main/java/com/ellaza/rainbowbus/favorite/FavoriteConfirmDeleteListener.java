/*
 * Deletes one favorite record after the user confirms in the dialog, then refreshes the screen.
 * The DeleteRecordClickListener passed in carries the owning fragment, the row position and
 * whichever of transfer, line or station the adapter set. For each non-null record, it deletes the
 * record through the fragment's favoriteService and removes it from the matching list at that
 * position. It then bumps the matching delete counter and merges the record's stored value into a
 * comma list in shared preferences. Afterwards message 3 goes to the fragment's update handler and
 * both dialogs close.
 */
package com.ellaza.rainbowbus.favorite;

import android.view.View;

import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * 删除点击事件监听器
 */
class FavoriteConfirmDeleteListener implements View.OnClickListener {
	final DeleteRecordClickListener item;
	private final CustomProgressDialog dialog;

	FavoriteConfirmDeleteListener(DeleteRecordClickListener item,
			CustomProgressDialog dialog) {
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		item.fragment.showProgressDialog("", "数据正在被删除....");
		if (item.transfer != null) {
			item.fragment.favoriteService
					.deleteFavoriteTransfer(item.transfer);
			item.fragment.listTransfer.remove(item.position);

			item.fragment.delTransferIndex++;
			// The value stored under the record id plus "_transfer" is appended to the
			// del_transfer list: list "a" and value "b" give "a,b". An empty list takes the value
			// alone, and an empty value leaves the list unchanged.
			String del_transfer = item.fragment.sp_transfer.getString(
					"del_transfer", "");
			String del_transfer2 = item.fragment.sp_transfer.getString(
					item.transfer.getId() + "_transfer", "");
			StringBuilder sb=new StringBuilder();
			if(del_transfer.equalsIgnoreCase("")){
				sb.append(del_transfer2);
			}else if(!del_transfer2.equalsIgnoreCase("")){
				sb.append(del_transfer)
				.append(",")
				.append(del_transfer2);
			}else{
				sb.append(del_transfer);
			}
			item.fragment.et_transfer.putString("del_transfer",sb.toString());
			// commit writes synchronously, so the merged list is saved before the refresh message
			// below is sent.
			item.fragment.et_transfer.commit();
		}
		if (item.line != null) {
			item.fragment.favoriteService.deleteFavoriteLine(item.line);
			item.fragment.listLine.remove(item.position);

			item.fragment.delLineIndex++;
			// Same merge as for transfers, using the del_line list and the id plus "_line" key.
			String del_line = item.fragment.sp_line.getString(
					"del_line", "");
			String del_line2 = item.fragment.sp_line.getString(
					item.line.getId() + "_line", "");
			
			StringBuilder sb=new StringBuilder();
			if(del_line.equalsIgnoreCase("")){
				sb.append(del_line2);
			}else if(!del_line2.equalsIgnoreCase("")){
				sb.append(del_line)
				.append(",")
				.append(del_line2);
			}else{
				sb.append(del_line);
			}
			item.fragment.et_line.putString("del_line",sb.toString());
			item.fragment.et_line.commit();
		}
		if (item.station != null) {
			item.fragment.favoriteService.deleteFavoriteStation(item.station);
			item.fragment.listStation.remove(item.position);

			item.fragment.delStationIndex++;
			// Same merge again, using the del_station list and the id plus "_station" key.
			String del_station = item.fragment.sp_station.getString(
					"del_station", "");
			String del_station2 = item.fragment.sp_station.getString(
					item.station.getId() + "_station", "");
			StringBuilder sb=new StringBuilder();
			if(del_station.equalsIgnoreCase("")){
				sb.append(del_station2);
			}else if(!del_station2.equalsIgnoreCase("")){
				sb.append(del_station)
				.append(",")
				.append(del_station2);
			}else{
				sb.append(del_station);
			}
			item.fragment.et_station.putString("del_station",sb.toString());
			item.fragment.et_station.commit();
		}
		// Sent after every branch has run, so the handler sees the lists with the record already
		// removed.
		item.fragment.mUpdateUIHandler.sendEmptyMessage(3);
		item.fragment.dissProgressDialog();
		dialog.dismiss();
	}
}
