/*
 * Animation that tilts a view about its X axis by elevationDegree and turns it about Z by
 * rotationDegree, centred on the view's middle. initialize fixes the pivot, a 500 ms decelerating
 * timing and fill-after, and applyTransformation then writes the Camera result into each frame's
 * matrix.
 */
package com.ellaza.rainbowbus.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class CompassAnimation extends Animation {

	public CompassAnimation() {
		super();
	}
	
	public CompassAnimation(float rotationDegree, float elevationDegree) {
		this.rotationDegree = rotationDegree;
		this.elevationDegree = elevationDegree;
	}
	
	float rotationDegree;
	float elevationDegree;

	Camera camera = new Camera();

	int pivotX;

	int pivotY;
	
	/**
	 * timePassed is not read, so every frame gets the full angles. save and restore keep the
	 * shared Camera from piling up rotations frame after frame. The pre and post translations move
	 * the pivot from the view's top-left to its centre.
	 */
	@Override
	protected void applyTransformation(float timePassed, Transformation transformation) {
		final Matrix matrix = transformation.getMatrix();
		
		camera.save();
		
		if (elevationDegree!=0) {
			camera.rotateX(elevationDegree);
		}
		
		if (rotationDegree!=0) {
			camera.rotateZ(rotationDegree);
		}
		camera.getMatrix(matrix);
		
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
		
		camera.restore();
	}

	public float getElevationDegree() {
		return elevationDegree;
	}

	public float getRotationDegree() {
		return rotationDegree;
	}

	/**
	 * Duration, fill and interpolator are set here, so they replace any values set before the
	 * animation starts.
	 */
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		pivotX = width/2;
		pivotY = height/2;
		setDuration(500);
		setFillAfter(true);
		setInterpolator(new DecelerateInterpolator());
	}
	public void setElevationDegree(float elevationDegree) {
		this.elevationDegree = elevationDegree;
	}
	
	public void setRotationDegree(float rotationDegree) {
		this.rotationDegree = rotationDegree;
	}
}
