/*
 * Builds a list screen with a RelativeLayout root, the navigation bar at the top and a 40 dp
 * footer pinned to the bottom. setUpListView later inserts a hidden description label and a
 * ListView between them. topicListRow creates one list row holding a divider, an icon, a title
 * label and an arrow container, and it stores them in the activity's ViewHolder as the row's tag.
 * Both methods cast the activity to BaseListActivity. setUpListView must run after setup, which
 * builds contentView and the bar ids that it anchors to.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvara.base.activity.BaseListActivity;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Dimens;

public class BaseListLayout extends BaseLayout {

	protected Button btnHome;

	public void setup(Activity activity) {
		// the overload below sets the content view once it is built
		setup(activity, null);
	}

	/**
	 * super.setup builds the bars and contentView through setContentView before the view is handed
	 * to the activity. A null title leaves the navigation bar title empty.
	 */
	public void setup(Activity activity, String title) {
		super.setup(activity);
		((BaseListActivity) this.activity).setContentView(contentView);
		setTitle(title);
		setUpHomeButton();
	}

	@Override
	public void setContentView() {
		// the main layout which holds all view
		contentView = new RelativeLayout(activity);
		

		// add navigationbar
		contentView.addView(navigationBar);

		// add footerView
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, UIUtils.convertDPToPixels(activity.getResources()
						.getDisplayMetrics(), 40));
		// -1 is RelativeLayout.TRUE, so the footer is pinned to the bottom; the navigation bar is
		// added without rules and so sits at the top left.
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		contentView.addView(footerBar, params1);
		
	}

	/**
	 * @return parent view
	 */
	public View topicListRow() {

		RelativeLayout childLayout = new RelativeLayout(activity);
		childLayout.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// add line at top
		View topDivider = new View(activity);
		// The icon below uses this id in its BELOW rule.
		topDivider.setId(Constants.TOP_DIVIDER_ID);
		RelativeLayout.LayoutParams paramsLine = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, UIUtils.convertDPToPixels(
						activity.getResources().getDisplayMetrics(), 1));
		// The divider and icon start hidden; the holder keeps references to both so each row can
		// show them.
		topDivider.setVisibility(View.GONE);
		topDivider.setBackgroundColor(0xFF000000);
		childLayout.addView(topDivider, paramsLine);

		// add icon view

		ImageView imgIcon = new ImageView(activity);
		imgIcon.setId(Constants.ICON_ID_1);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				UIUtils.convertDPToPixels(
						activity.getResources().getDisplayMetrics(), 50),
				UIUtils.convertDPToPixels(activity.getResources()
						.getDisplayMetrics(), 50));
		params4.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		params4.addRule(RelativeLayout.BELOW, topDivider.getId());
		imgIcon.setVisibility(View.GONE);
		imgIcon.setPadding(5, 0, 2, 0);
		childLayout.addView(imgIcon, params4);

		// add arrow layout
		RelativeLayout arrowLayout = new RelativeLayout(activity);
		arrowLayout.setId(Constants.ARROW_LAYOUT_ID);
		// add label view
		TextView titleText = new TextView(activity);
		titleText.setId(Constants.LABEL_ID_1);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, Dimens
						.getProgressLabelLayoutParametersInPixels(activity));
		// With topic icons, the label is confined between the icon and the arrow container;
		// otherwise it only has vertical centering and its margins.
		if (ApplicationDetails.hasStudyScreenWithTopicIcons()) {
			params3.addRule(RelativeLayout.RIGHT_OF, imgIcon.getId());
			params3.addRule(RelativeLayout.LEFT_OF, arrowLayout.getId());
		}
		params3.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// Left margin 15 dp, right margin 25 dp, both converted to pixels for the display.
		params3.setMargins(UIUtils.convertDPToPixels(activity.getResources()
				.getDisplayMetrics(), 15), 0, UIUtils.convertDPToPixels(
				activity.getResources().getDisplayMetrics(), 25), 0);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(Color.parseColor("#000000"));
		Dimens.setTextSize(activity, titleText,
				Dimens.TextSizes.TopicListRowLabelText);
		childLayout.addView(titleText, params3);

		// A square container of the Dimens progress size, right-aligned and vertically centered,
		// with 10 dp right and bottom margins.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				Dimens.getProgressLayoutParametersInPixels(activity),
				Dimens.getProgressLayoutParametersInPixels(activity));
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		params2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		params2.setMargins(0, 0, UIUtils.convertDPToPixels(activity
				.getResources().getDisplayMetrics(), 10), UIUtils
				.convertDPToPixels(activity.getResources().getDisplayMetrics(),
						10));
		childLayout.addView(arrowLayout, params2);

		// ViewHolder is an inner class of BaseListActivity, so it is created through the activity
		// instance; any other activity type throws ClassCastException.
		BaseListActivity.ViewHolder holder = ((BaseListActivity) activity).new ViewHolder();
		holder.label = titleText;
		holder.icon = imgIcon;
		holder.arrow = arrowLayout;
		holder.topDivider = topDivider;
		// The holder is stored in the row's tag, so the row's child views can be reached from it
		// when the row is filled.
		childLayout.setTag(holder);

		return childLayout;
	}

	/**
	 * Must run after setup, since it adds to contentView and anchors to the navigation bar and
	 * footer ids.
	 */
	public void setUpListView() {

		TextView description = new TextView(activity);
		description.setId(Constants.DESCRIPTION_ID_1);
		description.setVisibility(View.GONE);
		RelativeLayout.LayoutParams paramsDes = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Anchored under the navigation bar; it stays GONE until something makes it visible.
		paramsDes.addRule(RelativeLayout.BELOW, navigationBar.getId());
		paramsDes.setMargins(15, 15, 15, 15);
		description.setGravity(Gravity.CENTER);
		description.setTextColor(Color.BLACK);
		Dimens.setTextSize(activity, description,
				Dimens.TextSizes.TopicListRowLabelText);
		contentView.addView(description, paramsDes);

		// ********************* listview declaration
		// *********************************
		ListView list = new ListView(activity);
		// A cache color hint of 0 stops the list from painting an opaque background while it
		// scrolls.
		list.setCacheColorHint(0);
		list.setDivider(new ColorDrawable(0x99000000));
		list.setDividerHeight(1);
		list.setSelector(AppGraphicUtils.getListItemSelector(activity));
		// Listview layout
		RelativeLayout.LayoutParams paramsList = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// While description is GONE, RelativeLayout follows the description's own BELOW rule, so
		// the list starts under the navigation bar; the ABOVE rule keeps it clear of the footer.
		paramsList.addRule(RelativeLayout.BELOW, description.getId());
		paramsList.addRule(RelativeLayout.ABOVE, footerBar.getId());
		paramsList.setMargins(0, 5, 0, 0);

		contentView.addView(list, paramsList);

		((BaseListActivity) activity).description = description;
		((BaseListActivity) activity).listView = list;

	}

}
