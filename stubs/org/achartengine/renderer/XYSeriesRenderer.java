// Small working replacement for AChartEngine's XYSeriesRenderer: how one XY series looks.
package org.achartengine.renderer;

import android.graphics.Paint.Align;

/** Drawing settings of one XY series, including the values written on its bars. */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private boolean displayBoundingPoints = true;
	private boolean fillPoints;
	private float lineWidth = 1;
	private boolean displayChartValues;
	private float chartValuesTextSize = 10;
	private Align chartValuesTextAlign = Align.CENTER;

	/**
	 * Point and line-width settings lack AChartEngine's getters here, so nothing reads them.
	 */
	public void setDisplayBoundingPoints(boolean display) {
		displayBoundingPoints = display;
	}

	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setDisplayChartValues(boolean display) {
		displayChartValues = display;
	}

	/** Whether each bar has its value written above it. */
	public boolean isDisplayChartValues() {
		return displayChartValues;
	}

	public void setChartValuesTextSize(float size) {
		chartValuesTextSize = size;
	}

	public float getChartValuesTextSize() {
		return chartValuesTextSize;
	}

	public void setChartValuesTextAlign(Align align) {
		chartValuesTextAlign = align;
	}

	/** Alignment of a value's text relative to the centre of its bar. */
	public Align getChartValuesTextAlign() {
		return chartValuesTextAlign;
	}
}
