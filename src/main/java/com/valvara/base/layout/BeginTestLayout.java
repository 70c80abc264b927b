/*
 * Builds the begin-test screen in code: a scrollable column holding an empty pie-chart container
 * with a three-entry legend (incorrect, correct, unattempted), followed by a 0–100 seek bar and a
 * start button. setContentView creates the root RelativeLayout and fills it through the static
 * setUpLayout. setUpLayout hands the seek bar, start button and chart container back to the
 * activity through its setters. setup then installs that root as the activity's content, sets the
 * title from the bundle's topic, shows the home button and adds a notes button only when the topic
 * has lessons. Sizes, paddings and margins switch on the screen size class.
 */
package com.valvara.base.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvara.base.R;
import com.valvara.base.activity.BeginTest;
import com.valvara.base.activity.BeginTestActivity;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Dimens;
import com.valvara.base.vo.Dimens.Margins;
import com.valvara.base.vo.Dimens.TextSizes;
import com.valvara.base.vo.Topic;

public class BeginTestLayout extends BaseLayout {
	@Override
	public void setup(Activity activity) {
		super.setup(activity);
		this.activity.setContentView(contentView);
		Topic topic = ((BeginTestActivity) this.activity).getBaseBundle().getTopic();
		// With a topic screen the title is the topic title alone; otherwise the main title and
		// title are joined by a hyphen, e.g. main title Algebra and title Fractions give
		// Algebra-Fractions.
		if(ApplicationDetails.getApplicationType() == Constants.TypeOfApp.APP_WITH_TOPIC_SCREEN){
			setTitle(topic.getTitle());
		} else {
			setTitle(topic.getMainTitle() + "-" + topic.getTitle());
		}
		navigationBar.btnHome.setVisibility(View.VISIBLE);
		if (((BeginTestActivity) this.activity).getBaseBundle().getTopic().getHasLessons()) {   // incoming topic has lesson or not
			// The listener comes from the activity, so notes taps are handled there, not in this
			// layout.
			setUpNotesButton(((BeginTestActivity) this.activity).notesButtonListener);
		}
	}

	@Override
	public void setContentView() {
		// navigationBar is passed as the title view, so setUpLayout decides whether the bar is
		// placed above the chart.
		contentView = new RelativeLayout(activity);
		setUpLayout((BeginTest) activity, contentView, navigationBar);
	}
	
	/**
	 * Builds the whole scroll tree, appends it to layout as its last child and returns layout
	 * itself. titleLayout may be added to the inner layout, and an Android view can have only one
	 * parent, so a title view that already sits in another parent makes addView throw
	 * IllegalStateException.
	 */
	public static ViewGroup setUpLayout(BeginTest activity, ViewGroup layout, View titleLayout){
		Context cx = activity.getContext();
		ScrollView scrollView = new ScrollView(cx);
		scrollView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		RelativeLayout scrollViewLayout = new RelativeLayout(cx);
		scrollViewLayout.setLayoutParams(new  RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		LinearLayout linear = new LinearLayout(cx);
		// The id lets the seek-and-start block below be placed with a BELOW rule against this
		// column.
		linear.setId(Constants.CHART_LAYOUT_ID_1);
	    linear.setPadding(5, 5, 5, 5);
	    linear.setOrientation(LinearLayout.VERTICAL);
	    RelativeLayout.LayoutParams quesLytParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
	   
	    // On big screens without a segmented list the title view is placed only for single-topic
	    // apps; otherwise the column gets no BELOW rule and sits at the top. Every other screen
	    // always shows the title with the column under it.
	    if (UIUtils.isScreenLayoutSizeBig(cx) && !ApplicationDetails.supportsSegmentedList()) {
			if (ApplicationDetails.hasSingleTopic()) {
				scrollViewLayout.addView(titleLayout);
				quesLytParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
			}
		} else {
			scrollViewLayout.addView(titleLayout);
			quesLytParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
		}
		linear.setLayoutParams(quesLytParams);
		
		LinearLayout v1ll =new LinearLayout(cx);
		v1ll.setOrientation(LinearLayout.VERTICAL);
		v1ll.setLayoutParams(new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		// One border drawable wraps the chart container and its legends together.
		v1ll.setBackgroundDrawable(AppGraphicUtils.getPieChartBorder(cx));
		
		LinearLayout circLayout = new LinearLayout(cx);
		// Left empty here; it is passed to the activity as the pie-chart layout and its top-frame
		// height is set after the tree is assembled.
		circLayout.setId(Constants.PIE_CHART_LAYOUT_ID);
		LinearLayout.LayoutParams frameParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		circLayout.setLayoutParams(frameParam);
		
		RelativeLayout legendsRel= new RelativeLayout(cx);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		// Legend margins come from the TileTimerText entry in Dimens, and gravity pulls the legend
		// row to the bottom centre.
		Dimens.setMargins(cx, relParams, Margins.TileTimerText);
		legendsRel.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		legendsRel.setLayoutParams(relParams);
		
		//Wrong answer button	
		TextView incorrectText = createLegend(cx, legendsRel, drawButton(Constants.PieChartColors.INCORRECT.mainColor), Constants.ICON_INCORRECT_ID,UIUtils.getDisplayText(activity.getContext(),R.string.incorrect),Constants.INCORRECT_LEGEND_TEXT_ID,null);
	
		//Correct answer button
		TextView correctText = createLegend(cx, legendsRel, drawButton(Constants.PieChartColors.CORRECT.mainColor), Constants.ICON_CORRECT_ID,UIUtils.getDisplayText(activity.getContext(),R.string.correct),Constants.CORRECT_LEGEND_TEXT_ID,incorrectText);

		//Unattempted button
		createLegend(cx,legendsRel, drawButton(Constants.PieChartColors.UNATTEMPTED.mainColor), Constants.ICON_UNATTEMPTED_ID,UIUtils.getDisplayText(activity.getContext(),R.string.unattempted),Constants.UNATTEMPTED_LEGEND_TEXT_ID,correctText);
		
		// The three createLegend calls above must keep their order: each later legend is anchored
		// to the label returned by the one before, giving incorrect, correct, unattempted from
		// left to right.
		v1ll.addView(circLayout);
		v1ll.addView(legendsRel);
		linear.addView(v1ll);
		scrollViewLayout.addView(linear);
	    
		LinearLayout seekLayout =new LinearLayout(cx);
		// Only a 10dp bottom padding separates the start button from whatever follows.
		seekLayout.setPadding(0, 0, 0, UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 10));
		seekLayout.setOrientation(LinearLayout.VERTICAL);
		seekLayout.setGravity(Gravity.CENTER);
		
		SeekBar seekBar = new SeekBar(cx);
		// Phones get 40dp side padding and 10dp top and bottom; large and xlarge size classes
		// overwrite this with 60dp and 20dp.
		seekBar.setPadding(UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 40), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 10),UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 40), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 10));
		// set the padding differently for the tablets
		if((cx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE || (cx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_XLARGE){
			seekBar.setPadding(UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 60), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 20), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 60), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 20));	
		}
		seekBar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		// Progress runs from 0 to 100 inclusive.
		seekBar.setMax(100);
		seekLayout.addView(seekBar);
		Button startButton = new Button(cx);
		startButton.setId(Constants.START_BUTTON_ID_1);
		// This bottom padding is in raw pixels, not dp.
		startButton.setPadding(0, 0, 0, 10);

		//Taking common start button parameters for all the devices
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 300), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 60));

		//Set a narrower size for big screens of the large size class
		if(UIUtils.isScreenLayoutSizeBig(cx) && getScreenSize(cx)==Configuration.SCREENLAYOUT_SIZE_LARGE){
			// Only the LARGE class on a big screen narrows the button to 250dp; an xlarge screen
			// keeps 300dp, and the height stays 60dp in every case.
			buttonParams = new RelativeLayout.LayoutParams(UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 250), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 60));
		}

		// set common start button parameters
		Dimens.setTextSize(cx, startButton, TextSizes.BeginTestButtonText);
		startButton.setBackgroundDrawable(AppGraphicUtils.getStartButtonBackground(cx));
		startButton.setTextColor(Color.BLACK);
		startButton.setLayoutParams(buttonParams);
		seekLayout.addView(startButton);
		
		RelativeLayout.LayoutParams seekParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		// Depends on linear having its id set above; the seek-and-start block sits under the chart
		// column.
		seekParams.addRule(RelativeLayout.BELOW, linear.getId());
		scrollViewLayout.addView(seekLayout, seekParams);
		scrollView.addView(scrollViewLayout);
		layout.addView(scrollView);
		
		// Called once circLayout is already attached inside the scroll tree.
		UIUtils.setTopFrameHeightForChart(cx, circLayout);
		activity.setSeekBar(seekBar);
		activity.setStartButton(startButton);	
		activity.setPieChartLayout(circLayout);
		return layout;
	}
	
	/**
	 * Adds one coloured dot and its label to relLayout and returns the label, so the next legend
	 * can be placed to its right. previousLegend is the previous label and may be null only for the
	 * first legend, id 120008.
	 */
	private static TextView createLegend(Context cx, RelativeLayout relLayout, Drawable drawable, int buttonId,String legendText, int textId, TextView previousLegend){
		Button btn = new Button(cx);
		btn.setId(buttonId);
		// The dot is square, both sides from Dimens, with margins of 2dp left, 30dp top, 5dp right
		// and 10dp bottom.
		RelativeLayout.LayoutParams leftButtonParams = new RelativeLayout.LayoutParams(Dimens.getPiechartLegendLayoutParametersInPixels(cx), Dimens.getPiechartLegendLayoutParametersInPixels(cx));
		leftButtonParams.setMargins(UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 2), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 30), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 5), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 10));
		
		// for big screens of the large size class
		if(UIUtils.isScreenLayoutSizeBig(cx) && getScreenSize(cx)==Configuration.SCREENLAYOUT_SIZE_LARGE){
			// Big LARGE screens replace the whole params object with a 12dp dot and margins of 0,
			// 20, 5 and 7dp; the RIGHT_OF rule is added only after this, so it is not lost with
			// the replaced object.
			leftButtonParams = new RelativeLayout.LayoutParams(UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 12), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 12));
			leftButtonParams.setMargins(UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 0), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 20), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 5), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 7));
		}
		
		// Only the first legend has no left neighbour. Any other id with a null previousLegend
		// throws NullPointerException here.
		if (buttonId!=Constants.ICON_INCORRECT_ID)//not the first legend
			leftButtonParams.addRule(RelativeLayout.RIGHT_OF, previousLegend.getId());
		
		btn.setGravity(Gravity.CENTER);
		btn.setLayoutParams(leftButtonParams);
		btn.setBackgroundDrawable(drawable);
		// The label's RIGHT_OF rule refers to this dot by buttonId, so buttonId must be distinct
		// within relLayout.
		relLayout.addView(btn);
		
		TextView tvLegend = new TextView(cx);
		tvLegend.setId(textId);
	    tvLegend.setText(legendText);
	    tvLegend.setTypeface(UIUtils.getFont(cx.getAssets(), "fonts/Roboto-Regular.ttf"));
		// Dimens sets the default legend size; big LARGE screens overwrite it below.
		Dimens.setTextSize(cx, tvLegend, TextSizes.LegendText);
		
	    RelativeLayout.LayoutParams tvLegendParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    tvLegendParams.setMargins(UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 2), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 25), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 10), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 0));	    
	   
	    // for big screens of the large size class
	    if(UIUtils.isScreenLayoutSizeBig(cx) && getScreenSize(cx)==Configuration.SCREENLAYOUT_SIZE_LARGE){
	    	// Overrides the Dimens size with 13sp and tightens the margins from 2, 25, 10, 0dp to
	    	// 2, 18, 5, 5dp.
	    	tvLegend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
	    	tvLegendParams.setMargins(UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 2), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 18), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 5), UIUtils.convertDPToPixels(cx.getResources().getDisplayMetrics(), 5));
	    }
	    
	    tvLegendParams.addRule(RelativeLayout.RIGHT_OF, btn.getId());
	    tvLegend.setGravity(Gravity.CENTER_HORIZONTAL);
	    tvLegend.setLayoutParams(tvLegendParams);
	    relLayout.addView(tvLegend);	
	    
	    // Returned so the caller can pass it as previousLegend to the next legend.
	    return tvLegend;
	}
	
	/**
	 * Builds the legend dot: an oval filled with the given colour and edged with a 2px stroke in a
	 * fixed colour.
	 */
	private static GradientDrawable drawButton(int color){
		GradientDrawable drawable = new GradientDrawable();
	    drawable.setColor(color);
	    drawable.setCornerRadius((float) 2);
	    drawable.setShape(GradientDrawable.OVAL);
		drawable.setStroke(2, Color.parseColor("#1b416d"));
		return drawable;
	}
	
	/**
	 * Keeps only the size bits of screenLayout, so the result is one of the SCREENLAYOUT_SIZE_
	 * constants, e.g. SCREENLAYOUT_SIZE_LARGE on a large device, regardless of the other bits.
	 */
	private static int getScreenSize(Context cx){
		return (cx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
	}
	
}
