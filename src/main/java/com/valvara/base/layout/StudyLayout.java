/*
 * Builds a study list screen: a vertical LinearLayout with the navigation bar above a ListView,
 * inside a RelativeLayout root. The list uses translucent one-pixel dividers and the shared item
 * selector. The list view is handed to the activity, which must be a StudyListSegmentedActivity,
 * so the activity can fill it.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvara.base.R;
import com.valvara.base.activity.StudyListSegmentedActivity;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;

public class StudyLayout extends BaseLayout {

	@Override
	public void setup(final Activity activity) {
		super.setup(activity);
		this.activity.setContentView(contentView);
		this.setTitle(ApplicationDetails.getStudyTitle());
		// The study title from ApplicationDetails is set first and is replaced by the study string
		// resource when carousel support is on.
		if (ApplicationDetails.supportsCarousel()) {
			this.setTitle(UIUtils.getDisplayText(activity, R.string.study));
		}
		setUpHomeButton();
	}

	/* (non-Javadoc)
	 * @see com.valvara.base.layout.BaseLayout#setContentView()
	 */
	@Override
	public void setContentView() {
		contentView = new RelativeLayout(activity);
		final LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		/* Header */
		layout.addView(navigationBar);

		// List View
		final ListView listView = new ListView(activity);

		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(new ColorDrawable(0x99000000));
		listView.setDividerHeight(1);
		listView.setSelector(AppGraphicUtils.getListItemSelector(activity));

		// The activity cast on the next step fails with ClassCastException for any other activity
		// type.
		layout.addView(listView, new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		((StudyListSegmentedActivity) activity).listView = listView;

		contentView.addView(layout);

	}

}
