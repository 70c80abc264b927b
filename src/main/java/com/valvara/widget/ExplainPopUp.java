/*
 * Builds a panel holding scrollable explanation text with a close button centred under it. A
 * RelativeLayout stacks, from top to bottom, a 150 dp ScrollView holding the text, a 3 dp spacer,
 * the button and a second 3 dp spacer, each placed BELOW the one before it by id. Callers fill
 * explainText and supply the touch listener the button uses.
 */
package com.valvara.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;

public class ExplainPopUp extends LinearLayout {
	
	Button cancelButton;
	public TextView explainText;
	public ScrollView scrollView;
	
	public ExplainPopUp(Context context, View.OnTouchListener onTouchListener) {
		
		super(context);
		
		RelativeLayout relLayout = new RelativeLayout(context);
		
		relLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		relLayout.setBackgroundDrawable(AppGraphicUtils
				.getExplanationBackground(context));
		relLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		
		// creating scroll view
		
		scrollView = new ScrollView(context);
		// The id must be set before the spacer's BELOW rule reads it through getId().
		scrollView.setId(Constants.SCROLL_VIEW_ID_2);
		// Paddings and margins in this class are raw pixels; only the values passed through
		// convertDPToPixels are dp.
		scrollView.setPadding(10, 10, 10, 10);
		scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		
		scrollView.setFadingEdgeLength(0);
		scrollView.setBackgroundDrawable(AppGraphicUtils
				.getRoundedEdges(context));
		
		// The fixed 150 dp height makes text longer than the view scroll inside it instead of
		// growing the panel.
		RelativeLayout.LayoutParams scrollViewRelParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, UIUtils
						.convertDPToPixels(context.getResources()
								.getDisplayMetrics(), 150));
		
		scrollViewRelParam.setMargins(3, 3, 3, 3);
		
		explainText = new TextView(context);
		
		RelativeLayout.LayoutParams explainTextLayoutParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		explainText.setTextColor(Color
				.parseColor("#000000"));
		
		explainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		
		explainText.setPadding(12, 0, 0, 0);
		explainText.setLineSpacing(3, 1);
		scrollView.addView(explainText, explainTextLayoutParam);
		
		relLayout.addView(scrollView, scrollViewRelParam);
		
		RelativeLayout topSep = new RelativeLayout(context);
		// This id anchors the close button's BELOW rule.
		topSep.setId(Constants.EMPTY_SPACE_ID); // top separator to match the scrollview
								// bottom
								// border
		
		RelativeLayout.LayoutParams layTopSepParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(context
						.getResources().getDisplayMetrics(), 3));
		
		layTopSepParams.addRule(RelativeLayout.BELOW, scrollView.getId());
		
		relLayout.addView(topSep, layTopSepParams);

		cancelButton = new Button(context);
		cancelButton.setId(Constants.CANCEL_BUTTON_ID);
		
		cancelButton.setBackgroundDrawable(AppGraphicUtils
				.getCloseWhite(context));
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setTypeface(Typeface.DEFAULT_BOLD);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		
		RelativeLayout.LayoutParams cancelBtnParam = new RelativeLayout.LayoutParams(
				UIUtils.convertDPToPixels(context.getResources()
						.getDisplayMetrics(), 35), UIUtils.convertDPToPixels(
						context.getResources().getDisplayMetrics(), 35));
		cancelBtnParam.addRule(RelativeLayout.BELOW, topSep.getId());
		
		// -1 equals RelativeLayout.TRUE, which turns the horizontal centring rule on.
		cancelBtnParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		
		cancelBtnParam.setMargins(0, 5, 0, 5);
		// The button reacts only through the caller's listener; this class adds no closing logic
		// of its own.
		cancelButton.setOnTouchListener(onTouchListener);
		relLayout.addView(cancelButton, cancelBtnParam);
		
		RelativeLayout bottomSep = new RelativeLayout(context);
		
		RelativeLayout.LayoutParams layBottomSepParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(context
						.getResources().getDisplayMetrics(), 3));
		
		// Adds 3 dp of space below the button; it needs no id because nothing is placed below it.
		layBottomSepParams.addRule(RelativeLayout.BELOW, cancelButton.getId());
		relLayout.addView(bottomSep, layBottomSepParams);
		addView(relLayout);
		
	}
	
}
