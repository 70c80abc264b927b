/*
 * Shows a bar chart of past mock-test results for one topic above a button that starts a new test.
 * onCreation loads the topic, installs the layout, then reads per-test counts of correct,
 * incorrect and skipped answers and the number of tests taken. It then calls openChart, which
 * turns those counts into three bar series and adds the chart to topFrame. topFrame and
 * mockTestStartButton change only through their setters, so both must be set during setLayout,
 * before openChart and the button setup use them.
 */
package com.valvara.base.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valvara.base.R;
import com.valvara.base.layout.MockTestLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Topic;

import java.util.ArrayList;
import java.util.HashMap;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MockTestActivity extends BaseActivity implements Constants{

	private Button mockTestStartButton;
	private LinearLayout topFrame;
	private Topic topic;
	/**
	 * Count of tests to plot. openChart overwrites it with 6 in screenshot mode, and it drives the
	 * bar spacing, the pan limits and the x-axis labels.
	 */
	private int numberOfSeries;

	/**
	 * Maps each result type to a list of counts in which index i holds test i. onCreation replaces
	 * this empty map with the stored statistics.
	 */
	HashMap<ResultType, ArrayList<Integer>> mockTestStatistics = new HashMap<Constants.ResultType, ArrayList<Integer>>();

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		try {
			// Looks the topic up by the main title and title carried in the bundle, so the
			// question ids come from stored data.
			topic = DataHandler.getTopic(getBaseBundle().getTopic().getMainTitle(),
					getBaseBundle().getTopic().getTitle() , this); 
			setLayout(new MockTestLayout());			
			// Both values must be loaded before openChart. Each of the three lists needs at least
			// numberOfSeries entries, or get(i) in the chart loop throws.
			mockTestStatistics = DataHandler.getTestStats(this, topic);
			numberOfSeries = DataHandler.getNumberOfTestsTakenUntilNow(this, topic);
			openChart();
			
			UIUtils.setTopFrameHeightForChart(this, topFrame);
			Typeface myFont = UIUtils.getFont(this.getAssets(), "fonts/Roboto-Bold.ttf");
			mockTestStartButton.setTypeface(myFont);
			mockTestStartButton.setTextColor(ApplicationDetails.getBeginTestButtonTextColor());
			mockTestStartButton.setShadowLayer(1, 0, 1, ApplicationDetails.getBeginTestButtonTextShadowColor());
			mockTestStartButton.setTypeface(null, Typeface.BOLD);
			
			// In testing phase the label shows every question. For example, a topic with 40
			// questions and a limit of 20 reads "... 20/40" normally and "... 40/40" while
			// testing.
			int maxQuestions = ApplicationDetails.getMockTestMaxQuestions(this);
			if(ApplicationDetails.isTestingPhaseActive()){
				maxQuestions = topic.getAllQuestionIds().size();
			}
						
			String string = UIUtils.getDisplayText(this, R.string.begin_the_test)+" "+maxQuestions+"/"+topic.getAllQuestionIds().size();
			mockTestStartButton.setText(string);
			mockTestStartButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			mockTestStartButton.setOnClickListener(ActivityTrafficController.getStartQuizListenerForMockTestActivity(this));
			
		} catch (ValvaraException e) {		
			// A failed lookup skips the rest of the setup, including the chart and the button text
			// and listener.
			e.handleMe(this);
		}
	}
	 @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	      super.onConfigurationChanged(newConfig);
	      // The chart frame height is computed again when the activity handles a rotation itself.
	      UIUtils.setTopFrameHeightForChart(this, topFrame);
	    }
	
	private void openChart(){
		XYSeries sessionOne = new XYSeries(UIUtils.getDisplayText(this, R.string.correct));
		XYSeries sessionTwo = new XYSeries(UIUtils.getDisplayText(this, R.string.incorrect));
		XYSeries sessionThree = new XYSeries(UIUtils.getDisplayText(this, R.string.skipped));

		
		// Screenshot mode plots six fixed sample tests instead of stored statistics.
		if(ApplicationDetails.isScreenShotModeEnabled()){
			int[] x = { 10, 20, 30, 40, 50, 60};
			int[] correctSerie = {  11, 15, 35, 42, 47, 50 }; 
			int[] incorrectSerie = {  30, 25, 8, 5, 0, 0 }; 
			int[] skippedSerie = {  9, 10, 10, 3, 3, 0 };
			
			for (int i = 0; i < x.length; i++) {
				// Points are placed at index i. The x array only supplies the count of tests.
				sessionOne.add(i, correctSerie[i]);				
				sessionTwo.add(i, incorrectSerie[i]);
				sessionThree.add(i, skippedSerie[i]);

			}
			numberOfSeries = x.length;
		}else{
	
			// Bar i is test i, read from the same index in all three result lists.
			for (int i = 0; i < numberOfSeries; i++) {
				sessionOne.add(i, mockTestStatistics.get(ResultType.CORRECT).get(i));				
				sessionTwo.add(i, mockTestStatistics.get(ResultType.INCORRECT).get(i));
				sessionThree.add(i, mockTestStatistics.get(ResultType.SKIPPED).get(i));
			}
		
		}
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(sessionOne);
		dataset.addSeries(sessionTwo);
		dataset.addSeries(sessionThree);
		

		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.rgb(97, 180, 72));
		renderer.setDisplayBoundingPoints(false);
		renderer.setFillPoints(true);
		renderer.setLineWidth(2);
		renderer.setChartValuesTextAlign(Align.RIGHT);
		renderer.setChartValuesTextSize(14);
		renderer.setDisplayChartValues(true);

		
		XYSeriesRenderer renderer2 = new XYSeriesRenderer();
		renderer2.setColor(Color.rgb(167, 55, 55));
		renderer2.setDisplayBoundingPoints(false);
		renderer2.setFillPoints(true);
		renderer2.setLineWidth(2);
		renderer2.setChartValuesTextAlign(Align.RIGHT);
		renderer2.setChartValuesTextSize(14);
		renderer2.setDisplayChartValues(true);
						
		// Big screens get 18dp and other screens 14dp in either orientation. If the orientation is
		// neither portrait nor landscape, the size stays 0.
		int legendTextSize = 0;
		if (UIUtils.isScreenLayoutSizeBig(this))
			legendTextSize = UIUtils.convertDPToPixels(getResources()
					.getDisplayMetrics(), 18);

		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			legendTextSize = UIUtils.convertDPToPixels(getResources()
					.getDisplayMetrics(), 14);

		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			legendTextSize = UIUtils.convertDPToPixels(getResources()
					.getDisplayMetrics(), 14);			
		
		XYSeriesRenderer renderer3 = new XYSeriesRenderer();
		renderer3.setColor(Color.parseColor(ApplicationDetails.getUnAttemptedEndGradientColor()));
		renderer3.setDisplayBoundingPoints(false);
		renderer3.setFillPoints(true);
		renderer3.setLineWidth(2);
		renderer3.setChartValuesTextAlign(Align.RIGHT);
		renderer3.setChartValuesTextSize(14);
		renderer3.setDisplayChartValues(true);
		
		XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
		multipleRenderer.setFitLegend(true);
		multipleRenderer.setInScroll(true);
		multipleRenderer.setShowAxes(false);
		multipleRenderer.setMargins(new int[] { 40, 65, 50, 00});// TOP LEFT BOTTOM RIGHT
		multipleRenderer.setZoomRate((float) 0.2);
		multipleRenderer.setZoomEnabled(false, false);
		// A single test gets a spacing of -0.7 instead of 0.3.
		if (numberOfSeries > 1) {
			multipleRenderer.setBarSpacing(0.3F);
		} else {
			multipleRenderer.setBarSpacing(-0.7);
		}
		multipleRenderer.setYLabels(10);
		// The window spans -0.5 to 5.0, so indexes 0 to 5 (six tests) are visible at once. Later
		// tests are reached by horizontal panning, enabled below.
		multipleRenderer.setXAxisMin(-0.5);
		multipleRenderer.setXAxisMax(5.0);
		multipleRenderer.setYAxisMin(0);
		// Leaves headroom above the highest possible score. A limit of 20 questions gives a y
		// range of 0 to 22.
		multipleRenderer.setYAxisMax(ApplicationDetails.getMockTestMaxQuestions(this) + 2);
		multipleRenderer.setAxisTitleTextSize(20);
		multipleRenderer.setAxesColor(Color.BLACK);
		multipleRenderer.setGridColor(Color.GRAY);
		multipleRenderer.setShowGridX(true);

		// Numeric x labels are turned off. The loop below replaces them with labels 1..n, so test
		// index 0 is shown as "1".
		multipleRenderer.setXLabels(0);

		multipleRenderer.setPanEnabled(true, false);
		// The array holds x min, x max, y min and y max. Panning can move right only as far as
		// numberOfSeries.
		multipleRenderer.setPanLimits(new double[] { -0.5, numberOfSeries, 0, numberOfSeries });

		multipleRenderer.setLegendTextSize(legendTextSize);
		multipleRenderer.setLabelsColor(Color.BLACK);
		multipleRenderer.setLabelsTextSize(20);
		multipleRenderer.setXLabelsColor(Color.BLACK);
		multipleRenderer.setXTitle(UIUtils.getDisplayText(this, R.string.tests));
		multipleRenderer.setYLabelsPadding(15);
		multipleRenderer.setYLabelsAlign(Align.RIGHT);
		multipleRenderer.setYLabelsColor(0, Color.BLACK);
		multipleRenderer.setYTitle(UIUtils.getDisplayText(this, R.string.scores));

		for (int i = 0; i < numberOfSeries; i++) {
			multipleRenderer.addXTextLabel(i, (i + 1) + "");
		}

		// Renderers pair with series in the order they were added to the dataset: green for
		// correct, red for incorrect, and the unattempted color for skipped.
		multipleRenderer.addSeriesRenderer(renderer);
		multipleRenderer.addSeriesRenderer(renderer2);
		multipleRenderer.addSeriesRenderer(renderer3);
		
		GraphicalView gv = ChartFactory.getBarChartView(this, dataset,
				multipleRenderer, BarChart.Type.DEFAULT);

		topFrame.addView(gv, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
	}
	
	public LinearLayout getTopFrame() {
		return topFrame;
	}

	public void setTopFrame(LinearLayout topFrame) {
		this.topFrame = topFrame;
	}

	public Button getMockTestStartButton() {
		return mockTestStartButton;
	}

	public void setMockTestStartButton(Button mockTestStartButton) {
		this.mockTestStartButton = mockTestStartButton;
	}

	/**
	 * Apps that have a main screen return to MainActivity and close this screen. Other app types
	 * just close it.
	 */
	public OnClickListener homeButtonListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN
					|| ApplicationDetails.getApplicationType() == TypeOfApp.APP_WITH_MAIN_SCREEN) {

				Intent intent = new Intent(MockTestActivity.this,
						MainActivity.class);
				startActivity(intent);
				MockTestActivity.this.finish();

			} else {				
				MockTestActivity.this.finish();
			}

		}
	};

	

	
	public Topic getTopic() {
		return topic;
	}


}
