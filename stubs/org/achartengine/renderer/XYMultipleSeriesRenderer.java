// Small working replacement for AChartEngine's XYMultipleSeriesRenderer: axes, labels and ranges of an XY chart.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.Map;
import java.util.TreeMap;

/**
 * Settings of an XY chart: the visible ranges, axes, grid, labels, titles and panning. A range
 * left unset is taken from the data.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
	private double xAxisMin = Double.NaN;
	private double xAxisMax = Double.NaN;
	private double yAxisMin = Double.NaN;
	private double yAxisMax = Double.NaN;
	private double[] panLimits;
	private boolean panXEnabled = true;
	private float zoomRate = 1.5f;
	private boolean fitLegend;
	private boolean showAxes = true;
	private int axesColor = Color.LTGRAY;
	private boolean showGridX;
	private int gridColor = Color.argb(75, 200, 200, 200);
	private double barSpacing;
	private int xLabels = 5;
	private int yLabels = 5;
	private int xLabelsColor = Color.LTGRAY;
	private int yLabelsColor = Color.LTGRAY;
	private float yLabelsPadding;
	private Align yLabelsAlign = Align.CENTER;
	private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	private String xTitle = "";
	private String yTitle = "";
	private float axisTitleTextSize = 12;

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public double[] getPanLimits() {
		return panLimits;
	}

	/** Limits that panning keeps the visible range within, as minX, maxX, minY, maxY. */
	public void setPanLimits(double[] limits) {
		panLimits = limits;
	}

	public boolean isPanXEnabled() {
		return panXEnabled;
	}

	/**
	 * Y panning is not stored here; AChartEngine keeps it for isPanYEnabled.
	 */
	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		panXEnabled = enabledX;
		setPanEnabled(enabledX || enabledY);
	}

	/**
	 * One shared flag here; AChartEngine keeps X and Y zoom apart.
	 */
	public void setZoomEnabled(boolean enabledX, boolean enabledY) {
		setZoomEnabled(enabledX || enabledY);
	}

	/**
	 * Zoom rate and fit-legend have no getters here, unlike AChartEngine's getZoomRate and
	 * isFitLegend.
	 */
	public void setZoomRate(float rate) {
		zoomRate = rate;
	}

	/** Whether the legend's height is taken from the plot area, so the two never overlap. */
	public void setFitLegend(boolean fit) {
		fitLegend = fit;
	}

	public boolean isShowAxes() {
		return showAxes;
	}

	public void setShowAxes(boolean show) {
		showAxes = show;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public boolean isShowGridX() {
		return showGridX;
	}

	/** Whether grid lines parallel to the X axis are drawn at each Y label. */
	public void setShowGridX(boolean show) {
		showGridX = show;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public double getBarSpacing() {
		return barSpacing;
	}

	/**
	 * Gap between bar groups as a fraction of a group's width. Negative values make the groups
	 * wider than one X unit would give them.
	 */
	public void setBarSpacing(double spacing) {
		barSpacing = spacing;
	}

	public int getXLabels() {
		return xLabels;
	}

	/** Number of numeric X labels; 0 leaves only the text labels. */
	public void setXLabels(int count) {
		xLabels = count;
	}

	public int getYLabels() {
		return yLabels;
	}

	/** Approximate number of Y labels. */
	public void setYLabels(int count) {
		yLabels = count;
	}

	public int getXLabelsColor() {
		return xLabelsColor;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	public int getYLabelsColor() {
		return yLabelsColor;
	}

	/** Colour of the Y labels. Only one Y scale exists, so the scale index is not used. */
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public float getYLabelsPadding() {
		return yLabelsPadding;
	}

	/** Gap in pixels between the Y labels and the plot area. */
	public void setYLabelsPadding(float padding) {
		yLabelsPadding = padding;
	}

	public Align getYLabelsAlign() {
		return yLabelsAlign;
	}

	public void setYLabelsAlign(Align align) {
		yLabelsAlign = align;
	}

	/** Writes text under the X axis at x. */
	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return xTextLabels;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public float getAxisTitleTextSize() {
		return axisTitleTextSize;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}
}
