/*
 * Base screen for views that borrow the map view and renderer owned by the host activity.
 * onCreateView first clears whatever a previous screen left on the shared map through destory,
 * then sets a flat, centred view at zoom level 2. If either map object is missing, it asks the
 * activity to rebuild the map, shows a toast and goes back. Location and compass tracking go on in
 * onResume or when shown, and off in onPause or when hidden. Subclasses call setButtonView to wire
 * the locate and zoom buttons and the compass to the map.
 */
package com.ellaza.rainbowbus.fragments;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ellaza.map.MapRenderer;
import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.MyLocation;
import com.ellaza.rainbowbus.newmap.CompassView;
import com.ellaza.rainbowbus.newmap.DemoMapView;
import com.ellaza.rainbowbus.newmap.NaviDistanceHelper;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CompassAnimation;

public class AboutMapAbstractFragment extends AbstractFragment implements MainActivity.OnConnChengeListener
{
	/**
	 * False once map setup in onCreateView succeeds; set true in onDestroyView before the map is
	 * torn down.
	 */
	public boolean isDestroy;

	public int isOfflineMapDownloadAlert;

	public Drawable poiPic;

	public MapRenderer mMapRenderer;

	public DemoMapView mMapView;

	public MyLocation myLocationOverlay;

	CompassView compassView;

	Button btn_my_loc, btn_zoom_out, btn_zoom_in;

	/**
	 * Index 0 is the rotation and index 1 the elevation that updateCompass animates; destory
	 * stores index 0 under "rotate".
	 */
	private float[] mValues = new float[] { 0, 0 };

	private CompassAnimation myAni = new CompassAnimation();

	private View.OnClickListener onClickListener = new MapZoomClickListener(this);

	/**
	 * Handed to the map view as its zoom handler in setButtonView.
	 */
	private Handler handler = new AboutMapHandler(this);

	private CompassView mCompassView;

	private void initListener()
	{
		mMainActivity.setOnConnChengeListener(this);
	}

	private void initViews(View view)
	{
		// Pairs with toggleView(true) in onDestroyView, so the manager's view stays toggled off
		// for as long as this map screen lives.
		getMyFragmentManager().toggleView(false);
		rlAbstractFragment.setBackgroundResource(R.color.transparent);
		poiPic = getResources().getDrawable(R.drawable.poi_pin);
		int w = poiPic.getIntrinsicWidth();
		int h = poiPic.getIntrinsicHeight();
		// 画面:Drawable在pin锚点的位置
		poiPic.setBounds(new Rect(-w / 2, -h / 2, w / 2, h / 2));
		myLocationOverlay = MyLocation.getInstance(mMainActivity, mMapView);
	}

	public void checkLocation()
	{
		boolean gps = AppUtils.isGpsEnabled(mMainActivity);
		boolean network = AppUtils.isNetworkEnabled(mMainActivity);
		// Acts only when GPS is off but network location is on; for wifi states 3 or 4 it switches
		// wifi and flags isManuWifi on the activity.
		if (!gps && network)
		{
			int wifiState = AppUtils.getWifiState(mMainActivity);
			if (wifiState == 3 || wifiState == 4)
			{
				mMainActivity.isManuWifi = true;
				AppUtils.switchWifi(mMainActivity);
			}
		}
	}

	/**
	 * Runs both before setup in onCreateView and from onDestroyView, so every step is null-guarded
	 * and any exception is only printed.
	 */
	public void destory()
	{
		try
		{
			disableCompass();
			disable3DCompass();
			if (mMapView != null)
			{
				mMapView.setLayoutInterface(null);
				mMapView.setMapListener(null);
				mMapView.removeAllOverlays();
				mMapView.onPause();
				mMapView.resetState();
			}
			mMainActivity.setUnLocationChangedListener();
			mMainActivity.mainEditor.putFloat("rotate", mValues[0]);
			mMainActivity.mainEditor.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void disable3DCompass()
	{
		if (mMapView != null && myLocationOverlay != null)
			myLocationOverlay.disEnableCompass3D();
	}

	public void disableCompass()
	{
		if (mMapView != null && myLocationOverlay != null)
		{
			myLocationOverlay.disableMyLocation();
			myLocationOverlay.disableCompass();
			myLocationOverlay.cleanMyLocation();
		}
	}

	public void disableMBCursor()
	{
		NaviDistanceHelper mbCursor = mMainActivity.getMbCursor();
		if (mbCursor != null)
			mbCursor.stop();
	}

	public void enable3DCompass()
	{
		if (mMapView != null && myLocationOverlay != null)
			myLocationOverlay.enableCompass3D();
	}

	public void enableCompass()
	{
		if (mMapView != null && myLocationOverlay != null)
		{
			myLocationOverlay.enableMyLocation();
			myLocationOverlay.enableCompass();
			Location l = mMainActivity.getCurrentLocation();
			if (l != null)
				myLocationOverlay.setMyLocation(l);
		}
	}

	public void enableMBCursor()
	{
		NaviDistanceHelper mbCursor = mMainActivity.getMbCursor();
		if (mbCursor != null)
			mbCursor.setAutoUpdate(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		mMapView = mMainActivity.getMapView();
		mMapRenderer = mMainActivity.getMapRenderer();
		if (mMapView != null && mMapRenderer != null)
		{
			// Strips listeners and overlays that another screen left on the shared map view before
			// this screen configures it.
			destory();
			initViews(view);
			mMapView.onResume();
			mMapView.setPoiClick(false);
			mMapView.setLongPressClick(false); // 点击事件
			mMapRenderer.setZoomLevel(2f); // 地图比例尺显示到第二级
			mMapRenderer.setViewShift(0f); // 地图居中显示
			mMapRenderer.setElevation(90f); // 地图切换为2D显示
			isDestroy = false;
			initListener();
			checkLocation();
		}
		else
		{
			// The map is missing: ask the activity to rebuild it, tell the user, and leave this
			// screen.
			mMainActivity.init3DMap();
			baseToast(getActivity(), "地图初始化失败,请重新启动APP", Toast.LENGTH_SHORT);
			onClickListenerBack();
		}

		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		isDestroy = true;
		getMyFragmentManager().toggleView(true);
		destory();
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden)
		{
			mMainActivity.setOnLocationChangedListener(this);
			enableLocation();
		}
		else
			disableLocation();
	}

	public void onMapResume()
	{
		if (mMapView != null)
			mMapView.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		disableLocation();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		onMapResume();
		enableLocation();
	}

	protected void setButtonView(View view)
	{
		compassView = (CompassView) view.findViewById(R.id.compassView);
		this.setCompassView(compassView);
		btn_my_loc = (Button) view.findViewById(R.id.btn_im_my_loc);
		btn_zoom_out = (Button) view.findViewById(R.id.btn_zoom_out);
		btn_zoom_in = (Button) view.findViewById(R.id.btn_zoom_in);
		btn_my_loc.setOnClickListener(onClickListener);
		btn_zoom_out.setOnClickListener(onClickListener);
		btn_zoom_in.setOnClickListener(onClickListener);
		mMapView.setZoomHandler(handler);
	}

	public void setCamera3D(boolean is3d)
	{
		if (mMapRenderer != null)
		{
			// 3D mode tilts to 40 at zoom 1. 2D sets elevation 90 and keeps the zoom. Both face
			// heading 0.
			if (is3d)
			{
				mMapRenderer.setZoomLevel(1f);
				mMapRenderer.setElevation(40f);
				mMapRenderer.setHeading(0f);
			}
			else
			{
				mMapRenderer.setElevation(90f);
				mMapRenderer.setHeading(0f);
			}
		}
	}

	public void setCompassView(CompassView previewCompassView)
	{
		mCompassView = previewCompassView;
		mMapView.setCompassView(mCompassView);
	}

	public void setZoomLevel(int level)
	{
		// Only levels 0 to 14 inclusive reach the renderer; others are ignored.
		if (mMapRenderer != null && level >= 0 && level <= 14)
			mMapRenderer.setZoomLevel(level);
	}

	public void updateCompass(View btn_my_loc)
	{
		myAni.setElevationDegree(mValues[1]);
		myAni.setRotationDegree(mValues[0]);
		btn_my_loc.startAnimation(myAni);
	}

	protected void moveMyLocation()
	{
		Location l = mMainActivity.getCurrentLocation();
		if (l == null)
			AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
		else
		{
			// World coordinates are degrees times 100000 with longitude as x, truncated by the int
			// cast: longitude 116.397125 gives x 11639712.
			Point p = new Point((int) (l.getLongitude() * 100000), (int) (l.getLatitude() * 100000));
			if (mMapRenderer != null)
			{
				mMapRenderer.beginAnimations();
				mMapRenderer.setWorldCenter(p);
				mMapRenderer.commitAnimations(500, 0);
			}
		}
	}

	@Override
	public void onConnChenge(int conntype)
	{
		// Connection type 0 turns app-wide location off and any other value turns it on; nothing
		// happens without the application object.
		if (mMainActivity.mRainbowApplication != null)
			if (conntype == 0)
				mMainActivity.mRainbowApplication.disableLocation();
			else
				mMainActivity.mRainbowApplication.enableLocation();
	}
}
