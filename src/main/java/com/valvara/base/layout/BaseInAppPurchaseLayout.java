/*
 * Builds the full-version purchase screen in code and passes its key widgets to the hosting
 * activity. setup runs the base setup, which creates the navigation and footer bars and then calls
 * setContentView here. Only afterwards does it attach contentView to the activity and set the
 * title and home button. setContentView stacks the navigation bar, a weighted scroll area and the
 * footer in a vertical LinearLayout inside a RelativeLayout root. The scroll area holds header and
 * description texts plus purchase and already-purchased buttons made with createTextView and
 * createButton, and the hosting activity must be a BaseInAppPurchaseActivity because the last
 * steps cast to it.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.activity.BaseInAppPurchaseActivity;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;

public class BaseInAppPurchaseLayout extends BaseLayout {

	public void setup(Activity activity) {
		super.setup(activity);
		// contentView is non-null only after super.setup has called setContentView, so attaching
		// it must come after that call.
		activity.setContentView(contentView);
		setTitle(UIUtils.getDisplayText(this.activity,R.string.get_full_version));
		// The base setup leaves the home button GONE; this makes it visible and wires its touch
		// listener again.
		setUpHomeButton();
	}

	@Override
	public void setContentView() {
		// Root container; the bars and scroll area are placed by the inner vertical layout rather
		// than by RelativeLayout rules.
		contentView = new RelativeLayout(activity);

		// the next layout is to separate scrollarea from fixed navigation bar
		LinearLayout layout = new LinearLayout(activity);
		layout.setId(Constants.ROOT_LAYOUT_ID_4);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// **************** add navbar ********
		layout.addView(navigationBar);
	
		ScrollView sview = new ScrollView(activity);
		// A height of 0 with weight 1 makes the scroll view take whatever height is left once the
		// navigation bar and footer are measured, which keeps the footer below it.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1);

		// **************** add the content view and buttons layouts to layout
		// ********
		final LinearLayout layoutButton = new LinearLayout(activity);
		layoutButton.setOrientation(LinearLayout.VERTICAL);
		layoutButton.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView mInAppHeader = new TextView(activity);
		LayoutParams paramsCat = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		paramsCat.setMargins(0, 10, 0, 0);
		mInAppHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		// The text color set four lines down replaces this one; the later call wins.
		mInAppHeader.setTextColor(Color.BLACK);
		mInAppHeader.setLineSpacing(5, 1);
		mInAppHeader.setPadding(5, 5, 5, 5);
		mInAppHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mInAppHeader.setTextColor(ApplicationDetails.getAboutViewTextColor());
		mInAppHeader.setTypeface(UIUtils.getFont(activity.getAssets(), "fonts/Roboto-Bold.ttf"));
		// Falls back to the bundled string resource when ApplicationDetails has no lite version
		// text.
		String liteVersionDetails = ApplicationDetails.getLiteVersionDetails() != null?ApplicationDetails.getLiteVersionDetails():activity.getResources().getString(R.string.lite_version_details); 
		mInAppHeader.setText(" " + liteVersionDetails);
		layoutButton.addView(mInAppHeader, paramsCat);
		
		// The color argument is replaced right after by the configured about-view text color.
		TextView txtInAppDescription = this.createTextView(layoutButton, activity.getResources().getString(R.string.in_app_purchase_description),Color.parseColor("#000000"));
		txtInAppDescription.setTextColor(ApplicationDetails.getAboutViewTextColor());

		FrameLayout frame = new FrameLayout(activity);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		frameParams.gravity = Gravity.CENTER;
		
		Typeface tf = UIUtils.getFont(activity.getAssets(), "fonts/Roboto-Bold.ttf");

		// createButton already adds the button to layoutButton at 300 by 60 dp with a bold default
		// font; the next lines set its colors and replace the typeface with Roboto Bold.
		final Button inAppPurchaseButton = this.createButton(layoutButton, activity.getResources().getString(R.string.in_app_purchase_button));
		inAppPurchaseButton.setTextColor(ApplicationDetails.getBeginTestButtonTextColor());
		inAppPurchaseButton.setShadowLayer(1, 0, 1, ApplicationDetails.getBeginTestButtonTextShadowColor());
		inAppPurchaseButton.setTypeface(tf);
		
		// the second in-app purchase button - hidden by default
		final Button inAppPurchaseButtonTwo = new Button(activity);
		inAppPurchaseButtonTwo.setGravity(Gravity.CENTER);
		inAppPurchaseButtonTwo.setVisibility(View.GONE);
		// Built by hand with the same size as createButton, 300 by 60 dp converted to pixels for
		// the current display, and the same 7-pixel vertical margins and centering set below.
		LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(
				UIUtils.convertDPToPixels(activity.getResources()
						.getDisplayMetrics(), 300), UIUtils
						.convertDPToPixels(activity.getResources()
								.getDisplayMetrics(), 60));
		inAppPurchaseButtonTwo.setText(activity.getResources().getString(
				R.string.in_app_purchase_button));
		inAppPurchaseButtonTwo.setTextColor(ApplicationDetails.getBeginTestButtonTextColor());
		inAppPurchaseButtonTwo.setShadowLayer(1, 0, 1, ApplicationDetails.getBeginTestButtonTextShadowColor());
		// The dimension resource is in pixels, so dividing by density turns it back into dp, which
		// is applied as sp and truncated; for example, 36 px at density 2.0 gives 18 sp.
		inAppPurchaseButtonTwo.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				(int) (activity.getResources().getDimension(
						R.dimen.in_app_purchase_button_text_font_size) / activity
						.getResources().getDisplayMetrics().density));
		inAppPurchaseButtonTwo.setTypeface(Typeface.DEFAULT_BOLD);
		inAppPurchaseButtonTwo.setFocusable(true);
		inAppPurchaseButtonTwo.setClickable(true);
		inAppPurchaseButtonTwo.setBackgroundDrawable(AppGraphicUtils
				.getStartButtonBackground(activity));
		paramsTwo.setMargins(0, 7, 0, 7);
		paramsTwo.gravity = Gravity.CENTER;
		// Added right after the first purchase button, so it appears directly beneath it in the
		// vertical stack when made visible.
		layoutButton.addView(inAppPurchaseButtonTwo, paramsTwo);

		layoutButton.addView(frame, frameParams);
			
		// **************** attaching the two buttons
		TextView txtAlreadyPurchasedDes = this.createTextView(layoutButton,activity.getResources().getString(R.string.already_purchased_description),Color.parseColor("#000000"));
		txtAlreadyPurchasedDes.setTextColor(ApplicationDetails.getAboutViewTextColor());
		
		Button alreadyPurchasedButton = this.createButton(layoutButton,activity.getResources().getString(R.string.already_purchased_button));
		alreadyPurchasedButton.setTextColor(ApplicationDetails.getBeginTestButtonTextColor());
		alreadyPurchasedButton.setShadowLayer(1, 0, 1, ApplicationDetails.getBeginTestButtonTextShadowColor());
		alreadyPurchasedButton.setTypeface(tf);
		
		// Click handlers for the second purchase button and the already-purchased button come from
		// ActivityTrafficController and are bound to this activity.
		inAppPurchaseButtonTwo.setOnClickListener(ActivityTrafficController.onInAppPurchaseButtonClicked(activity));
		alreadyPurchasedButton.setOnClickListener(ActivityTrafficController.onAlreadyPurchasedButtonClicked(activity));
		
		// add layoutButton (buttons and text labels ) to sview
		sview.addView(layoutButton);
		// add sview to layout to separate scrollview from navigationbkg
		layout.addView(sview, params1);
		// add bottom footerview
		layout.addView(footerBar);
		// add layout to contentview
		this.contentView.addView(layout);

		((BaseInAppPurchaseActivity) activity).setInAppPurchaseButton(inAppPurchaseButton);
		((BaseInAppPurchaseActivity) activity).setInAppPurchaseButtonTwo(inAppPurchaseButtonTwo);
		((BaseInAppPurchaseActivity) activity).setInAppDescription(txtInAppDescription);
	}

	/**
	 * Builds a horizontally centered text view, adds it to parent with a 7-pixel top margin and
	 * returns it so the caller can restyle it. Margins and padding are raw pixels, while the text
	 * size uses the same px-to-dp conversion as the buttons.
	 */
	public TextView createTextView(LinearLayout parent, String content,
			int color) {
		TextView mTextView = new TextView(activity);
		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params1.setMargins(0, 7, 0, 0);
		mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		mTextView.setTextColor(color);
		mTextView.setText(content);
		mTextView.setLineSpacing(5, 1);
		mTextView.setPadding(5, 5, 5, 5);

		mTextView.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				(int) (activity.getResources().getDimension(
						R.dimen.in_app_purchase_button_text_font_size) / activity
						.getResources().getDisplayMetrics().density));

		parent.addView(mTextView, params1);
		return mTextView;
	}

	/**
	 * Creates a centered 300 by 60 dp button with the shared start-button background, adds it to
	 * parent with 7-pixel vertical margins and returns it. parent is cast to ViewGroup, so passing
	 * any other kind of View throws ClassCastException.
	 */
	public Button createButton(View parent, String name) {
		Button mButton = new Button(activity);
		mButton.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				UIUtils.convertDPToPixels(activity.getResources()
						.getDisplayMetrics(), 300), UIUtils
						.convertDPToPixels(activity.getResources()
								.getDisplayMetrics(), 60));

		mButton.setText(name);
		mButton.setTextColor(ApplicationDetails.getBeginTestButtonTextColor());
		mButton.setShadowLayer(1, 0, 1, ApplicationDetails.getBeginTestButtonTextShadowColor());
		mButton.setTextSize(
				TypedValue.COMPLEX_UNIT_SP,
				(int) (activity.getResources().getDimension(
						R.dimen.in_app_purchase_button_text_font_size) / activity
						.getResources().getDisplayMetrics().density));
		mButton.setTypeface(Typeface.DEFAULT_BOLD);
		mButton.setFocusable(true);
		mButton.setClickable(true);
		mButton.setBackgroundDrawable(AppGraphicUtils
				.getStartButtonBackground(activity));
		params.setMargins(0, 7, 0, 7);
		params.gravity = Gravity.CENTER;
		((ViewGroup) parent).addView(mButton, params);
		return mButton;
	}
}
