/*
 * Animation that turns a view about its vertical axis from one angle to another around a given
 * pivot point, building each frame's matrix with a Camera.
 */
package com.valvara.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3dAnimation extends Animation {
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private Camera mCamera;
	
	public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera exists only after this runs, so applyTransformation depends on initialize
		// being called first.
		mCamera = new Camera();
		
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		
		final float fromDegrees = mFromDegrees;
		// The angle is linear in interpolatedTime; for example, going from 0 to 180 at 0.5 gives
		// 90.
		float degrees = fromDegrees
				+ ((mToDegrees - mFromDegrees) * interpolatedTime);
		
		final float centerX = mCenterX;
		final float centerY = mCenterY;
		final Camera camera = mCamera;
		final Matrix matrix = t.getMatrix();
		
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		
		// Moving the pivot to the origin before the rotation and back after it makes the turn
		// happen about (centerX, centerY) instead of the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
		
	}
	
}
