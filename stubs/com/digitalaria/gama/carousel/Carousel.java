// Small working replacement for the gama Carousel: a horizontally scrolling row of an adapter's views.
package com.digitalaria.gama.carousel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.Arrays;

/**
 * Shows every view of its adapter in a horizontal row that scrolls. Each item keeps the layout
 * params its adapter set and is centred vertically; the spacing between items may be negative so
 * that neighbours overlap, in which case the item nearest the middle of the screen is drawn on
 * top. The row is rebuilt whenever the adapter's data changes.
 */
public class Carousel extends HorizontalScrollView {
	private final Row row;
	private BaseAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};
	private int spacing;
	private int centerPosition = -1;
	private boolean centerPending;

	public Carousel(Context context) {
		super(context);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		row = new Row(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Kept for callers; every type is shown as the same flat row. */
	public void setType(int type) {
	}

	/** Whether scrolling past either end shows the platform's over-scroll effect. */
	public void setOverScrollBounceEnabled(boolean enabled) {
		setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
	}

	/** Kept for callers; the row always stops at its first and last item. */
	public void setInfiniteScrollEnabled(boolean enabled) {
	}

	/** Kept for callers; items always stay in adapter order. */
	public void setItemRearrangeEnabled(boolean enabled) {
	}

	/** Shows the adapter's views, replacing those of any previous adapter. */
	public void setAdapter(BaseAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillRow();
	}

	/** Sets the gap in pixels between neighbouring items; a negative gap makes them overlap. */
	public void setSpacing(int spacing) {
		this.spacing = spacing;
		for (int i = 1; i < row.getChildCount(); i++) {
			((LinearLayout.LayoutParams) row.getChildAt(i).getLayoutParams()).leftMargin = spacing;
		}
		row.requestLayout();
	}

	/** Scrolls so that the item at position is in the middle, now or after the next layout. */
	public void setCenterPosition(int position) {
		centerPosition = position;
		centerPending = true;
		requestLayout();
	}

	/** Rebuilds the row from the adapter, each item in a frame that takes its layout params. */
	private void fillRow() {
		row.removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, this);
			if (item.getParent() instanceof ViewGroup) {
				((ViewGroup) item.getParent()).removeView(item);
			}
			FrameLayout cell = new FrameLayout(getContext());
			ViewGroup.LayoutParams itemParams = item.getLayoutParams();
			FrameLayout.LayoutParams cellItemParams;
			if (itemParams instanceof FrameLayout.LayoutParams) {
				cellItemParams = (FrameLayout.LayoutParams) itemParams;
			} else if (itemParams != null) {
				cellItemParams = new FrameLayout.LayoutParams(itemParams);
			} else {
				cellItemParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			cellItemParams.gravity = Gravity.CENTER;
			cell.addView(item, cellItemParams);
			LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			cellParams.gravity = Gravity.CENTER_VERTICAL;
			cellParams.leftMargin = i > 0 ? spacing : 0;
			row.addView(cell, cellParams);
		}
		if (centerPosition >= 0) {
			centerPending = true;
		}
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (centerPending && centerPosition >= 0 && centerPosition < row.getChildCount()
				&& getWidth() > 0) {
			View item = row.getChildAt(centerPosition);
			scrollTo(Math.max(0, item.getLeft() + item.getWidth() / 2 - getWidth() / 2), 0);
			centerPending = false;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// the front item depends on the scroll position
		row.invalidate();
	}

	/** The row of items; it draws the item nearest the middle of the screen last, on top. */
	private class Row extends LinearLayout {
		private int[] order = new int[0];

		Row(Context context) {
			super(context);
			setChildrenDrawingOrderEnabled(true);
		}

		@Override
		protected int getChildDrawingOrder(int childCount, int i) {
			if (i == 0 || order.length != childCount) {
				computeOrder(childCount);
			}
			return order[i];
		}

		private void computeOrder(int childCount) {
			order = new int[childCount];
			final float middle = Carousel.this.getScrollX() + Carousel.this.getWidth() / 2f;
			Integer[] indexes = new Integer[childCount];
			for (int k = 0; k < childCount; k++) {
				indexes[k] = k;
			}
			Arrays.sort(indexes, (a, b) -> Float.compare(distance(b, middle), distance(a, middle)));
			for (int k = 0; k < childCount; k++) {
				order[k] = indexes[k];
			}
		}

		private float distance(int index, float middle) {
			View child = getChildAt(index);
			return Math.abs(child.getLeft() + child.getWidth() / 2f - middle);
		}
	}
}
