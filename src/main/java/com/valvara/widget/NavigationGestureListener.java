/*
 * Turns horizontal flings into calls to the subclass's goLeft or goRight, and ignores flings that
 * drift too far vertically.
 */
package com.valvara.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class NavigationGestureListener extends
		GestureDetector.SimpleOnGestureListener {
	
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		
		try {
			
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;
			
			// right to left swipe
			
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				
				// For example, a finger moving from x 400 to x 200 at 500 px/s travels 200 px,
				// more than 120, at a speed above 200, so it counts as right to left and goRight
				// is called.
				goRight();
				
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				
				goLeft();
				
			}
			
		} catch (Exception e) {
		}
		
		// Returns true for every fling, including ones that trigger neither direction.
		return true;
		
	}
	
	protected abstract void goLeft();
	
	protected abstract void goRight();
	
}
