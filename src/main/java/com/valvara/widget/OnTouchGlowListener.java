package com.valvara.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that darkens the view's background while it is pressed, with the same effect as
 * AppGraphicUtils.buttonEffect, and calls actionUp when the finger is lifted inside the view. The
 * view must have a background.
 */
public abstract class OnTouchGlowListener implements View.OnTouchListener {
	
	/**
	 * When true every touch is reported as handled, so a view that is not clickable (an answer
	 * tile, for example) still receives the ACTION_UP that triggers actionUp.
	 */
	private final boolean consumeTouch;
	
	public OnTouchGlowListener(Context context) {
		
		// By default the touch is not consumed, which a clickable view needs.
		this(context, false);
		
	}
	
	/**
	 * @param context
	 *            the context the touched view lives in
	 * @param consumeTouch
	 *            true to consume the touch; false leaves it to the view's own handling, which
	 *            a clickable view such as a Button needs to keep receiving the gesture
	 */
	public OnTouchGlowListener(Context context, boolean consumeTouch) {
		
		this.consumeTouch = consumeTouch;
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Other actions, such as ACTION_MOVE, leave the glow as it is.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// MULTIPLY with a light grey darkens the background without replacing it.
			v.getBackground().setColorFilter(Color.parseColor("#B7B2B0"),
					PorterDuff.Mode.MULTIPLY);
			v.invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Cleared before actionUp, so the view looks normal again whatever actionUp goes on to
			// do.
			v.getBackground().clearColorFilter();
			v.invalidate();
			// A finger that slid off the view before lifting does not count as a tap.
			if (isInside(v, event)) {
				actionUp(v);
			}
			break;
		// Sent when a parent takes over the gesture; the glow is removed but actionUp is not
		// called.
		case MotionEvent.ACTION_CANCEL:
			v.getBackground().clearColorFilter();
			v.invalidate();
			break;
		}
		
		return consumeTouch;
		
	}
	
	/**
	 * Event coordinates are relative to the view, so the view spans 0 to its width and height.
	 */
	static boolean isInside(View v, MotionEvent event) {
		
		// Upper bounds are exclusive: an x equal to the width is already outside.
		return event.getX() >= 0 && event.getX() < v.getWidth()
				&& event.getY() >= 0 && event.getY() < v.getHeight();
		
	}
	
	/**
	 * Called when a touch ends with the finger still on the view.
	 */
	public abstract void actionUp(View v);
	
}
