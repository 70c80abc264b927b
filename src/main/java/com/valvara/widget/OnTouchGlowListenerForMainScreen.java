package com.valvara.widget;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch listener for the main screen tiles. A tile is an ImageView showing the topic icon with no
 * background, so the press effect darkens the icon itself. actionUp is called when the finger is
 * lifted inside the tile.
 */
public abstract class OnTouchGlowListenerForMainScreen implements View.OnTouchListener {
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Throws ClassCastException if this listener is set on a view that is not an ImageView.
		ImageView tile = (ImageView) v;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Same grey as AppGraphicUtils.buttonEffect, applied to the image.
			tile.setColorFilter(Color.parseColor("#B7B2B0"), PorterDuff.Mode.MULTIPLY);
			break;
		case MotionEvent.ACTION_UP:
			tile.clearColorFilter();
			// Same bounds test as OnTouchGlowListener, in the tile's own coordinates.
			if (OnTouchGlowListener.isInside(v, event)) {
				// The event is passed on so the caller can use the coordinates where the finger
				// lifted.
				actionUp(v, event);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// The grid takes over the gesture when it starts scrolling.
			tile.clearColorFilter();
			break;
		}
		
		// The tile is clickable, so it keeps receiving the gesture without consuming it here.
		return false;
		
	}
	
	/**
	 * Called when a touch ends with the finger still on the tile.
	 */
	public abstract void actionUp(View v, MotionEvent event);
	
}
