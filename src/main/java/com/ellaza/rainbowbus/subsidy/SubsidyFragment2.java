/*
 * Shows a timed loading screen that fills a progress bar, then swaps in a result layout and leaves
 * the page. onCreateView sets the bar's maximum to 100 and posts the first message to
 * SubsidyHandler, which advances the shared progressCount and progressing fields on a timer. At
 * the same time it starts two shadow drawable animations and a blinking icon.
 */
package com.ellaza.rainbowbus.subsidy;

import android.annotation.SuppressLint;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellaza.rainbowbus.AbstractHomeFragment;
import com.ellaza.rainbowbus.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Random;

public class SubsidyFragment2 extends AbstractHomeFragment implements OnClickListener{

	/**
	 * Steps taken so far; the handler draws twice this value on the 100-count bar.
	 */
	int progressCount = 0;
	int dotStep = 0;
	/**
	 * Cleared by the handler once progressCount passes 48, which ends the progress loop.
	 */
	boolean progressing = true;
	
	@SuppressLint("HandlerLeak")
	Handler animHandler = new SubsidyHandler(this);

	
	private RelativeLayout headerLayout;
	
	RelativeLayout loadingLayout;
	RelativeLayout resultLayout;
	
	ImageView dotOne;
	ImageView dotTwo;
	ImageView dotThree;
	
	SpringProgressView progressView;
	
	private Random random = new Random(System.currentTimeMillis());
	
	@Override
	public void onBackPress() {
		
	}

	private void hideBackButton() {
		btnTitleLeft.setVisibility(View.GONE);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.lucky_send_page_progress);
		hideBackButton();
		this.loadingLayout = (RelativeLayout) view.findViewById(R.id.layout_loading);
		this.resultLayout = (RelativeLayout) view.findViewById(R.id.layout_result);
		this.headerLayout = (RelativeLayout) view.findViewById(R.id.layout_header);
		progressView = (SpringProgressView) view.findViewById(R.id.progress);
		progressView.setMaxCount(100);
		
		// The layouts and progressView are looked up before this because the handler touches them
		// when the message is processed.
		animHandler.sendEmptyMessage(0);
		startEntranceAnimation(view);
		return view;
	}

	
	
	private void startEntranceAnimation(final View root){
		// 动画时长，取自应用的整数资源
		final long d = getResources().getInteger(R.integer.animation_time);
		ImageView left = (ImageView) root.findViewById(R.id.layout_shadow_left);
		ImageView right = (ImageView) root.findViewById(R.id.layout_shadow_right);
		// Both casts require the layout's shadow drawables to implement Animatable.
		this.startAnimation((Animatable)left.getDrawable());
		this.startAnimation((Animatable)right.getDrawable());
		final ImageView iL = (ImageView) root.findViewById(R.id.imageview_icon_left);
		ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
		anim.setDuration(d);
		// Repeats without end at the resource duration, so the icon stays visible for half of each
		// cycle and hidden for the other half.
		anim.setRepeatCount(ValueAnimator.INFINITE);
		anim.addUpdateListener(new AnimationUpdateListener(this, iL));
		anim.start();
	}
	
	private void startAnimation(Animatable a){
		a.start();
	}
	
	@Override
	public void onClick(View v) {
		
	}
	

}
