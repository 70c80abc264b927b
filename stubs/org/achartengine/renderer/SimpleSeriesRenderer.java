// Small working replacement for AChartEngine's SimpleSeriesRenderer: how one series or slice looks.
package org.achartengine.renderer;

import android.graphics.Color;

/** Drawing settings of one series (or one pie slice): its colour and an optional gradient. */
public class SimpleSeriesRenderer {
	private int color = Color.BLUE;
	private boolean gradientEnabled;
	private int gradientStartColor;
	private int gradientStopColor;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setGradientEnabled(boolean enabled) {
		gradientEnabled = enabled;
	}

	/**
	 * Colour only; AChartEngine's setGradientStart also takes a value.
	 */
	public void setGradientStart(int color) {
		gradientStartColor = color;
	}

	public void setGradientStop(int color) {
		gradientStopColor = color;
	}
}
