// Small working replacement for AChartEngine's DefaultRenderer: settings shared by all charts.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings shared by all charts, and the renderers of the series (or pie slices), which pair with
 * the data by position.
 */
public class DefaultRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private Typeface labelFont = Typeface.DEFAULT;
	private boolean showLegend = true;
	private boolean showLabels = true;
	private boolean displayValues;
	private float labelsTextSize = 10;
	private int labelsColor = Color.LTGRAY;
	private float legendTextSize = 12;
	private boolean panEnabled = true;
	private boolean zoomEnabled = true;
	private boolean inScroll;
	private boolean clickEnabled;
	private int selectableBuffer = 15;
	private float startAngle;
	private int[] margins = { 20, 30, 10, 20 };

	/** Adds the renderer of the next series, or of the next slice of a pie. */
	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public Typeface getLabelFont() {
		return labelFont;
	}

	public void setLabelFont(Typeface font) {
		labelFont = font;
	}

	public boolean isShowLegend() {
		return showLegend;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	/** Whether a pie writes each slice's category next to it. */
	public void setShowLabels(boolean show) {
		showLabels = show;
	}

	public boolean isDisplayValues() {
		return displayValues;
	}

	/** Whether a pie writes each slice's value inside it. */
	public void setDisplayValues(boolean display) {
		displayValues = display;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public float getLegendTextSize() {
		return legendTextSize;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public boolean isPanEnabled() {
		return panEnabled;
	}

	public void setPanEnabled(boolean enabled) {
		panEnabled = enabled;
	}

	/**
	 * Zoom, in-scroll and click flags have no getters here, unlike AChartEngine's isZoomEnabled,
	 * isInScroll and isClickEnabled.
	 */
	public void setZoomEnabled(boolean enabled) {
		zoomEnabled = enabled;
	}

	/** Set when the chart sits inside a scrolling parent. */
	public void setInScroll(boolean inScroll) {
		this.inScroll = inScroll;
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	public int getSelectableBuffer() {
		return selectableBuffer;
	}

	/** Extra distance in pixels around the drawing within which a tap still selects. */
	public void setSelectableBuffer(int buffer) {
		selectableBuffer = buffer;
	}

	public float getStartAngle() {
		return startAngle;
	}

	/**
	 * Angle in degrees where a pie's first slice starts, measured clockwise from the 3 o'clock
	 * position.
	 */
	public void setStartAngle(float angle) {
		startAngle = angle;
	}

	public int[] getMargins() {
		return margins;
	}

	/** Margins in pixels as top, left, bottom, right. */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}
}
