/*
 * Shows one already answered question in review mode: the question, its answers with the correct
 * one and any wrongly selected one highlighted, then the explanation, with paging through the
 * questions chosen for review. The review order is the base bundle's list of question positions,
 * and the 1-based current question number indexes that list. Navigation-bar arrows, taps on the
 * left or right half of the screen and swipe gestures all end in goLeft or goRight. Each of those
 * moves the counter, calls refreshLayout and then resets the arrow buttons. Content views get the
 * tap listener so that tapping almost anywhere pages.
 */
package com.valvara.base.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvara.base.R;
import com.valvara.base.layout.NavigationBar;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.Answer;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Question;
import com.valvara.widget.NavigationGestureListener;

public class QuizDetailsActivity extends BaseQuizActivity implements View.OnClickListener,
		Constants {

	@Override
	public void onCreation(Bundle savedInstanceState) {
		// Explanation views get their tap listener before drawLayout runs; a ValvaraException from
		// drawing is handed to the exception's own handleMe with this activity rather than thrown
		// on.
		setUpLayout(savedInstanceState);
		setExplanationViews();
		try {
			drawLayout();
		} catch (ValvaraException e) {
			e.handleMe(this);
		}
		// The detector is created last; until it exists, dispatchTouchEvent and onTouchEvent
		// return false.
		gestureDetector = new GestureDetector(this,
				new QuizNavigationGestureListener());
	}

	@Override
	public void drawLayout() throws ValvaraException {
		View questionViewContainer = addQuestionToLayout();
		// With associated PDFs supported, touching the question opens the notes screen instead of
		// paging.
		if (ApplicationDetails.supportsAssociatedPDFs()) {
			questionViewContainer.setOnTouchListener(lessonsButtonListener);
		} else {
			questionViewContainer.setOnTouchListener(onTouchListener);
		}
		if (ApplicationDetails.supportsMultipleAnswerSelection()) {
			addPromptToLayout();
		}
		// The correct answer always gets the correct background, selected or not. A wrong answer
		// gets the wrong background only if the user picked it, and unpicked wrong answers keep
		// the default row background.
		for (int count = 0; count < currentQuestion.getAnswers().size(); count++) {
			Answer answer = currentQuestion.getAnswers().get(count);
			View rowView = addAnswerToLayout(answer, count);
			rowView.setOnTouchListener(onTouchListener);
			if (answer.isTrueanswer() == true) // this is the correct answer,
			// hence we dont have to
			// worry about the user
			// response here..
			{
				rowView.setBackgroundDrawable(AppGraphicUtils
						.getAnsCorrectBack(this));
			} else // this is the incorrect answer...
			{
				if (answer.isSelected() == true) {
					rowView.setBackgroundDrawable(AppGraphicUtils
							.getAnsWrongBack(this));
				}
			}
		}
		addExplanationToLayout();
		showQuestionNumber();
	}

	@Override
	protected void setExplanationViews() {
		super.setExplanationViews();
		// Image, title and web views may be absent and are null-checked; the text view is used
		// directly.
		if (explanationImageView != null) {
			explanationImageView.setOnTouchListener(onTouchListener);
		}
		explanationTextView.setOnTouchListener(onTouchListener);
		if (explanationTitleView != null) {
			explanationTitleView.setOnTouchListener(onTouchListener);
		}
		if (explanationWebView != null) {
			explanationWebView.setOnTouchListener(onTouchListener);
		}
	}

	@Override
	protected void addPromptToLayout() {
		super.addPromptToLayout();
		if (promptTextView != null) {
			promptTextView.setOnTouchListener(onTouchListener);
		}
	}

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Only the finger release pages; the raw screen x is compared with half the display
			// width, so on a 1080-pixel-wide screen a release at 600 goes right and one at exactly
			// 540 goes left. Returning true consumes the whole touch stream for the view.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				if (event.getRawX() > screenWidth / 2) {
					goRight();
				} else {
					goLeft();
				}
			}
			return true;
		}
	};

	public View.OnTouchListener lessonsButtonListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// On press, the PDF name is taken from the question's paper, falling back to its topic
			// when the stored name reads back null; then the notes screen opens. Returning false
			// lets the view's own touch handling still run.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (ApplicationDetails.supportsAssociatedPDFs()) {
					getBaseBundle().setCurrentAssociatedPDFName(
							currentQuestion.getPaper());
					if (getBaseBundle().getCurrentAssociatedPDFName() == null) {
						getBaseBundle().setCurrentAssociatedPDFName(
								currentQuestion.getTopic());
					}
				}
				ActivityTrafficController.showNotes(QuizDetailsActivity.this,
						getBaseBundle());
			}
			return false;
		}
	};

	public void onClick(View v) {
		// Two separate checks, so a view equal to neither arrow does nothing.
		if (v == navigationBar.left) {
			goLeft();
		}
		if (v == navigationBar.right) {
			goRight();
		}
	}

	public void goLeft() {
		// Question numbers are 1-based, so moving back needs a number of at least 2; the buttons
		// are reset even when nothing moved.
		if (getBaseBundle().getCurrentQuestionNumber() >= 2) {
			updateQuestionCounter(CounterOperation.DECREMENT);
			refreshLayout(Page.PREV);
		}
		setLeftRightButtonVisibility();

	}

	private void setLeftRightButtonVisibility() {
		// Left is enabled above question 1 and right while the number is below the review list
		// size. With 5 review positions, at number 5 right is unselected and unclickable, while at
		// 3 both arrows are enabled.
		if (getBaseBundle().getCurrentQuestionNumber() > 1) {
			navigationBar.left.setSelected(true);
			navigationBar.left.setClickable(true);
		} else {
			navigationBar.left.setSelected(false);
			navigationBar.left.setClickable(false);

		}
		if (getBaseBundle().getCurrentQuestionNumber() < getBaseBundle().getQuestionPositionsForReview().size()) {
			navigationBar.right.setSelected(true);
			navigationBar.right.setClickable(true);
		} else {
			navigationBar.right.setSelected(false);
			navigationBar.right.setClickable(false);

		}

	}

	public void goRight() {

		// The bound keeps the number at most the review list size, so the index number - 1 used in
		// setCurrentQuestion stays inside the list.
		if ((getBaseBundle().getCurrentQuestionNumber() < getBaseBundle().getQuestionPositionsForReview().size())) {
			updateQuestionCounter(CounterOperation.INCREMENT);
			refreshLayout(Page.NEXT);
		}
		setLeftRightButtonVisibility();

	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Normal dispatch runs first so child listeners still fire; its result is dropped and the
		// gesture detector's verdict is returned instead.
		super.dispatchTouchEvent(ev);
		if (gestureDetector != null) {
			return gestureDetector.onTouchEvent(ev);
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Touches not taken by a child view also reach the gesture detector.
		if (gestureDetector != null) {
			return gestureDetector.onTouchEvent(me);

		} else {
			return false;
		}
	}

	/**
	 * Swipes call the activity's own goLeft and goRight, so they obey the same bounds and button
	 * updates as taps.
	 */
	private class QuizNavigationGestureListener extends
			NavigationGestureListener {
		@Override
		protected void goLeft() {
			QuizDetailsActivity.this.goLeft();
		}

		@Override
		protected void goRight() {
			QuizDetailsActivity.this.goRight();
		}
	}

	@Override
	protected void setQuestionNumberTextView() {
		// The color is set before the text so the number appears in the title color.
		navigationBar.navigationQuestionNumberTextView
				.setTextColor(ApplicationDetails
						.getNavigationBarTitleTextColor());

		showQuestionNumber();
	}

	@Override
	protected void setTopAndBottomBars() {
		// The bar gets id 1 and is inserted at index 0 of the parent layout, so it comes before
		// the other children. The arrows click through onClick, and their state is set at once for
		// the starting question.
		navigationBar = new NavigationBar(this);
		navigationBar.setId(1);
		navigationBar.titleTextView.setText(getBaseBundle().getTopic().getTitle());
		navigationBar.titleTextView.setText(getBaseBundle().getTopic().getTitle());
		navigationBar.titleTextView.setTextColor(ApplicationDetails
				.getNavigationBarTitleTextColor());
		navigationBar.titleTextView.setShadowLayer(1.0f, 0.0f, 1.0f,
				ApplicationDetails.getNavigationBarTitleTextShadowColor());
		navigationBar.btnHome.setVisibility(View.VISIBLE);
		navigationBar.left.setVisibility(View.VISIBLE);
		navigationBar.navigationQuestionNumberTextView
				.setVisibility(View.VISIBLE);
		navigationBar.right.setVisibility(View.VISIBLE);
		navigationBar.btnHome
				.setOnTouchListener(ActivityTrafficController
						.homeButtonListener(QuizDetailsActivity.this));
		navigationBar.left.setOnClickListener(this);
		navigationBar.right.setOnClickListener(this);

		getParentLayout().addView(navigationBar, 0);
		setLeftRightButtonVisibility();

	}

	@Override
	protected void setAnswerCellImageViewPadding(ImageView imageView) {
		// Pads the answer image 5 pixels above and 7 below, with none at the sides.
		imageView.setPadding(0, 5, 0, 7);
	}

	protected void showQuestionNumber() {

		if (ApplicationDetails.isTestingPhaseActive()) {
			// Text is the current number, the R.string.of text and the review list size, for
			// example 3, of-text, 12. In the testing phase the question's qid is appended.
			navigationBar.navigationQuestionNumberTextView
					.setText(""+getBaseBundle().getCurrentQuestionNumber()+" "+ UIUtils.getDisplayText(
							QuizDetailsActivity.this,
							R.string.of)+" "+getBaseBundle().getQuestionPositionsForReview().size()+" "+currentQuestion.getQid());
		} else {
			navigationBar.navigationQuestionNumberTextView.setText(""+
					getBaseBundle().getCurrentQuestionNumber()+" "+
							 UIUtils.getDisplayText(
					QuizDetailsActivity.this, R.string.of)+ " "+getBaseBundle().getQuestionPositionsForReview().size());
		}
	}

	protected void setCurrentQuestion() {
		// Two lookups: the 1-based number picks a review position, and that position indexes the
		// topic's test questions. With review positions [2, 5, 9] and number 2, index 1 gives
		// position 5, the sixth test question.
		int questionPosition = getBaseBundle().getQuestionPositionsForReview().get(
				getBaseBundle().getCurrentQuestionNumber() - 1);
		currentQuestion = getBaseBundle().getTopic().getQuestionsForTest().get(
				questionPosition);
		super.modifyCurrentQuestion();
	}

	@Override
	protected void setOnTouchListener(LinearLayout answerRowView) {
		// Answer rows built by the base class page on tap like the other content views.
		answerRowView.setOnTouchListener(onTouchListener);

	}

}
