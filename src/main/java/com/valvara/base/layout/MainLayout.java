/*
 * Builds the main screen: a navigation bar, a footer pinned to the bottom and, between them, a
 * grid of topic tiles sized to fit the space the grid receives. setContentView places the two bars
 * and configureUI then adds the grid and hands it to MainActivity. getView and
 * setTopicImageParameters build and size each tile. Cell width and height are known only after the
 * grid's first layout, when getCellDimensions divides the measured size by the row and column
 * counts chosen for the current orientation; until then both are 0. The activity must be a
 * MainActivity.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.valvara.base.activity.MainActivity;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;

/**
 * 
 * Class representing the main screen of the application.
 * 
 */
public class MainLayout extends BaseLayout {

	GridView gridView;
	int numberOfRows, numberOfColumns;
	// Cell size, computed in getCellDimensions()
	public int cellWidth, cellHeight;
	/**
	 * Guards getCellDimensions so it runs on the first layout pass only; later layouts keep the
	 * stored size even if the grid is resized.
	 */
	boolean areCellDimensionsCalculated = false;

	@Override
	public void setup(Activity activity) {
		super.setup(activity);
		setTitle(ApplicationDetails.getMainScreenHeaderText(activity));
		setInfoButton();
		setSettingsButton();
		setUpFbIcon();
		this.activity.setContentView(contentView);
		setBuyFullVersionButtonIfNeeded();
	}

	@Override
	public void setContentView() {
		// Only the two bars are added here. The grid joins in configureUI, and its BELOW and ABOVE
		// rules point at these bars.
		contentView = new RelativeLayout(activity);
		contentView.addView(navigationBar);
		// This 40dp height replaces the 44dp params FooterBar sets on itself, because addView with
		// params overrides a child's own params.
		LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				UIUtils.convertDPToPixels(
						activity.getResources().getDisplayMetrics(), 40));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		contentView.addView(footerBar, params);
	}

	public View getView() {

		RelativeLayout container = new RelativeLayout(activity);

		/*
		 * Setting layout padding if type of application is main screen app and
		 * the device is in portrait mode
		 */
		if (ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_MAIN_SCREEN) {
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// The negative top padding pulls the tile content 15dp upward.
				container
						.setPadding(
								0,
								UIUtils.convertDPToPixels(activity.getResources()
										.getDisplayMetrics(), -15), 0, 0);
			}
		}

		container.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		container.setBackgroundColor(Color.WHITE);
		container.setGravity(Gravity.CENTER);

		// The lock image stays GONE here; the view holder keeps a reference so it can be toggled
		// later.
		ImageView image_lock = new ImageView(activity);
		image_lock.setVisibility(View.GONE);

		LinearLayout image_text_layout = new LinearLayout(activity);

		image_text_layout.setOrientation(LinearLayout.VERTICAL);
		image_text_layout.setGravity(Gravity.CENTER);
		image_text_layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ImageView image = new ImageView(activity);
		image.setClickable(true);
		image.setFocusable(true);
		image.setFocusableInTouchMode(true);
		image.setId(Constants.MAIN_TOPIC_IMAGE_VIEW_ID);
		image_text_layout.addView(image);

		TextView text = new TextView(activity);

		text.setPadding(0, UIUtils.convertDPToPixels(
				activity.getResources().getDisplayMetrics(), 5), 0, 0);

		text.setGravity(Gravity.CENTER_HORIZONTAL);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				ApplicationDetails.getMainScreenTilesTextViewTextSize(activity));
		text.setTypeface(
				UIUtils.getFont(activity.getAssets(), "fonts/Roboto-Regular.ttf"),
				Typeface.BOLD);
		text.setTextColor(ApplicationDetails.getMainScreenTopicTitleColor());

		image_text_layout.addView(text);

		container.addView(image_text_layout);

		container.addView(image_lock);

		// The holder is created as an inner instance of MainActivity. Stored as the container's
		// tag, it gives code holding the container direct access to the text, image and lock
		// views.
		MainActivity.ViewHolder view_holder = ((MainActivity) activity).new ViewHolder();
		view_holder.textView = text;
		view_holder.imageView = image;
		view_holder.lockImageView = image_lock;

		container.setTag(view_holder);

		// Replaces the params set above with AbsListView ones, which GridView children use. The
		// size is the current cellWidth and cellHeight, which are 0 until getCellDimensions has
		// run.
		container.setLayoutParams(new AbsListView.LayoutParams(cellWidth,
				cellHeight));

		return container;
	}

	public void configureUI() throws ValvaraException {

		int landscapeMax = ApplicationDetails
				.getLandscapeRowCountPortraitColumnCount();
		int portraitMax = ApplicationDetails
				.getLandscapeColumnCountPortraitRowCount();

		// The counts swap with orientation. For example, if the first getter returns 3 and the
		// second returns 4, portrait gives 4 rows by 3 columns and landscape gives 3 rows by 4
		// columns. Any other orientation leaves both counts unchanged, which is 0 on a fresh
		// instance.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			numberOfRows = portraitMax;
			numberOfColumns = landscapeMax;
		} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			numberOfRows = landscapeMax;
			numberOfColumns = portraitMax;
		}

		// An anonymous subclass lets the cell size be computed from the grid's real width and
		// height, which exist only after layout.
		gridView = new GridView(activity) {

			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				super.onLayout(changed, l, t, r, b);

				if (!areCellDimensionsCalculated)
					getCellDimensions();
			}
		};

		// The 1px gaps between cells let the grid background, set to the divider colour below,
		// show through as lines.
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// NO_STRETCH keeps every column at exactly cellWidth instead of spreading the leftover
		// space.
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setSelector(android.R.color.transparent);

		gridView.setBackgroundColor(ApplicationDetails
				.getMainScreenDividerColor());

		RelativeLayout.LayoutParams gridview_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		gridview_params.addRule(RelativeLayout.BELOW, navigationBar.getId());
		gridview_params.addRule(RelativeLayout.ABOVE, footerBar.getId());

		contentView.addView(gridView, gridview_params);

		((MainActivity) activity).gridView = gridView;

	}

	protected void getCellDimensions() {

		// The flag is set before computing, so this runs at most once per instance.
		areCellDimensionsCalculated = true;

		// Integer division drops the remainder: a 1080 by 1500 grid with 3 columns and 4 rows
		// gives 360 by 375 cells. A count of 0 would throw ArithmeticException.
		cellWidth = gridView.getWidth() / numberOfColumns;
		cellHeight = gridView.getHeight() / numberOfRows;

		gridView.setColumnWidth(cellWidth);
		gridView.setNumColumns(numberOfColumns);

	}

	/**
	 * Sizes a tile's image and lock image as a percentage of the cell. With an icon size of 60 and
	 * a 360 by 375 cell, both become 216 by 225px. Multiplying before dividing keeps integer
	 * precision.
	 */
	public void setTopicImageParameters(MainActivity.ViewHolder view_holder) {
		int topicImageSize = ApplicationDetails.getMainScreenIconSize(activity);
		LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(
				(topicImageSize * cellWidth) / 100,
				(topicImageSize * cellHeight) / 100);

		LayoutParams lock_params = new LayoutParams(
				(topicImageSize * cellWidth) / 100,
				(topicImageSize * cellHeight) / 100);

		view_holder.imageView.setLayoutParams(image_params);
		// The lock image's parent is the RelativeLayout container, so RelativeLayout params with a
		// centring rule apply to it.
		lock_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		view_holder.lockImageView.setLayoutParams(lock_params);
	}
}
