/*
 * Tests notes in the app type whose main screen lists the main topics. It covers a single topic's
 * note rendered as HTML in a WebView, and merged notes listed and then paged with the arrows and
 * with swipes. It also covers notes opened by touching a quiz question. beginTest walks from a
 * tile through a topic list to BeginTestActivity, and quiz goes one step further. shown reads the
 * last HTML handed to a WebView, and swipe and page drive and read the pager.
 */
package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.valvara.app.Screens;
import com.valvara.app.vo.AppSettingsImpl;
import com.valvara.base.util.Constants.NonPlistTopicNames;
import com.valvara.base.util.Constants.TypeOfApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Notes from the begin-test screen and the quiz, with merged notes paged by arrows and swipes. */
@RunWith(RobolectricTestRunner.class)
public class NotesJobTest {

	/**
	 * Runs before each test, so every app started by tapTile inside it has this type.
	 */
	@Before
	public void notesApp() {
		// Notes belong to the member of the family whose main screen lists the main topics.
		AppSettingsImpl.applicationType = TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN;
	}

	@After
	public void tearDown() {
		// Puts back the application type set before the test, along with the other static
		// settings.
		Screens.resetSettings();
	}

	/** Opens the begin-test screen of the topic from the main-screen tile that lists it. */
	static BeginTestActivity beginTest(String tile, String topic) {
		MainActivity main = Screens.tapTile(tile);
		Activity list;
		ListView rows;
		// The Practice tile leads to the segmented list and any other tile leads to the plain
		// list; each exposes its ListView differently.
		if (tile.equals(NonPlistTopicNames.Practice.value)) {
			list = Screens.next(main, TopicListSegmentedActivity.class);
			rows = ((TopicListSegmentedActivity) list).listView;
		} else {
			list = Screens.next(main, TopicListActivity.class);
			rows = ((TopicListActivity) list).getListView();
		}
		// Screens.rows reads the first visible text of every row, headers included, and indexOf
		// takes the first match, unlike Screens.tapRow, which takes the last; no row view is
		// passed, only the position.
		rows.performItemClick(null, Screens.rows(rows).indexOf(topic), 0);
		// Runs what the click queued, so the begin-test intent has been sent before next reads it.
		Screens.idle();
		return Screens.next(list, BeginTestActivity.class);
	}

	static QuizActivity quiz(String tile, String topic) {
		BeginTestActivity begin = beginTest(tile, topic);
		begin.getStartButton().performClick();
		return Screens.next(begin, QuizActivity.class);
	}

	static String shown(WebView note) {
		// Robolectric's WebView shadow keeps the data string of the last loadDataWithBaseURL call,
		// which is the note's HTML.
		return shadowOf(note).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Sends down, move and up at y 200, 10 ms apart, to the activity rather than a view. For
	 * example, (40, 300) moves right through x 170 and (300, 40) moves left.
	 */
	static void swipe(NotesActivity notes, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		notes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		notes.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		notes.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
		Screens.idle();
	}

	static String page(NotesActivity notes) {
		// Joins the title and the counter, for example "Past Tense 2 of 2".
		return notes.navigationBar.titleTextView.getText() + " " + notes.navigationBar.navigationQuestionNumberTextView.getText();
	}

	@Test
	public void notesButtonShowsHeadersWithIconsBulletsAndDiagram() {
		BeginTestActivity begin = beginTest("Words", "Nouns");
		Screens.touch(begin.getBaseLayout().navigationBar.btnNotes);
		NotesActivity notes = Screens.next(begin, NotesActivity.class);
		assertEquals("Nouns", notes.getBaseLayout().navigationBar.titleTextView.getText().toString());
		String note = shown(notes.getNoteViewForWithoutMergedTopics());
		// A header is its icon from the drawable resources, a space and the title in bold.
		assertTrue(note, note.contains("<img src=file:///android_res/drawable/definition.png width=\"60px\" height=\"60px\" align=\"absmiddle\"></img>&nbsp;<b>Definition</b>"));
		// One line is written bare, several are bullets.
		assertTrue(note, note.contains("<ul style=\"margin-left: 0; padding-left: 1.2em;\">A noun names a person, a place or a thing.</ul>"));
		assertTrue(note, note.contains("drawable/example.png"));
		assertTrue(note, note.contains("<li>teacher, river, table</li><li>London, Anna</li>"));
		// The diagram is its picture, then its lines.
		assertTrue(note, note.contains("<div align=\"middle\"><img style=\"padding-bottom: 5px; vertical-align: middle;\" src=\"data:image/png;base64,"));
		assertTrue(note, note.contains("</div><ul style=\"margin-left: 0; padding-left: 1.2em;\">Nouns can be people, places or things.</ul>"));
		assertTrue(note, note.contains("drawable/tips_hints.png"));
		assertFalse(note, note.contains("noun_diagram"));
	}

	@Test
	public void mergedNotesOpenAtTappedTopicAndPageWithArrowsAndSwipes() {
		// The Grammar tile's Tenses topic has merged notes, so the notes button opens a list of
		// the merged topics instead of one note.
		BeginTestActivity begin = beginTest("Grammar", "Tenses");
		Screens.touch(begin.getBaseLayout().navigationBar.btnNotes);
		MergedNotesActivity merged = Screens.next(begin, MergedNotesActivity.class);
		assertEquals(Arrays.asList("Present Tense", "Past Tense"), Screens.rows(merged.listView));
		Screens.tapRow(merged.listView, "Past Tense");
		NotesActivity notes = Screens.next(merged, NotesActivity.class);
		// The notes open at the tapped topic, page 2 of the two, and the right arrow is not
		// clickable on the last page.
		assertEquals("Past Tense 2 of 2", page(notes));
		assertTrue(shown(notes.getNoteViewOne()).contains("Use the past simple for finished actions."));
		assertFalse(notes.navigationBar.right.isClickable());

		// Page 2 was loaded into note view one, and going back loads page 1 into note view two,
		// with the flipper showing child 1.
		notes.navigationBar.left.performClick();
		assertEquals("Present Tense 1 of 2", page(notes));
		assertTrue(shown(notes.getNoteViewTwo()).contains("Use the present simple for habits and facts."));
		assertEquals(1, notes.getViewFlipper().getDisplayedChild());
		assertFalse(notes.navigationBar.left.isClickable());

		// At either end, a swipe further on stays.
		swipe(notes, 40, 300);
		assertEquals("Present Tense 1 of 2", page(notes));
		swipe(notes, 300, 40);
		assertEquals("Past Tense 2 of 2", page(notes));
		assertTrue(shown(notes.getNoteViewOne()).contains("Use the past simple for finished actions."));
		// On the last page neither a further leftward swipe nor the right arrow moves on.
		swipe(notes, 300, 40);
		assertEquals("Past Tense 2 of 2", page(notes));
		notes.navigationBar.right.performClick();
		assertEquals("Past Tense 2 of 2", page(notes));
	}

	@Test
	public void quizQuestionOpensNotesOfItsTopic() {
		QuizActivity quiz = quiz("Words", "Nouns");
		// Touching the question opens the notes of the quiz's own topic.
		Screens.touch(quiz.questionView);
		NotesActivity notes = Screens.next(quiz, NotesActivity.class);
		assertEquals("Nouns", notes.getBaseLayout().navigationBar.titleTextView.getText().toString());
		assertTrue(shown(notes.getNoteViewForWithoutMergedTopics()).contains("<li>teacher, river, table</li>"));
	}
}
