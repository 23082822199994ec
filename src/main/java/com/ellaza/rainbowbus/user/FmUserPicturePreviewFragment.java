/*
 * Full-screen preview of one local image whose path comes from the "map" argument under the key
 * mImagePath, decoded each time the fragment starts. The left title button goes back. The right
 * delete button opens a confirm dialog whose buttons get listeners built from this fragment and
 * that dialog. The caller can register an OnRefreshAfterPreview callback through the setter.
 */
package com.ellaza.rainbowbus.user;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.widget.RecyclingImageView;

import java.util.HashMap;

public class FmUserPicturePreviewFragment  extends AbstractFragment implements View.OnClickListener{
	private RecyclingImageView imgViewLargePic;
	private String mImagePath;
	/**
	 * Stays null unless setOnRefreshAfterPreview is called.
	 */
	FmUserPicturePreviewFragment.OnRefreshAfterPreview refreshAfterPreview;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(contentView, R.layout.fm_user_picture_preview);
		initViews(contentView);
		return contentView;
	};

	private void initData() {
		@SuppressWarnings("unchecked")
		HashMap<String, Object> extraMap = (HashMap<String, Object>)getArguments().get("map");
		mImagePath = extraMap.get("mImagePath").toString();
		Bitmap bmImg = null;
		// An empty path leaves bmImg null, so the view is cleared. decodeFile also gives null for
		// a file it cannot decode.
		if(!mImagePath.equalsIgnoreCase("")){
			bmImg= BitmapFactory.decodeFile(mImagePath.toString());
		}
		imgViewLargePic.setImageBitmap(bmImg);
	};

	private void initViews(View view) {
		txtTitleCenter.setText("彩虹公交-图片预览");
		imgBtnTitleLeft.setVisibility(View.GONE);
		btnTitleLeft.setVisibility(View.VISIBLE);
		btnTitleLeft.setOnClickListener(this);
		btnTitleRight.setVisibility(View.GONE);
		imgBtnTitleRight.setVisibility(View.VISIBLE);
		imgBtnTitleRight.setImageResource(R.drawable.btn_title_delete_selector);
		imgBtnTitleRight.setOnClickListener(this);
		imgViewLargePic = (RecyclingImageView) view.findViewById(R.id.imgViewLargePic);
	};

	/**
	 * 显示删除确认对话框
	 */
	private void showAlertDialog() {
		AlertDialog dialog = new AlertDialog.Builder(mMainActivity).create();
		// show() comes before setContentView so the custom layout replaces the AlertDialog's
		// default content, and the findViewById calls below depend on that layout.
		dialog.show();
		dialog.setContentView(R.layout.dialog_disshare);
		TextView tv = (TextView) dialog.findViewById(R.id.dialog_text);
		Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cross);
		cancelBtn.setText("取消");
		Button confirmBtn = (Button) dialog.findViewById(R.id.btn_grant);
		confirmBtn.setText("确定");
		tv.setText("确定删除吗？");
		confirmBtn.setOnClickListener(new PreviewConfirmClickListener(this, dialog));
		cancelBtn.setOnClickListener(new DialogCancelClickListener(this, dialog));
	};

	@Override
	public void onStart() {
		super.onStart();
		// Runs after onCreateView has set imgViewLargePic, and again on every restart, decoding
		// the file anew each time.
		initData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleLeft:
			onBackPress();
			break;
		case R.id.imgBtnTitleRight:
			showAlertDialog();
			break;
		}
	}
	public void setOnRefreshAfterPreview(FmUserPicturePreviewFragment.OnRefreshAfterPreview refreshAfterPreview) {
		this.refreshAfterPreview = refreshAfterPreview;
	}

	public interface OnRefreshAfterPreview {
		/** 描述：刷新上一个fragment */
		void refreshAfterPreview(boolean isRefresh);
	}
}
