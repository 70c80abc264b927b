/*
 * Builds a list screen whose ListView fills the space under the navigation bar, with the footer
 * bar attached only on big screens. It also supplies row views and a floating label.
 * setContentView uses ApplicationDetails.isDatabaseApp to choose which activity type receives the
 * list: BaseDbItemsListActivity for database apps and StudyListSegmentedActivity otherwise. The
 * row builders store their labels in a ViewHolder of the matching activity as the row's tag, so
 * topicListRowWithIcon needs a BaseSegmentedListActivity and topicListRow needs a
 * BaseDbItemsListActivity.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvara.base.activity.BaseDbItemsListActivity;
import com.valvara.base.activity.BaseSegmentedListActivity;
import com.valvara.base.activity.StudyListSegmentedActivity;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Dimens;

public class BaseSegmentedListLayout extends BaseLayout {

	/**
	 * super.setup builds the bars and calls setContentView, which fills contentView; attaching it,
	 * setting the title and showing the home button must follow.
	 */
	public void setup(Activity activity, String title) {
		super.setup(activity);
		this.activity.setContentView(contentView);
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
		if (UIUtils.isScreenLayoutSizeBig(activity)) {
			// On big screens the footer is added at 44 dp and pinned to the bottom; otherwise
			// setup builds it but it is never attached here.
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, UIUtils.convertDPToPixels(
							activity.getResources().getDisplayMetrics(), 44));
			params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			contentView.addView(footerBar, params1);
		}
		
		// ********************* listview declaration
		// *********************************
		ListView list = new ListView(activity);
		list.setId(Constants.LIST_VIEW_ID_2);
		// Fast scroll is turned on only for database apps.
		if (ApplicationDetails.isDatabaseApp()) {
			list.setFastScrollEnabled(true);
		}
		// A cache color hint of 0 keeps the list background transparent while scrolling, and a
		// 1-pixel translucent black divider separates the rows.
		list.setCacheColorHint(0);
		list.setDivider(new ColorDrawable(0x99000000));
		list.setDividerHeight(1);

		list.setSelector(AppGraphicUtils.getListItemSelector(activity));
		// Listview layout
		RelativeLayout.LayoutParams paramsList = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The list is anchored below the navigation bar through that bar's fixed id.
		paramsList.addRule(RelativeLayout.BELOW, navigationBar.getId());
		paramsList.addRule(RelativeLayout.ABOVE, footerBar.getId());
		contentView.addView(list, paramsList);

		// The activity must match the app kind checked here, or the cast throws
		// ClassCastException.
		if (ApplicationDetails.isDatabaseApp()) {
			((BaseDbItemsListActivity) activity).listView = list;
		} else {
			((StudyListSegmentedActivity) activity).listView = list;	
		}
	}
	
	/**
	 * Builds a row with a label and a right-aligned square container for an icon, both kept in a
	 * BaseSegmentedListActivity ViewHolder.
	 */
	public View topicListRowWithIcon() {

		RelativeLayout childLayout = new RelativeLayout(activity);
		childLayout.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// add icon layout
		RelativeLayout iconLayout = new RelativeLayout(activity);
		iconLayout.setId(Constants.LOCK_ICON_LAYOUT_ID);
		// add label view
		TextView titleText = new TextView(activity);
		titleText.setId(Constants.LABEL_ID_2);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, Dimens
						.getProgressLabelLayoutParametersInPixels(activity));
		params3.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// The label gets 15 dp margins on the left and right, converted to pixels.
		params3.setMargins(UIUtils.convertDPToPixels(activity.getResources()
				.getDisplayMetrics(), 15), 0, UIUtils.convertDPToPixels(
				activity.getResources().getDisplayMetrics(), 15), 0);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(Color.parseColor("#000000"));
		Dimens.setTextSize(activity, titleText,
				Dimens.TextSizes.TopicListRowLabelText);
		childLayout.addView(titleText, params3);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				Dimens.getProgressLayoutParametersInPixels(activity),
				Dimens.getProgressLayoutParametersInPixels(activity));
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		params2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// Raw pixel margins of 20 on the right and 10 at the bottom, unlike the dp margins used
		// for the label.
		params2.setMargins(0, 0, 20, 10);
		childLayout.addView(iconLayout, params2);

		BaseSegmentedListActivity.ViewHolder holder = ((BaseSegmentedListActivity)activity).new ViewHolder();
		holder.label = titleText;
		holder.iconLayout = iconLayout;
		childLayout.setTag(holder);

		return childLayout;
	}
	
	/**
	 * Builds a plain row holding only the label, with the same 15 dp side margins and vertical
	 * centering as the icon row.
	 */
	public View topicListRow() {
		RelativeLayout childLayout = new RelativeLayout(activity);
		childLayout.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// add label view
		TextView titleText = new TextView(activity);
		titleText.setId(Constants.LABEL_ID_3);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, Dimens
						.getProgressLabelLayoutParametersInPixels(activity));
		params3.setMargins(UIUtils.convertDPToPixels(activity.getResources()
				.getDisplayMetrics(), 15), 0, UIUtils.convertDPToPixels(
				activity.getResources().getDisplayMetrics(), 15), 0);
		params3.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(Color.parseColor("#000000"));
		Dimens.setTextSize(activity, titleText,
				Dimens.TextSizes.TopicListRowLabelText);
		childLayout.addView(titleText, params3);

		// ViewHolder of BaseDbItemsListActivity; the activity must be of that type.
		BaseDbItemsListActivity.ViewHolder viewHolder = ((BaseDbItemsListActivity)activity).new ViewHolder();
		viewHolder.label = titleText;
		childLayout.setTag(viewHolder);

		return childLayout;
	}
	
	/**
	 * Builds a centered white label on a translucent dark background, at least 70 by 70 dp with 42
	 * sp text. The view is not attached here, so the caller sets its text and places it.
	 */
	public TextView getScrollableTextView() {
		TextView toastView = new TextView(activity);
		toastView.setGravity(Gravity.CENTER);
		toastView.setTextColor(Color.WHITE);
		toastView.setBackgroundColor(Color.parseColor("#BB000000"));
		toastView.setMinimumWidth(UIUtils.convertDPToPixels(activity
				.getResources().getDisplayMetrics(), 70));
		toastView.setMinimumHeight(UIUtils.convertDPToPixels(activity
				.getResources().getDisplayMetrics(), 70));
		toastView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
		return toastView;
	}
}
