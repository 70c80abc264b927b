/*
 * Builds topic-list rows in code, in five layout variants: three for tablets (with a description,
 * with a description and an icon, or with the label above an icon-and-progress strip) and two more
 * (with or without a description). Each builder creates a RelativeLayout sized for an AbsListView.
 * It gives the children ids from the constants below, so that sibling rules such as BELOW and
 * RIGHT_OF can name them. It then stores its child views in a ViewHolder set as the row's tag.
 * Description and icon views start GONE, so whoever fills a row must show them. A separate method
 * builds the percentage TextView.
 */
package com.valvara.base.provider;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.valvara.base.provider.TopicListHelper.ViewHolder;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Dimens;

/**
 * 
 * Helper class for topic list
 * 
 */
public class TopicListLayoutHelper {

	// View ids used by the topic list row layouts
	private static final int TOPIC_LABEL_ID = 20009;
	/**
	 * Ids for the tablet row with a description and no icon; an id only has to be distinct among
	 * the views of its own row, since RelativeLayout rules resolve against siblings.
	 */
	private static final int DESCRIPTION_ID = 80006;
	private static final int PROGRESS_METER_ID = 130001;

	/**
	 * Ids for the tablet row with a description and an icon.
	 */
	private static final int TOPIC_LABEL_ID_TABLET = 20011;
	private static final int DESCRIPTION_ID_TABLET = 80005;
	private static final int ICON_ID_TABLET = 30007;
	private static final int PROGRESS_METER_ID_TABLET = 130002;

	/**
	 * Ids for the tablet row whose label sits in its own container; that container's id is what
	 * lets the icon-and-progress strip be placed BELOW it.
	 */
	private static final int TOPIC_LABEL_AND_PROGRESS_LAYOUT_ID = 120036;
	private static final int TOPIC_LABEL_ID_HORZ_TABLET = 20007;
	private static final int ICON_ID_HORZ_TABLET = 30005;
	private static final int PROGRESS_METER_ID_HORIZ_TABLET = 130004;

	/**
	 * Ids for the row built by topicListRow.
	 */
	private static final int ICON_ID = 30004;
	private static final int PROGRESS_METER_WITHOUT_ICON_ID = 130005;
	private static final int TOPIC_LABEL_ID_WITHOUT_ICON = 20010;

	/**
	 * Ids for the row built by topicListRowWithDescription.
	 */
	private static final int ICON_ID_WITH_DESCRIPTION = 30006;
	private static final int PROGRESS_METER_ID_WITH_DESCRIPTION = 130003;
	private static final int TOPIC_LABEL_ID_WITH_DESCRIPTION = 20008;
	private static final int DESCRIPTION_ID_WITH_DESCRIPTION = 80004;

	/**
	 * Inflates topic list row with description for Tablets.
	 * @param context : current activity context
	 * @return : <code>{@link View}</code> topic list row
	 */
	public static View topicListRowWithDescriptionForTablets(Context context) {
		// Centred label, description under it, progress container under that; there is no icon, so
		// the ViewHolder's icon is left unset.
		RelativeLayout topicListRowWithDescriptionMain = new RelativeLayout(
				context);
		// The row's params are AbsListView.LayoutParams because its parent is the list itself:
		// full width, with height following the content.
		topicListRowWithDescriptionMain
				.setLayoutParams((new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)));

		// Label
		TextView topicName = new TextView(context);
		topicName.setId(TOPIC_LABEL_ID);
		topicName.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams topicNameParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// For a verb rule such as CENTER_HORIZONTAL, RelativeLayout only tests the value for
		// non-zero, so the label's own id acts as true here.
		topicNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				topicName.getId());

		topicName.setTextColor(Color.parseColor("#000000"));
		// Text size comes from Dimens by a named size key, the same key the other description rows
		// use for their labels.
		Dimens.setTextSize(context, topicName,
				Dimens.TextSizes.TopicListRowWithDescriptionTopicLabel);

		topicListRowWithDescriptionMain.addView(topicName, topicNameParams);

		// description
		TextView topicDescription = new TextView(context);
		topicDescription.setId(DESCRIPTION_ID);
		RelativeLayout.LayoutParams topicDescriptionParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topicDescriptionParams.addRule(RelativeLayout.BELOW, topicName.getId());
		topicDescriptionParams.addRule(RelativeLayout.ALIGN_LEFT);
		// These margins are raw pixels, not dp, so the 10-pixel side gaps look narrower on denser
		// screens.
		topicDescriptionParams.setMargins(10, 0, 10, 0);
		// Adds 2 extra pixels between lines while keeping the line-height multiplier at 1.
		topicDescription.setLineSpacing(2f, 1f);

		topicDescription.setTextColor(Color.parseColor("#808080"));
		Dimens.setTextSize(context, topicDescription,
				Dimens.TextSizes.TopicListRowWithDescriptionLabel);

		// Starts hidden; code that fills the row has to make it visible.
		topicDescription.setVisibility(View.GONE);
		topicListRowWithDescriptionMain.addView(topicDescription,
				topicDescriptionParams);

		// Progress RelativeLayout
		RelativeLayout progressAndIcon = new RelativeLayout(context);
		progressAndIcon.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams progressAndIconParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 5dp of padding above and 15dp below the progress container, converted to pixels through
		// the display metrics.
		progressAndIcon.setPadding(0, UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 5),
				0, UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 15));
		progressAndIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// While the description is GONE, RelativeLayout follows the gone view's own BELOW rule, so
		// this block then sits directly under the label.
		progressAndIconParams.addRule(RelativeLayout.BELOW, topicDescription.getId());

		RelativeLayout progressMeter = new RelativeLayout(context);
		progressMeter.setId(PROGRESS_METER_ID);
		// The meter container is square, with width and height both taken from
		// Dimens.getProgressLayoutParametersInPixels.
		progressAndIcon.addView(progressMeter,
				new RelativeLayout.LayoutParams(Dimens.getProgressLayoutParametersInPixels(context),
						Dimens.getProgressLayoutParametersInPixels(context)));
		
		topicListRowWithDescriptionMain.addView(progressAndIcon,
				progressAndIconParams);

		// The holder keeps direct references to the children, so code holding the row reaches them
		// through getTag() instead of looking them up by id.
		ViewHolder vh = new ViewHolder();

		vh.label = topicName;
		vh.description = topicDescription;
		vh.progressMeter = progressMeter;
		topicListRowWithDescriptionMain.setTag(vh);
		return topicListRowWithDescriptionMain;
	}

	/**
	 * Inflates topic list row with description and icon for Tablets.
	 * @param context : current activity context
	 * @return : <code>{@link View}</code> topic list row
	 */
	public static View topicListRowWithDescriptionAndIconForTablets(
			Context context) {
		// Main RelativeLayout
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setGravity(Gravity.CENTER);
		relativeLayout.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// label
		TextView topicLabel = new TextView(context);
		topicLabel.setId(TOPIC_LABEL_ID_TABLET);
		topicLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams topicLabelParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 8dp on each side of the label, converted to pixels; the label stays horizontally
		// centred.
		topicLabelParams.setMargins(
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 8),
				0,
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 8),
				0);
		topicLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				topicLabel.getId());

		topicLabel.setTextColor(Color.parseColor("#000000"));
		Dimens.setTextSize(context, topicLabel,
				Dimens.TextSizes.TopicListRowWithDescriptionTopicLabel);

		relativeLayout.addView(topicLabel, topicLabelParams);

		// description
		TextView topicDescription = new TextView(context);
		topicDescription.setId(DESCRIPTION_ID_TABLET);
		RelativeLayout.LayoutParams topicDescriptionParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topicDescriptionParams.addRule(RelativeLayout.BELOW,
				topicLabel.getId());
		topicDescriptionParams.addRule(RelativeLayout.ALIGN_LEFT);
		topicDescriptionParams.setMargins(10, 0, 10, 0);
		topicDescription.setLineSpacing(2f, 1f);
		topicDescription.setTextColor(Color.parseColor("#808080"));
		Dimens.setTextSize(context, topicDescription,
				Dimens.TextSizes.TopicListRowWithDescriptionLabel);
		topicDescription.setVisibility(View.GONE);
		relativeLayout.addView(topicDescription, topicDescriptionParams);

		// Progress and icon relative layout
		RelativeLayout progressAndIcon = new RelativeLayout(context);
		// The strip spans the full width, and its children pin themselves with ALIGN_PARENT_LEFT
		// and ALIGN_PARENT_RIGHT, so the icon and meter sit at opposite ends.
		progressAndIcon.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout.LayoutParams progressAndIconParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// As in the first builder, a GONE description makes RelativeLayout follow its BELOW rule,
		// placing the strip under the label.
		progressAndIconParams.addRule(RelativeLayout.BELOW,
				topicDescription.getId());

		ImageView icon = new ImageView(context);
		icon.setId(ICON_ID_TABLET);
        // The icon is square, with its side taken from Dimens.getIconLayoutParametersInPixels.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                Dimens.getIconLayoutParametersInPixels(context),Dimens.getIconLayoutParametersInPixels(context));

		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// 20-pixel top and bottom margins apply only while the icon is visible; a GONE icon takes
		// no space.
		iconParams.setMargins(0, 20, 0, 20);
		icon.setVisibility(View.GONE);
		icon.setPadding(5, 0, 2, 0);
		progressAndIcon.addView(icon, iconParams);

		RelativeLayout progressMeter = new RelativeLayout(context);
		progressMeter.setId(PROGRESS_METER_ID_TABLET);
		RelativeLayout.LayoutParams progressMeterParams = new RelativeLayout.LayoutParams(
				Dimens.getProgressLayoutParametersInPixels(context),
				Dimens.getProgressLayoutParametersInPixels(context));
		progressMeterParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		progressMeterParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// The margins come from Dimens.Margins.ProgressLayout, the same source
		// topicListRowWithDescription uses for its meter.
		Dimens.setMargins(context, progressMeterParams,
				Dimens.Margins.ProgressLayout);

		progressAndIcon.addView(progressMeter, progressMeterParams);

		relativeLayout.addView(progressAndIcon, progressAndIconParams);

		ViewHolder vh = new ViewHolder();
		vh.label = topicLabel;
		vh.icon = icon;
		vh.description = topicDescription;
		vh.progressMeter = progressMeter;
		relativeLayout.setTag(vh);

		return relativeLayout;
	}

	/**
	 * Inflates topic list row with topic icons for Tablets.
	 * @param context : current activity context
	 * @return : <code>{@link View}</code> topic list row
	 */
	public static View topicListRowWithTopicIconsForTablets(Context context) {
		// Main RelativeLayout
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setGravity(Gravity.CENTER);
		relativeLayout.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// topic name and progress relative layout
		RelativeLayout topicNameAndProgressMeter = new RelativeLayout(context);
		// This id is needed because progressAndIcon is positioned BELOW this container.
		topicNameAndProgressMeter.setId(TOPIC_LABEL_AND_PROGRESS_LAYOUT_ID);
		topicNameAndProgressMeter.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams topicNameAndProgressMeterParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Only a top margin of 10dp, separating the label from the row's top edge.
		topicNameAndProgressMeterParams.setMargins(0, UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 10), 0, 0);

		// label
		TextView topicLabel = new TextView(context);
		topicLabel.setId(TOPIC_LABEL_ID_HORZ_TABLET);
		topicLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		topicLabel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams topicLabelParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topicLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				topicLabel.getId());
		// Centres the label vertically as well as horizontally inside its own container.
		topicLabelParams.addRule(RelativeLayout.CENTER_VERTICAL,
				topicLabel.getId());
		topicLabel.setTextColor(Color.parseColor("#000000"));
		// This size comes from ApplicationDetails rather than Dimens; setTextSize without a unit
		// reads the value as sp.
		topicLabel.setTextSize(ApplicationDetails.getTopicListRowLabelText(context));

		topicNameAndProgressMeter.addView(topicLabel, topicLabelParams);
		relativeLayout.addView(topicNameAndProgressMeter,
				topicNameAndProgressMeterParams);

		// Progress and icon relative layout
		RelativeLayout progressAndIcon = new RelativeLayout(context);
		progressAndIcon.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams progressAndIconParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		progressAndIconParams.addRule(RelativeLayout.BELOW,
				topicNameAndProgressMeter.getId());

		ImageView icon = new ImageView(context);
		icon.setId(ICON_ID_HORZ_TABLET);
		// The icon is a fixed 50dp square here, not the Dimens icon size.
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 50),
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 50));

		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		icon.setVisibility(View.GONE);
		icon.setPadding(5, 0, 2, 0);
		progressAndIcon.addView(icon, iconParams);

		RelativeLayout progressMeter = new RelativeLayout(context);
		progressMeter.setId(PROGRESS_METER_ID_HORIZ_TABLET);

		RelativeLayout.LayoutParams progressMeterParams = new RelativeLayout.LayoutParams(
				Dimens.getProgressLayoutParametersInPixels(context),
				Dimens.getProgressLayoutParametersInPixels(context));
		progressMeterParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		progressMeterParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Raw-pixel margins: 20 on the right and 10 at the bottom.
		progressMeterParams.setMargins(0, 0, 20, 10);

		progressAndIcon.addView(progressMeter, progressMeterParams);
		relativeLayout.addView(progressAndIcon, progressAndIconParams);

		ViewHolder vh = new ViewHolder();
		vh.label = topicLabel;
		vh.icon = icon;
		vh.progressMeter = progressMeter;
		relativeLayout.setTag(vh);
		return relativeLayout;
	}

	/**
	 * Inflates topic list row with progress meter without topic icons.
	 * 
	 * @param context : current activity context
	 * @return : <code>{@link View}</code> topic list row
	 */
	static public View topicListRow(Context context) {
		// Single-level layout: icon on the left, label to its right and meter at the right edge,
		// all vertically centred.
		RelativeLayout topicListRowMain = new RelativeLayout(context);
		topicListRowMain.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ImageView icon = new ImageView(context);
		icon.setId(ICON_ID);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 50),
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 50));
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		icon.setVisibility(View.GONE);
		icon.setPadding(5, 0, 2, 0);
		topicListRowMain.addView(icon, iconParams);

		// Progress RelativeLayout
		RelativeLayout progressMeter = new RelativeLayout(context);
		progressMeter.setId(PROGRESS_METER_WITHOUT_ICON_ID);

		TextView label = new TextView(context);
		label.setId(TOPIC_LABEL_ID_WITHOUT_ICON);

		// Right padding defaults to 80dp and is replaced by screen size: an XLARGE screen gets
		// 95dp, a LARGE one 60dp, and any smaller size keeps 80dp.
		label.setPadding(0, 0, UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 80), 0);
		// screenLayout also packs flags other than the size class, so it is masked with
		// SCREENLAYOUT_SIZE_MASK before the comparison.
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			label.setPadding(0, 0, UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 95), 0);
		} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			label.setPadding(0, 0, UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 60), 0);
		}

		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// While the icon is GONE and has no RIGHT_OF rule of its own, this rule finds no anchor,
		// so the label starts at the row's left edge plus its 15dp margin.
		labelParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		labelParams.setMargins(UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 15), 0, UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 15),
				0);

		label.setGravity(Gravity.CENTER_VERTICAL);

		label.setTextColor(Color.parseColor("#000000"));
		// This is the same ApplicationDetails size the horizontal tablet row uses, so both
		// variants share a label size.
		label.setTextSize(ApplicationDetails.getTopicListRowLabelText(context));

		topicListRowMain.addView(label, labelParams);

		RelativeLayout.LayoutParams progLayoutParams = new RelativeLayout.LayoutParams(
				Dimens.getProgressLayoutParametersInPixels(context),
				Dimens.getProgressLayoutParametersInPixels(context));
		progLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		progLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		progLayoutParams.setMargins(0, 0, 20, 10);
		// No rule ties the label to the meter, so the label's right padding set above is what
		// keeps its text short of the right edge where the meter sits.
		topicListRowMain.addView(progressMeter, progLayoutParams);

		ViewHolder vh = new ViewHolder();
		vh.label = label;
		vh.icon = icon;
		vh.progressMeter = progressMeter;
		topicListRowMain.setTag(vh);
		return topicListRowMain;
	}
	
	/**
	 * Inflates topic list row with description.
	 * 
	 * @param context : current activity context
	 * @return : <code>{@link View}</code> topic list row
	 */
	static public View topicListRowWithDescription(Context context) {
		// Icon on the left, an inner layout holding the label and description in the middle, and
		// the meter on the right.
		RelativeLayout topicListRowMain = new RelativeLayout(context);
		topicListRowMain.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ImageView icon = new ImageView(context);
		icon.setId(ICON_ID_WITH_DESCRIPTION);
		// The icon is a larger 90dp square in this variant.
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 90),
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 90));
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParams.setMargins(0, 20, 0, 20);
		icon.setVisibility(View.GONE);
		icon.setPadding(5, 0, 2, 0);
		topicListRowMain.addView(icon, iconParams);

		// Progress RelativeLayout
		RelativeLayout progressMeter = new RelativeLayout(context);
		progressMeter.setId(PROGRESS_METER_ID_WITH_DESCRIPTION);

		// inner relative layout
		RelativeLayout innerRelativeLayout = new RelativeLayout(context);
		innerRelativeLayout.setPadding(0, 0, 10, 0);
		RelativeLayout.LayoutParams innerRelativeLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		innerRelativeLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		innerRelativeLayoutParam.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		// LEFT_OF names the meter before the meter is added; RelativeLayout resolves rules at
		// layout time, and the meter is in the row by then because it is added at the end of this
		// method.
		innerRelativeLayoutParam.addRule(RelativeLayout.LEFT_OF, progressMeter.getId());
		innerRelativeLayoutParam.setMargins(12, 2, 0, 0);
		// The params are set on the view itself because the view is later added with
		// addView(View), which keeps the params a view already has.
		innerRelativeLayout.setLayoutParams(innerRelativeLayoutParam);

		// label
		TextView topicLabel = new TextView(context);
		topicLabel.setId(TOPIC_LABEL_ID_WITH_DESCRIPTION);
		RelativeLayout.LayoutParams topicLabelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topicLabelParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		topicLabel.setGravity(Gravity.CENTER_VERTICAL);
		topicLabel.setTextColor(Color.parseColor("#000000"));
		Dimens.setTextSize(context, topicLabel, Dimens.TextSizes.TopicListRowWithDescriptionTopicLabel);
		
		innerRelativeLayout.addView(topicLabel, topicLabelParams);

		// description
		TextView topicDescription = new TextView(context);
		topicDescription.setId(DESCRIPTION_ID_WITH_DESCRIPTION);
		RelativeLayout.LayoutParams topicDescriptionParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The description sits 2 pixels under the label inside the inner layout and starts GONE.
		topicDescriptionParams.addRule(RelativeLayout.BELOW, topicLabel.getId());
		topicDescriptionParams.setMargins(0, 2, 0, 0);
		topicDescription.setGravity(Gravity.CENTER_VERTICAL);
		topicDescription.setLineSpacing(2f, 1f);
		topicDescription.setTextColor(Color.parseColor("#808080"));
		Dimens.setTextSize(context, topicDescription, Dimens.TextSizes.TopicListRowWithDescriptionLabel);
		topicDescription.setVisibility(View.GONE);
		innerRelativeLayout.addView(topicDescription, topicDescriptionParams);

		topicListRowMain.addView(innerRelativeLayout);

		RelativeLayout.LayoutParams progLayoutParams = new RelativeLayout.LayoutParams(
				Dimens.getProgressLayoutParametersInPixels(context),
				Dimens.getProgressLayoutParametersInPixels(context));

		progLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		progLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Same Dimens margins as the meter in topicListRowWithDescriptionAndIconForTablets.
		Dimens.setMargins(context, progLayoutParams, Dimens.Margins.ProgressLayout);
		topicListRowMain.addView(progressMeter, progLayoutParams);

		// In this variant the holder gets all four views: label, icon, description and meter.
		ViewHolder vh = new ViewHolder();
		vh.label = topicLabel;
		vh.icon = icon;
		vh.description = topicDescription;
		vh.progressMeter = progressMeter;
		topicListRowMain.setTag(vh);
		return topicListRowMain;
	}

	/**
	 * Sets up progress text.
	 * 
	 * @param context : current activity context
	 * @param percent : percentage covered
	 * @return <code>{@link TextView}</code> progress text
	 */
	static public TextView setUpProgressTextView(Context context, int percent) {
		TextView percentage = new TextView(context);
		// Plain concatenation: a percent of 42 gives "42%", and values below 0 or above 100 are
		// shown unchanged.
		percentage.setText(percent + "%");
		percentage.setTextColor(ApplicationDetails.getProgressTextColor());
		// The unit is given explicitly as SP, with the value taken from ApplicationDetails.
		percentage.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationDetails
				.getPercentageTextFontSizeInSP(context));
		// LinearLayout params that fill both directions, so inside a LinearLayout parent the view
		// covers the parent and gravity CENTER puts the text in the middle.
		percentage.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		percentage.setPadding(0, 2, 0, 0);
		percentage.setGravity(Gravity.CENTER);
		return percentage;
	}

}
