package com.valvara.widget;

import android.content.Context;

/**
 * Segment button with its radio circle hidden, as used in segmented tab bars.
 */
public class RadioButtonCenter extends CenteredRadioImageButton {
	
	public RadioButtonCenter(Context context) {
		
		// Without an AttributeSet constructor it can be created only in code, not inflated.
		super(context);
		
	}
	
}
