/*
 * Robolectric tests of how BeginTestActivity chooses questions. A Topic with the given all,
 * correct and incorrect ids is put in the intent under "BUNDLE_KEY", and tapPie taps the chart at
 * angles in degrees. The chosen ids, the start button's count and the seek bar together decide
 * which ids the started test gets.
 */
package com.valvara.base.provider;

import static com.valvara.base.activity.PracticeJobsTest.tapPie;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvara.app.Screens;
import com.valvara.base.activity.BeginTestActivity;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeginTestHelperTest {

	/**
	 * Copying into new ArrayLists gives the topic lists of its own that can be changed, apart from
	 * the fixed-size lists made by Arrays.asList.
	 */
	private static BeginTestActivity begin(List<String> all, List<String> correct, List<String> incorrect) {
		Topic topic = new Topic("Words", "Verbs");
		topic.setAllQuestionIds(new ArrayList<String>(all));
		topic.setCorrectQuestionIds(new ArrayList<String>(correct));
		topic.setIncorrectQuestionIds(new ArrayList<String>(incorrect));
		BaseBundle bundle = new BaseBundle();
		bundle.setTopic(topic);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeginTestActivity.class).putExtra("BUNDLE_KEY", bundle);
		BeginTestActivity begin = Robolectric.buildActivity(BeginTestActivity.class, intent).setup().get();
		Screens.idle();
		return begin;
	}

	@Test
	public void eachSliceTakesItsPoolAndBeginTakesThePoolsFirstQuestions() {
		BeginTestActivity begin = begin(Arrays.asList("4", "5", "6", "7"), Arrays.asList("4"), Arrays.asList("6"));
		// correct 1, unattempted 2, incorrect 1: slices of 90, 180 and 90 degrees from 315
		tapPie(begin.getChartView(), 0, true);
		assertEquals(Arrays.asList("4"), begin.getFinalQuestionIds());
		// 135 lies in the unattempted slice, from 45 to 225 degrees, which holds "5" and "7", the
		// ids in neither list, kept in their order.
		tapPie(begin.getChartView(), 135, true);
		assertEquals(Arrays.asList("5", "7"), begin.getFinalQuestionIds());
		assertEquals("Begin the test 2/2", begin.getStartButton().getText().toString());
		// 270 lies in the incorrect slice, which runs from 225 to 315 degrees.
		tapPie(begin.getChartView(), 270, true);
		assertEquals(Arrays.asList("6"), begin.getFinalQuestionIds());

		tapPie(begin.getChartView(), 135, true);
		// With the seek bar at 0 the started test still gets one question, the first id of the
		// pool, "5".
		begin.getSeekBar().setProgress(0);
		begin.getStartButton().performClick();
		BaseBundle started = (BaseBundle) shadowOf(begin).getNextStartedActivity().getSerializableExtra("BUNDLE_KEY");
		assertEquals(Arrays.asList("5"), started.getQuestionIdsForTest());
	}

	@Test
	public void seekBarStartsAtFiftyOfALargerPoolAndAtAllOfASmallerOne() {
		ArrayList<String> sixty = new ArrayList<String>();
		for (int i = 1; i <= 60; i++) {
			sixty.add(String.valueOf(i));
		}
		List<String> none = new ArrayList<String>();
		// A pool of 60 ids starts at 50 of 60, while a pool of 40 starts with all 40.
		assertEquals("Begin the test 50/60", begin(sixty, none, none).getStartButton().getText().toString());
		assertEquals("Begin the test 40/40", begin(sixty.subList(0, 40), none, none).getStartButton().getText().toString());
	}
}
