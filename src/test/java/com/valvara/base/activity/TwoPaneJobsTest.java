/*
 * Robolectric tests that start the app through Screens.startApp after setting static
 * AppSettingsImpl fields, then tap rows, tiles, buttons and menu items on the tablet two-pane
 * topic list and, in the last two tests, on the phone topic screens. A launch is checked in one of
 * two ways: by the class name of the next started intent, through nextScreen, or through
 * Screens.next, which returns the launched activity so the test can read it. The settings are
 * static and shared by every test, so tearDown puts them back after each one.
 */
package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.valvara.app.Screens;
import com.valvara.app.vo.AppSettingsImpl;
import com.valvara.base.layout.BaseLayout;
import com.valvara.base.util.Constants.NonPlistTopicNames;
import com.valvara.base.util.Constants.TypeOfApp;
import com.valvara.widget.OnTouchGlowListenerForMainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-port")
public class TwoPaneJobsTest {

	/**
	 * Without this reset, settings such as applicationType set by one test would still hold when
	 * the next test starts the app.
	 */
	@After
	public void tearDown() {
		Screens.resetSettings();
	}

	/**
	 * Robolectric's shadow hands out started intents one at a time, so each call consumes one
	 * launch and a second call sees the next one; the short class name has the form
	 * ".activity.AboutActivity".
	 */
	static String nextScreen(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
	}

	/**
	 * The fragment is looked up again by the detail fragment id on every call, so after a row tap
	 * this returns the fragment that replaced the old one.
	 */
	private static BeginTestFragment pane(TopicListFragmentActivity panes) {
		return (BeginTestFragment) panes.getSupportFragmentManager().findFragmentById(panes.getDetailFragmentID());
	}

	/**
	 * The visible child at the index is clicked with the index as both position and id, which
	 * matches the adapter position only while the list is scrolled to the top.
	 */
	private static void tapRow(TopicListFragmentActivity panes, int row) {
		ListView list = panes.getListView();
		list.performItemClick(list.getChildAt(row), row, row);
		Screens.idle();
	}

	@Test
	public void practiceTileOpensTwoPanesThatSwapBeginAndOpenNotesAndBuy() {
		AppSettingsImpl.supportsSegmentedList = false;
		MainActivity main = (MainActivity) Screens.startApp();
		int position = main.getTopicNames().indexOf(NonPlistTopicNames.Practice.value);
		// The cell is built straight from the grid's adapter, and the ViewHolder in its tag
		// supplies the image view passed to the glow listener's actionUp together with a null
		// event.
		View cell = main.gridView.getAdapter().getView(position, null, main.gridView);
		((OnTouchGlowListenerForMainScreen) main.onPracticeButtonClicked).actionUp(((MainActivity.ViewHolder) cell.getTag()).imageView, null);
		Screens.idle();
		TopicListFragmentActivity panes = Screens.next(main, TopicListFragmentActivity.class);

		// the mock test entry is left out of a main-screen app's list
		assertEquals(4, panes.getListView().getAdapter().getCount());
		assertEquals("Practice", panes.getMainTitleView().getText().toString());
		assertEquals("Words", panes.getSubTitleView().getText().toString());
		BeginTestFragment first = pane(panes);
		// The first detail pane belongs to Words, and "3/3" is the count shown on its start
		// button.
		assertEquals("Begin the test 3/3", first.getStartButton().getText().toString());

		tapRow(panes, 1);
		// This compares references, so it passes only if the tap put in a new fragment instead of
		// reusing the first one.
		assertTrue(pane(panes) != first);
		assertEquals("Grammar", panes.getSubTitleView().getText().toString());
		// Notes is hidden for Grammar, and the check at row 0 below shows it again for Words.
		assertEquals(View.GONE, panes.getBtnNotes().getVisibility());
		pane(panes).getStartButton().performClick();
		Screens.idle();
		QuizActivity quiz = Screens.next(panes, QuizActivity.class);
		assertEquals("Grammar", quiz.getBaseBundle().getTopic().getTitle());

		// Spelling has no questions in the lite version: it is locked
		tapRow(panes, 2);
		// A locked row starts the purchase screen and leaves the selection alone, so the subtitle
		// still reads Grammar.
		assertEquals(".activity.GoogleInAppPurchaseActivity", nextScreen(panes));
		assertEquals("Grammar", panes.getSubTitleView().getText().toString());

		tapRow(panes, 0);
		assertEquals(View.VISIBLE, panes.getBtnNotes().getVisibility());
		Screens.touch(panes.getBtnNotes());
		NotesActivity notes = Screens.next(panes, NotesActivity.class);
		assertEquals("Words", notes.getBaseLayout().navigationBar.titleTextView.getText().toString());
	}

	@Test
	public void topicScreenAppStartsOnTwoPanesWithMenu() {
		AppSettingsImpl.applicationType = TypeOfApp.APP_WITH_TOPIC_SCREEN;
		AppSettingsImpl.supportsSegmentedList = false;
		TopicListFragmentActivity panes = (TopicListFragmentActivity) Screens.startApp();
		// a topic-screen app lists its mock test among the topics
		assertEquals(5, panes.getListView().getAdapter().getCount());
		assertEquals("Word Quiz", panes.getMainTitleView().getText().toString());
		// Unlike the other rows, row 3 starts MockTestActivity instead of filling the detail pane.
		tapRow(panes, 3);
		assertEquals(".activity.MockTestActivity", nextScreen(panes));

		panes.getFooterBar().buyFullVersionButton.performClick();
		assertEquals(".activity.GoogleInAppPurchaseActivity", nextScreen(panes));
		// Item 1 goes through the shadow's menu click, while item 2 is passed straight to
		// onOptionsItemSelected, which must return true for a handled item.
		shadowOf(panes).clickMenuItem(1);
		assertEquals(".activity.SettingsActivity", nextScreen(panes));
		assertTrue(panes.onOptionsItemSelected(new RoboMenuItem(2)));
		assertEquals(".activity.AboutActivity", nextScreen(panes));
	}

	@Test
	@Config(qualifiers = "normal-port")
	public void topicScreenAppOnPhoneStartsOnTopicListWithHeaderButtons() {
		AppSettingsImpl.applicationType = TypeOfApp.APP_WITH_TOPIC_SCREEN;
		// The normal-port qualifier overrides the class-wide xlarge-port, so the same app type
		// starts on the single-pane TopicListActivity.
		TopicListActivity topics = (TopicListActivity) Screens.startApp();
		assertEquals(5, topics.getListView().getAdapter().getCount());
		assertHeader(topics.getBaseLayout());
		topics.getBaseLayout().footerBar.buyFullVersionButton.performClick();
		assertEquals(".activity.GoogleInAppPurchaseActivity", nextScreen(topics));
	}

	@Test
	@Config(qualifiers = "normal-port")
	public void segmentedTopicScreenAppStartsOnSegmentedList() {
		AppSettingsImpl.applicationType = TypeOfApp.APP_WITH_SEGMENTED_TOPIC_SCREEN;
		TopicListSegmentedActivity topics = (TopicListSegmentedActivity) Screens.startApp();
		// The segmented list also counts its section rows, so the check only requires more than
		// the 5 topics.
		assertTrue(topics.listView.getAdapter().getCount() > 5);
		assertHeader(topics.getBaseLayout());
		Screens.touch(topics.getBaseLayout().navigationBar.btnInfo);
		assertEquals(".activity.AboutActivity", nextScreen(topics));
	}

	/**
	 * The header and footer checks are shared by both phone tests, whose topic screens are
	 * different classes.
	 */
	private static void assertHeader(BaseLayout layout) {
		assertEquals("Word Quiz", layout.navigationBar.titleTextView.getText().toString());
		assertEquals(View.VISIBLE, layout.navigationBar.btnInfo.getVisibility());
		assertEquals(View.VISIBLE, layout.navigationBar.btnSettings.getVisibility());
		assertEquals(View.VISIBLE, layout.footerBar.buyFullVersionButton.getVisibility());
	}
}
