/*
 * Robolectric tests of scoring and moving through a quiz. Each test builds a QuizActivity over a
 * fixed list of question ids from the Words/Nouns topic, answers by touching answer cells, and
 * reads the question counter, the results screen and the stored statistics. Touching a cell
 * selects an answer, and touching it again clears it; a question moves on once as many answers are
 * chosen as it asks for. Quitting goes through a dialog: its negative button leads to results, and
 * its positive button leaves without them.
 */
package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvara.app.Screens;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** How a quiz moves on and how its answers are scored. */
@RunWith(RobolectricTestRunner.class)
public class QuizScoringTest {

	/**
	 * Builds the quiz from an intent that carries a BaseBundle under BUNDLE_KEY, so the given ids
	 * become the test's questions in that order. Idling afterwards runs what the activity posted
	 * while starting.
	 */
	private static QuizActivity quiz(String... ids) {
		BaseBundle bundle = new BaseBundle();
		bundle.setTopic(new Topic("Words", "Nouns"));
		bundle.setQuestionIdsForTest(new ArrayList<String>(Arrays.asList(ids)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("BUNDLE_KEY", bundle);
		QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
		Screens.idle();
		return quiz;
	}

	/**
	 * The counter text, in the form "n of total".
	 */
	private static String shown(QuizActivity quiz) {
		return quiz.questionNumberTextView.getText().toString();
	}

	/**
	 * Touches the cells in the given order; a cell number is a view id inside the cell layout, and
	 * 0 is the first answer.
	 */
	private static void answer(QuizActivity quiz, int... cells) {
		for (int cell : cells) {
			Screens.touch(quiz.getCellLayout().findViewById(cell));
		}
	}

	/**
	 * Opens the quit dialog and presses the given button; the tests below rely on BUTTON_NEGATIVE
	 * showing results and BUTTON_POSITIVE leaving without them.
	 */
	private static void quit(QuizActivity quiz, int button) {
		Screens.touch(quiz.questionBottomBar.getQuitButton());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		Screens.idle();
	}

	@Test
	public void multipleAnswerQuestionsScoreOnlyWithAllRightAnswers() throws Exception {
		// questions 2, 6 and 9 ask for two answers, the first and the third
		QuizActivity quiz = quiz("2", "6", "9", "1");
		// First and third answers of question 2, both right, so the counter moves on to 2.
		answer(quiz, 0, 2);
		assertEquals("2 of 4", shown(quiz));
		// Second and first answers of question 6: two answers, one of them wrong, so the question
		// still moves on but counts as incorrect.
		answer(quiz, 1, 0);
		assertEquals("3 of 4", shown(quiz));
		// choosing an answer again takes it back, so two taps more still leave one answer
		answer(quiz, 0, 0, 2);
		// One chosen answer out of the two needed does not move the quiz on, so the counter stays
		// at 3.
		assertEquals("3 of 4", shown(quiz));
		quit(quiz, AlertDialog.BUTTON_NEGATIVE);

		ResultsActivity results = Screens.next(quiz, ResultsActivity.class);
		// One correct out of four gives 01/04, and 1*100/4 = 25%.
		assertTrue(results.getScoreText().getText().toString().contains("01/04 (25%)"));
		assertEquals(" 1", results.getCorrectQuestionsButton().getText().toString());
		assertEquals(" 1", results.getIncorrectQuestionsButton().getText().toString());
		// the half-answered question and the one never reached
		assertEquals(" 2", results.getSkippedQuestionsButton().getText().toString());
		Topic nouns = new Topic("Words", "Nouns");
		// The statistics keep ids, not positions: only 2 is correct and only 6 is incorrect, while
		// 9 and 1 are in neither list.
		assertEquals(Arrays.asList("2"), DataHandler.getCorrectQuestionIdsFromTestStatistics(results, nouns));
		assertEquals(Arrays.asList("6"), DataHandler.getIncorrectQuestionIdsFromTestStatistics(results, nouns));
	}

	@Test
	public void resultsFileEachQuestionOnceWhateverItsAnswers() {
		QuizActivity quiz = quiz("2", "6", "9");
		// Answers questions 2 and 6 with their first and third answers, both right.
		answer(quiz, 0, 2, 0, 2);
		// both right answers of the first question and a wrong one after them
		quiz.getBaseBundle().getTopic().getQuestionsForTest().get(0).getAnswers().get(3).setSelected(true);
		// one of the two right answers of the second question
		quiz.getBaseBundle().getTopic().getQuestionsForTest().get(1).getAnswers().get(2).setSelected(false);
		// Answering the last question right goes straight to results without the quit dialog.
		answer(quiz, 0, 2);
		ResultsActivity results = Screens.next(quiz, ResultsActivity.class);
		// Only question 9 counts: question 2 now also has a wrong answer, and question 6, left
		// with one answer, is skipped; 100/3 shows as 33%.
		assertTrue(results.getScoreText().getText().toString().contains("01/03 (33%)"));
		assertEquals(" 1", results.getCorrectQuestionsButton().getText().toString());
		assertEquals(" 1", results.getIncorrectQuestionsButton().getText().toString());
		assertEquals(" 1", results.getSkippedQuestionsButton().getText().toString());
	}

	@Test
	public void backOnFirstQuestionTakesBackItsAnswers() {
		QuizActivity quiz = quiz("2", "1");
		// Back on the first question clears this answer. Otherwise the single tap on cell 2 below
		// would complete the pair 0 and 2 and move on, instead of leaving the counter at 1.
		answer(quiz, 0);
		Screens.touch(quiz.questionBottomBar.getBackButton());
		answer(quiz, 2);
		assertEquals("1 of 2", shown(quiz));
		answer(quiz, 0);
		assertEquals("2 of 2", shown(quiz));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w320dp-h533dp-normal-port")
	public void resultsShowTopicAndWholeScoreLineOnPhone() {
		QuizActivity quiz = quiz("2", "6", "9");
		answer(quiz, 0, 2, 0, 2);
		quit(quiz, AlertDialog.BUTTON_NEGATIVE);
		TextView score = Screens.next(quiz, ResultsActivity.class).getScoreText();
		Screens.idle();
		ViewGroup box = (ViewGroup) score.getParent();
		// Two right out of three: 200/3 = 66.67 shows as 66%, so the percentage is cut, not
		// rounded.
		assertTrue(score.getText().toString().contains("02/03 (66%)"));
		// The score must fit on one line and be as tall as its text layout. Together with the
		// box's first child it must fit inside the box, so no part is cut off.
		assertEquals(1, score.getLineCount());
		assertEquals(score.getLayout().getHeight(), score.getHeight());
		assertTrue(box.getChildAt(0).getHeight() + score.getHeight() <= box.getHeight());
	}

	@Test
	public void backStopsAtFirstQuestionAndTimerRunsOutToNextAndToResults() {
		QuizActivity quiz = quiz("1", "4");
		// Back on the first question stays there and explains why in a dialog.
		Screens.touch(quiz.questionBottomBar.getBackButton());
		assertEquals("1 of 2", shown(quiz));
		assertEquals("You have reached the first question of the test.",
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		// A little more than the default 60 seconds per question, so the timer runs out and moves
		// to the next question.
		Screens.idleFor(61);
		assertEquals("2 of 2", shown(quiz));
		// Running out on the last question opens results, with both questions skipped.
		Screens.idleFor(61);
		ResultsActivity results = Screens.next(quiz, ResultsActivity.class);
		assertEquals(" 2", results.getSkippedQuestionsButton().getText().toString());
		assertTrue(results.getScoreText().getText().toString().contains("00/02 (0%)"));
	}

	@Test
	public void quitAndGoBackLeavesWithoutResults() throws Exception {
		QuizActivity quiz = quiz("1", "4");
		answer(quiz, 1);
		// Positive leaves: the activity finishes, no results screen starts and no test is
		// recorded.
		quit(quiz, AlertDialog.BUTTON_POSITIVE);
		assertTrue(quiz.isFinishing());
		assertNull(shadowOf(quiz).getNextStartedActivity());
		assertEquals(0, DataHandler.getNumberOfTestsTakenUntilNow(quiz, new Topic("Words", "Nouns")));
	}
}
