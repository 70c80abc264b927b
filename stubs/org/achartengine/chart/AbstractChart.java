// Small working replacement for AChartEngine's chart base: drawing, hit testing and the legend.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;

/** A chart that draws itself into a rectangle of a canvas and tells what lies under a point. */
public abstract class AbstractChart {

	/** Draws the chart into the rectangle at (x, y) of the given size. */
	public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

	/**
	 * Returns the series and point drawn under (x, y) in the coordinates of the last draw, or
	 * null when there is none.
	 */
	public abstract SeriesSelection getSeriesAndPointForScreenCoordinate(float x, float y);

	/** Whether the chart can be dragged sideways. */
	public boolean canPan() {
		return false;
	}

	/** Moves the visible range by a drag of dx pixels; returns whether the range changed. */
	public boolean pan(float dx) {
		return false;
	}

	/** Height the legend takes at the bottom of the chart; 0 when no legend is shown. */
	protected float getLegendHeight(DefaultRenderer renderer) {
		if (!renderer.isShowLegend() || renderer.getLegendTextSize() <= 0) {
			return 0;
		}
		return renderer.getLegendTextSize() * 2;
	}

	/** The rectangle inside the renderer's margins (top, left, bottom, right) and above the legend. */
	protected RectF getPlotArea(DefaultRenderer renderer, int x, int y, int width, int height, float legendHeight) {
		int[] margins = renderer.getMargins();
		return new RectF(x + margins[1], y + margins[0], x + width - margins[3],
				y + height - margins[2] - legendHeight);
	}

	/** Draws one coloured square and title per entry in a row, starting a new row when full. */
	protected void drawLegend(Canvas canvas, DefaultRenderer renderer, String[] titles, int[] colors,
			float left, float top, float width, Paint paint) {
		float size = renderer.getLegendTextSize();
		paint.setTextSize(size);
		paint.setTypeface(renderer.getLabelFont());
		paint.setTextAlign(Align.LEFT);
		paint.setStyle(Style.FILL);
		float x = left + size / 2;
		float baseline = top + size * 1.4f;
		for (int i = 0; i < titles.length; i++) {
			String title = titles[i] == null ? "" : titles[i];
			float entryWidth = size * 1.5f + paint.measureText(title) + size;
			if (x + entryWidth > left + width && x > left + size / 2) {
				x = left + size / 2;
				baseline += size * 1.4f;
			}
			paint.setColor(colors[i]);
			canvas.drawRect(x, baseline - size * 0.8f, x + size * 0.8f, baseline, paint);
			paint.setColor(renderer.getLabelsColor());
			canvas.drawText(title, x + size * 1.2f, baseline, paint);
			x += entryWidth;
		}
	}

	/** Writes whole numbers without a fraction. */
	protected static String formatValue(double value) {
		if (value == Math.rint(value) && !Double.isInfinite(value)) {
			return String.valueOf((long) value);
		}
		return String.valueOf(Math.round(value * 100) / 100.0);
	}
}
