/*
 * Builds and runs the screen where a test is started: onCreateView returns the layout built from
 * this fragment and a full-size RelativeLayout, then each onStart hands the fragment to
 * BeginTestHelper to set up the pie chart, seek bar and start button. The helper gets the fragment
 * through the BeginTest interface, whose setters store the chart, widgets and question-id lists in
 * fields and whose getters read them back. Listeners come from ActivityTrafficController and
 * BeginTestHelper when the fragment is constructed; only the notes listener waits for onAttach,
 * since it needs the activity. Bundle and intent requests go to the host activity, cast to
 * TopicListFragmentActivity.
 */
package com.valvara.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.valvara.base.layout.BeginTestLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.BeginTestHelper;
import com.valvara.base.util.Constants;
import com.valvara.base.vo.BaseBundle;

import java.util.ArrayList;

import org.achartengine.GraphicalView;

/**
 * Fragment that shows the pie chart of the user's performance together with
 * the seek bar and the start button used to begin a test.
 */
public class BeginTestFragment extends Fragment implements Constants, BeginTest {

	/**
	 * Touch listener for the button that displays notes added for a question
	 */
	public View.OnTouchListener notesButtonListener;

	/**
	 * Built when the fragment object is constructed, so it exists before any view;
	 * getStartButtonListener hands it out.
	 */
	protected final View.OnClickListener startButtonListener = ActivityTrafficController.getStartQuizListenerForBeginTestActivity(this);
	
	private SeekBar seekBar;
	private Button startButton;
	
	/**
	 * Set on the chart view in setup, next to the chart's click listener.
	 */
	public View.OnTouchListener mDoubleTouch = BeginTestHelper.getOnTouchListener(this);
	
	private LinearLayout pieChartLayout;
	
	private ArrayList<String> finalQuestionIds;
	
	/** Ids of the questions that were not attempted. */
	private ArrayList<String> unAttemptedQuestionIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Needs the activity, so it is made here, not when the fragment is constructed.
		notesButtonListener = ActivityTrafficController.getNotesButtonListener(activity);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every onStart, after onCreateView, so the chart, seek bar and start button are
		// set up again each time the fragment becomes visible.
		setup();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return BeginTestLayout.setUpLayout(this,setUpPieChartLayout(),null);
	}
	
	private void setup() {
		// getmChartView reads chartView, which is only assigned through setChartView; if no chart
		// has been set by this point, the next two lines throw a NullPointerException.
		BeginTestHelper.setPieChartView(this);
		getmChartView().setOnClickListener(mPieChartListener);
		getmChartView().setOnTouchListener(mDoubleTouch);
		BeginTestHelper.setSeekBar(this);
		BeginTestHelper.setStartButton(this);	
		
	}
	
	public RelativeLayout setUpPieChartLayout() {
		RelativeLayout pieChartLayout = new RelativeLayout(getActivity());
		pieChartLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		return pieChartLayout;
	}
	
	/**
	 * Field initializers run in order at construction, so this listener is set before setup uses
	 * it, although it is declared below the methods.
	 */
	public View.OnClickListener mPieChartListener = BeginTestHelper.getPieChartListener(this);
		
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The seekBar and progress arguments are not passed on; the helper reads what it needs
		// through this fragment's getters.
		BeginTestHelper.onProgressChanged(this);
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public BaseBundle getBaseBundle() {
		// Throws ClassCastException if the host activity is not a TopicListFragmentActivity; the
		// same holds for getIntentWithExtras.
		return (((TopicListFragmentActivity)getActivity()).getBaseBundle()) ;
	}


	@Override
	public Intent getIntentWithExtras(Class<?> targetClass, BaseBundle baseBundle) {
		return ((TopicListFragmentActivity)getActivity()).getIntentWithExtras(targetClass,baseBundle);
	}
	
	
	@Override
	public SeekBar getSeekBar() {
		return seekBar;
	}


	@Override
	public void setSeekBar(SeekBar seekBar) {
		this.seekBar = seekBar;
	}


	@Override
	public Button getStartButton() {
		return startButton;
	}


	@Override
	public void setStartButton(Button startButton) {
		this.startButton = startButton;
	}


	@Override
	public LinearLayout getPieChartLayout() {
		return pieChartLayout;
	}


	@Override
	public void setPieChartLayout(LinearLayout pieChartLayout) {
		this.pieChartLayout = pieChartLayout;
	}


	@Override
	public ArrayList<String> getFinalQuestionIds() {
		return finalQuestionIds;
	}


	@Override
	public void setFinalQuestionIds(ArrayList<String> finalQuestionIds) {
		this.finalQuestionIds = finalQuestionIds;
	}


	@Override
	public ArrayList<String> getUnAttemptedQuestionIds() {
		return unAttemptedQuestionIds;
	}


	@Override
	public void setUnAttemptedQuestionIds(ArrayList<String> unAttemptedQuestionIds) {
		this.unAttemptedQuestionIds = unAttemptedQuestionIds;
	}


	/**
	 * Returns the same field as getChartView.
	 */
	public GraphicalView getmChartView() {
		return chartView;
	}


	@Override
	public void setChartView(GraphicalView chartView) {
		this.chartView = chartView;
	}

	/**
	 * A simple pie graph to show the performance of a user while taking this
	 * test
	 */
	private GraphicalView chartView;

	@Override
	public GraphicalView getChartView() {
		return chartView;
	}

	@Override
	public Context getContext() {
		// Returns null while the fragment is not attached to an activity.
		return this.getActivity();
	}

	@Override
	public Activity getBackendActivity() {
		return getActivity();
	}
	
	@Override
	public View.OnClickListener getStartButtonListener() {
		return startButtonListener;
	}


}
