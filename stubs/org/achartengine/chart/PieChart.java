// Small working replacement for AChartEngine's PieChart: one slice per category, sized by its value.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Draws each category of the series as a slice whose angle is proportional to its value, in the
 * colour of the series renderer at the same position. Slices follow one another clockwise from
 * the renderer's start angle (0 is the 3 o'clock position).
 */
public class PieChart extends AbstractChart {
	private final CategorySeries dataset;
	private final DefaultRenderer renderer;
	private float centerX;
	private float centerY;
	private float radius;

	public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		paint.setAntiAlias(true);
		float legendHeight = getLegendHeight(renderer);
		RectF area = getPlotArea(renderer, x, y, width, height, legendHeight);
		float left = area.left, top = area.top, right = area.right, bottom = area.bottom;
		radius = Math.max(0, Math.min(right - left, bottom - top) / 2);
		if (renderer.isShowLabels()) {
			// room for the category names around the pie
			radius *= 0.75f;
		}
		centerX = (left + right) / 2;
		centerY = (top + bottom) / 2;
		RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

		double total = getTotal();
		int count = dataset.getItemCount();
		float angle = renderer.getStartAngle();
		paint.setTypeface(renderer.getLabelFont());
		paint.setTextSize(renderer.getLabelsTextSize());
		for (int i = 0; i < count && total > 0; i++) {
			double value = Math.max(0, dataset.getValue(i));
			float sweep = (float) (360 * value / total);
			paint.setStyle(Style.FILL);
			paint.setColor(getColor(i));
			canvas.drawArc(oval, angle, sweep, true, paint);
			if (value > 0) {
				double middle = Math.toRadians(angle + sweep / 2);
				float cos = (float) Math.cos(middle);
				float sin = (float) Math.sin(middle);
				paint.setColor(renderer.getLabelsColor());
				if (renderer.isDisplayValues()) {
					paint.setTextAlign(Align.CENTER);
					canvas.drawText(formatValue(value), centerX + cos * radius * 0.6f,
							centerY + sin * radius * 0.6f + paint.getTextSize() / 3, paint);
				}
				if (renderer.isShowLabels()) {
					paint.setTextAlign(cos >= 0 ? Align.LEFT : Align.RIGHT);
					canvas.drawText(dataset.getCategory(i), centerX + cos * radius * 1.08f,
							centerY + sin * radius * 1.08f + paint.getTextSize() / 3, paint);
				}
			}
			angle += sweep;
		}

		if (legendHeight > 0) {
			String[] titles = new String[count];
			int[] colors = new int[count];
			for (int i = 0; i < count; i++) {
				titles[i] = dataset.getCategory(i);
				colors[i] = getColor(i);
			}
			drawLegend(canvas, renderer, titles, colors, x, y + height - legendHeight, width, paint);
		}
	}

	/**
	 * Finds the slice under (x, y) from the angle of the point around the centre of the last
	 * drawing. Points farther than the radius plus the renderer's selectable buffer select nothing.
	 */
	@Override
	public SeriesSelection getSeriesAndPointForScreenCoordinate(float x, float y) {
		double total = getTotal();
		if (radius <= 0 || total <= 0) {
			return null;
		}
		float dx = x - centerX;
		float dy = y - centerY;
		if (Math.sqrt(dx * dx + dy * dy) > radius + renderer.getSelectableBuffer()) {
			return null;
		}
		// y grows downwards, so atan2 gives the clockwise angle that drawArc uses
		double angle = Math.toDegrees(Math.atan2(dy, dx)) - renderer.getStartAngle();
		angle = ((angle % 360) + 360) % 360;
		double start = 0;
		for (int i = 0; i < dataset.getItemCount(); i++) {
			double value = Math.max(0, dataset.getValue(i));
			double end = start + 360 * value / total;
			if (value > 0 && angle >= start && (angle < end || end >= 360 - 1e-9)) {
				return new SeriesSelection(0, i, dataset.getValue(i));
			}
			start = end;
		}
		return null;
	}

	private double getTotal() {
		double total = 0;
		for (int i = 0; i < dataset.getItemCount(); i++) {
			total += Math.max(0, dataset.getValue(i));
		}
		return total;
	}

	private int getColor(int index) {
		int renderers = renderer.getSeriesRendererCount();
		if (renderers == 0) {
			return Color.GRAY;
		}
		// Colours repeat when there are fewer renderers than items; AChartEngine's factory rejects
		// such a pair instead.
		return renderer.getSeriesRendererAt(index % renderers).getColor();
	}
}
