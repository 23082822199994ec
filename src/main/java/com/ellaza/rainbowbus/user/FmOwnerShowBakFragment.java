/*
 * Shows a profile screen as a list whose header view is inflated in onCreateView and attached in
 * onStart, with an adapter that reports no rows. onCreateView must run before onStart, because
 * initData uses the list and header it creates. The init flag keeps the header from being added
 * again when onStart runs more than once for the same view.
 */
package com.ellaza.rainbowbus.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.widget.OwnerFaceImage;

/**
 * 描述  个人展示
 */
public class FmOwnerShowBakFragment extends AbstractFragment implements OnClickListener{
	
	/**
	 * True until the current header has been added to the list; onCreateView sets it back to true
	 * each time it inflates a new header.
	 */
	private boolean init = true;
	private ListView lvOwnerShow;
	private View header;
	//header
	private OwnerFaceImage imgOwnerFace;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		initData();
	}

	private void initData() {
		OwnerShowAdapter ownerShowAdapter = new OwnerShowAdapter(this);
		// onStart can repeat while the view lives, and each extra addHeaderView call would stack
		// another copy of the header above the list.
		if(init ){
			lvOwnerShow.addHeaderView(header);
			init = false;
		}
		lvOwnerShow.setAdapter(ownerShowAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = super.onCreateView(inflater, container, savedInstanceState);
		
		// Inflated with a null parent because the list, not a container, becomes its parent
		// through addHeaderView.
		header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_owner_show_header, null);
		init = true;
		
		setContentView(contentView, R.layout.fragment_home_owner_show);
		
		initHeaderView();
		initViews(contentView);
		return contentView;
	}

	private void initHeaderView() {
		txtTitleCenter.setText("彩虹公交-个人展示");
	}

	private void initViews(View contentView) {
		lvOwnerShow = (ListView) contentView.findViewById(R.id.lv_owner_show);
		imgOwnerFace = (OwnerFaceImage) header.findViewById(R.id.img_owner_show_head);
	}
	
	private boolean showImage(String pathName, int maxHeight, int maxWidth) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			// With inJustDecodeBounds set, this pass only fills outWidth and outHeight, so the
			// real size is known before any pixels are decoded.
			BitmapFactory.decodeFile(pathName, options);

			int bWidth = options.outWidth;
			int bHeight = options.outHeight;

			options.inJustDecodeBounds = false;

			// Integer division picks the sample size from the longer side; a 2000x1000 image with
			// maxWidth 480 gives 2000/480 = 4, while a square image keeps 1.
			int be = 1;
			if (bWidth > bHeight && bWidth > maxWidth) {
				be = options.outWidth / maxWidth;
			} else if (bWidth < bHeight && bHeight > maxHeight) {
				be = options.outHeight / maxHeight;
			}
			// Keeps the sample size at least 1 for decoding.
			if (be <= 0)
				be = 1;
			options.inSampleSize = be;

			options.inPreferredConfig = Bitmap.Config.ARGB_4444;

			options.inPurgeable = true;
			options.inInputShareable = true;

			Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
			Drawable drawable = new BitmapDrawable(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		
		v.getId();
	}

	/**
	 * The posts list that this screen was written against: it is given no posts, so only the
	 * header shows. (The package's OwnerShowAdapter is UserProfileFragment's.)
	 */
	static class OwnerShowAdapter extends BaseAdapter {

		OwnerShowAdapter(FmOwnerShowBakFragment fragment) {
		}

		public int getCount() {
			return 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return convertView;
		}
	}

	
	
	
}
