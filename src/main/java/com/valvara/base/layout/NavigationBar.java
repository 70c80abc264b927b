/*
 * Builds a fixed-height horizontal bar of buttons and text views and exposes each one through a
 * public field, so screens can show, relabel or wire the parts they need. The constructor runs
 * setLayout, which creates every child, sets its size, look and starting visibility, and then adds
 * them in one pass. That add order is the left-to-right order on screen. Every part except the
 * title starts GONE. The title takes whatever width is left, so it grows or shrinks as callers
 * show or hide the other parts.
 */
package com.valvara.base.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;

/**
 * Defines the common layout for all navigation bars used in the app.<br>
 */
public class NavigationBar extends LinearLayout
{
	/**
	 * Public so owning screens can toggle visibility, set text and attach listeners directly.
	 * Every field except titleTextView is hidden when the constructor returns.
	 */
	public Button btnHome;
	public Button btnSettings;
	public Button btnEdit;
	public Button btnDeleteAll;
	public TextView titleTextView;
	public TextView questionNumberTextView;
	/**
	 * Shown between the left and right arrow buttons, unlike questionNumberTextView, which sits in
	 * its own wrapper right after the title.
	 */
	public TextView navigationQuestionNumberTextView;
	public ImageButton left;
	public ImageButton right;
	public Button btnNotes;
	public Button btnInfo;
	
	/**
	 * Constructor
	 * 
	 * @param	context	Context in which the layout must be displayed	
	 */
	public NavigationBar(Context context)
	{
		// The superclass constructor must run first because setLayout calls view methods such as
		// setOrientation and addView on this instance.
		super(context);

		// If setLayout throws part way through, the exception is passed to handleMe. Any field not
		// assigned before the throw stays null, and children not yet added are missing from the
		// bar.
		try
		{
			setLayout(context);	
		}
		catch(ValvaraException valvaraException)
		{
			valvaraException.handleMe(context);
		}
	}
	
	/**
	 * Configures the layout
	 *	 
	 * @param	context	Context in which the layout must be displayed
	 * @throws ValvaraException In case exception occurs while setting the layout
	 */
	private void setLayout(Context context) throws ValvaraException
	{
		// The height is 44 passed through UIUtils.convertDPToPixels with the screen's display
		// metrics, so it scales with density. The width fills the parent.
		LinearLayout.LayoutParams navigationBarLayoutParams = 
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 44));

		setBackgroundDrawable(AppGraphicUtils.getNavigationBar(context));
		setOrientation(LinearLayout.HORIZONTAL);
		// This padding, and the later plain-integer margins and paddings, are raw pixels that are
		// not scaled for density.
		setPadding(3, 3, 3, 3);
		setLayoutParams(navigationBarLayoutParams);

		// The home button is 35 by 35 after conversion. Screens that need it must make it visible;
		// ResultsLayout also swaps its background icon.
		btnHome = new Button(context);
		btnHome.setId(Constants.BUTTON_HOME_ID_2);
		LinearLayout.LayoutParams btnHomeLayoutParams = new LinearLayout.LayoutParams(
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 35),
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 35));
		btnHomeLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		btnHome.setGravity(Gravity.CENTER);
		btnHome.setVisibility(View.GONE);
		btnHome.setBackgroundDrawable(AppGraphicUtils.getBack(context));
		btnHome.setLayoutParams(btnHomeLayoutParams);

		btnSettings = new Button(context);
		LinearLayout.LayoutParams btnSettingsLayoutParams = new LinearLayout.LayoutParams(
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 35),
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 35));
		btnSettingsLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		btnSettings.setGravity(Gravity.CENTER);
		btnSettings.setVisibility(View.GONE);
		// A 10-pixel left margin separates the settings icon from the home button when both are
		// shown.
		btnSettingsLayoutParams.setMargins(10, 0, 0, 0);
		btnSettings.setBackgroundDrawable(AppGraphicUtils.getSettingsIcon(context));
		btnSettings.setLayoutParams(btnSettingsLayoutParams);

		titleTextView = new TextView(context);
		titleTextView.setId(Constants.TITLE_TEXT_VIEW_ID);
		// Zero width with weight 1.0 makes the title absorb all width the other visible children
		// leave. GONE siblings give their width back to it, and it pushes every child added after
		// it toward the right edge. In a horizontal LinearLayout only the vertical part of a
		// child's gravity takes effect, so the title's text is centred by setGravity(CENTER), not
		// by this gravity.
		LinearLayout.LayoutParams titleTextViewLayoutParams = 
				new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f);
		titleTextViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		titleTextView.setLayoutParams(titleTextViewLayoutParams);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setPadding(2, 0, 0, 0);
		// The size is read from ApplicationDetails in scaled pixels, so it follows the user's
		// font-size setting.
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				ApplicationDetails.getMainScreenTitleTextSize(context));
		// Together these keep the title on one line and cut long text with a trailing ellipsis
		// instead of wrapping, because the bar height is fixed.
		titleTextView.setLines(1);
		titleTextView.setEllipsize(TextUtils.TruncateAt.END);
		titleTextView.setSingleLine();
		titleTextView.setTypeface(UIUtils.getFont(context.getAssets(),
				"fonts/Roboto-Regular.ttf"), Typeface.BOLD);
		titleTextView.setTextColor(ApplicationDetails.getNavigationBarTitleTextColor());

		// A shadow with radius 1, no horizontal offset and a 1-pixel downward offset, in the
		// colour ApplicationDetails supplies.
		titleTextView.setShadowLayer(1, 0, 1,
				ApplicationDetails.getNavigationBarTitleTextShadowColor());

		// The wrapper stays visible even while questionNumberTextView is GONE. With
		// content-wrapping width and 20 pixels of right padding, it always takes at least 20
		// pixels of the bar.
		LinearLayout questionNumberLayout = new LinearLayout(context);
		LinearLayout.LayoutParams questionNumberLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 44));
		questionNumberLayout.setPadding(0, 0, 20, 0);
		questionNumberLayout.setGravity(Gravity.RIGHT);

		questionNumberTextView = new TextView(context);
		LinearLayout.LayoutParams questionNumberTextViewLayoutParams = 
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		// The 7-pixel top and bottom margins inset the number text inside the 44-tall wrapper.
		questionNumberTextViewLayoutParams.bottomMargin = 7;
		questionNumberTextViewLayoutParams.topMargin = 7;
		questionNumberTextView.setVisibility(View.GONE);
		questionNumberTextView.setGravity(Gravity.CENTER);
		questionNumberTextView.setTextColor(Color.WHITE);
		questionNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		questionNumberTextView.setTypeface(UIUtils.getFont(context.getAssets(),
				"fonts/Roboto-Regular.ttf"), Typeface.BOLD);

		btnNotes = new Button(context);
		LinearLayout.LayoutParams btnNotesLayoutParams = new LinearLayout.LayoutParams(
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 35),
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 35));
		btnNotesLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		btnNotes.setGravity(Gravity.CENTER);
		btnNotes.setVisibility(View.GONE);
		btnNotes.setBackgroundDrawable(AppGraphicUtils.getNotes(context));
		btnNotes.setLayoutParams(btnNotesLayoutParams);
		// Only the notes button gets a touch listener here. Any other handlers must be attached by
		// the owning screen through the public fields.
		btnNotes.setOnTouchListener(Utils.getListener(context));
		
		btnInfo = new Button(context);
		LinearLayout.LayoutParams btnInfoLayoutParams = new LinearLayout.LayoutParams(
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 35),
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 35));
		btnInfoLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		btnInfo.setGravity(Gravity.CENTER);
		btnInfo.setVisibility(View.GONE);
		// The 10-pixel right margin sits between the info icon and whatever is added after it.
		btnInfoLayoutParams.setMargins(0, 0, 10, 0);
		btnInfo.setBackgroundDrawable(AppGraphicUtils.getInfoIcon(context));
		btnInfo.setLayoutParams(btnInfoLayoutParams);
		
		// The left and right arrows are 32 wide and 30 tall after conversion. Their layout params
		// are never set on the view itself and are only supplied when they are added at the end.
		left = new ImageButton(context);
		LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 32),
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 30));
		leftLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		left.setVisibility(View.GONE);
		left.setBackgroundDrawable(AppGraphicUtils.getNavigationLeftButtonSelector(context));

		// The counter's width follows its text. Its 30 height matches the arrows so the three line
		// up vertically centred.
		navigationQuestionNumberTextView = new TextView(context);
		navigationQuestionNumberTextView.setVisibility(View.GONE);
		LinearLayout.LayoutParams navigationQuestionNumberTextViewLayoutParams = 
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 30));
		navigationQuestionNumberTextViewLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		navigationQuestionNumberTextView.setBackgroundDrawable(AppGraphicUtils.getTextCenterBackIcon(context));
		navigationQuestionNumberTextView.setGravity(Gravity.CENTER);
		navigationQuestionNumberTextView.setTextColor(ApplicationDetails.getNavigationBarTitleTextColor());
		navigationQuestionNumberTextView.setPadding(5, 0, 5, 0);
		navigationQuestionNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		navigationQuestionNumberTextView.setTypeface(UIUtils.getFont(context.getAssets(),
				"fonts/Roboto-Regular.ttf"), Typeface.BOLD);

		right = new ImageButton(context);
		LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 32),
				UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 30));
		rightLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		right.setVisibility(View.GONE);
		right.setBackgroundDrawable(AppGraphicUtils.getNavigationRightButtonSelector(context));

		// The edit button's width follows its label from R.string.edit. Its 10 right margin goes
		// through convertDPToPixels, unlike the raw-pixel margins on settings and info.
		btnEdit = new Button(context);
		btnEdit.setGravity(Gravity.CENTER);
		btnEdit.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams btnEditLayoutParams = 
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 30));
		btnEditLayoutParams.setMargins(0, 0, UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 10), 0);
		btnEditLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		btnEdit.setVisibility(View.GONE);
		btnEdit.setText(UIUtils.getDisplayText(context, R.string.edit));
		btnEdit.setBackgroundDrawable(AppGraphicUtils.getEditIcon(context));
		btnEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		btnEdit.setTypeface(UIUtils.getFont(context.getAssets(),
				"fonts/Roboto-Regular.ttf"), Typeface.BOLD);

		
		// Built like btnEdit but labelled from R.string.delete_all. It is added before btnEdit, so
		// it appears to its left when both are shown.
		btnDeleteAll = new Button(context);
		btnDeleteAll.setPadding(0, 0, 0, 0);
		btnDeleteAll.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams btnDeleteAllLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 30));
				btnDeleteAllLayoutParams.setMargins(0, 0, UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 10), 0);

		btnDeleteAllLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		btnDeleteAll.setVisibility(View.GONE);
		btnDeleteAll.setText(UIUtils.getDisplayText(context, R.string.delete_all));
		btnDeleteAll.setBackgroundDrawable(AppGraphicUtils.getDeleteAllIcon(context));
		btnDeleteAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		btnDeleteAll.setTypeface(UIUtils.getFont(context.getAssets(),
				"fonts/Roboto-Regular.ttf"), Typeface.BOLD);


		// These four are added without explicit params, so each uses the layout params already set
		// on it above.
		addView(btnHome);
		addView(btnSettings);
		addView(titleTextView);
		// The number view gets its params only here, when it is placed inside the wrapper. The
		// wrapper then joins the bar right after the title.
		questionNumberLayout.addView(questionNumberTextView, questionNumberTextViewLayoutParams);
		addView(questionNumberLayout, questionNumberLayoutParams);

		addView(btnNotes);
		addView(btnInfo);
		// The arrows, counter, delete-all and edit get their params only through these addView
		// calls. Their order fixes their right-to-left position after the title.
		addView(left, leftLayoutParams);
		addView(navigationQuestionNumberTextView, navigationQuestionNumberTextViewLayoutParams);
		addView(right, rightLayoutParams);
		addView(btnDeleteAll, btnDeleteAllLayoutParams);
		addView(btnEdit, btnEditLayoutParams);
	}
}
