/*
 * Runs one timed quiz screen. It draws the current question with its answer cells, then handles
 * touches, the bottom-bar buttons, an optional explanation popup and a per-question countdown.
 * Each question gets a fresh QuizCountDownTimer, whose length in seconds comes from the "TIMER"
 * shared preference. Moving on by answering, skipping or timeout goes through
 * updateQuestionCounter, which first records the time taken and cancels the timer, then either
 * refreshes to the next question or opens the results page. Question numbers in the bundle are
 * 1-based, and answer cells are found by view ids equal to their list positions.
 */
package com.valvara.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvara.base.R;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.Answer;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.Question;
import com.valvara.widget.ExplainPopUp;
import com.valvara.widget.OnTouchGlowListener;

import java.util.ArrayList;

/**
 * Quiz screen that ties the per-question countdown to answer selection and bar navigation, built
 * on BaseQuizActivity's layout and counter.
 */
public class QuizActivity extends BaseQuizActivity {

	/**
	 * Timer for the question on screen; drawLayout and onResume replace it, and navigation cancels
	 * it.
	 */
	QuizCountDownTimer countDownTimer;
	
	View questionView;

	/**
	 * Remaining milliseconds, updated by onTick, so onResume can restart the countdown where it
	 * stopped; drawLayout first sets it to the full duration.
	 */
	long startTime;
	
	/**
	 * Despite its name, this holds the remaining whole seconds from the last tick; updateTimer
	 * subtracts it from savedTimerValue to get the time spent.
	 */
	long timeElapsed;
	
	/**
	 * Set by onPause so that onResume restarts the countdown from startTime.
	 */
	boolean pausedState;
	
	/**
	 * Question duration in seconds, read from the "TIMER" preference with a default of 60.
	 */
	protected int savedTimerValue;
	
	/**
	 * Only created when shouldShowExplanationPopUp() is true in addTopAndBottomBars; every use
	 * outside its own close listener is guarded by that same check.
	 */
	ExplainPopUp explainPopup;

	/**
	 * Countdown that shows the remaining seconds in the bottom bar and treats expiry like a skip.
	 */
	protected class QuizCountDownTimer extends CountDownTimer {
		protected QuizCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * On expiry the question counts as skipped only if no answer is selected. With questions
		 * left, it advances and hides any open explanation; on the last question it records the
		 * time and opens results. For example, at question 10 of 10 it goes to results.
		 */
		@Override
		public void onFinish() {
			synchronized (this) {
				setCurrentQuestionAsSkippedIfNecessary();

				if (getBaseBundle().getCurrentQuestionNumber() < getBaseBundle().getTopic()
						.getQuestionsForTest().size()) {
					updateQuestionCounter(CounterOperation.INCREMENT);
					refreshLayout(Constants.Page.NEXT);
					if ( shouldShowExplanationPopUp() && explainPopup.isShown()){
						explainPopup.setAnimation(UIUtils.slideOutDownAnimation());
						explainPopup.setVisibility(View.GONE);
					}
				} else {
					updateTimer(CounterOperation.INCREMENT);
					gotoResultPage();
				}
			}
		}

		/**
		 * Ticks every 1000 ms. Dividing 42,500 ms by 1000 gives 42, which the bar shows and
		 * timeElapsed keeps.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			synchronized (this) {
				startTime = millisUntilFinished;
				questionBottomBar.setTimerValue(String.valueOf(millisUntilFinished / 1000));
				timeElapsed = millisUntilFinished / 1000;
			}
		}
	}

	/**
	 * Order matters: the layout and bars, including questionBottomBar and the popup, must exist
	 * before drawLayout attaches listeners and starts the timer. A ValvaraException is reported
	 * with the current question's qid.
	 */
	@Override
	protected void onCreation(Bundle savedInstanceState) {
		setUpLayout(savedInstanceState);
		addTopAndBottomBars();
		try {
			drawLayout();
		} catch (ValvaraException e) {
			e.handleMe(" for question "+currentQuestion.getQid());
		}
	}

	/**
	 * Answer listener for custom question screens; the glow listener handles the visuals and the
	 * release selects the answer.
	 */
	View.OnTouchListener answerListenerNVR = new OnTouchGlowListener(this, true) {
		
		@Override
		public void actionUp(View v) {
			onAnswerSelected(v);
		}
	};
	
	/**
	 * Answer listener for standard screens: press shows the selected background, release selects,
	 * and cancel restores the look. The restored look is the correct-answer background if
	 * showCorrectAnswers has tagged the cell, otherwise the plain one. Other actions return false,
	 * so they are not consumed.
	 */
	View.OnTouchListener answerListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundDrawable(AppGraphicUtils.getAnsBackSelected(QuizActivity.this));
				break;
			case MotionEvent.ACTION_UP:
				onAnswerSelected(v);
				break;
			case MotionEvent.ACTION_CANCEL:
				Object tag = v.getTag();
				if (tag == "CORRECT_ANSWER") {
					v.setBackgroundDrawable(AppGraphicUtils.getAnsCorrectBack(QuizActivity.this));
				}
				else {
				v.setBackgroundDrawable(AppGraphicUtils.getAnsBack(QuizActivity.this));
				}
				break;
			default:
				return false;
			}
			return true;
		}
	};
	
	
	/**
	 * Goes to the previous question. In multi-select or custom-screen mode it first clears the
	 * selections and the marked count. On question 1 it only shows a notice dialog whose OK button
	 * does nothing else.
	 */
	protected final View.OnTouchListener backButtonListener = new OnTouchGlowListener(this) {
		
		@Override
		public void actionUp(View v) {
			if ( shouldShowExplanationPopUp() ) {
				if (explainPopup.isShown()) {
					explainPopup.setAnimation(UIUtils.slideOutDownAnimation());
					explainPopup.setVisibility(View.GONE);
				}
			}
			if(ApplicationDetails.supportsMultipleAnswerSelection() || 
					ApplicationDetails.hasCustomQuestionScreen()) {
				deselectAnswers();
				numberOfAnswersMarked = 0;
			}
			// updateQuestionCounter records the time of the question being left before the counter
			// drops, so going back also stamps time taken.
			if (getBaseBundle().getCurrentQuestionNumber() >= 2) {
				updateQuestionCounter(CounterOperation.DECREMENT);
				refreshLayout(Constants.Page.PREV);
				if(ApplicationDetails.supportsMultipleAnswerSelection() || 
						ApplicationDetails.hasCustomQuestionScreen() ) {
					deselectAnswers();
				}
				showLastSelectedAnswerIfnecessary();
			} else {
				new AlertDialog.Builder(QuizActivity.this)
						.setTitle(
								UIUtils.getDisplayText(
										QuizActivity.this, R.string.attention))
						.setMessage(
								UIUtils.getDisplayText(QuizActivity.this, R.string.you_have_reached_first_question_of_the_test))
						.setPositiveButton(
								UIUtils.getDisplayText(QuizActivity.this, R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

									}
								}).show();
			}
		}
		
		
	};
	
	
	/**
	 * Skips forward: the question is flagged skipped unless an answer is selected, then the quiz
	 * advances or, on the last question, finishes.
	 */
	protected final View.OnTouchListener skipButtonListener = new OnTouchGlowListener(this) {
		
		@Override
		public void actionUp(View v) {
			if ( shouldShowExplanationPopUp() ) {
				if (explainPopup.isShown()) {
					explainPopup.setAnimation(UIUtils.slideOutDownAnimation());
					explainPopup.setVisibility(View.GONE);
				}
			}
			setCurrentQuestionAsSkippedIfNecessary();
			if (getBaseBundle().getCurrentQuestionNumber() < getBaseBundle().getTopic()
					.getQuestionsForTest().size()) {
				updateQuestionCounter(CounterOperation.INCREMENT);
				refreshLayout(Constants.Page.NEXT);
				showLastSelectedAnswerIfnecessary();
			} else {
				updateTimer(CounterOperation.INCREMENT);
				gotoResultPage();
			}
		}
	};

	protected final View.OnTouchListener closeButtonListener = new OnTouchGlowListener(this) {
		
		@Override
		public void actionUp(View v) {
			quitQuiz();
		}
	};
	
	/**
	 * Both notes listeners come from ActivityTrafficController and are built when the activity is
	 * constructed.
	 */
	public View.OnTouchListener notesButtonListener = 
			ActivityTrafficController.getNotesButtonListener(this);
	
	public View.OnTouchListener notesListenerForQuestionView = 
			ActivityTrafficController.getNotesListenerForQuestionView(this);

	protected final View.OnTouchListener explainButtonListener = new OnTouchGlowListener(this) {
		
		@Override
		public void actionUp(View v) {
			showCorrectAnswers();
		}
	 };
	 
	 /**
	  * Returning false lets the question view handle the touch normally after the answers are
	  * revealed.
	  */
	 protected final View.OnTouchListener questionViewListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			showCorrectAnswers();
			return false;
		}
	};

	public View.OnTouchListener explainCloseButtonListener = new OnTouchGlowListener(this) {
		
		@Override
		public void actionUp(View v) {
			explainPopup.setAnimation(UIUtils.slideOutDownAnimation());
			explainPopup.setVisibility(View.GONE);
		}
	};
	
	/**
	 * On press, for apps with associated PDFs, picks the question's paper as the PDF name and
	 * falls back to its topic when the paper gives null, then opens notes. It returns false, so
	 * the event is not consumed.
	 */
	public View.OnTouchListener lessonsButtonListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				if (ApplicationDetails.supportsAssociatedPDFs()) {
					getBaseBundle().setCurrentAssociatedPDFName(currentQuestion.getPaper());
					
					if (getBaseBundle().getCurrentAssociatedPDFName() == null)
						getBaseBundle().setCurrentAssociatedPDFName(
								currentQuestion.getTopic());
				}
				ActivityTrafficController.showNotes(QuizActivity.this, getBaseBundle());
			}
			return false;
		}
	};
	
	/**
	 * Resizes the explanation scroll area in dp for the new orientation. Landscape uses 80 on
	 * normal screens and 150 on big ones; portrait uses 180 on big screens and 150 otherwise. Any
	 * other orientation gets 0. The area then scrolls back to the top.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if ( shouldShowExplanationPopUp()  ) {

			int popupHeight = 0;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (!UIUtils.isScreenLayoutSizeBig(this))
					popupHeight = 80;
				else
					popupHeight = 150;
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (UIUtils.isScreenLayoutSizeBig(this))
					popupHeight = 180;
				else
					popupHeight = 150;
			}

			explainPopup.scrollView.getLayoutParams().height = UIUtils.convertDPToPixels(
							getResources().getDisplayMetrics(), popupHeight);

			explainPopup.scrollView.fullScroll(View.FOCUS_UP);
		}
	}

	/**
	 * INCREMENT stores time taken as savedTimerValue minus the remaining seconds, for example 60 −
	 * 42 = 18, and then cancels. DECREMENT only cancels. Both need countDownTimer to be set, so
	 * drawLayout must have run.
	 */
	protected void updateTimer(CounterOperation counterOperation) {
		if (counterOperation == CounterOperation.INCREMENT) {
			currentQuestion.setTimeTaken(savedTimerValue - timeElapsed);
			countDownTimer.cancel();
		} else if (counterOperation == CounterOperation.DECREMENT) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Every counter change, forward or back, records the time and stops the timer before the base
	 * class moves the counter.
	 */
	@Override
	protected void updateQuestionCounter(CounterOperation counterOperation) {
		updateTimer(CounterOperation.INCREMENT);
		super.updateQuestionCounter(counterOperation);
	}

	@Override
	protected void setAnswerCellImageViewPadding(ImageView answerLabelImage) {
		answerLabelImage.setPadding(0, 10, 0, 10);
	}

	/**
	 * Big screens put the navigation bar at the top of the parent layout. The popup is added to
	 * the root before the bottom bar, which is added last and brought to front.
	 */
	public void addTopAndBottomBars() {
		// If TAB / Large pad
		if (UIUtils.isScreenLayoutSizeBig(this)) {

			getParentLayout().addView(navigationBar, 0);
		}

		if ( shouldShowExplanationPopUp() ) {
			addExplanationPopupToLayout();
		}

			questionBottomBar.setVisibility(View.VISIBLE);
			questionBottomBar.bringToFront();
			
			questionBottomBar.setBackButtonListener(backButtonListener);
			
			questionBottomBar.setQuitButtonListener(closeButtonListener);
			
			questionBottomBar.setSkipButtonListener(skipButtonListener);
			
			
			questionBottomBar.setLessonsButtonListener(lessonsButtonListener);
			
			
			// Later assignments replace the lessons listener, so the explanation button wins over
			// notes, and notes win over the plain lessons listener.
			if ( shouldShowExplanationPopUp() ) {
				questionBottomBar.setLessonsButtonListener(explainButtonListener);
			}else if ( shouldShowNotesButton() ) {
				
				questionBottomBar.getLessonsButtonOne()
					.setTag("TAG_NOTES_BUTTON");
				questionBottomBar.getLessonsButtonTwo()
					.setTag("TAG_NOTES_BUTTON");
				questionBottomBar.setLessonsButtonListener(notesButtonListener);
				
			}
			getRootLayout().addView(questionBottomBar);
	}
	
	/**
	 * Picks which text view shows "n of m". Big screens use the navigation bar's view and show
	 * either the lessons buttons or the number layout in the bottom bar. Small screens use a
	 * combined lessons-and-number layout when there are lessons, PDFs or an explanation, and the
	 * plain number layout otherwise.
	 */
	@Override
	protected void setQuestionNumberTextView() {
		
		if (UIUtils.isScreenLayoutSizeBig(this)) {
			questionNumberTextView = navigationBar.questionNumberTextView; 
			
			if (ApplicationDetails.supportsAssociatedPDFs()
					|| shouldShowExplanationPopUp()
					|| shouldShowNotesButton() ) {
				questionBottomBar.getLessonsButtonLayout().setVisibility(View.VISIBLE);
			} else {
				questionBottomBar.getQuestionNumberLayout().setVisibility(View.VISIBLE);
			}
			
		} else {
			if(ApplicationDetails.supportsAssociatedPDFs() || 
					shouldShowExplanationPopUp() ||
					shouldShowNotesButton() ) {
				
				questionBottomBar.getLessonsButtonAndQuestionNumberTextLayout().setVisibility(View.VISIBLE);
				questionNumberTextView = questionBottomBar.questionNumberTextViewTwo;
			} else {
				questionBottomBar.getQuestionNumberLayout().setVisibility(View.VISIBLE);
				questionNumberTextView = questionBottomBar.questionNumberTextView;
			}
		}

		questionNumberTextView.setTextColor(ApplicationDetails.getNavigationBarTitleTextColor());
		questionNumberTextView.setShadowLayer(1.0f, 0, 1.0f, ApplicationDetails.getNavigationBarTitleTextShadowColor());
		questionNumberTextView.setVisibility(View.VISIBLE);

	}

	/**
	 * The popup starts hidden; showExplanation toggles it.
	 */
	private void addExplanationPopupToLayout() {
		
		explainPopup = new ExplainPopUp(QuizActivity.this, explainCloseButtonListener);
		explainPopup.setVisibility(View.GONE);
		getRootLayout().addView(explainPopup);
	}

	
	/**
	 * setOnTouchListener replaces any earlier listener, so on the question view notes beat PDF
	 * lessons, which beat answer reveal. On answer cells the custom-screen listener replaces the
	 * standard one. Screenshot mode highlights correct answers straight away.
	 */
	@Override
	protected void drawLayout() throws ValvaraException {
		// Initialise data
		numberOfAnswersMarked = 0;
		// Add question
		questionView = addQuestionToLayout();
		if (ApplicationDetails.shouldShowAnswerDuringTest())
			questionView.setOnTouchListener(questionViewListener);
		
		
		if( ApplicationDetails.supportsAssociatedPDFs() ) {
			questionView.setTag("TAG_NOTES_BUTTON");
			questionView.setOnTouchListener(lessonsButtonListener);
		}
			
		
		if( shouldShowNotesButton() ) {
			questionView.setTag("TAG_NOTES_BUTTON");
			questionView.setOnTouchListener(notesListenerForQuestionView);
		}	
		
		
		if ( ApplicationDetails.supportsMultipleAnswerSelection() )
			addPromptToLayout();
		// For each answer add a cell
		for (int position = 0; position < currentQuestion.getAnswers().size(); position++) {
			final Answer answer = currentQuestion.getAnswers().get(position);

			View answerCell = addAnswerToLayout(answer, position);
			if ( ApplicationDetails.isScreenShotModeEnabled() ) {
				if ( answer.isTrueanswer() ) {
					if ( answer.isSelected() ) {
						answerCell.setBackgroundDrawable(
								AppGraphicUtils.getAnsBackSelected(QuizActivity.this));
					} else {
						answerCell.setBackgroundDrawable(
								AppGraphicUtils.getAnsCorrectBack(QuizActivity.this));
					}
				}
			}
			answerCell.setOnTouchListener(answerListener);
			if( ApplicationDetails.hasCustomQuestionScreen() ) {
				answerCell.setOnTouchListener(answerListenerNVR);
			}
			
		}

		// Starts a fresh countdown, for example 60 seconds, which is 60,000 ms ticking every 1000
		// ms.
		SharedPreferences pref = getSharedPreferences("TIMER"
				, MODE_PRIVATE);
		savedTimerValue = pref.getInt("TIMER", 60);
		startTime = savedTimerValue * 1000;
		countDownTimer = new QuizCountDownTimer(startTime, 1000); // in milliseconds
		countDownTimer.start();
		// Show question number
		setQuestionNumber();
	}
	
	/**
	 * Toggles the popup. The text is rebuilt each time as a bold "Explanation" heading followed by
	 * the question's explanation, and is shown scrolled to the top.
	 */
	private void showExplanation() {
		
		explainPopup.explainText
		.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApplicationDetails.getTextViewFontSizeInSP(this));
		explainPopup.explainText
		.setText(Html.fromHtml("<b>"
		+ UIUtils.getDisplayText(QuizActivity.this, R.string.explanation)
		+ "</b><br />"));
		
		explainPopup.explainText.append(currentQuestion.getExplanation()
		.getText());
		
		if (!explainPopup.isShown()) {
			explainPopup.setVisibility(View.VISIBLE);
			explainPopup.scrollView.fullScroll(View.FOCUS_UP);
			explainPopup.setAnimation(UIUtils.slideUpDialogAnimation());
		} else {
			explainPopup.setAnimation(UIUtils.slideOutDownAnimation());
			explainPopup.setVisibility(View.GONE);
		}
	}

	@Override
	protected void resetLayout() {
		 super.resetLayout();

	}

	/**
	 * Starts from skipped and clears the flag when any answer is selected. In multi-select mode
	 * the loop is not run, so the question stays marked skipped here.
	 */
	public void setCurrentQuestionAsSkippedIfNecessary() {
		
		currentQuestion.setSkipped(true);
		
		if (!ApplicationDetails.supportsMultipleAnswerSelection()) {
			for (int index = 0; index < currentQuestion.getAnswers().size(); index++) {
				if (currentQuestion.getAnswers().get(index).isSelected()
						) {
					currentQuestion.setSkipped(false);
					break;
				}
			}
		}
	}

	/**
	 * Cancelling on pause leaves startTime at the last tick's remaining milliseconds.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (countDownTimer != null)
			countDownTimer.cancel();
		
		pausedState = true;
		
	}

	/**
	 * Needs questionView from drawLayout. Once a pause has happened, a new timer resumes from the
	 * stored remainder.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		questionView.setEnabled(true);
		questionBottomBar.getLessonsButtonOne().setEnabled(true);
		questionBottomBar.getLessonsButtonTwo().setEnabled(true);
		
		if ( pausedState ) {
			countDownTimer = new QuizCountDownTimer(startTime, 1000); // in milliseconds
			countDownTimer.start();
		}
		
	}

	/**
	 * Back opens the quit dialog and consumes the key; other keys return false without calling
	 * super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quitQuiz();
			return true;
		}
		return false;
	}

	/**
	 * Three choices: "go back" cancels the timer and finishes the activity; "show results" settles
	 * skipped flags and opens results; "continue" just closes the dialog.
	 */
	public void quitQuiz() {
		new AlertDialog.Builder(QuizActivity.this)
				.setTitle(UIUtils.getDisplayText(QuizActivity.this, R.string.attention))
				.setMessage(UIUtils.getDisplayText(QuizActivity.this, R.string.quit_the_test))
				.setPositiveButton(
						UIUtils.getDisplayText(QuizActivity.this, R.string.go_back),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Stop the activity
								if (countDownTimer != null)
									countDownTimer.cancel();
								ActivityTrafficController.performFinishingOperation(QuizActivity.this);
							}
						})
				.setNegativeButton(
						UIUtils.getDisplayText(QuizActivity.this, R.string.show_results),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								markRemainingQuestionsAsSkipped();
								gotoResultPage();
								}
							
							// Goes over every test question, not only later ones. A question
							// counts as answered only once its selected answers reach the required
							// number, which is 1 when none is given. For example, with 2 required
							// and 1 selected it stays skipped.
							private void markRemainingQuestionsAsSkipped() {
								for (int question = 0; question <= getBaseBundle()
										.getTopic().getQuestionsForTest().size() - 1; question++) {
									
									Question testQuestion = getBaseBundle().getTopic()
											.getQuestionsForTest().get(question);
									
									int number =
											(testQuestion.getNumberOfAnswersToMark() != null) ?
													testQuestion.getNumberOfAnswersToMark().count : 1;
									
									getBaseBundle().getTopic()
										.getQuestionsForTest().get(question).setSkipped(true);
									
									int selectedCount = 0;
									
									for (Answer answer : testQuestion.getAnswers() ) {
										if (answer.isSelected()) {
											++selectedCount;
											if (number == selectedCount) {
												getBaseBundle().getTopic()
												.getQuestionsForTest().get(question).setSkipped(false);
												break;
											}
										}
									}
									
								}
							}
						})
				.setNeutralButton(
						UIUtils.getDisplayText(QuizActivity.this, R.string.no_continue),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).show();
	}

	protected void gotoResultPage() {
		ActivityTrafficController.gotoResultPage(this);
	}

	/**
	 * Clears every selection in the current question. Cells are looked up by id equal to the
	 * answer's index, and custom screens keep their own backgrounds.
	 */
	public void deselectAnswers() {
		 
		for (int index=0; index<currentQuestion.getAnswers().size(); index++) {
			Answer answer = currentQuestion.getAnswers().get(index);
			if ( answer.isSelected() ) {
				View view = getCellLayout().findViewById(index);
				answer.setSelected(false);
				if ( !ApplicationDetails.hasCustomQuestionScreen() ) {
					view.setBackgroundDrawable(
						AppGraphicUtils.getAnsBack(QuizActivity.this));
				}
			}
		}
	}

	/**
	 * Standard single-select screens only: highlights the first selected answer, if any, after
	 * moving between questions.
	 */
	public void showLastSelectedAnswerIfnecessary() {
		
		if(!ApplicationDetails.supportsMultipleAnswerSelection() &&
				!ApplicationDetails.hasCustomQuestionScreen() ) {
			for (int index=0; index<currentQuestion.getAnswers().size(); index++) {
				Answer answer = currentQuestion.getAnswers().get(index);
				if(answer.isSelected()) {
					View view = getCellLayout().findViewById(index);
					view.setBackgroundDrawable(
								AppGraphicUtils.getAnsBackSelected(QuizActivity.this));
					return;
				}
			
			}
		}
	}

	/**
	 * The view id is the answer's index, and out-of-range ids are ignored. Multi-select toggles
	 * the answer and adjusts numberOfAnswersMarked; single-select replaces the choice and
	 * increments it. When the count equals the required number, the timer stops and the quiz
	 * advances or finishes. For example, with 2 required, the first tap gives 1 and the second
	 * gives 2, which advances.
	 */
	public void onAnswerSelected(View v) {
		int index = v.getId();

		if (currentQuestion.getAnswers().size() > index) {
			answer = currentQuestion.getAnswers().get(index);
			if ( currentQuestion.isSkipped() ) {
				currentQuestion.setSkipped(false);
			}
			if (ApplicationDetails.supportsMultipleAnswerSelection() ) {
				
				if ( answer.isSelected() ) {
					answer.setSelected(false);
					Object tag = v.getTag();
					if (tag == "CORRECT_ANSWER") {
						v.setBackgroundDrawable(
								AppGraphicUtils.getAnsCorrectBack(QuizActivity.this));
					}
					else {
						v.setBackgroundDrawable(
								AppGraphicUtils.getAnsBack(QuizActivity.this));
						}
					numberOfAnswersMarked--;
				} else {
					answer.setSelected(true);
					numberOfAnswersMarked++;
				}
			} else {
				deselectAnswers();
				answer.setSelected(true);
				if ( !ApplicationDetails.hasCustomQuestionScreen() ) {
					v.setBackgroundDrawable(
						AppGraphicUtils.getAnsBackSelected(QuizActivity.this));
				}
				numberOfAnswersMarked++;
			}

			int number = ( currentQuestion.getNumberOfAnswersToMark() != null )
					? currentQuestion.getNumberOfAnswersToMark().count
					: 1;
					
			if (numberOfAnswersMarked == number ) {
				if (countDownTimer != null)
					countDownTimer.cancel();
				if (getBaseBundle().getCurrentQuestionNumber() < getBaseBundle().getTopic()
						.getQuestionsForTest().size()) {
					if ( shouldShowExplanationPopUp() ) {
						if (explainPopup.isShown()) {
							explainPopup.setAnimation(UIUtils.slideOutDownAnimation());
							explainPopup.setVisibility(View.GONE);
						}
					}
					updateQuestionCounter(CounterOperation.INCREMENT);
					refreshLayout(Constants.Page.NEXT);
					showLastSelectedAnswerIfnecessary();
				} else {
					updateTimer(CounterOperation.INCREMENT);
					gotoResultPage();
				}
			}
		}
	}
	
	/**
	 * Skipped for the mock-test topic. Correct cells are tagged "CORRECT_ANSWER" so touch-cancel
	 * and deselect restore the correct background; correct answers that are already selected keep
	 * the selected look. The explanation opens only when the popup is enabled and one exists.
	 */
	public void showCorrectAnswers() {

		if (!getBaseBundle().getTopic().getTitle()
				.equals(
						ApplicationDetails.getMockTestTopicName())) {

			ArrayList<Answer> answers = currentQuestion
					.getAnswers();
			for (int index = 0; index < answers.size(); index++) {
				Answer answer = answers.get(index);
				if (answer.isTrueanswer()) {

					View answerCell = getCellLayout().findViewById(index);

					answerCell.setTag("CORRECT_ANSWER");

					if (answer.isSelected()) {
						answerCell.setBackgroundDrawable(
								AppGraphicUtils.getAnsBackSelected(QuizActivity.this));
					} else {
						answerCell
								.setBackgroundDrawable(
										AppGraphicUtils.getAnsCorrectBack(QuizActivity.this));
					}
				}
			}
			
			if ( shouldShowExplanationPopUp() &&
					currentQuestion.getExplanation() != null)
				showExplanation();
		}
	}

	/**
	 * Shows text such as "3 of 10"; during the testing phase the question's qid is appended.
	 */
	protected void setQuestionNumber() {
		if (ApplicationDetails.isTestingPhaseActive()) {
			questionNumberTextView.setText(getBaseBundle().getCurrentQuestionNumber()
					+ " " + UIUtils.getDisplayText(QuizActivity.this, R.string.of) + " "
					+ getBaseBundle().getTopic().getQuestionsForTest().size() + " " +
					currentQuestion.getQid());
		} else {
			questionNumberTextView.setText(getBaseBundle().getCurrentQuestionNumber()
					+ " " + UIUtils.getDisplayText(QuizActivity.this, R.string.of) + " "
					+ getBaseBundle().getTopic().getQuestionsForTest().size());
		}
	}

	/**
	 * Left empty because drawLayout attaches the answer listeners itself.
	 */
	@Override
	protected void setOnTouchListener(LinearLayout cell) {}

	/**
	 * The bundle's question number is 1-based, so question 1 is index 0.
	 */
	@Override
	protected void setCurrentQuestion() {
		currentQuestion = getBaseBundle().getTopic().getQuestionsForTest()
				.get(getBaseBundle().getCurrentQuestionNumber() - 1);

		super.modifyCurrentQuestion();
	}


	/**
	 * Notes need the setting turned on, a topic with lessons, and a topic that is not the mock
	 * test.
	 */
	private boolean shouldShowNotesButton() {
		return ApplicationDetails.displayNotesButtonInQuizScreen() &&
				!ApplicationDetails.getMockTestTopicName()
						.equals(getBaseBundle().getTopic().getTitle()) && 
				getBaseBundle().getTopic().getHasLessons();
	}
	
	/**
	 * The explanation popup is never used for the mock-test topic.
	 */
	private boolean shouldShowExplanationPopUp() {
		return ApplicationDetails.supportsExplanationPopUp() &&
				!ApplicationDetails.getMockTestTopicName().equals(
					getBaseBundle().getTopic().getTitle());
	}
}
