/*
 * Shows the title, creation date and content of an OUTBusUpdate on a page headed as a data-update
 * notice. onCreateView sets the layout, looks up the three text views and fills them once. The
 * bean must therefore be passed to setOutBusUpdate before the view is created, since a later call
 * is not shown. A null bean leaves the text views empty.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.OUTBusUpdate;

/**
 * 弹出数据更新提示信息详情
 * 
 */
public class FmUpdateBusDataFragment extends AbstractFragment {

	private OUTBusUpdate outBusUpdate;
	private TextView txtCreateDt;
	private TextView txtTitle;
	private TextView txtContent;

	/**
	 * 给控件填充数据
	 */
	private void initData() {
		if (outBusUpdate != null) {
			txtTitle.setText(outBusUpdate.getTitle());
			txtCreateDt.setText(outBusUpdate.getCreateDt());
			txtContent.setText(outBusUpdate.getContent());
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews(View view) {
		txtTitleCenter.setText("数据更新通知");

		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtCreateDt = (TextView) view.findViewById(R.id.txtCreateDt);
		txtContent = (TextView) view.findViewById(R.id.txtContent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The views exist only after the layout is set, and initViews and initData need them, so
		// this order must stay.
		setContentView(view, R.layout.frame_update_bus_data_fragment);
		initViews(view);
		initData();
		return view;
	}

	/**
	 * 给本页面Bean赋值
	 */
	public void setOutBusUpdate(OUTBusUpdate outBusUpdate) {
		this.outBusUpdate = outBusUpdate;
	}

}
