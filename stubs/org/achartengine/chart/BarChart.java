// Small working replacement for AChartEngine's BarChart: bars per X value and series, with labels.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Draws, for each X value, one bar per series side by side, scaled to the Y range and coloured
 * by the series renderer at the same position. Y labels and titles go in the left margin, X
 * labels and the X title in the bottom margin, the legend below them.
 */
public class BarChart extends AbstractChart {

	/** How the bars of several series share one X value. */
	public enum Type {
		/** The bars stand side by side. */
		DEFAULT
	}

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	/** Bars of the last drawing, with their series and point index, for hit testing. */
	private final List<RectF> barRects = new ArrayList<RectF>();
	private final List<int[]> barIndexes = new ArrayList<int[]>();
	private double minX;
	private double maxX;
	private float xScale;

	/**
	 * The type is ignored, as only DEFAULT exists here; AChartEngine also offers stacked bars.
	 */
	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		paint.setAntiAlias(true);
		paint.setTypeface(renderer.getLabelFont());
		barRects.clear();
		barIndexes.clear();
		computeRanges();
		double minY = renderer.getYAxisMin();
		double maxY = renderer.getYAxisMax();
		if (Double.isNaN(minY)) {
			minY = Math.min(0, dataMin(false));
		}
		if (Double.isNaN(maxY)) {
			maxY = dataMax(false);
		}
		if (maxY <= minY) {
			maxY = minY + 1;
		}

		float legendHeight = getLegendHeight(renderer);
		RectF area = getPlotArea(renderer, x, y, width, height, legendHeight);
		float left = area.left, top = area.top, right = area.right, bottom = area.bottom;
		if (right <= left || bottom <= top) {
			return;
		}
		xScale = (float) ((right - left) / (maxX - minX));
		float yScale = (float) ((bottom - top) / (maxY - minY));
		float labelsSize = renderer.getLabelsTextSize();

		// Y labels and grid
		paint.setTextSize(labelsSize);
		paint.setTextAlign(renderer.getYLabelsAlign());
		float labelX = left - renderer.getYLabelsPadding();
		if (renderer.getYLabelsAlign() == Align.CENTER) {
			labelX -= labelsSize;
		} else if (renderer.getYLabelsAlign() == Align.LEFT) {
			labelX -= labelsSize * 2;
		}
		double yStep = niceStep((maxY - minY) / Math.max(1, renderer.getYLabels()));
		for (double v = Math.ceil(minY / yStep) * yStep; v <= maxY + yStep / 1000; v += yStep) {
			float py = (float) (bottom - (v - minY) * yScale);
			if (renderer.isShowGridX()) {
				paint.setColor(renderer.getGridColor());
				canvas.drawLine(left, py, right, py, paint);
			}
			paint.setColor(renderer.getYLabelsColor());
			canvas.drawText(formatValue(v), labelX, py + labelsSize / 3, paint);
		}

		// X labels: text labels first, then numeric ones when asked for
		paint.setTextAlign(Align.CENTER);
		paint.setColor(renderer.getXLabelsColor());
		float xLabelBaseline = bottom + labelsSize * 1.3f;
		for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
			double lx = label.getKey();
			if (lx >= minX && lx <= maxX) {
				canvas.drawText(label.getValue(), (float) (left + (lx - minX) * xScale), xLabelBaseline, paint);
			}
		}
		if (renderer.getXLabels() > 0) {
			double xStep = niceStep((maxX - minX) / renderer.getXLabels());
			for (double v = Math.ceil(minX / xStep) * xStep; v <= maxX + xStep / 1000; v += xStep) {
				canvas.drawText(formatValue(v), (float) (left + (v - minX) * xScale), xLabelBaseline, paint);
			}
		}

		// axis titles
		float titleSize = renderer.getAxisTitleTextSize();
		paint.setTextSize(titleSize);
		paint.setColor(renderer.getLabelsColor());
		canvas.drawText(renderer.getXTitle(), (left + right) / 2, xLabelBaseline + titleSize * 1.3f, paint);
		float yTitleX = x + titleSize;
		float yTitleY = (top + bottom) / 2;
		canvas.save();
		canvas.rotate(-90, yTitleX, yTitleY);
		canvas.drawText(renderer.getYTitle(), yTitleX, yTitleY, paint);
		canvas.restore();

		// bars, clipped to the plot area so panned-out bars do not spill into the margins
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		int seriesCount = dataset.getSeriesCount();
		float groupWidth = xScale * 0.9f;
		double share = 1 + renderer.getBarSpacing();
		if (share > 0) {
			groupWidth = Math.min(groupWidth, (float) (xScale / share));
		}
		float barWidth = groupWidth / Math.max(1, seriesCount);
		double baseValue = Math.max(minY, Math.min(0, maxY));
		float baseY = (float) (bottom - (baseValue - minY) * yScale);
		for (int s = 0; s < seriesCount; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer seriesRenderer = getSeriesRenderer(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				float px = (float) (left + (series.getX(i) - minX) * xScale);
				float barLeft = px - groupWidth / 2 + s * barWidth;
				float valueY = (float) (bottom - (series.getY(i) - minY) * yScale);
				RectF bar = new RectF(barLeft, Math.min(valueY, baseY), barLeft + barWidth, Math.max(valueY, baseY));
				paint.setStyle(Style.FILL);
				paint.setColor(seriesRenderer == null ? renderer.getLabelsColor() : seriesRenderer.getColor());
				canvas.drawRect(bar, paint);
				barRects.add(bar);
				barIndexes.add(new int[] { s, i });
				if (seriesRenderer != null && seriesRenderer.isDisplayChartValues()) {
					paint.setTextSize(seriesRenderer.getChartValuesTextSize());
					paint.setTextAlign(seriesRenderer.getChartValuesTextAlign());
					canvas.drawText(formatValue(series.getY(i)), bar.centerX(), bar.top - 4, paint);
				}
			}
		}
		canvas.restore();

		if (renderer.isShowAxes()) {
			paint.setColor(renderer.getAxesColor());
			canvas.drawLine(left, top, left, bottom, paint);
			canvas.drawLine(left, bottom, right, bottom, paint);
		}

		if (legendHeight > 0) {
			String[] titles = new String[seriesCount];
			int[] colors = new int[seriesCount];
			for (int s = 0; s < seriesCount; s++) {
				titles[s] = dataset.getSeriesAt(s).getTitle();
				XYSeriesRenderer seriesRenderer = getSeriesRenderer(s);
				colors[s] = seriesRenderer == null ? renderer.getLabelsColor() : seriesRenderer.getColor();
			}
			drawLegend(canvas, renderer, titles, colors, x, y + height - legendHeight, width, paint);
		}
	}

	/** Returns the bar of the last drawing that contains (x, y), or null. */
	@Override
	public SeriesSelection getSeriesAndPointForScreenCoordinate(float x, float y) {
		for (int i = barRects.size() - 1; i >= 0; i--) {
			if (barRects.get(i).contains(x, y)) {
				int[] index = barIndexes.get(i);
				return new SeriesSelection(index[0], index[1], dataset.getSeriesAt(index[0]).getY(index[1]));
			}
		}
		return null;
	}

	@Override
	public boolean canPan() {
		return renderer.isPanEnabled() && renderer.isPanXEnabled();
	}

	/**
	 * Shifts the visible X range against the drag and keeps it within the pan limits; when the
	 * range is wider than the limits it stays at the lower limit.
	 */
	@Override
	public boolean pan(float dx) {
		if (!canPan() || xScale <= 0 || dx == 0) {
			return false;
		}
		double range = maxX - minX;
		double newMin = minX - dx / xScale;
		double[] limits = renderer.getPanLimits();
		if (limits != null && limits.length >= 2) {
			newMin = Math.min(newMin, limits[1] - range);
			newMin = Math.max(newMin, limits[0]);
		}
		if (newMin == minX) {
			return false;
		}
		minX = newMin;
		maxX = newMin + range;
		renderer.setXAxisMin(minX);
		renderer.setXAxisMax(maxX);
		return true;
	}

	private void computeRanges() {
		minX = renderer.getXAxisMin();
		maxX = renderer.getXAxisMax();
		if (Double.isNaN(minX)) {
			minX = dataMin(true) - 0.5;
		}
		if (Double.isNaN(maxX)) {
			maxX = dataMax(true) + 0.5;
		}
		if (maxX <= minX) {
			maxX = minX + 1;
		}
	}

	private XYSeriesRenderer getSeriesRenderer(int index) {
		if (index < renderer.getSeriesRendererCount()
				&& renderer.getSeriesRendererAt(index) instanceof XYSeriesRenderer) {
			return (XYSeriesRenderer) renderer.getSeriesRendererAt(index);
		}
		return null;
	}

	private double dataMin(boolean xValues) {
		double min = Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				min = Math.min(min, xValues ? series.getX(i) : series.getY(i));
			}
		}
		return min == Double.MAX_VALUE ? 0 : min;
	}

	private double dataMax(boolean xValues) {
		double max = -Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				max = Math.max(max, xValues ? series.getX(i) : series.getY(i));
			}
		}
		return max == -Double.MAX_VALUE ? 0 : max;
	}

	/** Rounds a raw step up to 1, 2 or 5 times a power of ten. */
	private static double niceStep(double raw) {
		if (raw <= 0 || Double.isNaN(raw) || Double.isInfinite(raw)) {
			return 1;
		}
		double power = Math.pow(10, Math.floor(Math.log10(raw)));
		double fraction = raw / power;
		if (fraction <= 1) {
			return power;
		} else if (fraction <= 2) {
			return 2 * power;
		} else if (fraction <= 5) {
			return 5 * power;
		}
		return 10 * power;
	}
}
