/*
 * Builds a 44 dp tall horizontal bar of seven weighted slots in a fixed left-to-right order:
 * timer, back, question number, lessons button, a lessons button stacked over a second question
 * number, skip and quit. The constructor creates every view and takes each drawable from
 * AppGraphicUtils. The three middle slots start GONE, and callers switch them on through the
 * getters. Button touch handling comes from outside through the setters, and setTimerValue updates
 * the timer text. The bar also registers an empty click listener on itself, so taps on it stop at
 * the bar.
 */
package com.valvara.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.vo.ApplicationDetails;

public class BottomButtonsBar extends LinearLayout {

    /**
     * These six views are final because the constructor is their only writer; every other member
     * reads them or re-wires their listeners.
     */
    private final Button skipButton;
    private final Button backButton;
    private final Button quitButton;
    private final Button lessonsButtonOne;
    private final Button lessonsButtonTwo;
    private final TextView timerTextView;

    /**
     * The three middle slot containers are exposed through getters so callers can change their
     * visibility; each starts GONE.
     */
    private LinearLayout lessonsButtonAndQuestionNumberTextLayout;
    private LinearLayout lessonsButtonLayout;
    private LinearLayout questionNumberLayout;

    /**
     * Public so callers can set question text directly: questionNumberTextView sits alone in a
     * wide slot at 18 sp, while questionNumberTextViewTwo is the 12 sp label under
     * lessonsButtonTwo.
     */
    public TextView questionNumberTextView;
    public TextView questionNumberTextViewTwo;

    /**
     * A view holds a single touch listener, so each setter replaces whatever the button had
     * before.
     */
    public void setBackButtonListener(OnTouchListener listener) {
        backButton.setOnTouchListener(listener);
    }

    public void setSkipButtonListener(final OnTouchListener listener) {
        skipButton.setOnTouchListener(listener);
    }

    public void setQuitButtonListener(final OnTouchListener listener) {
        quitButton.setOnTouchListener(listener);
    }

    /**
     * One listener serves both lessons buttons, since only one of them is shown at a time. A view
     * holds a single touch listener, so this replaces the one installed from Utils.getListener in
     * the constructor.
     */
    public void setLessonsButtonListener(final OnTouchListener listener) {
        lessonsButtonOne.setOnTouchListener(listener);
        lessonsButtonTwo.setOnTouchListener(listener);
    }

    /**
     * Suppresses the warnings for setBackgroundDrawable and FILL_PARENT, which the Android SDK
     * marks deprecated and which the constructor uses throughout.
     */
    @SuppressWarnings("deprecation")
    public BottomButtonsBar(final Context context) {

        super(context);
        setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout innerLayout = new LinearLayout(context);

        // Every slot below goes into this inner row, which fills the width at a fixed 44 dp
        // height; the bar itself holds only this row.
        innerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, UIUtils.convertDPToPixels(
                        context.getResources().getDisplayMetrics(), 44)));
        innerLayout.setId(Constants.BOTTOM_BAR_LAYOUT_ID);
        innerLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout timerLayout = new LinearLayout(context);
        timerLayout.setId(Constants.TIMER_LAYOUT_ID);
        // A width of 0 together with a weight makes LinearLayout split the row by weight alone.
        LinearLayout.LayoutParams timerLayoutParams = new LinearLayout.LayoutParams(
                0, UIUtils.convertDPToPixels(context.getResources()
                        .getDisplayMetrics(), 44));
        // The four side slots weigh 16.66 and the three middle slots 33.32. GONE children take no
        // share, so with no middle slot visible each side slot gets a quarter of the width. With
        // one middle slot visible the total is 4 × 16.66 + 33.32 = 99.96, so each side slot gets
        // about a sixth and the middle slot about a third.
        timerLayoutParams.weight = (float) 16.66;

        timerLayout.setGravity(Gravity.CENTER);

        timerTextView = new TextView(context);
        timerTextView.setId(Constants.TIMER_TEXT_VIEW_ID);

        // A 35 dp square centred by the slot's gravity in a 44 dp tall slot, leaving about 4.5 dp
        // above and below.
        timerTextView.setLayoutParams(new LinearLayout.LayoutParams(
                UIUtils.convertDPToPixels(
                        context.getResources().getDisplayMetrics(), 35),
                UIUtils.convertDPToPixels(context.getResources()
                        .getDisplayMetrics(), 35)));

        timerTextView.setBackgroundDrawable(AppGraphicUtils
                .getTimerBack(context));

        timerTextView.setGravity(Gravity.CENTER);
        // White at creation; setTimerValue later replaces it with the configured navigation bar
        // title colour.
        timerTextView.setTextColor(Color.parseColor("#FFFFFF"));
        timerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timerLayout.addView(timerTextView);

        innerLayout.addView(timerLayout, timerLayoutParams);

        LinearLayout backLayout = new LinearLayout(context);
        backLayout.setId(Constants.BACK_BUTTON_LAYOUT_ID);
        LinearLayout.LayoutParams backLayoutParam = new LinearLayout.LayoutParams(
                0, UIUtils.convertDPToPixels(context.getResources()
                        .getDisplayMetrics(), 44));
        backLayoutParam.weight = (float) 16.66;

        backLayout.setGravity(Gravity.CENTER);

        backButton = new Button(context);
        backButton.setId(Constants.BACK_BUTTON_ID);

        backButton.setLayoutParams(new LinearLayout.LayoutParams(
                UIUtils.convertDPToPixels(
                        context.getResources().getDisplayMetrics(), 35),
                UIUtils.convertDPToPixels(context.getResources()
                        .getDisplayMetrics(), 35)));

        backButton.setBackgroundDrawable(AppGraphicUtils.getBack(context));
        backLayout.addView(backButton);

        innerLayout.addView(backLayout, backLayoutParam);

        questionNumberLayout = new LinearLayout(context);
        // Hidden at start, like the other two middle slots; while GONE it takes no width from the
        // weights.
        questionNumberLayout.setVisibility(LinearLayout.GONE);
        questionNumberLayout.setId(Constants.QUESTION_NUMBER_LAYOUT_ID);
        LinearLayout.LayoutParams questionNumberLayoutParams = new LinearLayout.LayoutParams(
                0, UIUtils.convertDPToPixels(context.getResources()
                        .getDisplayMetrics(), 44));
        questionNumberLayoutParams.weight = (float) 33.32;

        questionNumberLayout.setGravity(Gravity.CENTER);

        questionNumberTextView = new TextView(context);
        questionNumberTextView.setId(Constants.QUESTION_NUMBER_TEXT_VIEW_ID);

        LinearLayout.LayoutParams questionTextLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // These margins are raw pixels, unlike the sizes around them that go through
        // convertDPToPixels.
        questionTextLayoutParams.setMargins(0, 7, 0, 7);

        questionNumberTextView.setLayoutParams(questionTextLayoutParams);

        questionNumberTextView.setGravity(Gravity.CENTER);
        questionNumberTextView.setTextColor(Color.parseColor("#FFFFFF"));
        questionNumberTextView.setTypeface(Typeface.DEFAULT_BOLD);
        questionNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        questionNumberLayout.addView(questionNumberTextView);

        innerLayout.addView(questionNumberLayout, questionNumberLayoutParams);

        lessonsButtonLayout = new LinearLayout(context);
        lessonsButtonLayout.setVisibility(LinearLayout.GONE);
        lessonsButtonLayout.setId(Constants.LESSONS_BUTTON_LAYOUT_ID);
        LinearLayout.LayoutParams lessonsButtonLayoutParam = new LinearLayout.LayoutParams(
                0, UIUtils.convertDPToPixels(context.getResources()
                        .getDisplayMetrics(), 44));
        lessonsButtonLayoutParam.weight = (float) 33.32;

        lessonsButtonLayout.setGravity(Gravity.CENTER);
        lessonsButtonOne = new Button(context);
        lessonsButtonOne.setId(Constants.LESSON_BUTTON_ID_1);

        lessonsButtonOne.setLayoutParams(new LinearLayout.LayoutParams(
                UIUtils.convertDPToPixels(
                        context.getResources().getDisplayMetrics(), 35),
                UIUtils.convertDPToPixels(context.getResources()
                        .getDisplayMetrics(), 35)));
        // The notes drawable is the default; the check below swaps in the explain drawable when
        // the explanation pop-up is supported.
        lessonsButtonOne.setBackgroundDrawable(AppGraphicUtils.getNotes(context));

        lessonsButtonOne.setOnTouchListener(Utils.getListener(context));
        
        // When this holds, the background set just above is overwritten, so the button shows the
        // explain drawable instead of notes.
        if (ApplicationDetails.supportsExplanationPopUp()) {

            lessonsButtonOne.setBackgroundDrawable(AppGraphicUtils.getExplainButton(context));

        }

        lessonsButtonLayout.addView(lessonsButtonOne);
        innerLayout.addView(lessonsButtonLayout, lessonsButtonLayoutParam);

        lessonsButtonAndQuestionNumberTextLayout = new LinearLayout(context);
        // Vertical, so lessonsButtonTwo sits above questionNumberTextViewTwo inside the same
        // 33.32-weight slot.
        lessonsButtonAndQuestionNumberTextLayout
                .setOrientation(LinearLayout.VERTICAL);
        lessonsButtonAndQuestionNumberTextLayout
                .setVisibility(LinearLayout.GONE);
        lessonsButtonAndQuestionNumberTextLayout.setId(Constants.LESSONS_BUTTON_AND_QUESTION_NUMBER_LAYOUT_ID);
        LinearLayout.LayoutParams lessonsButtonAndQuestionNumberTextLayoutParam = new LinearLayout.LayoutParams(
                0, UIUtils.convertDPToPixels(context.getResources()
                        .getDisplayMetrics(), 44));
        lessonsButtonAndQuestionNumberTextLayoutParam.weight = (float) 33.32;

        lessonsButtonAndQuestionNumberTextLayout.setGravity(Gravity.CENTER);
        lessonsButtonTwo = new Button(context);
        lessonsButtonTwo.setId(Constants.LESSON_BUTTON_ID_2);

        // 30 dp rather than the 35 dp of the other buttons, which leaves part of the 44 dp slot
        // height for the label stacked under it.
        LinearLayout.LayoutParams lessonsBtnTwoParams = new LinearLayout.LayoutParams(
                UIUtils.convertDPToPixels(context.getResources()
                        .getDisplayMetrics(), 30),
                UIUtils.convertDPToPixels(context.getResources()
                        .getDisplayMetrics(), 30));

        lessonsBtnTwoParams.setMargins(0, 1, 0, 0);

        lessonsButtonTwo.setLayoutParams(lessonsBtnTwoParams);

        lessonsButtonTwo.setBackgroundDrawable(AppGraphicUtils.getNotes(context));
        lessonsButtonTwo.setOnTouchListener(Utils.getListener(context));
        
        // This is the same swap as for lessonsButtonOne, so both lessons buttons get the same
        // drawable.
        if (ApplicationDetails.supportsExplanationPopUp()) {

            lessonsButtonTwo.setBackgroundDrawable(AppGraphicUtils.getExplainButton(context));

        }

        lessonsButtonAndQuestionNumberTextLayout.addView(lessonsButtonTwo);

        questionNumberTextViewTwo = new TextView(context);
        questionNumberTextViewTwo.setId(Constants.QUESTION_NUMBER_TEXT_VIEW_TWO_ID);

        LinearLayout.LayoutParams questionTextLayoutParamsTwo = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        questionNumberTextViewTwo.setLayoutParams(questionTextLayoutParamsTwo);

        questionNumberTextViewTwo.setGravity(Gravity.CENTER);
        questionNumberTextViewTwo.setTextColor(Color.parseColor("#FFFFFF"));
        questionNumberTextViewTwo.setTypeface(Typeface.DEFAULT_BOLD);
        questionNumberTextViewTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        lessonsButtonAndQuestionNumberTextLayout
                .addView(questionNumberTextViewTwo);

        innerLayout.addView(lessonsButtonAndQuestionNumberTextLayout,
                lessonsButtonAndQuestionNumberTextLayoutParam);

        LinearLayout skipLayout = new LinearLayout(context);
        skipLayout.setId(Constants.SKIP_BUTTON_LAYOUT_ID);
        LinearLayout.LayoutParams skipLayoutParam = new LinearLayout.LayoutParams(
                0, UIUtils.convertDPToPixels(context.getResources()
                        .getDisplayMetrics(), 44));
        skipLayoutParam.weight = (float) 16.66;

        skipLayout.setGravity(Gravity.CENTER);

        skipButton = new Button(context);
        skipButton.setId(Constants.SKIP_BUTTON_ID);
        skipButton.setLayoutParams(new LinearLayout.LayoutParams(
                UIUtils.convertDPToPixels(
                        context.getResources().getDisplayMetrics(), 35),
                UIUtils.convertDPToPixels(context.getResources()
                        .getDisplayMetrics(), 35)));

        skipButton.setBackgroundDrawable(AppGraphicUtils.getForward(context));

        skipLayout.addView(skipButton);

        innerLayout.addView(skipLayout, skipLayoutParam);

        LinearLayout quitLayout = new LinearLayout(context);
        quitLayout.setId(Constants.QUIT_BUTTON_LAYOUT_ID);
        LinearLayout.LayoutParams quitLayoutParams = new LinearLayout.LayoutParams(
                0, UIUtils.convertDPToPixels(context.getResources()
                        .getDisplayMetrics(), 44));
        quitLayoutParams.weight = (float) 16.66;

        quitLayout.setGravity(Gravity.CENTER);

        quitButton = new Button(context);
        quitButton.setId(Constants.QUIT_BUTTON_ID);
        quitButton.setLayoutParams(new LinearLayout.LayoutParams(
                UIUtils.convertDPToPixels(
                        context.getResources().getDisplayMetrics(), 35),
                UIUtils.convertDPToPixels(context.getResources()
                        .getDisplayMetrics(), 35)));

        quitButton
                .setBackgroundDrawable(AppGraphicUtils.getCloseWhite(context));

        quitLayout.addView(quitButton);

        innerLayout.addView(quitLayout, quitLayoutParams);

        addView(innerLayout);

        // The background is set on the outer bar, so it spans behind the whole inner row.
        setBackgroundDrawable(AppGraphicUtils.getNavigationBar(context));

        // bottomBarListener is an instance field initializer, which runs right after
        // super(context) returns, so it is already non-null here.
        this.setOnClickListener(bottomBarListener);

    }

    /**
     * Only defers to LinearLayout; the bar rebuilds nothing on a configuration change.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }

    /**
     * Reads ApplicationDetails for the colour on every call, so a changed title colour shows at
     * the next timer update.
     */
    public void setTimerValue(final String value) {
        timerTextView.setTextColor(ApplicationDetails.getNavigationBarTitleTextColor());
        timerTextView.setText(value);

    }

    /**
     * An empty handler is enough, because registering any click listener makes the view clickable,
     * and a clickable view consumes the taps that land on it.
     */
    protected final OnClickListener bottomBarListener = new OnClickListener() {

        // this listener is used to disable mouse/touch operations on the view
        // below
        @Override
        public void onClick(final View view) {

        }
    };

    /**
     * Each getter returns the live view rather than a copy, so changes made through it show in the
     * bar at once.
     */
    public TextView getTimer() {
        return timerTextView;
    }

    public Button getSkipButton() {
        return skipButton;
    }

    public Button getQuitButton() {
        return quitButton;
    }

    public Button getBackButton() {
        return backButton;
    }

    public Button getLessonsButtonOne() {
        return lessonsButtonOne;
    }

    public Button getLessonsButtonTwo() {
        return lessonsButtonTwo;
    }

    public LinearLayout getLessonsButtonLayout() {
        return lessonsButtonLayout;
    }

    public LinearLayout getLessonsButtonAndQuestionNumberTextLayout() {
        return lessonsButtonAndQuestionNumberTextLayout;
    }

    public LinearLayout getQuestionNumberLayout() {
        return questionNumberLayout;
    }

}
