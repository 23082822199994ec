/*
 * Feeds the offline-map list. Positions cover the manager's local map list first and then continue
 * into its server list, and a null list counts as empty. getView inflates a new download row for
 * each item whose status is not NOTDOWN and picks the button's drawable and tag from the item's
 * bytes, version and status. It also attaches a DownloadButtonListener, which later dispatches on
 * that tag. Divider rows reuse their view through ViewHolder.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;

/**
 * 这个类对应于打开地图下载页面后，列表中显示的数据项：地图名，下载进度，右边有下载，取消，删除，更新等按钮；
 */
class MapDownloadAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final RsfManageActivity activity;

	/**
	 * sss starts at 3 and sss-=3 yields 0, so the editor receives 0 for isMapDown, while the
	 * activity's isMapDown field is set to true.
	 */
	public MapDownloadAdapter(RsfManageActivity activity, Context context) {
		this.activity = activity;
		int sss = 3;
		inflater = LayoutInflater.from(context);
		activity.preferencesEditor.putInt("isMapDown", sss-=3);

		activity.isMapDown = true;
	}

	// 整个列表的项个数：地图的数量
	@Override
	public int getCount() {
		int n = 0;
		if (MapDownloadManager.getLocalMapList() != null) {
			n += MapDownloadManager.getLocalMapList().size();
		}
		if (MapDownloadManager.getServerMapList() != null) {
			n += MapDownloadManager.getServerMapList().size();
		}
		return n;
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself rather than an item, because rows are read by position from
		// the manager lists.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	// 不同的type值表示列表不同的项
	@Override
	public int getItemViewType(int position) {
		// Uses the same local-then-server indexing as getView. Example: with 2 local and 3 server
		// items, position 3 reads server index 1, and position 5 or beyond gives 0.
		int localSize = 0;
		if (MapDownloadManager.getLocalMapList() != null) {
			localSize = MapDownloadManager.getLocalMapList().size();
		}
		int serverSize = 0;
		if (MapDownloadManager.getServerMapList() != null) {
			serverSize = MapDownloadManager.getServerMapList().size();
		}

		DownloadItem task = null;
		if (position < serverSize + localSize) {
			if (position < localSize) {
				task = (DownloadItem) MapDownloadManager.getLocalMapList().get(position);

			} else if (position < serverSize + localSize) {

				task = (DownloadItem) MapDownloadManager.getServerMapList().get(position - localSize);
			}
		}
		return task != null ? task.getType() : 0;
	}

	/**
	 * 这个方法主要渲染每一项的View，加入每一项的事件处理
	 */
	@Override
	public View getView(int position, View view, final ViewGroup parent) {
		int localSize = 0;
		if (MapDownloadManager.getLocalMapList() != null) {
			localSize = MapDownloadManager.getLocalMapList().size();
		}
		int serverSize = 0;
		if (MapDownloadManager.getServerMapList() != null) {
			serverSize = MapDownloadManager.getServerMapList().size();
		}
		if (position < serverSize + localSize) {
			final DownloadItem task;
			final boolean local;
			if (position < localSize) {
				local = true;
				task = (DownloadItem) MapDownloadManager.getLocalMapList().get(position);
			} else if (position < serverSize + localSize) {
				local = false;
				task = (DownloadItem) MapDownloadManager.getServerMapList().get(position - localSize);
			} else {
				return view;
			}

			// Status NOTDOWN marks a divider row; any other status is a real download row.
			if (task.getStatus() != DownloadItem.NOTDOWN) { // status不是分隔符，即status是一般的下载项
				final String name = task.getTitle();
				String lengthMu = "MB";
				// The passed-in view is not used, so the button starts with no tag and no listener
				// left over from an earlier row.
				view = inflater.inflate(R.layout.download_item, null);
				final TextView title = (TextView) view.findViewById(R.id.download_item_title);
				final TextView nameView = (TextView) view.findViewById(R.id.download_item_name);
				final Button button = (Button) view.findViewById(R.id.download_item_button);
				final ProgressBar progress = (ProgressBar) view.findViewById(R.id.download_item_progress);
				// 计算换算后的大小
				float mapLength = (int) (task.getSize() / 104857.6) / 10f;
				if (mapLength < 0.1) {
					mapLength = (int) (task.getSize() / 102.4) / 10f;
					lengthMu = "KB";
				}
				String downMu = "MB";
				float downLength = (int) (task.getDownloadedBytes() / 104857.6) / 10f;
				if (downLength < 0.1) {
					downLength = (int) (task.getDownloadedBytes() / 102.4) / 10f;
					downMu = "KB";
				}

				title.setTextColor(Color.BLACK);
				title.setText(name);
				if (local) {
					// && binds tighter than ||, so the row shows an update when savedBytes is
					// non-negative and below the version, or when the item has a local name, is
					// marked and has a positive size. Example: savedBytes 2 with version 3 shows
					// an update.
					if (task.getSavedBytes() >= 0 && task.getSavedBytes() < task.getVersion() || (task.getLocalName() != null && task.isMarked() && task.getSize() > 0)) { // 有更新
						nameView.setText("(" + mapLength + lengthMu + ")");
						button.setTag("update");
						button.setBackgroundResource(R.drawable.offline_map_update);
						progress.setVisibility(View.GONE);
						button.setHeight(32);
						button.setWidth(45);
					} else if (task.getDownloadedBytes() >= task.getSize()) {
						nameView.setText("(" + downLength + downMu + ")");
						button.setBackgroundDrawable(activity.getResources()
								.getDrawable(R.drawable.offline_map_delete_hover));
						button.setHeight(32);
						button.setWidth(45);
						progress.setVisibility(View.GONE);
						button.setText(null);
						button.setTag("del");
					} else {
						// Statuses DOWNLOADING and PENDING get a "cancel" tag. Any other status leaves the tag
						// null, so a click starts a download.
						if (task.getStatus() == DownloadItem.DOWNLOADING) {
							button.setBackgroundDrawable(activity.getResources().getDrawable(
									R.drawable.offline_map_delete_hover));
							button.setWidth(45);
							button.setHeight(32);
							button.setTag("cancel");
						} else if (task.getStatus() == DownloadItem.PENDING) {
							button.setBackgroundDrawable(activity.getResources().getDrawable(
									R.drawable.offline_map_delete_hover));
							button.setWidth(45);
							button.setHeight(32);
							button.setTag("cancel");
						} else {
							// 在这里设置下载按钮
							button.setBackgroundDrawable(activity.getResources().getDrawable(
									R.drawable.offline_map_download));
							button.setHeight(32);
							button.setWidth(45);
						}
						// The percentage is downloaded*100/size, so 3,000,000 of 12,000,000 gives
						// 25.
						nameView.setText("(" + downLength + downMu + " / " + mapLength + lengthMu + ")");
						progress.setVisibility(View.VISIBLE);
						progress.setBackgroundColor(Color.parseColor("#cacaca"));
						progress.setProgress((int) ((task.getDownloadedBytes()) * 100 / task.getSize()));
					}
				} else {
					// Server rows never get a tag, so a click takes the download path. When
					// hasAllDataPackage is true, the button is instead disabled and shows the
					// downloaded drawable.
					nameView.setText("(" + mapLength + lengthMu + ")");
					button.setBackgroundDrawable(activity.getResources().getDrawable(
							R.drawable.offline_map_download));
					button.setHeight(32);
					button.setWidth(45);
					if (MapDownloadManager.hasAllDataPackage()) {
						button.setEnabled(false);
						button.setHeight(32);
						button.setWidth(45);
						button.setBackgroundDrawable(activity.getResources().getDrawable(
								R.drawable.offline_map_downloaded));
					} else {
						button.setEnabled(true);
						button.setHeight(32);
						button.setWidth(45);
						button.setBackgroundDrawable(activity.getResources().getDrawable(
								R.drawable.offline_map_download));
					}
					progress.setVisibility(View.GONE);
				}
				/**
				 * isMapDown保存的是是否有地图下载，因为不同的地图下载，有不同的提示语
				 */
				if ("del".equals(button.getTag())) {
					activity.preferencesEditor.putInt("isMapDown", 1);
				} else {
					activity.isMapDown = false;
				}
				button.setOnClickListener(new DownloadButtonListener(this, task, button, title));
			} else { // 分隔符的渲染，可复用的视图通过ViewHolder取得
				final String name = task.getTitle();
				ViewHolder holder;
				// The passed-in view is reused only if its tag is a ViewHolder, which only divider
				// rows set. Otherwise a divider layout is inflated and its title view is cached.
				if (view != null && view.getTag() != null && view.getTag() instanceof ViewHolder) {
					holder = (ViewHolder) view.getTag();
				} else {
					view = inflater.inflate(R.layout.download_item_divider, null);
					holder = new ViewHolder(this);
					holder.nameView = (TextView) view.findViewById(R.id.download_item_title);
					view.setTag(holder);
				}
				holder.nameView.setText(name);
			}
		}
		if (view != null) {
			view.setId(position);
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Reports one view type per item in both lists, the same count that getCount returns.
		int n = 0;
		if (MapDownloadManager.getLocalMapList() != null) {
			n += MapDownloadManager.getLocalMapList().size();
		}
		if (MapDownloadManager.getServerMapList() != null) {
			n += MapDownloadManager.getServerMapList().size();
		}
		return n;
	}

}
