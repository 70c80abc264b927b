/*
 * Lays out a quiz screen as a weighted vertical stack of question text, question image and a
 * horizontal bar of answer tiles, with an explanation row added in review mode (when the bundle
 * carries review positions). setUpLayout chooses the row weights from screen size, orientation and
 * review mode, then runs the superclass setup and moves the cell layout out of the scroll view so
 * the weights split a fixed height. Answer tiles are created once in setQuestionAnswerPromptViews,
 * refilled per question by addAnswerToLayout, and sized a single time by setChildViews on the
 * answer bar's first layout pass. modifyCurrentQuestion sorts the current question's answers by
 * text.
 */
package com.valvara.base.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.Answer;
import com.valvara.base.vo.ApplicationDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class BaseQuizActivityNVR extends BaseQuizActivity implements Constants
{
    /**
     * Horizontal bar that holds the answer tiles; its anonymous subclass hooks onLayout so the
     * tiles can be sized from the bar's real height.
     */
    LinearLayout answerBarLayout;
    
    /**
     * Relative LinearLayout weights for the rows of the cell layout, assigned in setUpLayout
     * before any row is added; explanationTextWeight stays 0 outside review mode.
     */
    int questionTextWeight;
    int questionImageWeight;
    int explanationTextWeight;
    int answerBarWeight;
        
    /**
     * Single comparator instance reused by every modifyCurrentQuestion call.
     */
    AnswerComparator answerComparator = new AnswerComparator();
    
    
    /**
     * onLayout runs on every layout pass, so this flag limits tile sizing in setChildViews to the
     * first pass.
     */
    private boolean answersViewsLayoutParamsAlreadySet = false;
    
    
    int screenWidthInPixels;
    int screenHeightInPixels;
    int buttonSize;
    
    /**
     * Releases the orientation lock that setUpLayout takes on big screens.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        if (UIUtils.isScreenLayoutSizeBig(this))
        {
            UIUtils.unlockOrientation(this);
        }
    }


    @Override
    protected void setUpLayout(Bundle savedInstanceState)
    {
        UIUtils.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, Devices.PHONE);
        
        // Big screens keep whatever orientation they start in, so the weights picked below from
        // the current orientation stay valid for the activity's life; onDestroy undoes this.
        if (UIUtils.isScreenLayoutSizeBig(this))
        {
            UIUtils.lockCurrentOrientation(this);
        }
        
        
        // Calling setChildViews after super.onLayout means the bar already has its measured height
        // when tile sizes are derived from it.
        answerBarLayout = new LinearLayout(this)
        {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b)
            {
                super.onLayout(changed, l, t, r, b);    
            
                setChildViews();
            }
        };
        
        answerBarLayout.setGravity(Gravity.CENTER);
        answerBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        answerBarLayout.setBackgroundColor(Color.parseColor("#DCE1DC"));
        
        // Outside review mode only three rows exist; for example a small screen splits the height
        // 20/60/20 between question text, image and answer bar.
        if (!thisInstanceOfQuizDetailsActivity())
        {
            if (UIUtils.isScreenLayoutSizeBig(this))
            {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                {   
                    questionTextWeight = 15;
                    questionImageWeight = 70;
                    answerBarWeight = 15;                       
                }
                else
                {
                    questionTextWeight = 12;
                    questionImageWeight = 78;
                    answerBarWeight = 10;   
                }
            }
            else
            {
                questionTextWeight = 20;
                questionImageWeight = 60;
                answerBarWeight = 20;
            }
        }
        else
        {
            // In review mode an explanation row takes 25 to 29 of the weight, mostly at the
            // expense of the image row (for example 44 instead of 60 on a small screen).
            if (UIUtils.isScreenLayoutSizeBig(this))
            {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    questionTextWeight = 15;
                    questionImageWeight = 50;
                    answerBarWeight = 10;
                    explanationTextWeight = 25;
                }
                else
                {
                    questionTextWeight = 12;
                    questionImageWeight = 53;
                    answerBarWeight = 10;
                    explanationTextWeight = 25;
                }
            }
            else
            {
                questionTextWeight = 15;
                questionImageWeight = 44;
                answerBarWeight = 13;
                explanationTextWeight = 29;
            }
        }
        
        // Weights are assigned before this call; setExplanationViews reads explanationTextWeight,
        // so it must already hold its value if that method runs during the superclass setup.
        super.setUpLayout(savedInstanceState);

        ((ViewGroup)getCellLayout().getParent()).removeView(getCellLayout());
        // With the scroll view removed and the cell layout added straight to the parent, the
        // weighted rows share the parent's fixed height instead of a scrollable, unbounded one.
        getParentLayout().removeView(getScrollView());          
        getParentLayout().addView(getCellLayout());
        getScrollView().setPadding(0, 0, 0, 0);
        
        // Height 0 with weight 100 lets the cell layout take the parent's remaining space.
        getCellLayout().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 100));        
        // Each row has height 0, so LinearLayout divides the cell's height purely by the weights
        // chosen above.
        getCellLayout().addView(questionTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, questionTextWeight));
        getCellLayout().addView(questionImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, questionImageWeight));
        getCellLayout().addView(answerBarLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, answerBarWeight));
        
        setOnTouchListener(answerBarLayout);
		gestureDetector = null;
        
        // Small screens outside review mode shrink the bottom bar to 40dp and its back, skip, quit
        // and timer views to 32dp squares, with 12sp timer text.
        if (!UIUtils.isScreenLayoutSizeBig(this) && !thisInstanceOfQuizDetailsActivity())
        {
            questionBottomBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    UIUtils.convertDPToPixels(getResources().getDisplayMetrics(), 40)));
            
            int convertedUnit = UIUtils.convertDPToPixels(getResources().getDisplayMetrics(), 32);
            
            questionBottomBar.getBackButton().getLayoutParams().height = convertedUnit;
            questionBottomBar.getSkipButton().getLayoutParams().height = convertedUnit;
            questionBottomBar.getQuitButton().getLayoutParams().height = convertedUnit;
            questionBottomBar.getBackButton().getLayoutParams().width = convertedUnit;
            questionBottomBar.getSkipButton().getLayoutParams().width = convertedUnit;
            questionBottomBar.getQuitButton().getLayoutParams().width = convertedUnit;
            questionBottomBar.getTimer().getLayoutParams().height = convertedUnit;
	        questionBottomBar.getTimer().getLayoutParams().width = convertedUnit;
            
	        questionBottomBar.getTimer().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    /**
     * Shrinks the question number to 12sp only on small screens; big screens keep the size already
     * set.
     */
    @Override
    protected void setQuestionNumberTextView()
    {
        if (!UIUtils.isScreenLayoutSizeBig(this))
        {
            questionNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }
    
    /**
     * Review mode is detected whenever the bundle's review positions are non-null, even if that
     * list is empty.
     */
    private boolean thisInstanceOfQuizDetailsActivity()
    {
        if (getBaseBundle().getQuestionPositionsForReview() != null)
            return true;
        
        return false;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Clears the previous question's image and text and restores every answer tile's default
     * background before the next question is shown.
     */
    @Override
    protected void resetLayout()
    {
        questionImageView.setImageBitmap(null);
        clearImage(questionImageView);
        questionTextView.setText(null);
        for (TextView tView : answerTextViews)
            tView.setBackgroundDrawable(AppGraphicUtils.getAnsBack(this));
    }
    
    @Override
    protected void setQuestionAnswerPromptViews()
    {
        questionImageView = new ImageView(this);
        questionImageView.setAdjustViewBounds(true);
        questionImageView.setBackgroundColor(Color.WHITE);
        questionImageView.setPadding(5, 0, 5, 0);        
        questionImageView.setOnClickListener(fullscreenImagelistener);
        
        questionTextView = new TextView(this);
        questionTextView.setBackgroundColor(Color.parseColor("#d9f0d1"));
        questionTextView.setTextColor(ApplicationDetails.getQuestionTextColor());
        questionTextView.setGravity(Gravity.CENTER);
        questionTextView.setTypeface(appRegularFont);
        questionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationDetails.getTextViewFontSizeInSP(this));
        
        
        // The list must be fresh before the loop, because createAnswerViewIfNeeded compares the
        // index with its size; five tiles are created up front.
        answerTextViews = new ArrayList<TextView>();
        
        // One tile per answer in the answer bar
        for (int i = 0; i < 5; i++)
            createAnswerViewIfNeeded(i);
        
        answerBarLayout.setVisibility(View.VISIBLE);
    }

    
    /**
     * Loads the question's graphic from the question graphics folder into the image row and
     * returns the text view.
     */
    @Override
    protected View addQuestionToLayout() throws ValvaraException
    {
        questionTextView.setText(currentQuestion.getText());
        
        Bitmap bmp = UIUtils.getDataGraphics(this, currentQuestion.getGraphic(), "app_data/data/question_graphics", true);
        
        questionImageView.setImageBitmap(bmp);
        
        return questionTextView;
    }

    /**
     * Reuses the tile at the given index, so the index must be below the number of tiles created;
     * the tile's view id is set to that index and its background reset.
     */
    @Override
    protected View addAnswerToLayout(Answer answer, int index) 
    	throws ValvaraException
    {
        TextView answerTextView = answerTextViews.get(index);
        
        answerTextView.setText(answer.getText());
        answerTextView.setId(index);
        
        answerTextView.setBackgroundDrawable(AppGraphicUtils.getAnsBack(this));
        
        return answerTextView;
    }

    @Override
    protected void addExplanationToLayout() throws ValvaraException
    {
        explanationTextView.setText(currentQuestion.getExplanation().getText());
    }
    
    /**
     * The explanation row is appended after the answer bar, sized by the weight chosen in
     * setUpLayout.
     */
    @Override
    protected void setExplanationViews()
    {
        explanationTextView = new TextView(this);
        explanationTextView.setTextColor(ApplicationDetails.getAnswerCellTextColor());
        explanationTextView.setPadding(15, 0, 15, 18);
        explanationTextView.setGravity(ApplicationDetails.getExplanationTextAlignment());
        explanationTextView.setTextSize(ApplicationDetails.getTextViewFontSizeInSP(this));
        explanationTextView.setBackgroundColor(Color.parseColor("#d9f0d1"));
        
        explanationTextView.setTypeface(appRegularFont);
        getCellLayout().addView(explanationTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, explanationTextWeight));
    }

    
    /**
     * Adds at most one tile per call and only when the index is past the end of the list; with
     * five tiles, index 4 does nothing and index 5 adds a sixth tile to the list and the bar.
     */
    @Override
    protected void createAnswerViewIfNeeded(int index)
    {
        if (index > answerTextViews.size() - 1)
        {
            TextView textView = new TextView(this);
            textView.setBackgroundDrawable(AppGraphicUtils.getAnsBack(this));
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);

            textView.setTypeface(appRegularFont);
            answerTextViews.add(textView);                    
            answerBarLayout.addView(textView);            
        }
    }
    
    
    @Override
    protected void modifyCurrentQuestion()
    {
        // Sorts the answer list in place, so the order shown follows the sort and not the source
        // order.
        Collections.sort(currentQuestion.getAnswers(), answerComparator);
    }
    
    
    /**
     * Orders answers by String.compareTo on their text, which is case-sensitive: "B" sorts before
     * "a".
     */
    class AnswerComparator implements Comparator<Answer>
    {
        @Override
        public int compare(Answer ans1, Answer ans2)
        {
            return ans1.getText().compareTo(ans2.getText());
        }
    }
    
    private void setChildViews()
    {
        // Sizes the answer tiles once, after the answer bar has its height
        if (!answersViewsLayoutParamsAlreadySet)
        {
            // Each tile is a square of the bar height minus 10 pixels; a 110-pixel bar gives
            // 100-pixel tiles.
            answersViewsLayoutParamsAlreadySet = true;
            screenWidthInPixels = getResources().getDisplayMetrics().widthPixels;

            LinearLayout.LayoutParams answerTextViewLayoutparams = new LinearLayout.LayoutParams(answerBarLayout.getHeight() - 10, 
                    answerBarLayout.getHeight() - 10);

            // Side margins are 30dp on small landscape screens, 50dp on big landscape screens and
            // 20dp in portrait; any other orientation leaves margins at 0.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && !UIUtils.isScreenLayoutSizeBig(this))
            {
                setAnswerTextViewLayoutParams(answerTextViewLayoutparams,30);
            }
            
            else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE 
                        && UIUtils.isScreenLayoutSizeBig(this))
            {                    
                setAnswerTextViewLayoutParams(answerTextViewLayoutparams,50);                    
            }
                
            else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                setAnswerTextViewLayoutParams(answerTextViewLayoutparams,20);
            
            // All tiles share one LayoutParams object, so they receive identical sizes and
            // margins.
            for (int i = 0; i <= answerTextViews.size()-1; i++)
            {
                TextView tv = answerTextViews.get(i);
                tv.setLayoutParams(answerTextViewLayoutparams);
                // Text size in sp is a third of the bar's pixel height using integer division; a
                // 110-pixel bar gives 36sp.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (answerBarLayout.getHeight()/3));
            }
        }
    }
    
    /**
     * Applies the same dp margin, converted to pixels, to the left and right of a tile and none
     * above or below.
     */
    private void setAnswerTextViewLayoutParams(LinearLayout.LayoutParams ansViewLayoutParams,
            int dpValue)
    {
        ansViewLayoutParams.setMargins(UIUtils.convertDPToPixels(getResources().getDisplayMetrics(),dpValue), 0, 
                UIUtils.convertDPToPixels(getResources().getDisplayMetrics(),dpValue), 0);
    }
    
}
