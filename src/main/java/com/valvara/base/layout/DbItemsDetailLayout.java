/*
 * Builds a scrolling detail screen. It shows three labelled, bordered text boxes for the verb,
 * meaning and example columns, titled from ApplicationDetails, followed by a centred favourite
 * button. setContentView only assembles views into the inherited contentView field, and setup then
 * installs that field as the activity's content, so contentView must be built by the time
 * super.setup returns. setTitleTextView and setDescriptionTextView each append to the parent they
 * are given, so the order of their calls fixes the on-screen order. The activity must be a
 * DbItemsDetailActivity, or the casts throw ClassCastException.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.activity.DbItemsDetailActivity;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Dimens;
import com.valvara.base.vo.Dimens.TextSizes;

public class DbItemsDetailLayout extends BaseLayout {
	
	
	@Override
	public void setup(Activity activity) {
		super.setup(activity);
		// contentView is read here, right after super.setup, so it has to be populated during that
		// call.
		this.activity.setContentView(contentView);
		// Overriding base settings
		navigationBar.btnHome.setVisibility(View.VISIBLE);
	}

	@Override
	public void setContentView() {
		
		// The outer wrapper holds one child, contentLayout, which is also handed to the activity
		// as its parent layout.
		contentView = new LinearLayout(activity);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		LinearLayout contentLayout = new LinearLayout(activity);
		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		ScrollView contentScrollView = new ScrollView(activity);
		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, navigationBar.getId());
		
		// A ScrollView takes a single direct child, so every title, box and the button row go into
		// this vertical column rather than into the scroll view itself.
		LinearLayout parentScrollView = new LinearLayout(activity);
		
		parentScrollView.setOrientation(LinearLayout.VERTICAL);
		parentScrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// 40dp of top padding, converted to pixels for the current display, leaves space above the
		// first title.
		parentScrollView.setPadding(0, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 40), 0, 0);

		
		// Each title and box pair is appended in turn; the returned TextView is kept so the
		// activity can be given a reference to that box.
		setTitleTextView(parentScrollView, ApplicationDetails.getColVerb());
		TextView item_text_view=setDescriptionTextView(parentScrollView);
		
		setTitleTextView(parentScrollView, ApplicationDetails.getColMeaning());
		TextView meaning_text_view=setDescriptionTextView(parentScrollView);
		
		setTitleTextView(parentScrollView, ApplicationDetails.getColExample());
		TextView example_text_view=setDescriptionTextView(parentScrollView);
		
		// This wrapper row centres the button horizontally and adds 40dp above it, separating it
		// from the example box.
		LinearLayout favorite_parent=new LinearLayout(activity);
		favorite_parent.setPadding(0, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 40), 0, 0);
		
		LinearLayout.LayoutParams button_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		favorite_parent.setGravity(Gravity.CENTER_HORIZONTAL);
		Button favorite_button=new Button(activity);
		favorite_button.setPadding(0, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 15), UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 25), 0);

		RelativeLayout.LayoutParams button_positioning_params = new RelativeLayout.LayoutParams(
				UIUtils.convertDPToPixels(activity.getResources()
						.getDisplayMetrics(), 300), UIUtils.convertDPToPixels(activity.getResources()
						.getDisplayMetrics(), 60));
		
		button_positioning_params.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		
		favorite_button.setLayoutParams(button_positioning_params);

		
		favorite_button.setBackgroundDrawable(AppGraphicUtils
				.getStartButtonBackground(activity));

		favorite_button.setTypeface(UIUtils.getFont(activity.getAssets(), "fonts/Roboto-Bold.ttf"));
		favorite_button.setTextColor(ApplicationDetails
				.getBeginTestButtonTextColor());
		favorite_button.setShadowLayer(1, 0, 1,
				ApplicationDetails.getBeginTestButtonTextShadowColor());

		// This second setTypeface call replaces the Roboto face loaded above, so the button ends
		// up in the default bold typeface.
		favorite_button.setTypeface(Typeface.DEFAULT_BOLD);
		
		favorite_button.setText(UIUtils.getDisplayText(activity, R.string.mark_as_favorite));
		favorite_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
		favorite_parent.addView(favorite_button);
		
		
		// Assembly runs from the inside out: button row into the column, column into the scroll
		// view, scroll view into contentLayout, and contentLayout into contentView.
		parentScrollView.addView(favorite_parent, button_params);
		contentScrollView.addView(parentScrollView);
		contentLayout.addView(contentScrollView,params);
		// After the tree is complete, the three boxes, contentLayout and the button are passed to
		// the activity through its setters. None of these views gets an id here, so this is how
		// the activity reaches them.
		contentView.addView(contentLayout);
		((DbItemsDetailActivity) activity).setItem(item_text_view);
		((DbItemsDetailActivity) activity).setMeaning(meaning_text_view);
		((DbItemsDetailActivity) activity).setExample(example_text_view);
		((DbItemsDetailActivity) activity).setParentLayout(contentLayout);
		((DbItemsDetailActivity)activity).setFavoriteButton(favorite_button);
	}
	
	/**
	 * Appends a bold label in a fixed colour, with 15dp of left padding, to parent. It returns
	 * nothing, so the label can only be reached later through parent.
	 */
	public void setTitleTextView(LinearLayout parent, String title_text) {
		
		TextView title_text_view=new TextView(activity);
		title_text_view.setPadding(UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 15), 0, 0, 0);
		
		
		
		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		title_text_view.setTypeface(Typeface.DEFAULT_BOLD);
		title_text_view.setText(title_text);
		
		// Uses the same Dimens entry as the description boxes, so labels and box text share one
		// size.
		Dimens.setTextSize(activity, title_text_view, TextSizes.TopicListRowLabelText);
		title_text_view.setTextColor(Color.parseColor("#5a2705"));
		
		
		parent.addView(title_text_view,params);
	}
	
	/**
	 * Appends one bordered box to parent and returns the TextView inside it. The box has 20dp of
	 * padding at top and bottom and a 15dp margin on every side. The TextView adds 15dp of left
	 * and right padding, so the text sits 30dp in from each edge of the column.
	 */
	public TextView setDescriptionTextView(LinearLayout parent) {
		
		TextView descriptionTextView;
		LinearLayout descriptionLayout=new LinearLayout(activity);
		
		descriptionLayout.setPadding(0, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 20), 0, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 20));
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 15), UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 15), UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 15), UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 15));
		
		descriptionLayout.setBackgroundDrawable(AppGraphicUtils.setTextViewBorder(activity));
		descriptionLayout.setOrientation(LinearLayout.VERTICAL);
		
		descriptionTextView=new TextView(activity);
		descriptionTextView.setPadding(UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 15), 0, UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 15), 0);
		
		
		LayoutParams text_view_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// The initial text is the shared description resource; callers get the TextView back to
		// change it.
		descriptionTextView.setText(UIUtils.getDisplayText(activity, R.string.description));
		
		Dimens.setTextSize(activity, descriptionTextView, TextSizes.TopicListRowLabelText);
		
		descriptionTextView.setTextColor(Color.parseColor("#000000"));
		
		
		descriptionLayout.addView(descriptionTextView, text_view_params);
		
		parent.addView(descriptionLayout,params);
		return descriptionTextView;
	}

}
