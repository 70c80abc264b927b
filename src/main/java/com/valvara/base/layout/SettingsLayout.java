/*
 * Builds the settings screen: a navigation bar on top, a footer bar pinned to the bottom, and
 * between them a scroll view holding a stack of 80dp rows. The first row is a timer slider with a
 * stopwatch icon and a title. buttonLayoutWithIcon makes the reset-progress and report-a-bug rows,
 * chaining each one below the previous row by id. The seek bar and its title are handed to the
 * activity, which must be a SettingsActivity, and both row buttons share that activity's click
 * listener.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.activity.SettingsActivity;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;

public class SettingsLayout extends BaseLayout
{

	@Override
	public void setup(final Activity activity)
	{
		super.setup(activity);
		this.activity.setContentView(contentView);
		this.setTitle(UIUtils.getDisplayText(activity, R.string.settings));
		// The home button is made visible directly on the navigation bar here.
		navigationBar.btnHome.setVisibility(View.VISIBLE);
	}

	@Override
	public void setContentView()
	{
		contentView = new RelativeLayout(activity);
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// NavigationBar
		
		navigationBar.setId(Constants.NAVIGATION_BAR_ID_1);
		// Both ids must be set before the BELOW and ABOVE rules below read them, because each rule
		// stores the id value at the moment addRule is called.
		footerBar.setId(Constants.FOOTER_BAR_ID_2);
		// Scroll View
		
		final ScrollView settingsScrollView = new ScrollView(activity);
		
		final RelativeLayout.LayoutParams settingsScrollViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		settingsScrollViewParams.addRule(RelativeLayout.BELOW, navigationBar.getId());
		
		settingsScrollViewParams.addRule(RelativeLayout.ABOVE, footerBar.getId());
		
		// fillViewport stretches the inner layout to the scroll view's height when the rows are
		// shorter than the screen.
		settingsScrollView.setFillViewport(true);
		
		//Timer Layout
		
		final ImageView timerIcon = new ImageView(activity);
		
		timerIcon.setId(Constants.STOP_WATCH_ICON_ID);
		
		final RelativeLayout.LayoutParams timerIconParams = new RelativeLayout.LayoutParams(UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 50), 
				UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 50));
		
		timerIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		
		// ALIGN_PARENT_LEFT fixes the horizontal position, so CENTER_IN_PARENT only centres the
		// icon vertically.
		timerIconParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		
		timerIcon.setLayoutParams(timerIconParams);
		
		timerIcon.setImageDrawable(AppGraphicUtils.getStopWatchIcon(activity));
		
		// This padding and the margins below are raw pixels rather than dp-converted sizes, so
		// they appear smaller on denser screens.
		timerIcon.setPadding(10, 0, 0, 0);
		
		final TextView timerTextTitle = new TextView(activity);
		
		timerTextTitle.setId(Constants.TIMER_TEXT_ID);
		
		timerTextTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		
		timerTextTitle.setPadding(22, 0,0,0);
		
		timerTextTitle.setTextColor(Color.parseColor("#000000"));
		
		timerTextTitle.setTypeface(Typeface.DEFAULT_BOLD);
		
		// getDimension returns pixels; dividing by density gives dp, which is then applied as sp
		// and truncated to an int. For example, an 18dp dimension on a density-1.5 screen reads as
		// 27px, and 27 / 1.5 = 18, giving 18sp.
		timerTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,(int)((activity.getResources().getDimension(R.dimen.timer_text_title_font_size)/activity.getResources().getDisplayMetrics().density)));
		
		final RelativeLayout.LayoutParams timerTextTitleParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		timerTextTitleParams.setMargins(5, 5, 0, 0);
		
		timerTextTitle.setLayoutParams(timerTextTitleParams);
		
		final SeekBar timerSeekBar = new SeekBar(activity);
		
		final RelativeLayout.LayoutParams timerSeekBarParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		timerSeekBarParams.setMargins(30, 0, 40, 0);
		
		timerSeekBar.setLayoutParams(timerSeekBarParams);
		
		// The seek bar runs from 0 to 290; the saved value less the activity's minimum offset is
		// its position.
		timerSeekBar.setMax(290);
		
		// The subtracted minimum is 1 when the zero-second crash test is active, otherwise 3 in
		// the testing phase, otherwise 10. For example, a saved value of 40 outside testing gives
		// position 30, and with an offset of 10 the top position 290 matches a saved value of 300.
		timerSeekBar.setProgress(((SettingsActivity)activity).getSavedTimerValue()
				- (ApplicationDetails.isTestingForCrashWithZeroSecTimerActive() ? 1 : ApplicationDetails.isTestingPhaseActive() ? 3 : 10));
		
		timerSeekBarParams.addRule(RelativeLayout.BELOW, timerTextTitle.getId());
		
		// The slider sits under the title and to the right of the icon, which is why the icon was
		// given an id.
		timerSeekBarParams.addRule(RelativeLayout.RIGHT_OF, timerIcon.getId());
		
		//Main Layout
		
		final RelativeLayout settingsPageMainLayout = new RelativeLayout(activity);
		
		settingsPageMainLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		//Timer Background Layout
		
		final RelativeLayout timerLayout = new RelativeLayout(activity);
		
		// The reset-progress row is placed BELOW this id and the report-a-bug row below that row,
		// so the id must differ from the row ids in the same parent.
		timerLayout.setId(10005);
		
		timerLayout.setBackgroundDrawable(AppGraphicUtils.getSettingsBack(activity));
				
		//Rest Progress Layout
			
		final RelativeLayout resetProgressLayout = buttonLayoutWithIcon(Constants.RESET_PROGRESS_LAYOUT_ID, AppGraphicUtils.getResetIcon(activity), 
				UIUtils.getDisplayText(activity, R.string.reset_pregress), 1, timerLayout, settingsPageMainLayout);
		
		//Report Bug Layout
		
		buttonLayoutWithIcon(Constants.REPORT_BUG_LAYOUT_ID, AppGraphicUtils.getBugIcon(activity), UIUtils
				.getDisplayText(activity, R.string.report_a_bug), 2, resetProgressLayout, settingsPageMainLayout);

		//Footer
		
		final RelativeLayout.LayoutParams footerBarParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(activity
					.getResources().getDisplayMetrics(), 44));
		
		// The footer is 44dp tall and pinned to the bottom of the root.
		footerBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		
		contentView.addView(navigationBar);
		
		timerLayout.addView(timerIcon);
		
		timerLayout.addView(timerTextTitle);
		
		timerLayout.addView(timerSeekBar);
		
		// timerLayout is added after the rows that refer to its id. RelativeLayout resolves BELOW
		// rules when it lays out, not when children are added, so the rows still stack as timer,
		// reset, then report bug. timerLayout has no BELOW rule itself, so it sits at the top.
		settingsPageMainLayout.addView(timerLayout, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(activity.getResources()
				.getDisplayMetrics(), 80)));
		settingsScrollView.addView(settingsPageMainLayout);
		contentView.addView(settingsScrollView, settingsScrollViewParams);
		// After the footer is added, the seek bar and title view are passed to the activity
		// through SettingsActivity casts.
		contentView.addView(footerBar, footerBarParams);
		((SettingsActivity)activity).setTimerSeekBar(timerSeekBar);
		((SettingsActivity)activity).setTimerTextTitle(timerTextTitle);
	}
	
	/**
	 * Builds a settings row with an icon and a button, places it below the given layout
	 * and adds it to the parent layout.
	 * @param viewId id of the row layout
	 * @param displayIcon icon shown at the left
	 * @param labelTitle button text
	 * @param buttonId id of the button
	 * @param beforeRelativeLayout layout the row is placed below
	 * @param parentRelativeLayout layout the row is added to
	 * @return the row layout
	 */
	private RelativeLayout buttonLayoutWithIcon(final int viewId, final Drawable displayIcon, final String labelTitle, final int buttonId, final RelativeLayout beforeRelativeLayout, final RelativeLayout parentRelativeLayout)
	{
		final RelativeLayout relativeLayout = new RelativeLayout(activity);
		
		relativeLayout.setId(viewId);
		
		final RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, UIUtils
					.convertDPToPixels(activity.getResources().getDisplayMetrics(), 80));
		
		// beforeRelativeLayout must already carry an id, or the rule cannot anchor this row under
		// it.
		relativeLayoutParams.addRule(RelativeLayout.BELOW, beforeRelativeLayout.getId());
		
		relativeLayout.setBackgroundDrawable(AppGraphicUtils.getSettingsBack(activity));
		
		//Icon Image
		
		final ImageView icon = new ImageView(activity);
		
		final RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 53), UIUtils
				.convertDPToPixels(activity.getResources().getDisplayMetrics(), 53));
		
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		
		// The 53dp icon is held at the left edge by ALIGN_PARENT_LEFT and centred vertically; its
		// 15 of left padding is in raw pixels.
		iconParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		
		icon.setImageDrawable(displayIcon);
		
		icon.setPadding(15, 0, 0, 0);
		
		relativeLayout.addView(icon,iconParams);
		
		//Button

		final Button settingsButton = new Button(activity);
		
		final RelativeLayout.LayoutParams settingsButtonParams = new RelativeLayout.LayoutParams(UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 150),
				UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(),40));
		
		// The 150x40dp button is centred in the row; its top and bottom margins are raw pixels.
		settingsButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		settingsButtonParams.setMargins(0, 15, 0, 10);
		
		settingsButton.setBackgroundDrawable(AppGraphicUtils.getStartButtonBackground(activity));
		
		settingsButton.setText(labelTitle);
		
		// Each button built here shares the activity's single listener; buttonId is the value that
		// differs between them.
		settingsButton.setOnClickListener(((SettingsActivity)activity).settingsButtonListener);
		
		settingsButton.setId(buttonId);
		
		settingsButton.setTextColor(ApplicationDetails.getBeginTestButtonTextColor());
		
		settingsButton.setTypeface(Typeface.DEFAULT_BOLD);
		
		// Uses the same pixel-to-dp conversion as the timer title, applied as sp and truncated to
		// an int.
		settingsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,(int)((activity.getResources().getDimension(R.dimen.setting_button_font_size)/activity.getResources().getDisplayMetrics().density)));
		
		relativeLayout.addView(settingsButton,settingsButtonParams);
		
		// The row is added to the parent here and also returned, so callers use the result only as
		// the anchor for the next row and must not add it again.
		parentRelativeLayout.addView(relativeLayout, relativeLayoutParams);

		return relativeLayout;
	}
}
