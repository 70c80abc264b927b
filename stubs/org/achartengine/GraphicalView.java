// Small working replacement for AChartEngine's GraphicalView: draws the chart from its data and finds the slice under a tap.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import org.achartengine.chart.AbstractChart;
import org.achartengine.model.SeriesSelection;

/**
 * A view that draws its chart and remembers where it was last touched, so a click listener can
 * ask which series and point lie under the tap. Charts that pan follow horizontal drags.
 */
public class GraphicalView extends View {
	private final AbstractChart chart;
	private final Paint paint = new Paint();
	private boolean touched;
	private float touchX;
	private float touchY;
	private float lastMoveX;

	public GraphicalView(Context context, AbstractChart chart) {
		super(context);
		this.chart = chart;
	}

	/**
	 * Returns the series and point under the last touch-down, or null when nothing was touched
	 * or the point lies outside the drawing.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!touched) {
			return null;
		}
		return chart.getSeriesAndPointForScreenCoordinate(touchX, touchY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width > 0 && height > 0) {
			chart.draw(canvas, getPaddingLeft(), getPaddingTop(), width, height, paint);
		}
	}

	/** Takes what the parent offers; inside a scrolling parent the height follows the width. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = width > 0 ? width * 3 / 4
					: (int) (300 * getResources().getDisplayMetrics().density);
		} else {
			height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Records the touch-down point and pans the chart on drags, then lets the view handle the
	 * event so click listeners still fire.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touched = true;
			touchX = event.getX();
			touchY = event.getY();
			lastMoveX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (chart.pan(event.getX() - lastMoveX)) {
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				invalidate();
			}
			lastMoveX = event.getX();
			break;
		default:
			break;
		}
		boolean handled = super.onTouchEvent(event);
		return handled || chart.canPan();
	}
}
