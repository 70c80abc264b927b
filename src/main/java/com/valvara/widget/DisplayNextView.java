package com.valvara.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * Second half of a 3D flip between two views. It listens to the Flip3dAnimation that turns the
 * shown view edge-on; when that ends, it swaps which view is visible and turns the other one in
 * from edge-on back to flat, taking as long as the first half did.
 */
public class DisplayNextView implements Animation.AnimationListener {
	
	private final boolean isFirstViewShown;
	private final View firstView;
	private final View secondView;
	
	/**
	 * @param isFirstViewShown
	 *            true when the first view is the one turning away, so the second is shown next
	 * @param firstView
	 *            the first view
	 * @param secondView
	 *            the second view
	 */
	public DisplayNextView(boolean isFirstViewShown, View firstView, View secondView) {
		
		// The direction is fixed per listener, so flipping back needs a new DisplayNextView with
		// the opposite flag.
		this.isFirstViewShown = isFirstViewShown;
		this.firstView = firstView;
		this.secondView = secondView;
		
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		
		// Posted, so the views are not changed while the ending animation is still being drawn.
		firstView.post(new SwapViews(animation.getDuration()));
		
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	private final class SwapViews implements Runnable {
		
		private final long duration;
		
		SwapViews(long duration) {
			
			this.duration = duration;
			
		}
		
		@Override
		public void run() {
			
			// Here hidden is the view that just turned away and shown the one turning in.
			View hidden = isFirstViewShown ? firstView : secondView;
			View shown = isFirstViewShown ? secondView : firstView;
			
			// The view coming in may not be laid out yet, so the pivot is taken from the view that
			// turned away.
			final float centerX = hidden.getWidth() / 2.0f;
			final float centerY = hidden.getHeight() / 2.0f;
			
			// The first half is kept by fillAfter; clearing it stops the view staying edge-on if it
			// is shown again later.
			hidden.clearAnimation();
			hidden.setVisibility(View.GONE);
			shown.setVisibility(View.VISIBLE);
			// Focus moves to the newly visible view so key input does not go to the hidden one.
			shown.requestFocus();
			
			// The first view turns away from 0 to 90 degrees, so the second comes in from -90; the
			// way back mirrors it.
			Flip3dAnimation rotation = isFirstViewShown
					? new Flip3dAnimation(-90, 0, centerX, centerY)
					: new Flip3dAnimation(90, 0, centerX, centerY);
			rotation.setDuration(duration);
			// Keeps the view flat at 0 degrees after the animation ends, until the next swap
			// clears it.
			rotation.setFillAfter(true);
			// Decelerating lets the second half slow into the flat position.
			rotation.setInterpolator(new DecelerateInterpolator());
			shown.startAnimation(rotation);
			
		}
		
	}
	
}
