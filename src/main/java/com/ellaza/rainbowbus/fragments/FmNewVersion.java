/*
 * Plays a timed intro screen: clouds drift in endless loops, a skip button fades in, and a car
 * view moves in two stages. initViews starts all these animations once the layout is inflated and
 * posts message 0 to the fragment's handler 8000 ms later. The first car stage reports to a
 * CarAnimationListener, and carAnimation2 starts at the angle and position where that stage stops.
 * The host activity saved in onAttach is used for the key-down listener and for dp conversions, so
 * it must be attached before onCreateView runs.
 */
package com.ellaza.rainbowbus.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.util.AppUtils;

import pl.droidsonroids.gif.GifImageView;

public class FmNewVersion extends Fragment {
	private ImageView ivRainbow;
	GifImageView gifView;// 车

	/**
	 * Screen size is read once, when the fragment object is built, so AppConfig must already hold
	 * it by then; the car paths below choose their formulas by the exact height.
	 */
	private int width = AppConfig.screenWidth;
	private int height = AppConfig.screenHeight;
	/**
	 * Ratios of a 720 x 1280 reference to the real screen: on a 1080-pixel-wide screen scaleWidth
	 * is 720/1080 ≈ 0.667.
	 */
	private float scaleWidth = 720.0f / width;
	private float scaleHeight = 1280.0f / height;

	MainActivity activity;

	boolean isPass = false; // 是否跳过的判断

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any activity other
		// than MainActivity.
		this.activity = (MainActivity) activity;
	}
	
	/**
	 * Created as a field initializer, so the handler exists before initViews posts to it.
	 */
	private Handler handler = new FmNewVersionHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.first_start_page, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initViews(View view) {

		// Relies on onAttach having set activity; the host's key-down events go to a listener
		// bound to this fragment.
		activity.setOnfragmentKeyDownListener(new FmNewVersionBackPressListener(this));
		// 云彩

		ImageView moveImageViewLeft1 = (ImageView) view.findViewById(R.id.cloudiv_one);
		ImageView moveImageViewLeft2 = (ImageView) view.findViewById(R.id.cloudiv_three);
		ImageView moveImageViewRight1 = (ImageView) view.findViewById(R.id.cloudiv_one1);
		ImageView moveImageViewRight2 = (ImageView) view.findViewById(R.id.cloudiv_three1);
		ImageView moveImageViewLeft3 = (ImageView) view.findViewById(R.id.cloudiv_three2);
		ImageView moveImageViewRight3 = (ImageView) view.findViewById(R.id.cloudiv_two1);

		// SET RAINBOW
		ivRainbow = (ImageView) view.findViewById(R.id.rainbow);

		ImageButton skipFive = (ImageButton) view.findViewById(R.id.skip);
		skipFive.setOnClickListener(new FmNewVersionClickListener(this));
		// The skip button fades from invisible to fully opaque over 3 seconds.
		AlphaAnimation ction = new AlphaAnimation(0, 1);
		ction.setDuration(3000);
		skipFive.startAnimation(ction);

		// RELATIVE_TO_SELF values are multiples of each view's own width: this animation slides a
		// cloud from its place to one width to the right, and the next one slides it one width to
		// the left.
		TranslateAnimation moveAnimationRight = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f);
		TranslateAnimation moveAnimationLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f);

		// Starts one width to the right and slides back to the view's layout position, so the
		// cloud enters from the right; the LeftToRight variant below enters from the left.
		TranslateAnimation MoveAnimationRightToRight = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		TranslateAnimation MoveAnimationLeftToRight = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);

		// All four get the same 3-second, endlessly repeating setup; with the default restart mode
		// each loop jumps back to its start offset.
		setAnimation(moveAnimationRight);
		setAnimation(moveAnimationLeft);

		setAnimation(MoveAnimationLeftToRight);
		setAnimation(MoveAnimationRightToRight);

		moveImageViewLeft1.startAnimation(moveAnimationLeft);
		// One Animation instance drives more than one view here, so those clouds move in step.
		moveImageViewLeft2.startAnimation(moveAnimationRight);
		moveImageViewRight1.startAnimation(moveAnimationRight);

		moveImageViewRight2.startAnimation(MoveAnimationRightToRight);
		moveImageViewLeft3.startAnimation(MoveAnimationLeftToRight);
		moveImageViewRight3.startAnimation(MoveAnimationLeftToRight);

		gifView = (GifImageView) view.findViewById(R.id.car);
		AnimationSet animationSet = carAnimation1();
		gifView.startAnimation(animationSet);
		
		// Message 0 reaches the handler 8000 ms after setup, independent of the car's two 1500 ms
		// stages.
		handler.sendEmptyMessageDelayed(0, 8000);
	}

	/**
	 * The linear interpolator keeps the drift at a constant speed.
	 */
	private void setAnimation(Animation moveAnimation) {
		// Changes the given animation in place instead of making a new one.
		moveAnimation.setDuration(3000);
		moveAnimation.setRepeatCount(Animation.INFINITE);
		moveAnimation.setInterpolator(new LinearInterpolator());
	}

	private AnimationSet carAnimation1() {
		 // Turns the car from 45 to 24 degrees about its own centre.
		 RotateAnimation rotate = new RotateAnimation(45f, 24f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1500);
		rotate.setFillAfter(true);

		// 按屏幕高度计算小车在父布局中的纵向起止位置
		Animation translateAnimation;
		// Heights of exactly 1280 and 800 use fixed pixel bases of 388 and 278; every other height
		// derives the base from 260 dp divided by 1.38. With height 1280 and dpToPx(0) giving 0,
		// the start Y fraction is 1 - 388/1280 ≈ 0.70 of the parent's height.
		if(height == 1280){
			// X runs from the parent's right edge (1.0) to 0.6 of its width; Y ends 105 dp higher
			// than it starts because the larger offset is subtracted from 1.
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 1,
					Animation.RELATIVE_TO_PARENT, 0.6f, Animation.RELATIVE_TO_PARENT,
					1-(388f + AppUtils.dpToPx(activity, 0f))/height, Animation.RELATIVE_TO_PARENT,
					1-(388f + AppUtils.dpToPx(activity, 105f))/height);
		} else if(height == 800){
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 1,
					Animation.RELATIVE_TO_PARENT, 0.6f, Animation.RELATIVE_TO_PARENT,
					1-(278f + AppUtils.dpToPx(activity, 0f))/height, Animation.RELATIVE_TO_PARENT,
					1-(278f + AppUtils.dpToPx(activity, 105f))/height);
		}else{
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 1,
					Animation.RELATIVE_TO_PARENT, 0.6f, Animation.RELATIVE_TO_PARENT,
					1-((AppUtils.dpToPx(activity, 260f)/1.38f + AppUtils.dpToPx(activity, 0f)))/height, Animation.RELATIVE_TO_PARENT,
					1-((AppUtils.dpToPx(activity, 260f)/1.38f + AppUtils.dpToPx(activity, 105f)))/height);
		}
		// Rotation and translation both last 1500 ms so the stage ends as one movement.
		translateAnimation.setDuration(1500);
		translateAnimation.setFillAfter(true);

		// Passing true makes the children share the set's linear interpolator; fill-after keeps
		// the car at its end pose, which is where the second stage begins.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(rotate);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillAfter(true);
		animationSet.setInterpolator(new LinearInterpolator());
		// Only this first stage gets a listener; carAnimation2 sets none.
		animationSet.setAnimationListener(new CarAnimationListener(this));

		return animationSet;
	}

	final AnimationSet  carAnimation2() {

		 // Starts at 24 degrees, where the first stage stops, and turns on to 9.
		 RotateAnimation rotate = new RotateAnimation(24f, 9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1500);
		rotate.setFillAfter(true);

		TranslateAnimation translateAnimation;
		// Same height cases as the first stage, but X goes from 0.6 to 0.3 and the Y offset grows
		// from 105 dp to 147 dp, so the climb continues from the first stage's end point.
		if(height == 1280){
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.6f,
					Animation.RELATIVE_TO_PARENT, 0.3f, Animation.RELATIVE_TO_PARENT,
					1-(388f + AppUtils.dpToPx(activity, 105f))/height, Animation.RELATIVE_TO_PARENT,
					1-(388f + AppUtils.dpToPx(activity, 147f))/height);
		} else if(height == 800){
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.6f,
					Animation.RELATIVE_TO_PARENT, 0.3f, Animation.RELATIVE_TO_PARENT,
					1-(278f + AppUtils.dpToPx(activity, 105f))/height, Animation.RELATIVE_TO_PARENT,
					1-(278f + AppUtils.dpToPx(activity, 147f))/height);
		}else{
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.6f,
					Animation.RELATIVE_TO_PARENT, 0.3f, Animation.RELATIVE_TO_PARENT,
					1-((AppUtils.dpToPx(activity, 260f)/1.38f + AppUtils.dpToPx(activity, 105f)))/height, Animation.RELATIVE_TO_PARENT,
					1-((AppUtils.dpToPx(activity, 260f)/1.38f + AppUtils.dpToPx(activity, 147f)))/height);
		}
		translateAnimation.setDuration(1500);
		translateAnimation.setFillAfter(true);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(rotate);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillAfter(true);
		animationSet.setInterpolator(new LinearInterpolator());

		return animationSet;
	}
	
}
