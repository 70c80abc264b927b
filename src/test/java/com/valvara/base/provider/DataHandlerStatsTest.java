/*
 * Robolectric tests of the test results DataHandler keeps in the application's context. Three
 * results are added for two topics. The test then reads back the per-run counts for one topic, its
 * number of tests, the ids from its latest run, and what remains after resetScores.
 */
package com.valvara.base.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valvara.base.util.Constants.ResultType;
import com.valvara.base.vo.Topic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DataHandlerStatsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static Topic result(String title, String[] correct, String[] incorrect, long seconds) {
		Topic topic = new Topic("Words", title);
		topic.setCorrectQuestionIds(new ArrayList<String>(Arrays.asList(correct)));
		topic.setIncorrectQuestionIds(new ArrayList<String>(Arrays.asList(incorrect)));
		topic.setTimeTaken(seconds);
		return topic;
	}

	@Test
	public void resultsAreKeptPerTopicAcrossRunsAndLatestIdsWin() throws Exception {
		DataHandler.addTestStats(context, result("Nouns", new String[] {"1"}, new String[] {"2", "3"}, 9), 0);
		DataHandler.addTestStats(context, result("Nouns", new String[] {"1", "2"}, new String[] {"3"}, 4), 1);
		DataHandler.addTestStats(context, result("Tenses", new String[] {"7"}, new String[0], 2), 2);

		Topic nouns = new Topic("Words", "Nouns");
		HashMap<ResultType, ArrayList<Integer>> stats = DataHandler.getTestStats(context, nouns);
		// Each stats list holds one value per run of this topic in order: the first Nouns run had
		// 1 correct and 2 incorrect, the second 2 and 1, and the Tenses run adds nothing here.
		assertEquals(Arrays.asList(1, 2), stats.get(ResultType.CORRECT));
		assertEquals(Arrays.asList(2, 1), stats.get(ResultType.INCORRECT));
		assertEquals(Arrays.asList(0, 1), stats.get(ResultType.SKIPPED));
		// The count of tests is per topic, so the Tenses run does not raise it to 3.
		assertEquals(2, DataHandler.getNumberOfTestsTakenUntilNow(context, nouns));

		Topic verbs = new Topic("Words", "Verbs");
		ArrayList<Topic> topics = new ArrayList<Topic>(Arrays.asList(nouns, verbs));
		// Only the latest Nouns run's ids are copied onto the topic, while Verbs, never tested,
		// keeps empty lists and gets an empty stats map.
		DataHandler.setQuestionIdsFromTestStatistics(context, topics);
		assertEquals(Arrays.asList("1", "2"), nouns.getCorrectQuestionIds());
		assertEquals(Arrays.asList("3"), nouns.getIncorrectQuestionIds());
		assertTrue(verbs.getCorrectQuestionIds().isEmpty() && verbs.getIncorrectQuestionIds().isEmpty());
		assertTrue(DataHandler.getTestStats(context, verbs).isEmpty());

		// After the reset, both the number of tests and the correct count for Nouns read back as
		// 0.
		DataHandler.resetScores(context);
		assertEquals(0, DataHandler.getNumberOfTestsTakenUntilNow(context, nouns));
		assertEquals(0, DataHandler.getCorrectQuestionsCountFromTestStatistics(context, nouns));
	}
}
