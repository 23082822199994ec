/*
 * List adapter for the tree ranking: row 0 is a theme-colored header with no avatar, and each
 * later row i shows entry i-1 of the ranking list with its avatar, name, formatted tree count and
 * rank. The fragment supplies the inflater, the activity's image fetcher and the number format,
 * and the highlight index marks one entry.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.jsonobject.PersonTree;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;

/**
 * 树排行的适配器
 *
 */
class TreeRankAdapter extends BaseAdapter {
	@Override
	public int getCount() {
		// One extra row for the header, so a list of 3 entries gives 4 rows.
		return treeList.size()+1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * The ranking fragment, read on every getView for its inflater, activity and number format.
	 */
	final FMGreenTravelRankFragment fragment;
	//高亮所在位置
	private int highlightPosition = 0;
	//树排行List
	private ArrayList treeList = new ArrayList();


	/**
	 * 初始化
	 * @param fMGreenTravelRankFragment
	 * @param tempList
	 * @param highlightPosition
	 */
	TreeRankAdapter(FMGreenTravelRankFragment fMGreenTravelRankFragment, ArrayList tempList,
			int highlightPosition) {
		fragment = fMGreenTravelRankFragment;
		this.treeList = tempList;
		this.highlightPosition = highlightPosition;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		View myView = fragment.mInflater.inflate(R.layout.itemstyle_green_tree_rank, null);

		TextView rankPosition = (TextView) myView.findViewById(R.id.tree_rank_position);
		TextView Level = (TextView) myView.findViewById(R.id.tree_node_level);
		TextView number = (TextView) myView.findViewById(R.id.tree_number);
		ImageView icon = (ImageView) myView.findViewById(R.id.tree_user_icon);
		ImageView ico = (ImageView) myView.findViewById(R.id.tree_user_icon_bg);
		RelativeLayout tree_item_gb = (RelativeLayout) myView.findViewById(R.id.tree_item_gb);
		LinearLayout light = (LinearLayout) myView.findViewById(R.id.tree_item_light);

		//默认头像设置
		icon.setVisibility(View.VISIBLE);
		ico.setVisibility(View.VISIBLE);

		// Every row starts white with the highlight hidden; only the header and the highlighted
		// entry change this.
		tree_item_gb.setBackgroundColor(fragment.mMainActivity.getResources().getColor(android.R.color.white));
		light.setVisibility(View.GONE);
		if(i == 0){
			icon.setVisibility(View.GONE);
			ico.setVisibility(View.INVISIBLE);
			tree_item_gb.setBackgroundColor(fragment.mMainActivity.getResources().getColor(R.color.theme_color));
		}else{
			// highlightPosition is a list index, so with highlightPosition 2 the light shows on
			// row 3.
			if(i-1 == highlightPosition){
				light.setVisibility(View.VISIBLE);
			}
			// A placeholder name, replaced below only when the entry has a non-empty nickname.
			Level.setText("小彩");
			String headIconurl = ((PersonTree) treeList.get(i-1)).getUser_icon();
			// Only a non-empty string that AppUtils accepts as a URL is fetched, with dataLineName
			// shown while it loads; otherwise that resource is shown directly.
			if(!AppUtils.isEmpty(headIconurl) && AppUtils.isUrl(headIconurl)){
				fragment.mMainActivity.mImageFetcher.setLoadingImage(AppConfig.dataLineName);
				fragment.mMainActivity.mImageFetcher.loadImage(headIconurl, icon);
			}else{
				icon.setImageResource(AppConfig.dataLineName);
			}

			String tmp = ((PersonTree) treeList.get(i-1)).getTree_num();

			// If the count cannot be read as a float, for example when it is null or not numeric,
			// the raw string is shown instead.
			try {
				number.setText(fragment.mDecimalFormat.format(Float.valueOf(tmp)));
			} catch (Exception e) {
				number.setText(tmp);
			}

			int level = ((PersonTree) treeList.get(i-1)).getRank_num();
			rankPosition.setText(level+"");
			String nameStr = ((PersonTree) treeList.get(i-1)).getNick_name();
			if(nameStr != null){

				if(!nameStr.equalsIgnoreCase("")){
					Level.setText(nameStr.toString());
				}
			}
		}
		return myView;
	}
}
