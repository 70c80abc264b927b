/*
 * Screen for starting a test, with a pie chart, a seek bar and a start button. Nearly all
 * behaviour is delegated to BeginTestHelper and ActivityTrafficController, which receive this
 * activity and read or replace its views and question id lists through the getters and setters
 * here. onCreation builds the layout, then the chart, then wires listeners, the seek bar and the
 * start button. Seek bar range, progress and question type are written to the base bundle on save,
 * and the type is reapplied through the helper on restore.
 */
package com.valvara.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.valvara.base.layout.BeginTestLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.BeginTestHelper;
import com.valvara.base.util.Constants;

import java.util.ArrayList;

import org.achartengine.GraphicalView;

public class BeginTestActivity extends BaseActivity implements OnSeekBarChangeListener, Constants, BeginTest
{
    private SeekBar seekBar;
    private Button startButton;
    private LinearLayout pieChartLayout;
    private GraphicalView chartView;
    private ArrayList<String> finalQuestionIds;
    private ArrayList<String> unAttemptedQuestionIds;

    /**
     * Fixed at ResultType.ALL, so every save records ALL as the chosen question type.
     */
    private final ResultType choosenQuestionsType = ResultType.ALL;    
    /**
     * These listeners are built during field initialisation, before onCreation, with this activity
     * passed to the factories.
     */
    public OnTouchListener notesButtonListener = ActivityTrafficController.getNotesButtonListener(this);
    public OnTouchListener mDoubleTouch = BeginTestHelper.getOnTouchListener(this);
    public OnClickListener mPieChartListener = BeginTestHelper.getPieChartListener(this);
    protected final OnClickListener startButtonListener = ActivityTrafficController.getStartQuizListenerForBeginTestActivity(this);

    public void onCreation(Bundle savedInstanceState)
    {
        setLayout(new BeginTestLayout());              
        
        BeginTestHelper.setPieChartView(this);
        
        // chartView is used right after setPieChartView, so that call is expected to supply it
        // through setChartView.
        chartView.setOnClickListener(mPieChartListener);
        chartView.setOnTouchListener(mDoubleTouch);
        
        BeginTestHelper.setSeekBar(this);
        
        BeginTestHelper.setStartButton(this);
    }
    
    /**
     * Seek bar range, progress and question type go into the base bundle before the superclass
     * saves state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        getBaseBundle().setSeekBarMax(seekBar.getMax());
        getBaseBundle().setSeekBarProgress(seekBar.getProgress());
        getBaseBundle().setChoosenQuestionsType(choosenQuestionsType);
        
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        
        BeginTestHelper.onSelectionChange(this, getBaseBundle().getChoosenQuestionsType(), false);
    }
    
    /**
     * Re-enables the navigation bar's notes button each time the screen resumes.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        
        Button notesButton = getBaseLayout().navigationBar.btnNotes;
        notesButton.setEnabled(true);
    }

    /**
     * Every progress change, whether from the user or from code, is passed to the helper; the
     * arguments are not forwarded.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        BeginTestHelper.onProgressChanged(this);
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    public SeekBar getSeekBar()
    {
        return seekBar;
    }

    public void setSeekBar(SeekBar seekBar)
    {
        this.seekBar = seekBar;
    }

    public Button getStartButton()
    {
        return startButton;
    }

    public void setStartButton(Button startButton)
    {
        this.startButton = startButton;
    }

    public LinearLayout getPieChartLayout()
    {
        return pieChartLayout;
    }

    public void setPieChartLayout(LinearLayout pieChartLayout)
    {
        this.pieChartLayout = pieChartLayout;
    }

    public ArrayList<String> getFinalQuestionIds()
    {
        return finalQuestionIds;
    }

    public void setFinalQuestionIds(ArrayList<String> finalQuestionIds)
    {
        this.finalQuestionIds = finalQuestionIds;
    }
    
    public ArrayList<String> getUnAttemptedQuestionIds()
    {
        return unAttemptedQuestionIds;
    }

    public void setUnAttemptedQuestionIds(ArrayList<String> unAttemptedQuestionIds)
    {
        this.unAttemptedQuestionIds = unAttemptedQuestionIds;
    }

    /**
     * Returns the same chart field as getChartView.
     */
    public GraphicalView getmChartView()
    {
        return chartView;
    }

    public void setChartView(GraphicalView chartView)
    {
        this.chartView = chartView;
    }

    public GraphicalView getChartView()
    {
        return chartView;
    }

    public OnClickListener getStartButtonListener()
    {
        return startButtonListener;
    }

    /**
     * Returns this activity typed as Activity so helpers working through the BeginTest interface
     * can reach it; getContext returns the same instance as a Context.
     */
    public Activity getBackendActivity()
    {
        return this;
    }

    
    @Override
    public Context getContext()
    {
        return this;
    }
}
