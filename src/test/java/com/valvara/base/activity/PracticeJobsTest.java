/*
 * Tests the practice jobs started from the Practice and Topics tiles. They cover progress in the
 * topic lists, locked topics that send the purchase intent, and the plain list and single-topic
 * app. They also cover pie-slice and seek-bar question choice, and a full quiz with its timer,
 * explanation, skip, back and quit. The rest checks results, statistics read back on a later
 * start, and review paging with answer colours. Stats are stored through DataHandler.addTestStats
 * before the app starts, so the lists and begin screens read them.
 */
package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvara.app.Screens;
import com.valvara.app.vo.AppSettingsImpl;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.provider.TopicListHelper;
import com.valvara.base.util.Constants.NonPlistTopicNames;
import com.valvara.base.vo.Question;
import com.valvara.base.vo.Tile;
import com.valvara.base.vo.Topic;

import org.achartengine.GraphicalView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The practice jobs, each from the start screen of the sample app (the lite version). */
@RunWith(RobolectricTestRunner.class)
public class PracticeJobsTest {

	@After
	public void tearDown() {
		Screens.resetSettings();
	}

	/** The progress text that the segmented topic list shows in the row of the topic. */
	static String progressOf(TopicListSegmentedActivity topics, String label) {
		// The row view is built fresh from the adapter at the last row with the label; its
		// progress text is the last child of the holder's progress meter.
		View row = topics.listView.getAdapter().getView(Screens.rowOf(topics.listView, label), null, topics.listView);
		ViewGroup meter = ((TopicListSegmentedActivity.ViewHolder) row.getTag()).progressMeter;
		return ((TextView) meter.getChildAt(meter.getChildCount() - 1)).getText().toString();
	}

	static BeginTestActivity openTopic(String title) {
		MainActivity main = Screens.tapTile(NonPlistTopicNames.Practice.value);
		TopicListSegmentedActivity topics = Screens.next(main, TopicListSegmentedActivity.class);
		Screens.tapRow(topics.listView, title);
		return Screens.next(topics, BeginTestActivity.class);
	}

	/** Taps the pie chart at the angle (degrees clockwise from 3 o'clock), halfway out, or off the pie. */
	public static void tapPie(GraphicalView chart, double degrees, boolean onPie) {
		// Draws the chart once onto a throwaway bitmap, so the touch is handled against a chart
		// drawn at its current size.
		chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
		// For a 400 by 300 chart the radius is 140, and the tap lands 70 px from the centre.
		float radius = Math.min(chart.getWidth() - 20, chart.getHeight() - 20) / 2f;
		// Screen y grows downward, so angles run clockwise: 90 degrees is straight below the
		// centre. Off the pie, the tap goes to (1, 1) in the top-left corner.
		float x = onPie ? chart.getWidth() / 2f + (float) Math.cos(Math.toRadians(degrees)) * radius / 2 : 1;
		float y = onPie ? chart.getHeight() / 2f + (float) Math.sin(Math.toRadians(degrees)) * radius / 2 : 1;
		long t = SystemClock.uptimeMillis();
		// Down and up share one time, a tap with no movement.
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		Screens.idle();
	}

	static String shown(QuizActivity quiz) {
		return quiz.questionNumberTextView.getText().toString();
	}

	@Test
	public void practiceListShowsProgressAndLockedTopicOpensBuyScreen() {
		MainActivity main = Screens.tapTile(NonPlistTopicNames.Practice.value);
		TopicListSegmentedActivity topics = Screens.next(main, TopicListSegmentedActivity.class);
		// Item 0 of the segmented adapter is the section header's text.
		assertEquals("Words", topics.listView.getAdapter().getItem(0));
		// No stats are stored in this test, so Nouns shows 0%.
		assertEquals("0%", progressOf(topics, "Nouns"));
		// Verbs has no questions in the lite version
		Screens.tapRow(topics.listView, "Verbs");
		// The purchase intent is only checked by class name; the purchase screen is never built.
		Intent buy = shadowOf(topics).getNextStartedActivity();
		assertEquals(GoogleInAppPurchaseActivity.class.getName(), buy.getComponent().getClassName());
	}

	@Test
	public void plainListForPhonesAndSingleTopicApp() throws Exception {
		Topic words = new Topic("Words", "Words");
		words.setCorrectQuestionIds(new ArrayList<String>(Arrays.asList("1")));
		// Stored before the app starts, with Words having one correct question id.
		DataHandler.addTestStats(org.robolectric.RuntimeEnvironment.getApplication(), words, 0);
		AppSettingsImpl.supportsSegmentedList = false;
		// With the segmented list turned off, the Topics tile opens the plain TopicListActivity.
		MainActivity main = Screens.tapTile(NonPlistTopicNames.Topics.value);
		TopicListActivity topics = Screens.next(main, TopicListActivity.class);
		ListView list = topics.getListView();
		View row = list.getAdapter().getView(0, null, list);
		TopicListHelper.ViewHolder holder = (TopicListHelper.ViewHolder) row.getTag();
		assertEquals("Words", holder.label.getText().toString());
		// One correct id, with the three questions that the begin screen counts below, shows as
		// 33%.
		assertEquals("33%", ((TextView) holder.progressMeter.getChildAt(holder.progressMeter.getChildCount() - 1)).getText().toString());
		// The position chooses the topic; the row view passed is that of row 0.
		list.performItemClick(row, 2, 2); // Spelling, locked in the lite version
		assertEquals(GoogleInAppPurchaseActivity.class.getName(), shadowOf(topics).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(row, 0, 0);
		assertEquals("Begin the test 3/3", Screens.next(topics, BeginTestActivity.class).getStartButton().getText().toString());

		// In a single-topic app the Practice tile skips the list and opens the one topic, carrying
		// its stored correct ids.
		AppSettingsImpl.hasSingleTopic = true;
		BeginTestActivity begin = Screens.next(Screens.tapTile(NonPlistTopicNames.Practice.value), BeginTestActivity.class);
		assertEquals("Words", begin.getBaseBundle().getTopic().getTitle());
		assertEquals(Arrays.asList("1"), begin.getBaseBundle().getTopic().getCorrectQuestionIds());
	}

	@Test
	public void pieSliceTakesItsPoolDoubleTapTakesAllAndSeekBarSetsCount() throws Exception {
		// Nouns is seeded with question 3 correct and question 1 incorrect.
		Topic nouns = new Topic("Words", "Nouns");
		nouns.setCorrectQuestionIds(new ArrayList<String>(Arrays.asList("3")));
		nouns.setIncorrectQuestionIds(new ArrayList<String>(Arrays.asList("1")));
		DataHandler.addTestStats(org.robolectric.RuntimeEnvironment.getApplication(), nouns, 1);

		BeginTestActivity begin = openTopic("Nouns");
		assertEquals("Begin the test 3/3", begin.getStartButton().getText().toString());
		// slices from 315 degrees clockwise: correct, unattempted, incorrect, 120 degrees each
		tapPie(begin.getChartView(), 255, true);
		assertEquals(Arrays.asList("1"), begin.getFinalQuestionIds());
		assertEquals("Begin the test 1/1", begin.getStartButton().getText().toString());
		// After two taps off the pie, all three questions are in the pool again.
		tapPie(begin.getChartView(), 0, false);
		tapPie(begin.getChartView(), 0, false);
		assertEquals("Begin the test 3/3", begin.getStartButton().getText().toString());

		// Seek bar progress 1 sets two questions of the three, and the quiz then counts "1 of 2".
		begin.getSeekBar().setProgress(1);
		assertEquals("Begin the test 2/3", begin.getStartButton().getText().toString());
		begin.getStartButton().performClick();
		QuizActivity quiz = Screens.next(begin, QuizActivity.class);
		assertEquals("1 of 2", shown(quiz));
		assertEquals("Which word is a noun?", quiz.questionTextView.getText().toString());
	}

	@Test
	public void quizRunsToResultsAndStatisticsShowNextTime() {
		MainActivity main = Screens.tapTile(NonPlistTopicNames.Practice.value);
		// Stored before the quiz is started, so the quiz's timer starts from 20.
		main.getSharedPreferences("TIMER", Context.MODE_PRIVATE).edit().putInt("TIMER", 20).commit();
		TopicListSegmentedActivity topics = Screens.next(main, TopicListSegmentedActivity.class);
		Screens.tapRow(topics.listView, "Nouns");
		BeginTestActivity begin = Screens.next(topics, BeginTestActivity.class);
		begin.getStartButton().performClick();
		QuizActivity quiz = Screens.next(begin, QuizActivity.class);

		assertEquals("1 of 3", shown(quiz));
		int left = Integer.parseInt(quiz.questionBottomBar.getTimer().getText().toString());
		// A tick may already have passed while the quiz was set up, so either 20 or 19 is left.
		assertTrue(left == 20 || left == 19);
		Screens.idleFor(3);
		assertEquals(String.valueOf(left - 3), quiz.questionBottomBar.getTimer().getText().toString());
		// the explanation pop-up and the correct answer
		View explain = quiz.questionBottomBar.getLessonsButtonOne().getWidth() > 0
				? quiz.questionBottomBar.getLessonsButtonOne() : quiz.questionBottomBar.getLessonsButtonTwo();
		Screens.touch(explain);
		assertEquals(View.VISIBLE, quiz.explainPopup.getVisibility());
		assertTrue(quiz.explainPopup.explainText.getText().toString().contains("A river is a place."));
		// The correct cell is marked by its tag, here cell 1, so touching cell 0 is a wrong
		// answer.
		assertEquals("CORRECT_ANSWER", quiz.getCellLayout().findViewById(1).getTag());
		Screens.touch(quiz.getCellLayout().findViewById(0)); // wrong

		assertEquals("2 of 3", shown(quiz));
		assertEquals("Mark two answers", quiz.promptTextView.getText().toString());
		assertEquals(View.GONE, quiz.explainPopup.getVisibility());
		Screens.touch(quiz.questionBottomBar.getSkipButton());
		assertEquals("3 of 3", shown(quiz));
		assertEquals(View.VISIBLE, quiz.questionImageView.getVisibility());
		assertNotNull(quiz.questionImageView.getDrawable());
		// Back returns to question 2, and the skip below moves to question 3 again.
		Screens.touch(quiz.questionBottomBar.getBackButton());
		assertEquals("2 of 3", shown(quiz));
		Screens.touch(quiz.questionBottomBar.getSkipButton());

		Screens.touch(quiz.questionBottomBar.getQuitButton());
		AlertDialog quit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The neutral button closes the quit dialog and keeps the quiz running.
		quit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Screens.idle();
		assertFalse(quiz.isFinishing());
		// Answering the last question ends the quiz and starts the results screen.
		Screens.touch(quiz.getCellLayout().findViewById(1)); // right

		ResultsActivity results = Screens.next(quiz, ResultsActivity.class);
		String score = results.getScoreText().getText().toString();
		// Time taken is the 3 idle seconds plus the 20 - left ticks before them, so 23 - left:
		// with 20 left it reads 00:03.
		assertTrue(score, score.contains("01/03 (33%)") && score.contains("00:0" + (23 - left)));
		assertEquals(" 1", results.getIncorrectQuestionsButton().getText().toString());
		assertEquals(" 1", results.getSkippedQuestionsButton().getText().toString());
		assertEquals(3, results.getResultTypeGridView().getAdapter().getCount());
		// Choosing the skipped segment filters the grid to one tile. Its number 1 is zero-based,
		// so it is the second question, which TilesAdapter shows as 2.
		results.getSegmentText().check(results.getSkippedQuestionsButton().getId());
		assertEquals(1, results.getResultTypeGridView().getAdapter().getCount());
		assertEquals(1, ((Tile) results.getResultTypeGridView().getAdapter().getItem(0)).getNumber());

		// A fresh app start reads the stored result back: one correct of three is 33%.
		TopicListSegmentedActivity next = Screens.next(Screens.tapTile(NonPlistTopicNames.Practice.value), TopicListSegmentedActivity.class);
		assertEquals("33%", progressOf(next, "Nouns"));
		Screens.tapRow(next.listView, "Nouns");
		BeginTestActivity again = Screens.next(next, BeginTestActivity.class);
		// The pie at 15 degrees takes the correct pool and at 135 degrees the unattempted one.
		tapPie(again.getChartView(), 15, true); // correct
		assertEquals(Arrays.asList("3"), again.getFinalQuestionIds());
		tapPie(again.getChartView(), 135, true); // unattempted
		assertEquals(Arrays.asList("2"), again.getFinalQuestionIds());
	}

	@Test
	public void reviewOpensAtTileAndPagesWithChosenAndCorrectAnswers() {
		BeginTestActivity begin = openTopic("Nouns");
		begin.getStartButton().performClick();
		QuizActivity quiz = Screens.next(begin, QuizActivity.class);
		Screens.touch(quiz.getCellLayout().findViewById(2)); // wrong
		Screens.touch(quiz.questionBottomBar.getSkipButton());
		Screens.touch(quiz.getCellLayout().findViewById(1)); // right
		ResultsActivity results = Screens.next(quiz, ResultsActivity.class);

		// Grid position 2 is the third tile, so the review opens at 3 of 3.
		results.getResultTypeGridView().performItemClick(null, 2, 2);
		QuizDetailsActivity review = Screens.next(results, QuizDetailsActivity.class);
		assertEquals("3 of 3", review.navigationBar.navigationQuestionNumberTextView.getText().toString());
		// At the last question the right arrow does not move on.
		review.navigationBar.right.performClick();
		assertEquals("3 of 3", review.navigationBar.navigationQuestionNumberTextView.getText().toString());
		review.navigationBar.left.performClick();
		review.navigationBar.left.performClick();
		assertEquals("1 of 3", review.navigationBar.navigationQuestionNumberTextView.getText().toString());
		assertEquals("Which word is a noun?", review.questionTextView.getText().toString());
		Question first = review.currentQuestion;
		// The review keeps the chosen answer, 2, as selected and the correct one, 1, as not.
		assertTrue(first.getAnswers().get(2).isSelected());
		assertFalse(first.getAnswers().get(1).isSelected());
		assertTrue(review.explanationTextView.getText().toString().contains("A river is a place."));
		View chosen = review.getCellLayout().findViewById(2);
		View correct = review.getCellLayout().findViewById(1);
		View other = review.getCellLayout().findViewById(0);
		// Each cell's background pixel is compared with the named graphic: wrong for the chosen
		// cell, correct for the right one, plain for the rest.
		assertEquals(colour(review, "WrongAnswer"), colour(chosen));
		assertEquals(colour(review, "CorrectAnswer"), colour(correct));
		assertEquals(colour(review, "AnswerPanel"), colour(other));
		review.navigationBar.right.performClick();
		assertEquals("2 of 3", review.navigationBar.navigationQuestionNumberTextView.getText().toString());
	}

	static int colour(View v) {
		// Samples the pixel at (24, 24) of the background bitmap; a background that is not a
		// BitmapDrawable fails the cast.
		return ((android.graphics.drawable.BitmapDrawable) v.getBackground()).getBitmap().getPixel(24, 24);
	}

	static int colour(Context context, String image) {
		// The reference pixel, from the same point of the graphic that AppGraphicUtils loads by
		// name.
		return com.valvara.base.util.AppGraphicUtils.getDrawable(image, context).getBitmap().getPixel(24, 24);
	}
}
