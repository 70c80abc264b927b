/*
 * Builds the segmented topic-list screen on BaseLayout. setContentView puts the navigation bar at
 * the top, adds the footer bar at the bottom only on big screens, and places a list between them,
 * storing the list straight into the activity's listView field. setup installs that tree and
 * chooses the title and buttons by application type. topicListRow and setUpProgressTextView build,
 * on request, a list row with its ViewHolder and a percentage label.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvara.base.activity.TopicListSegmentedActivity;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Dimens;

public class TopicListSegmentedLayout extends BaseLayout {

	@Override
	public void setup(Activity activity) {

		super.setup(activity);

		// contentView is installed as soon as super.setup returns, so it must exist by then.
		this.activity.setContentView(contentView);
		
		// Only APP_WITH_SEGMENTED_TOPIC_SCREEN gets the configured header text and the buy, info,
		// settings and Facebook controls. Every other type uses the bundle topic's main title and
		// a home button.
		if(ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_SEGMENTED_TOPIC_SCREEN) {
		    setTitle(ApplicationDetails.getMainScreenHeaderText(((TopicListSegmentedActivity)this.activity)));
		    setBuyFullVersionButtonIfNeeded();
		    setInfoButton();
		    setSettingsButton();
		    setUpFbIcon();
		} else {
		    setTitle(((TopicListSegmentedActivity)this.activity).getBaseBundle().getTopic().getMainTitle());
		    setUpHomeButton();

		}
		
		
	}
	
	@Override
	public void setContentView() {

		contentView = new RelativeLayout(activity);
		contentView.addView(this.navigationBar);

		RelativeLayout.LayoutParams layoutParams;
		// The footer is a child of the tree only on big screens. Elsewhere it is built but never
		// added.
		if(UIUtils.isScreenLayoutSizeBig(activity)) {
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(),44));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			contentView.addView(this.footerBar, layoutParams);
		}

		// this is the one to contain the list of topics or tabs!
		ListView listView = new ListView(activity);
		listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(0x99000000));
        listView.setDividerHeight(1);
        listView.setSelector(AppGraphicUtils.getListItemSelector(activity));
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, this.navigationBar.getId());
        // When the footer was not added, its id matches no child, so RelativeLayout drops this
        // ABOVE rule and the list runs to the bottom edge.
        layoutParams.addRule(RelativeLayout.ABOVE, this.footerBar.getId());
        contentView.addView(listView, layoutParams);
        ((TopicListSegmentedActivity)activity).listView = listView;			           

	}
	
    /*******************************************************************
     * The View that is used in segmented topic list
     *******************************************************************/
	 public View topicListRow() {
		 // The row uses AbsListView.LayoutParams because it is returned to become a child of a
		 // ListView.
		 RelativeLayout rowLayout = new RelativeLayout(activity);
		 AbsListView.LayoutParams rowLayoutParams = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		 rowLayout.setLayoutParams(rowLayoutParams);
		 RelativeLayout progressLayout = new RelativeLayout(activity);
		 progressLayout.setId(Constants.PROGRESS_LAYOUT_ID_6);
		 TextView label = new TextView(activity);
		 label.setId(Constants.LABEL_ID_6);
		 // The label height comes from Dimens rather than wrapping its content.
		 RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Dimens.getProgressLabelLayoutParametersInPixels(activity));
		 // centered vertically
		 layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		 // Should leave an area on the right for the percentage progress indicator to be shown.
		 layoutParams.setMargins(UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 15), 0, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 65), 0);
		 label.setGravity(Gravity.CENTER_VERTICAL);
		 label.setTextColor(Color.parseColor("#000000"));
		 Dimens.setTextSize(activity, label, Dimens.TextSizes.TopicListRowLabelText);
		 rowLayout.addView(label, layoutParams);
		 
		 // the description label that will follow the label
		 TextView description = new TextView(activity);
		 description.setId(Constants.DESCRIPTION_ID_3);
		 layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 // The description sits under the label through the label's id, which is set just above.
		 layoutParams.addRule(RelativeLayout.BELOW, label.getId());
		 layoutParams.setMargins(UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 15), 0, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 65), 0);
		 description.setGravity(Gravity.CENTER_VERTICAL);
		 description.setTextColor(Color.parseColor("#808080"));
		Dimens.setTextSize(activity, description, Dimens.TextSizes.TopicListRowWithDescriptionLabel);
		 rowLayout.addView(description, layoutParams);

		 // The progress area is a square whose side comes from Dimens. It is pinned right and
		 // centred vertically, with raw-pixel margins of 20 on the right and 10 at the bottom.
		 layoutParams = new RelativeLayout.LayoutParams(Dimens.getProgressLayoutParametersInPixels(activity), Dimens.getProgressLayoutParametersInPixels(activity));
		 layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		 layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		 layoutParams.setMargins(0, 0, 20, 10);
		 rowLayout.addView(progressLayout, layoutParams);
		 
		 // ViewHolder is an inner class of the activity, so it is created through an activity
		 // instance. Storing it as the row's tag lets a reused row's label, description and
		 // progress area be reached without looking them up again.
		 TopicListSegmentedActivity.ViewHolder holder = ((TopicListSegmentedActivity)activity).new ViewHolder();
		 holder.label = label;
		 holder.description = description;
		 holder.progressMeter = progressLayout;
		 
		 rowLayout.setTag(holder);
		 return rowLayout;
	 }
	 
	 /**
	  * Builds the TextView that shows the progress percentage
	  */
	 public TextView setUpProgressTextView(int percentage) {
		 
		 // Builds the label text from the number, so 42 shows as "42%". The label uses
		 // LinearLayout params that fill both ways and is not attached to any parent here.
		 TextView progressTextView = new TextView(activity);
		 progressTextView.setText(percentage + "%");
		 progressTextView.setTextColor(ApplicationDetails.getProgressTextColor());
		 progressTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationDetails.getPercentageTextFontSizeInSP(activity));
		 progressTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		 progressTextView.setPadding(0, 2, 0, 0);
		 progressTextView.setGravity(Gravity.CENTER);
		 return progressTextView;
	 }

}
