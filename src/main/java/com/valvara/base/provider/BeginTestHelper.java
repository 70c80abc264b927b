/*
 * Static helpers that set up the BeginTest screen: a pie chart of correct, unattempted and
 * incorrect question counts, a seek bar that chooses how many questions to take, and a start
 * button labelled with that choice. setPieChartView fills the unattempted and final question id
 * lists that setSeekBar and the chart dataset then read, so it has to run first. Tapping a slice,
 * or double-tapping through the touch listener, calls onSelectionChange. That method swaps the
 * final question list for the chosen category, resets the seek bar and recolours the start button.
 * The slice order built in getCategoryDataset is the index order that getPieChartListener maps
 * back to categories.
 */
package com.valvara.base.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.valvara.base.R;
import com.valvara.base.activity.BeginTest;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.vo.ApplicationDetails;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class BeginTestHelper implements Constants{
	
	public static void setPieChartView(BeginTest beginTest) {
		
		// Unattempted ids are computed from the topic's all, correct and incorrect id lists and
		// stored on the screen, where getCategoryDataset and the UNATTEMPTED selection read them.
		beginTest.setUnAttemptedQuestionIds(beginTest.getBaseBundle().getTopic().getUnattemptedQuestionIds(beginTest.getBaseBundle().getTopic().getAllQuestionIds(),
				beginTest.getBaseBundle().getTopic().getCorrectQuestionIds(),
				beginTest.getBaseBundle().getTopic().getIncorrectQuestionIds()));
		// The full question list is the starting selection.
		beginTest.setFinalQuestionIds(beginTest.getBaseBundle().getTopic().getAllQuestionIds());

		GraphicalView chartView = ChartFactory.getPieChartView(beginTest.getContext(),getCategoryDataset(beginTest), getCategoryRenderer(beginTest.getContext()));
		beginTest.getPieChartLayout().addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		beginTest.setChartView(chartView);
	}
	
	public static void setSeekBar(BeginTest beginTest) {
		beginTest.getSeekBar().setVisibility(View.VISIBLE);
		// The bar is zero-based, so its max is one less than the question count, and the button
		// shows progress + 1 of max + 1.
		beginTest.getSeekBar().setMax(beginTest.getFinalQuestionIds().size() - 1);
		// With more than 50 questions the bar starts at 49, i.e. 50 questions; e.g. 80 ids give
		// max 79 and a label of 50/80. Smaller lists pass their size, one above max, which the
		// SeekBar clamps to max, so 30 ids show 30/30.
		beginTest.getSeekBar().setProgress(beginTest.getFinalQuestionIds().size() > 50 ? 49: beginTest.getFinalQuestionIds().size());
		beginTest.getSeekBar().setOnSeekBarChangeListener(beginTest);
	}

	public static void setStartButton(BeginTest beginTest) {
		Typeface robotoBoldFont = UIUtils.getFont(beginTest.getContext().getAssets(), "fonts/Roboto-Bold.ttf");
		beginTest.getStartButton().setTypeface(robotoBoldFont);
		beginTest.getStartButton().setTextColor(ApplicationDetails.getBeginTestButtonTextColor());
		beginTest.getStartButton().setShadowLayer(1, 0, 1, ApplicationDetails.getBeginTestButtonTextShadowColor());
		beginTest.getStartButton().setTypeface(robotoBoldFont, Typeface.BOLD);
		beginTest.getStartButton().setText(UIUtils.getDisplayText(beginTest.getContext(), R.string.begin_the_test) + " " + (beginTest.getSeekBar().getProgress() + 1)+ "/" + (beginTest.getSeekBar().getMax() + 1));
		beginTest.getStartButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		beginTest.getStartButton().setOnClickListener(beginTest.getStartButtonListener());		
	}
	
	public static void onProgressChanged(BeginTest beginTest){
		// Builds the same label format as setStartButton, so the two must be kept in step.
		beginTest.getStartButton().setText(UIUtils.getDisplayText(beginTest.getContext(), R.string.begin_the_test)+" "+(beginTest.getSeekBar().getProgress()+1)+"/"+(beginTest.getSeekBar().getMax()+1));
	}

	public static void onSelectionChange(BeginTest beginTest,ResultType type,boolean isFromScreenOnResume ) {
		
		// The default background stays for UNATTEMPTED and ALL; only CORRECT and INCORRECT switch
		// to green or red.
		Drawable startButtonBackground = AppGraphicUtils.getStartButtonBackground(beginTest.getContext());
		switch(type){
		case CORRECT:
			beginTest.setFinalQuestionIds(beginTest.getBaseBundle().getTopic().getCorrectQuestionIds());
			startButtonBackground = AppGraphicUtils.getStartButtonGreenBackground(beginTest.getContext());
			break;
		case INCORRECT:
			beginTest.setFinalQuestionIds(beginTest.getBaseBundle().getTopic().getIncorrectQuestionIds());
			startButtonBackground = AppGraphicUtils.getStartButtonRedBackground(beginTest.getContext());
			break;
		case UNATTEMPTED:
			beginTest.setFinalQuestionIds(beginTest.getUnAttemptedQuestionIds());
			break;
		case ALL:
			beginTest.setFinalQuestionIds(beginTest.getBaseBundle().getTopic().getAllQuestionIds());
			break;
		default:
			break;
		}
        beginTest.getSeekBar().setProgress(0);
        if(isFromScreenOnResume){
        	// On resume, the max and progress saved in the bundle are restored instead of being
        	// derived from the new list.
        	beginTest.getSeekBar().setMax(beginTest.getBaseBundle().getSeekBarMax());
        	beginTest.getSeekBar().setProgress(beginTest.getBaseBundle().getSeekBarProgress());
        }else{
        	beginTest.getSeekBar().setMax(beginTest.getFinalQuestionIds().size() - 1);
            // Otherwise the bar starts at its max, which selects every question of the chosen
            // category.
            beginTest.getSeekBar().setProgress(beginTest.getSeekBar().getMax());
        }		
        onProgressChanged(beginTest);
        beginTest.getStartButton().setBackgroundDrawable(startButtonBackground);
	}
	

	public static DefaultRenderer getCategoryRenderer(final Context context) {
		// Start of set properties of the chart
		DefaultRenderer renderer = new DefaultRenderer();
		Typeface robotoBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
		renderer.setLabelFont(robotoBoldFont);
		int pixelScale = 0;
		// Label text is 18 dp on big screens, else 15 dp in portrait and 12 dp in landscape,
		// converted to pixels; any other orientation leaves it at 0.
		if (UIUtils.isScreenLayoutSizeBig(context)) {
			pixelScale = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 18);
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			pixelScale = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 15);
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			pixelScale = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 12);
		}
		
		renderer.setShowLegend(false);
		renderer.setLabelsTextSize(pixelScale);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setLegendTextSize(pixelScale);
		renderer.setPanEnabled(false);
		renderer.setInScroll(true);
		
		// The first slice starts at 315 degrees.
		renderer.setStartAngle(360-45);
		renderer.setMargins(new int[] { 10, 10, 10, 10 });
		// One series renderer is added per PieChartColors value, in enum order, and colours the
		// slice at the same position, so the enum order has to match the dataset order.
		for (PieChartColors pieChartColor : PieChartColors.values()) {
			SimpleSeriesRenderer simpleSeriesRenderer = new SimpleSeriesRenderer();
			simpleSeriesRenderer.setGradientEnabled(true);
			simpleSeriesRenderer.setGradientStart(pieChartColor.gradientStartColor);
			simpleSeriesRenderer.setGradientStop(pieChartColor.gradientStopColor);
			simpleSeriesRenderer.setColor(pieChartColor.mainColor);
			renderer.addSeriesRenderer(simpleSeriesRenderer);
		}
		
		/*
		 * Disable the labels
		 */
		renderer.setShowLabels(false);
		renderer.setDisplayValues(true);
		// no zoom in pie charts
		renderer.setZoomEnabled(false);
		renderer.setPanEnabled(false);
		renderer.setInScroll(true);

		renderer.setClickEnabled(true);

		/* This is required to have click on the chart */
		renderer.setSelectableBuffer(10);

		return renderer;
	}
	
	public static CategorySeries getCategoryDataset(BeginTest beginTest) {
		// Slices are added in the order correct, unattempted, incorrect; getPieChartListener
		// relies on indexes 0, 1 and 2 following this order.
		CategorySeries series = new CategorySeries("Test");
		series.add(UIUtils.getDisplayText(beginTest.getContext(), R.string.correct),beginTest.getBaseBundle().getTopic().getCorrectQuestionIds().size());
		series.add(UIUtils.getDisplayText(beginTest.getContext(), R.string.unattempted),beginTest.getUnAttemptedQuestionIds().size());
		series.add(UIUtils.getDisplayText(beginTest.getContext(), R.string.incorrect),beginTest.getBaseBundle().getTopic().getIncorrectQuestionIds().size());
		return series;
	}
	
	public static View.OnTouchListener getOnTouchListener (final BeginTest beginTest){
		return new View.OnTouchListener() {
			// These fields live in the listener instance and persist across touch events.
			int clickCount = 0;
			int MAX_DURATION = 100; // milliseconds
			long startTime;
			long duration;

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					startTime = System.currentTimeMillis();
					clickCount++;
					break;
				case MotionEvent.ACTION_UP:
					// time is how long the current press was held, measured from its ACTION_DOWN.
					long time = System.currentTimeMillis() - startTime;
					duration = duration + time;
					// Only the second press of a pair is checked: an 80 ms hold selects ALL, a 150
					// ms hold does nothing, and both reset the count so the next press starts a
					// new pair. A first press falls through to default.
					if (clickCount == 2) {
						// a quick second tap selects all questions
						if (time <= MAX_DURATION) {
							onSelectionChange(beginTest, ResultType.ALL,false);

						}
						clickCount = 0;
						duration = 0;
						break;
					}
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the view's own handling still
				// receives it.
				return false;
			}
		};		
	}
	
	public static android.view.View.OnClickListener getPieChartListener(final BeginTest beginTest) {
		return new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				SeriesSelection currentSeriesAndPoint = beginTest.getChartView().getCurrentSeriesAndPoint();
				// A null selection means the tap did not land on a slice, and nothing changes.
				if (currentSeriesAndPoint != null) {
					int index = currentSeriesAndPoint.getPointIndex();
					ResultType resultType = null;
					switch(index){
					
					case 0:
						resultType = ResultType.CORRECT;
						break;
					case 1:
						resultType = ResultType.UNATTEMPTED;
						break;
					case 2:
						resultType = ResultType.INCORRECT;
						break;
					default:
							
					}
					/*
					 * Change the width of the seekbar to the size of the selected category
					 */
					onSelectionChange(beginTest,resultType,false);
					/*
					 * Change the size of the text file: Correct->4/4 Incorrect->3/3
					 * Change the the background color of the button: Correct->Green
					 * Incorrect->Red
					 */
					
				}
			}
		};
	}
}
