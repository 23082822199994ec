/*
 * Shows the name and address of a picked map point, with buttons to act on it. setNameAndAddress
 * must be called before the view is created, because initViews copies those fields into the text
 * views only once. The title back button detaches the page. The go-to button passes the name and
 * coordinates to the transfer fragment held by getMyFragmentManager as its end point, then
 * detaches the page as well.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;

public class FmMakeMapPointInfoFragment extends AbstractFragment implements View.OnClickListener{
	
	private Button btnMapGoto;
	
	private Button btnMapWalk;
	
	private Button btnMapFavorites;
	
	private TextView txtMapName;
	
	private TextView txtMapAddress;
	
	private String poiName,address;
	/**
	 * 经度
	 */
	private int lon;
	/**
	 * 纬度
	 */
	private int lat;
	
	private void initViews(View rootView){
		txtTitleCenter.setText("地图选点-详情界面");
		imgBtnTitleLeft.setOnClickListener(this);
		
		btnMapGoto = (Button) rootView.findViewById(R.id.btnMapGoto);
		btnMapGoto.setOnClickListener(this);
		
		btnMapWalk = (Button) rootView.findViewById(R.id.btnMapWalk);
		btnMapWalk.setOnClickListener(this);
		
		btnMapFavorites = (Button) rootView.findViewById(R.id.btnMapFavorites);
		btnMapFavorites.setOnClickListener(this);
		
		txtMapName = (TextView) rootView.findViewById(R.id.txtMapName);
		txtMapName.setText(poiName);
		
		txtMapAddress = (TextView) rootView.findViewById(R.id.txtMapAddress);
		txtMapAddress.setText(address);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(rootView, R.layout.fragment_map_detial);
		initViews(rootView);
		
		return rootView;
	}

	@Override
	public void onClick(View vv) {
		// The back button is matched by reference before the id switch.
		if (vv == imgBtnTitleLeft) {
			close();
			return;
		}
		switch (vv.getId()) {
			case R.id.btnMapGoto:
				FmTransferFragmentUp transferFragment = getMyFragmentManager().mFmTransferFragment;
				transferFragment.setTxtViewEndPoint(poiName,lat,lon);
				close();
				break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 关闭当前界面
	 */
	public void close(){
		// Detaching with commitAllowingStateLoss lets the close go through even after the
		// activity's state was saved; the fragment stays in the manager, detached.
		FragmentTransaction trans = mMainActivity.getSupportFragmentManager()
				.beginTransaction();	
		trans.detach(this); 
	 	trans.commitAllowingStateLoss();
	}
	
	/**
	 * The values are read only by initViews and the go-to button, so they must be set before the
	 * page is shown.
	 */
	public void setNameAndAddress(final String poiName,final String address,final int lat,final int lon){
		this.poiName = poiName;
		this.address = address;
		this.lat = lat;
		this.lon = lon;
	}
}
