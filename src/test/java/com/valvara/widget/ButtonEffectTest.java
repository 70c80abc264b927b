package com.valvara.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.Button;

import com.valvara.base.util.AppGraphicUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ButtonEffectTest {

	@Test
	public void cancelledTouchClearsTheDarkenedBackground() {
		Button button = new Button(RuntimeEnvironment.getApplication());
		button.setBackground(new ColorDrawable(Color.WHITE));
		AppGraphicUtils.buttonEffect(button);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertNotNull(button.getBackground().getColorFilter());
		button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 5, 50, 0));
		assertNull(button.getBackground().getColorFilter());
	}
}
