/*
 * Drives the mock test job in Robolectric, starting from the main-screen tiles; Screens starts
 * each screen from the intent the one before it sent. The first test answers one question wrong
 * and skips four. It checks the results, then opens the mock test again to find those counts kept
 * as statistics. The second test checks that the Test tile and the Mock Test row both open
 * MockTestActivity, and that the Test tile opens the topic list once isDatabaseApp is false.
 */
package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdView;
import com.valvara.app.Screens;
import com.valvara.app.vo.AppSettingsImpl;
import com.valvara.base.util.Constants.NonPlistTopicNames;
import com.valvara.base.util.Constants.ResultType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The mock test job, from the start screen of the sample app (the lite version). */
@RunWith(RobolectricTestRunner.class)
public class MockTestJobTest {

	@After
	public void tearDown() {
		// The settings are static fields, so a change such as isDatabaseApp below could otherwise
		// carry into later tests.
		Screens.resetSettings();
	}

	@Test
	public void mockTestRunsConfiguredQuestionsAndNextChartShowsResult() {
		MockTestActivity mock = Screens.next(Screens.tapTile(NonPlistTopicNames.Mock_Test.value), MockTestActivity.class);
		assertEquals("Begin the test 5/6", mock.getMockTestStartButton().getText().toString());
		// Nothing has been run yet in this test, so there are no statistics.
		assertTrue(mock.mockTestStatistics.isEmpty());
		mock.getMockTestStartButton().performClick();
		QuizActivity quiz = Screens.next(mock, QuizActivity.class);
		// Five questions: one answered and four skipped below reach the last one, after which the
		// quiz starts ResultsActivity.
		assertEquals("1 of 5", quiz.questionNumberTextView.getText().toString());
		// the lite version shows a banner
		assertTrue(Screens.contains(quiz.getWindow().getDecorView(), AdView.class));
		// no explanation pop-up on the mock test
		assertNull(quiz.explainPopup);
		Screens.touch(quiz.getCellLayout().findViewById(0)); // wrong
		for (int i = 0; i < 4; i++) {
			Screens.touch(quiz.questionBottomBar.getSkipButton());
		}
		ResultsActivity results = Screens.next(quiz, ResultsActivity.class);
		// None of the five answers is correct, so 0 of 5 is 0%.
		assertTrue(results.getScoreText().getText().toString().contains("00/05 (0%)"));
		assertEquals(" 4", results.getSkippedQuestionsButton().getText().toString());

		// tapTile starts the app anew, so these statistics are read back from storage: one list
		// entry per finished mock test, with 0, 1 and 4.
		MockTestActivity next = Screens.next(Screens.tapTile(NonPlistTopicNames.Mock_Test.value), MockTestActivity.class);
		assertEquals(Arrays.asList(0), next.mockTestStatistics.get(ResultType.CORRECT));
		assertEquals(Arrays.asList(1), next.mockTestStatistics.get(ResultType.INCORRECT));
		assertEquals(Arrays.asList(4), next.mockTestStatistics.get(ResultType.SKIPPED));
	}

	@Test
	public void testTileAndMockTopicRowOpenMockTest() {
		MockTestActivity test = Screens.next(Screens.tapTile(NonPlistTopicNames.Test.value), MockTestActivity.class);
		assertEquals("Test", test.getTopic().getTitle());

		TopicListSegmentedActivity topics = Screens.next(Screens.tapTile(NonPlistTopicNames.Practice.value), TopicListSegmentedActivity.class);
		// tapRow takes the last row with the label, so a section header named Mock Test is passed
		// over.
		Screens.tapRow(topics.listView, "Mock Test");
		assertEquals("Mock Test", Screens.next(topics, MockTestActivity.class).getTopic().getTitle());

		// outside a database app the Test tile is a practice tile
		AppSettingsImpl.isDatabaseApp = false;
		// The assertion is inside next, which fails if another class was started.
		Screens.next(Screens.tapTile(NonPlistTopicNames.Test.value), TopicListSegmentedActivity.class);
	}
}
