package com.valvara.widget;

import android.content.Context;
import android.widget.RadioGroup;

/**
 * Radio group drawn as a bar of segments. Callers give the group a divider background and each
 * button a segment background with a small gap, so the divider shows between segments.
 */
public class SegmentedRadioGroup extends RadioGroup {
	
	public SegmentedRadioGroup(Context context) {
		
		// With only this constructor the group can be built in code but not inflated from XML
		// layouts.
		super(context);
		
	}
	
}
