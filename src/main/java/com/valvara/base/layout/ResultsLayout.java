/*
 * Builds the quiz results screen: the navigation bar, a score panel, a four-way segmented filter,
 * a grid for the filtered questions and the footer bar, stacked vertically. setContentView creates
 * the widgets and passes the grid, filter group, its buttons and the score text to ResultsActivity
 * through setters, so the activity fills and updates them. createResultButton builds each segment
 * and adds it to the group. adjustRadioButtons defers padding and gravity tuning until the segment
 * has been measured, since the final values depend on its width.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.activity.BaseActivity;
import com.valvara.base.activity.ResultsActivity;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Dimens;
import com.valvara.widget.CenteredRadioImageButton;
import com.valvara.widget.SegmentedRadioGroup;

/**
 * Defines the layout for the screen showing results of the quiz
 *
 */
public class ResultsLayout extends BaseLayout
{
	/*
	 * Sets the layout of the screen showing results of the quiz.
	 */
	@Override
	public void setup(Activity activity)
	{
		// The home button is hidden by default in NavigationBar. Here its background is replaced
		// with the home icon and it is made visible.
		super.setup(activity);
		this.activity.setContentView(contentView);
		setTitle(UIUtils.getDisplayText(this.activity, R.string.results));
		navigationBar.btnHome.setBackgroundDrawable(AppGraphicUtils.getHome(this.activity));
		navigationBar.btnHome.setVisibility(View.VISIBLE);
	}

	@Override
	/*
	 * Sets the layout of the screen vertically, with each component
	 * organized vertically.
	 */
	public void setContentView()
	{
		contentView = new RelativeLayout(activity);
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		navigationBar.setId(1);
		
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setId(Constants.ROOT_LAYOUT_ID_2);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		linearLayout.setLayoutParams(linearLayoutParams);
		linearLayout.removeAllViews();
		// Added first so the navigation bar sits at the top of the vertical stack.
		linearLayout.addView(navigationBar);
		
		LinearLayout scoreLayout = new LinearLayout(activity);
		scoreLayout.setOrientation(LinearLayout.VERTICAL);
		scoreLayout.setGravity(Gravity.CENTER);
		scoreLayout.setBackgroundDrawable(AppGraphicUtils.getSegmentBack(activity));
		scoreLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Dimens.getLayoutParameters(activity, 50, 50, 40)));

		
		TextView topicName = new TextView(activity);
		topicName.setGravity(Gravity.CENTER_HORIZONTAL);
		topicName.setTextColor(Color.parseColor("#000000"));
		topicName.setTypeface(Typeface.DEFAULT_BOLD);
		topicName.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationDetails.getResultScreenTopicTitleTextSize(activity));
		topicName.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// The topic title comes from the activity's base bundle. The activity must be a
		// BaseActivity whose bundle and topic are set before this runs.
		topicName.setText(((BaseActivity)activity).getBaseBundle().getTopic().getTitle());
		
		scoreLayout.addView(topicName);
		
		// The score text is left empty here. It is passed to ResultsActivity through setScoreText
		// so the activity can fill in the score.
		TextView scoreText = new TextView(activity);
		scoreText.setGravity(Gravity.CENTER_HORIZONTAL);
		scoreText.setTextColor(Color.parseColor("#000000"));
		scoreText.setTypeface(Typeface.DEFAULT_BOLD);
		scoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationDetails.getResultScreenTopicTitleTextSize(activity));
		scoreText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		scoreLayout.addView(scoreText);
		
		linearLayout.addView(scoreLayout);

		RelativeLayout segmentLayout = new RelativeLayout(activity);
		segmentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams segmentrll = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		segmentLayout.setLayoutParams(segmentrll);

		SegmentedRadioGroup segmentText = new SegmentedRadioGroup(activity);
		segmentText.setId(Constants.RADIO_GROUP_ID_1);
		RadioGroup.LayoutParams segmentTextLayoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, Dimens.getLayoutParameters(activity, 40, 40, 33));
		segmentText.setLayoutParams(segmentTextLayoutParams);
		segmentText.setOrientation(SegmentedRadioGroup.HORIZONTAL);
		segmentText.setBackgroundDrawable(AppGraphicUtils.getSegmentDivider(activity));

		// createResultButton adds each segment to the group as it builds it, so this call order
		// (all, correct, incorrect, skipped) is their left-to-right order.
		CenteredRadioImageButton rbAll = createResultButton(segmentText, Constants.RESULT_ALL_ID, AppGraphicUtils.getResultIcon(activity, Constants.ResultType.ALL));
		CenteredRadioImageButton rbCorrect = createResultButton(segmentText, Constants.RESULT_CORRECT_ID, AppGraphicUtils.getResultIcon(activity, Constants.ResultType.CORRECT));
		CenteredRadioImageButton rbIncorrect = createResultButton(segmentText, Constants.RESULT_INCORRECT_ID, AppGraphicUtils.getResultIcon(activity, Constants.ResultType.INCORRECT));
		CenteredRadioImageButton rbSkipped = createResultButton(segmentText, Constants.RESULT_SKIPPED_ID, AppGraphicUtils.getResultIcon(activity, Constants.ResultType.SKIPPED));
		
		// The "all" segment starts selected, so the grid's first filter is every question.
		segmentText.check(rbAll.getId());

		segmentLayout.addView(segmentText);

		linearLayout.addView(segmentLayout);

		GridView mGridView = new GridView(activity);
		LinearLayout.LayoutParams mGridViewLayoutParams = 
			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f);
		mGridViewLayoutParams.setMargins(0, 0, 1, 0);
		mGridView.setGravity(Gravity.CENTER_HORIZONTAL);
		mGridView.setVerticalSpacing (UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 15));
		mGridView.setHorizontalSpacing (UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 15));
		mGridView.setVisibility(View.VISIBLE);
		mGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mGridView.setPadding(10, 20, 10, 5);
		// Larger screen layouts get 10 pixels of bottom padding instead of 5.
		if (UIUtils.isScreenLayoutSizeBig(activity))
			mGridView.setPadding(10, 20, 10, 10);
		// AUTO_FIT fits as many columns of the Dimens width as the row allows. Leftover width is
		// then spread into the columns because of STRETCH_COLUMN_WIDTH.
		mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView.setColumnWidth (Dimens.getGridViewColumnWidth(activity));
		mGridView.setNumColumns(GridView.AUTO_FIT);

		linearLayout.addView(mGridView,mGridViewLayoutParams );
		// Added last so the footer bar sits at the bottom of the screen.
		linearLayout.addView(footerBar);

		contentView.addView(linearLayout);
		((ResultsActivity) activity).setResultTypeGridView(mGridView);
		((ResultsActivity) activity).setSegmentText(segmentText);
		((ResultsActivity) activity).setAllQuestionsButton(rbAll);
		((ResultsActivity) activity).setCorrectQuestionsButton(rbCorrect);
		((ResultsActivity) activity).setIncorrectQuestionsButton(rbIncorrect);
		((ResultsActivity) activity).setSkippedQuestionsButton(rbSkipped);
		((ResultsActivity) activity).setScoreText(scoreText);
	}

	/**
	 * Builds one filter segment, adds it to segmentText and returns it. The icon must be a
	 * BitmapDrawable because it is cast to one for scaling.
	 */
	public CenteredRadioImageButton createResultButton(SegmentedRadioGroup segmentText, int id, Drawable img)
	{
		// A state list uses the first entry whose states match. The empty state array matches
		// every state, so it must stay last: text is white when the segment is checked and black
		// otherwise.
		ColorStateList btnTextColors = new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[0]},
			new int[]{Color.WHITE, Color.BLACK});
		
		CenteredRadioImageButton rb = new CenteredRadioImageButton(activity);
		rb.setGravity(Gravity.CENTER);
		rb.setId(id);
		rb.setHeight(UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(), 30));
		rb.setTextColor(btnTextColors);
		
		int size = ApplicationDetails.getSizeOfCenteredRadioImageButton(activity);
		// The icon is rescaled to a square whose side is the ApplicationDetails size converted to
		// pixels, with filtering turned on for smoother scaling.
		Bitmap bit= Bitmap.createScaledBitmap(((BitmapDrawable)img).getBitmap(),UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(),(size)), UIUtils.convertDPToPixels(activity.getResources().getDisplayMetrics(),(size)), true);
		rb.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(bit), null, null, null);
		// This negative padding only holds until the first layout, when adjustRadioButtons
		// replaces it.
		rb.setCompoundDrawablePadding(-40);
		rb.setBackgroundDrawable(AppGraphicUtils.getResultSegmentSelector(activity));
				
		// Every segment has full width and weight 1.0, so the four split the group's width
		// equally. The 1-pixel right margin leaves a gap through which the group's divider
		// background shows.
		RadioGroup.LayoutParams rbLayoutParams = new RadioGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
		rbLayoutParams.setMargins(0, 0, 1, 0);
		// The listener is registered before the button is attached, so it fires on the first
		// layout pass that includes the button.
		adjustRadioButtons(activity, rb);
		segmentText.addView(rb, rbLayoutParams);
		
		return rb;
	}
	
	/**
	 * Registers a one-shot layout listener, because the segment's width is only known after
	 * measurement.
	 */
	public void adjustRadioButtons(final Activity activity, final CenteredRadioImageButton centeredRadioImageButton)
	{
		centeredRadioImageButton.getViewTreeObserver().addOnGlobalLayoutListener
		(
			new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout()
				{
					// The listener removes itself first, so the adjustments run once rather than
					// on every later layout pass.
					centeredRadioImageButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					int width = centeredRadioImageButton.getMeasuredWidth();
					centeredRadioImageButton.setCompoundDrawablePadding(-20);
					
					if (UIUtils.isScreenLayoutSizeBig(activity))
						centeredRadioImageButton.setCompoundDrawablePadding(-40);
					
					// The left padding is half the measured width minus 40 pixels, nudging the
					// icon towards the middle. For example, a width of 200 gives 60. Widths under
					// 80 give a negative padding.
					centeredRadioImageButton.setPadding((width/2)-40, 0, 0, 0);
					centeredRadioImageButton.setGravity(Gravity.CENTER);
					
					// In landscape the segment switches to left-aligned, vertically centred
					// content with positive icon spacing of 10, or 20 on big screens. The left
					// padding set above is kept.
					if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					{
						centeredRadioImageButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						centeredRadioImageButton.setCompoundDrawablePadding(10);
						
						if (UIUtils.isScreenLayoutSizeBig(activity))
						{
							centeredRadioImageButton.setCompoundDrawablePadding(20);
						}	
					}
				}
			}
		);
	}
	
}
