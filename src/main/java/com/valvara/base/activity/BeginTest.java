package com.valvara.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.valvara.base.vo.BaseBundle;

import java.util.ArrayList;

import org.achartengine.GraphicalView;

/**
 * A screen that sets up a test for one topic: a pie chart of the topic's results, a seek bar for
 * the number of questions and a start button. BeginTestLayout, BeginTestHelper and
 * ActivityTrafficController work on it through this interface, so it can be a whole activity or a
 * fragment beside the topic list.
 */
public interface BeginTest extends SeekBar.OnSeekBarChangeListener {

	/**
	 * The bundle of the selected topic; its topic and seek bar state are read and written here.
	 */
	public BaseBundle getBaseBundle();

	public Intent getIntentWithExtras(Class<?> targetClass, BaseBundle baseBundle);

	/**
	 * The activity that shows this screen, used to start the quiz.
	 */
	public Activity getBackendActivity();

	public Context getContext();

	/**
	 * The value of the seek bar decides how many of getFinalQuestionIds the start button uses.
	 */
	public SeekBar getSeekBar();

	public void setSeekBar(SeekBar seekBar);

	public Button getStartButton();

	public void setStartButton(Button startButton);

	public OnClickListener getStartButtonListener();

	public LinearLayout getPieChartLayout();

	public void setPieChartLayout(LinearLayout pieChartLayout);

	public GraphicalView getChartView();

	public void setChartView(GraphicalView chartView);

	/**
	 * The question ids a test is taken from; the start button takes the first ones, as many as
	 * the seek bar shows.
	 */
	public ArrayList<String> getFinalQuestionIds();

	/**
	 * The ids are kept in order, since the start button takes them from the front.
	 */
	public void setFinalQuestionIds(ArrayList<String> finalQuestionIds);

	public ArrayList<String> getUnAttemptedQuestionIds();

	public void setUnAttemptedQuestionIds(ArrayList<String> unAttemptedQuestionIds);
}
