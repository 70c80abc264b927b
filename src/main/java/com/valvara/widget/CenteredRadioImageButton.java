/*
 * Radio button that hides the standard indicator. When image is set, it draws that image over the
 * normal rendering, matching the current checked and pressed state, placed vertically by gravity
 * and a third of the way across the free width.
 */
package com.valvara.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.RadioButton;

public class CenteredRadioImageButton extends RadioButton {
	
	Drawable image;
	
	public CenteredRadioImageButton(Context context) {
		
		super(context);
		setButtonDrawable(android.R.color.transparent);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		if (image != null) {
			
			image.setState(getDrawableState());
			
			int gravity = getGravity();
			int top = 0;

			switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.BOTTOM:
				top = getHeight() - image.getIntrinsicHeight();
				break;
			case Gravity.CENTER_VERTICAL:
				top = (getHeight() - image.getIntrinsicHeight()) / 2;
				break;
			}

			int width = image.getIntrinsicWidth();
			// For example, a view 90 px wide with a 30 px image gives left = (90 - 30) / 3 = 20.
			int left = (getWidth() - width) / 3;
			image.setBounds(left, top, width + left,
					top + image.getIntrinsicHeight());
			image.draw(canvas);
			
		}
		
	}
	
}
