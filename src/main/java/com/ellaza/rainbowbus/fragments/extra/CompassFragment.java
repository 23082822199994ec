/*
 * Turns a compass image to follow the device's orientation sensor. onCreate gets the
 * SensorManager. onResume registers for orientation events and shows a dialog if no such sensor
 * exists, and onPause unregisters. onSensorChanged animates the image from its last angle to the
 * new one. onStart also posts a one-second delayed message that CompassHandlerCallback turns into
 * a notice request, and onResult2 shows the subtitle when it is given Boolean true.
 */
package com.ellaza.rainbowbus.fragments.extra;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.BaseFragment;

import java.util.List;

/**
 * 指南针
 */
public class CompassFragment extends BaseFragment implements SensorEventListener {
	/** 指南针 */
	private ImageView compassImage;
	/** 当前刻度 */
	private float currentDegree = 0f;
	/**
	 * Replaced by a new animation on every orientation event.
	 */
	private RotateAnimation rotateAnimation;
	private SensorManager sensorManager;

	/**
	 * Messages posted here are handled by CompassHandlerCallback; only what 0 does any work.
	 */
	protected Handler handler = new Handler(new CompassHandlerCallback(this));;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(v, R.layout.older_fragment_compass);
		/**
		 * 显示主界面
		 */
		showPanels();
		/**
		 * tab选中
		 */
		setTabSelected(imageView);
		/**
		 * 指南针通用的title
		 */
		showCompassStatus();
		compassImage = (ImageView) v.findViewById(R.id.compass_image);
		return v;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onResume and onPause both use sensorManager, so it must be set here, before either runs.
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
	}

	public void onStart() {
		super.onStart();
		startDelayedCheck();
	}

	@Override
	public void onResume() {
		// Registration comes before the sensor check, so on a device with no orientation sensor
		// the dialog appears again on every resume.
		super.onResume();
		/**
		 * 注册监听器
		 */
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_GAME);
		/**
		 * 判断是否有指南针Sensor
		 */
		checkCompassSensor();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so no events arrive while the fragment is
		// paused.
		sensorManager.unregisterListener(this);
	}

	/**
	 * handlerCallback
	 */
	@Override
	public void onResult2(Object msg) {
		// Any non-Boolean or false value is ignored, and the subtitle is never hidden here.
		if (msg instanceof Boolean) {
			if ((Boolean) msg) {
				/**
				 * 显示指南针公用的TITLE
				 */
				subtitleView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 显示指南针通用的TITLE
	 */
	private void showCompassStatus() {
		backButton.setVisibility(View.GONE);
		titleView.setText(R.string.compass_title);
	}

	/**
	 * 判断系统是否有指南针Sensor
	 */
	private void checkCompassSensor() {

		// An empty list leaves sensorExists false, which leads to the dialog below.
		List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
		boolean sensorExists = false;
		for (Sensor sensor : list) {
			if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
				sensorExists = true;
				break;
			}
		}
		// 如果系统不支持指南针功能
		if (!sensorExists) {
			// The negative button only closes the dialog; the neutral button finishes the
			// activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("抱歉");
			builder.setMessage("检测到您的手机没有指南针功能");
			/**
			 * 点 击取消
			 */
			builder.setNegativeButton("取消", new CompassCancelListener(this));
			/**
			 * 点击退出
			 */
			builder.setNeutralButton("退出", new CompassExitListener(this));
			builder.show();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ORIENTATION:
			// values[0] is the azimuth in degrees. Negating it turns the image against the
			// heading. For example, from currentDegree 0, a heading of 90 animates 0 to -90, then
			// a heading of 100 animates -90 to -100.
			float degree = event.values[0];
			rotateAnimation = new RotateAnimation(currentDegree, -degree, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// Each turn lasts 300 ms, and fillAfter keeps the image at its end angle instead of
			// returning to the start.
			rotateAnimation.setDuration(300);
			rotateAnimation.setFillAfter(true);
			compassImage.startAnimation(rotateAnimation);
			// Stored as the start angle for the next animation, so each turn continues from where
			// the last one ended.
			currentDegree = -degree;
			break;
		default:
			break;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * 一秒种后加载用户
	 */
	private void startDelayedCheck() {
		// Message 0 reaches CompassHandlerCallback after 1000 ms; each onStart posts another one.
		handler.sendEmptyMessageDelayed(0, 1 * 1000);
	}

}
