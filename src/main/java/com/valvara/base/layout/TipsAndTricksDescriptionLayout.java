/*
 * Builds the detail screen for one tips-and-tricks entry: a navigation bar at the top, a 40dp
 * footer at the bottom, and between them a scroll view holding a 200dp square image with a centred
 * description below it. The entry's subtitle from the activity's bundle serves as the screen title
 * and as the name passed to AppGraphicUtils.getDrawable to pick the image. The description text
 * comes from the same bundle, so the activity must be a TipsAndTricksDescriptionActivity.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvara.base.activity.TipsAndTricksDescriptionActivity;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.Dimens;

public class TipsAndTricksDescriptionLayout extends BaseLayout {

	protected Button btnHome;

	/* 
	 *
	 * @see com.valvara.base.layout.BaseLayout#setup(android.app.Activity)
	 */
	@Override
	public void setup(final Activity activity) {
		super.setup(activity);
		((TipsAndTricksDescriptionActivity) this.activity)
				.setContentView(contentView);
		this.setTitle(((TipsAndTricksDescriptionActivity) this.activity)
				.getBaseBundle().getTipsAndTricksSubTitle());
		setUpHomeButton();
	}

	/* 
	 *
	 * @see com.valvara.base.layout.BaseLayout#setContentView()
	 */
	@Override
	public void setContentView() {
		contentView = new RelativeLayout(activity);
		contentView.addView(navigationBar);
		final RelativeLayout.LayoutParams footerBarParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(
						activity.getResources().getDisplayMetrics(), 40));

		footerBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		contentView.addView(footerBar, footerBarParams);
		// Scroll View
		final ScrollView scrollView = new ScrollView(activity);
		final RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		scrollViewParams.addRule(RelativeLayout.BELOW, navigationBar.getId());

		scrollViewParams.addRule(RelativeLayout.ABOVE, footerBar.getId());
		// The 20px bottom margin leaves a gap above the footer.
		scrollViewParams.setMargins(0, 0, 0, 20);
		// The params are set on the view itself because it is added to the root later without
		// params, and it keeps these, including the rules between the two bars.
		scrollView.setLayoutParams(scrollViewParams);
		// Main Layout
		
		final RelativeLayout mainLayout = new RelativeLayout(activity);
		// Sub Title Image
		
		final ImageView subTitleImageView = new ImageView(activity);
		// The description label is placed BELOW this id, so the id must be unique within
		// mainLayout.
		subTitleImageView.setId(30003);
		final RelativeLayout.LayoutParams subTitlePhotoParams = new RelativeLayout.LayoutParams(
				UIUtils.convertDPToPixels(activity.getResources()
						.getDisplayMetrics(), 200), UIUtils
						.convertDPToPixels(activity.getResources()
								.getDisplayMetrics(), 200));
		subTitlePhotoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// The image size is converted from dp, but these margins are raw pixels, so the spacing
		// around the image changes with screen density.
		subTitlePhotoParams.setMargins(0, 60, 0, 40);
		subTitleImageView.setLayoutParams(subTitlePhotoParams);
		mainLayout.addView(subTitleImageView);

		// The image is looked up by the subtitle text, so each entry shown selects its own
		// picture.
		subTitleImageView.setImageDrawable(AppGraphicUtils
				.getDrawable(((TipsAndTricksDescriptionActivity) activity)
						.getBaseBundle().getTipsAndTricksSubTitle(), activity));
		// Description Label Text View
		
		final TextView descriptionLabel = new TextView(activity);
		descriptionLabel.setId(Constants.DESCRIPTION_ID_2);
		descriptionLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		
		descriptionLabel.setTextColor(Color.parseColor("#000000"));
		Dimens.setTextSize(activity, descriptionLabel,
				Dimens.TextSizes.TopicListRowLabelText);
		final RelativeLayout.LayoutParams descriptionLabelParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		descriptionLabelParams.addRule(RelativeLayout.BELOW, subTitleImageView
				.getId());
		// These margins are also raw pixels; the black text is centred horizontally within the
		// full width.
		descriptionLabelParams.setMargins(20, 30, 20, 40);
		mainLayout.addView(descriptionLabel, descriptionLabelParams);
		descriptionLabel.setText(((TipsAndTricksDescriptionActivity) activity)
				.getBaseBundle().getTipsAndTricksDescription());
		scrollView.addView(mainLayout);
		contentView.addView(scrollView);
	}
}
