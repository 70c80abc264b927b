/*
 * Builds the quiz screen's view tree and hands each container to BaseQuizActivity. A
 * RelativeLayout content view holds a vertical root. The root holds a weighted parent layout with
 * a hidden ad container on top and a ScrollView below that wraps a vertical cell layout. setup
 * installs contentView on the activity after super.setup returns, so it relies on contentView
 * being set by then.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvara.base.activity.BaseQuizActivity;
import com.valvara.base.util.Constants;

/**
 * Defines the layout for the quiz screen.
 *
 */
public class QuizLayout extends BaseLayout
{
	/**
	 * The activity is cast to BaseQuizActivity here and throughout setContentView, so passing any
	 * other activity type fails with a ClassCastException.
	 */
	@Override
	public void setup(Activity activity)
	{
		super.setup(activity);
		((BaseQuizActivity) this.activity).setContentView(contentView);
	}

	@Override
	/**
	 * Sets the content view of the quiz screen. This layout is described below,<br>
	 * {@code rootLayout} contains the following views
	 * <ul>
	 * 	<li>	{@code LinearLayout parentLayout} 		holding the ad layout and a scroll view
	 * 												that wraps the cell layout</li>
	 * </ul>
	 */
	public void setContentView()
	{
		contentView = new RelativeLayout(activity);

		LinearLayout rootLayout = new LinearLayout(activity);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		rootLayout.setId(Constants.ROOT_LAYOUT_ID_1);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout parentLayout = new LinearLayout(activity);
		parentLayout.setId(Constants.PARENT_LAYOUT_ID);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		// Zero height with weight 1.0 makes the parent layout fill the root's remaining vertical
		// space.
		parentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f));

		LinearLayout adLayout = new LinearLayout(activity);

		adLayout.setOrientation(LinearLayout.VERTICAL);
		adLayout.setGravity(Gravity.CENTER);
		// The ad container starts hidden. When shown, its content-wrapping height takes only what
		// the ad needs, leaving the rest of parentLayout to the scroll view.
		adLayout.setVisibility(View.GONE);
		adLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		parentLayout.addView(adLayout);

		ScrollView scrollView = new ScrollView(activity);
		scrollView.setId(Constants.SCROLL_VIEW_ID_1);
		scrollView.setPadding(0, 0, 0, 2);

		scrollView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		LinearLayout cellLayout = new LinearLayout(activity);
		cellLayout.setId(Constants.CELL_LAYOUT_ID);
		cellLayout.setOrientation(LinearLayout.VERTICAL);
		// The content-wrapping height lets the cell layout grow with each row the activity adds,
		// so the ScrollView scrolls once the rows are taller than the screen.
		cellLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		scrollView.addView(cellLayout);


		parentLayout.addView(scrollView);

		rootLayout.addView(parentLayout);

		((BaseQuizActivity) activity).setRootLayout(rootLayout);
		((BaseQuizActivity) activity).setParentLayout(parentLayout);
		((BaseQuizActivity) activity).setAdLayout(adLayout);
		((BaseQuizActivity) activity).setScrollView(scrollView);
		((BaseQuizActivity) activity).setCellLayout(cellLayout);

		contentView.addView(((BaseQuizActivity) activity).getRootLayout());
	}
}
