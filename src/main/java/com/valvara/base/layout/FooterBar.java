/*
 * A fixed-height bar for the bottom of a screen that shows the app logo centred, with a
 * buy-full-version button that starts hidden stacked over it. All views are built once in the
 * constructor. A ValvaraException raised while building goes to its own handleMe with the context
 * instead of propagating, which can leave the bar partly built. The button field is public, so
 * other code can change its visibility.
 */
package com.valvara.base.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvara.base.R;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;

/**
 * Base footer bar layout to be used in base activities.
 * 
 */
public class FooterBar extends RelativeLayout {

	public Button buyFullVersionButton;
	ImageView logo;

	public FooterBar(Context ctx) {

		super(ctx);
		try {
			setLayout(ctx);
		} catch (ValvaraException e) {
			e.handleMe(ctx);
		}

	}

	@SuppressWarnings("deprecation")
	private void setLayout(Context ctx) throws ValvaraException {

		// The default height is 44dp. A parent that adds the bar with its own params replaces
		// these, as MainLayout does with 40dp.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				UIUtils.convertDPToPixels(
						ctx.getResources().getDisplayMetrics(), 44));

		setBackgroundDrawable(AppGraphicUtils.getNavigationBar(ctx));

		setLayoutParams(params);
		Drawable d;

		logo = new ImageView(ctx);
		LayoutParams logo_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				UIUtils.convertDPToPixels(
						ctx.getResources().getDisplayMetrics(), 40));
		logo_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		logo_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		logo.setAdjustViewBounds(true);
		logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		logo.setLayoutParams(logo_params);

		// The logo is looked up by resource name in the running package rather than through R. If
		// no drawable named logo exists, the id is 0 and getDrawable throws
		// Resources.NotFoundException.
		int resource_id = ctx.getResources().getIdentifier("logo",
				"drawable", ctx.getPackageName());
		
		d = ctx.getResources().getDrawable(resource_id);
		logo.setImageDrawable(d);

		buyFullVersionButton = new Button(ctx);
		// Hidden by default and takes no space. The logo and this button are both centred in the
		// bar, so once the button is shown it covers the logo, which is added first and draws
		// underneath.
		buyFullVersionButton.setVisibility(View.GONE);
		buyFullVersionButton.setBackgroundDrawable(AppGraphicUtils
				.getStartButtonBackground(ctx));

		RelativeLayout.LayoutParams button_params = new RelativeLayout.LayoutParams(
				UIUtils.convertDPToPixels(ctx.getResources()
						.getDisplayMetrics(), 220), UIUtils.convertDPToPixels(
						ctx.getResources().getDisplayMetrics(), 42));

		button_params.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		button_params.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);

		buyFullVersionButton.setLayoutParams(button_params);

		Typeface font = Typeface.createFromAsset(ctx.getAssets(),
				"fonts/Roboto-Bold.ttf");
		buyFullVersionButton.setTypeface(font);

		buyFullVersionButton.setTextColor(ApplicationDetails
				.getBeginTestButtonTextColor());
		buyFullVersionButton.setShadowLayer(1, 0, 1,
				ApplicationDetails.getBeginTestButtonTextShadowColor());

		
		// getDimension returns pixels; dividing by density turns that back into dp, the int cast
		// truncates, and the result is applied as sp. For example, 36px at density 2.0 gives 18,
		// set as 18sp, while 27px gives 13.5, truncated to 13.
		int txtSize = (int) (ctx.getResources().getDimension(
				R.dimen.buy_full_version_button_text_font_size) / ctx
				.getResources().getDisplayMetrics().density);
		buyFullVersionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,txtSize);
		// Passing null with BOLD makes TextView use the default bold face, replacing the Roboto
		// font set above.
		buyFullVersionButton.setTypeface(null, Typeface.BOLD);
		buyFullVersionButton.setText(UIUtils.getDisplayText(ctx,
				R.string.get_full_version));

		RelativeLayout.LayoutParams fb_img_view_layout = new RelativeLayout.LayoutParams(
				UIUtils.convertDPToPixels(ctx.getResources()
						.getDisplayMetrics(), 34), UIUtils.convertDPToPixels(
						ctx.getResources().getDisplayMetrics(), 34));

		fb_img_view_layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		fb_img_view_layout.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		fb_img_view_layout.topMargin = 10;
		fb_img_view_layout.rightMargin = 5;

		fb_img_view_layout.setMargins(0,
				UIUtils.convertDPToPixels(getResources().getDisplayMetrics(),
						10), UIUtils.convertDPToPixels(getResources()
						.getDisplayMetrics(), 5), 0);

		addView(logo);
		addView(buyFullVersionButton);

	}
}
