/*
 * Robolectric tests of the study paths from the main grid: lesson lists that hand a lesson PDF to
 * a viewer, study and revise card carousels, and the tips and tricks screens. Each test sets
 * static AppSettingsImpl fields to pick the app variant, taps a tile through Screens and follows
 * the started activities. A PDF is checked through the intent the activity starts and by a
 * byte-for-byte comparison of the copy in the cache's pdfs folder with the asset. cleanUp runs
 * before and after every test; it resets the settings and the test purchase and empties
 * FileProvider's static path cache.
 */
package com.valvara.base.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.BillingClient;
import com.valvara.app.Screens;
import com.valvara.app.vo.AppSettingsImpl;
import com.valvara.base.util.Constants.NonPlistTopicNames;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Lessons as PDF, study cards, revise and tips and tricks, each from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

	/**
	 * Runs on both sides of each test, so a test starts clean whatever ran before it.
	 */
	@Before
	@After
	public void cleanUp() throws Exception {
		Screens.resetSettings();
		BillingClient.setTestPurchase(null);
		// FileProvider keeps the paths of the first app it served, whose cache folder was another test's.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		// The field is private, so reflection must open it before reading it.
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/**
	 * For lessons whose asset name and handed-over name are the same.
	 */
	static void assertViewerGot(Activity from, String pdf) throws IOException {
		assertViewerGot(from, pdf, pdf);
	}

	/** Checks that the activity handed a copy of the lesson PDF to a viewer through the app's FileProvider. */
	static void assertViewerGot(Activity from, String lesson, String pdf) throws IOException {
		// Takes the next started activity, so each check uses up one intent; null means nothing
		// was started.
		Intent view = shadowOf(from).getNextStartedActivity();
		assertNotNull("no viewer started", view);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// The viewer must be granted read access to the content URI, since it cannot read the
		// app's cache itself.
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = view.getData();
		// The name is URI-encoded, so a lesson such as Common Errors appears as Common%20Errors.
		assertEquals("content://com.valvara.base.fileprovider/pdfs/" + Uri.encode(pdf), uri.toString());
		// The asset is read under the lesson's name and the cached copy under the handed-over
		// name, so a phone asset is checked against its copy under the plain name.
		String asset = "app_data/data/lessons/" + lesson;
		assertArrayEquals(read(from.getAssets().open(asset)),
				read(new FileInputStream(new File(new File(from.getCacheDir(), "pdfs"), pdf))));
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** The caption and image of each card the carousel shows. */
	static List<String> cards(BaseCarouselActivity screen) {
		List<String> cards = new ArrayList<String>();
		// The carousel's first child is the row of cards; each card is the first child of its slot
		// and carries a ViewHolder tag.
		ViewGroup row = (ViewGroup) screen.carousel.getChildAt(0);
		for (int i = 0; i < row.getChildCount(); i++) {
			View card = ((ViewGroup) row.getChildAt(i)).getChildAt(0);
			BaseCarouselActivity.ViewHolder holder = (BaseCarouselActivity.ViewHolder) card.getTag();
			String shown = holder.questionView.getText().toString();
			// Text cards show question = answer; image cards have no answer view and show only
			// their caption.
			if (holder.answerView != null) {
				shown += " = " + holder.answerView.getText();
			}
			if (holder.image != null) {
				// An image card must hold a decoded bitmap.
				assertNotNull(((BitmapDrawable) holder.image.getDrawable()).getBitmap());
			}
			cards.add(shown);
		}
		return cards;
	}

	@Test
	public void lessonListOpensLessonInViewer() throws IOException {
		// With no study screen and a list to display, the Study tile opens the plain lesson list.
		AppSettingsImpl.supportsStudy = false;
		AppSettingsImpl.hasListOfItemsToDisplay = true;
		MainActivity main = Screens.tapTile(NonPlistTopicNames.Study.value);
		StudyListActivity lessons = Screens.next(main, StudyListActivity.class);
		assertEquals(Arrays.asList("Nouns", "Verbs"), Screens.rows(lessons.listView));
		Screens.tapRow(lessons.listView, "Verbs");
		assertViewerGot(lessons, "Verbs.pdf");
		// The single-topic member lists every lesson of its topics, each with its icon.
		AppSettingsImpl.hasSingleTopic = true;
		main = Screens.tapTile(NonPlistTopicNames.Study.value);
		lessons = Screens.next(main, StudyListActivity.class);
		assertEquals(Arrays.asList("Nouns", "Verbs", "Tenses", "Articles", "Common Errors", "Mock Test", "Test"),
				Screens.rows(lessons.listView));
		// These names include spaces, which tests the encoded URI.
		for (String lesson : new String[] { "Tenses", "Articles", "Common Errors" }) {
			Screens.tapRow(lessons.listView, lesson);
			assertViewerGot(lessons, lesson + ".pdf");
		}
	}

	@Test
	public void studyListOpensLessonOfTappedTopic() throws IOException {
		// A non-database app gets the sectioned list, where each section row is followed by its
		// topics, so Mock Test and Test each appear twice.
		AppSettingsImpl.isDatabaseApp = false;
		MainActivity main = Screens.tapTile(NonPlistTopicNames.Study.value);
		StudyListSegmentedActivity study = Screens.next(main, StudyListSegmentedActivity.class);
		assertEquals(Arrays.asList("Words", "Nouns", "Verbs", "Grammar", "Tenses", "Articles", "Spelling",
				"Common Errors", "Mock Test", "Mock Test", "Test", "Test"), Screens.rows(study.listView));
		for (String topic : new String[] { "Nouns", "Verbs", "Tenses", "Articles", "Common Errors", "Mock Test", "Test" }) {
			Screens.tapRow(study.listView, topic);
			assertViewerGot(study, topic + ".pdf");
		}
	}

	@Test
	public void singleTopicStudyTileOpensLessonOfLiteVersion() throws IOException {
		AppSettingsImpl.supportsStudy = false;
		AppSettingsImpl.hasSingleTopic = true;
		// Single-topic lite app with no study screen: the tile itself opens a lesson, with no list
		// in between.
		MainActivity main = Screens.tapTile(NonPlistTopicNames.Study.value);
		// The lite version opens the second lesson name.
		assertViewerGot(main, "Verbs.pdf");
	}

	@Test
	public void questionLessonOpensPdfForThePhone() throws IOException {
		// With associated PDFs on, touching the question text opens the lesson linked to that
		// question.
		AppSettingsImpl.supportsAssociatedPDFs = true;
		QuizActivity quiz = NotesJobTest.quiz(NonPlistTopicNames.Practice.value, "Tenses");
		Screens.touch(quiz.questionView);
		// The phone lesson is handed over under the plain name.
		assertViewerGot(quiz, "Tenses~iphone.pdf", "Tenses.pdf");
	}

	@Test
	@Config(qualifiers = "large")
	public void questionLessonOnBigScreenOpensFullPdf() throws IOException {
		AppSettingsImpl.supportsAssociatedPDFs = true;
		QuizActivity quiz = NotesJobTest.quiz(NonPlistTopicNames.Practice.value, "Nouns");
		Screens.touch(quiz.questionView);
		assertViewerGot(quiz, "Nouns.pdf");
	}

	@Test
	public void lessonWithoutViewerSaysSo() {
		AppSettingsImpl.supportsStudy = false;
		AppSettingsImpl.hasListOfItemsToDisplay = true;
		MainActivity main = Screens.tapTile(NonPlistTopicNames.Study.value);
		StudyListActivity lessons = Screens.next(main, StudyListActivity.class);
		// With activity checking on, nothing can take the PDF intent, so no activity starts and a
		// toast says why.
		shadowOf(lessons.getApplication()).checkActivities(true);
		Screens.tapRow(lessons.listView, "Nouns");
		assertNull(shadowOf(lessons).getNextStartedActivity());
		assertEquals("No application found to open PDF files.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void studyCardsShowQuestionsWithAnswersAndLockedTopicOffersPurchase() {
		AppSettingsImpl.isDatabaseApp = false;
		// Carousel support makes a topic row open study cards instead of a PDF.
		AppSettingsImpl.supportsCarousel = true;
		MainActivity main = Screens.tapTile(NonPlistTopicNames.Study.value);
		StudyListSegmentedActivity study = Screens.next(main, StudyListSegmentedActivity.class);
		Screens.tapRow(study.listView, "Nouns");
		TextCarouselActivity cards = Screens.next(study, TextCarouselActivity.class);
		assertEquals("Nouns", cards.getBaseLayout().navigationBar.titleTextView.getText().toString());
		// One card for each lite-version Nouns question, in the form question = answer, the
		// picture question included.
		assertEquals(Arrays.asList("Which word is a noun? = river", "Which two words are nouns? = teacher",
				"Which noun names the shape in the picture? = square"), cards(cards));
		// Verbs has no questions in the lite version.
		Screens.tapRow(study.listView, "Verbs");
		// So its row opens the Google buy screen instead of cards.
		Screens.next(study, GoogleInAppPurchaseActivity.class);
	}

	@Test
	public void rowsOfLaterSectionsOpenTheirOwnTopics() {
		AppSettingsImpl.isDatabaseApp = false;
		AppSettingsImpl.supportsCarousel = true;
		// Set before the buy screen opens, so that screen finds this purchase.
		BillingClient.setTestPurchase("wordquiz_full_version");
		MainActivity main = Screens.tapTile(NonPlistTopicNames.Study.value);
		StudyListSegmentedActivity study = Screens.next(main, StudyListSegmentedActivity.class);
		Screens.tapRow(study.listView, "Articles");
		// The buy screen finds the purchase and the app becomes the full version.
		Screens.next(study, GoogleInAppPurchaseActivity.class);
		// A fresh start from the grid after the purchase has been found.
		main = Screens.tapTile(NonPlistTopicNames.Study.value);
		study = Screens.next(main, StudyListSegmentedActivity.class);
		for (String topic : new String[] { "Articles", "Common Errors", "Mock Test", "Test" }) {
			// lastIndexOf picks the topic row, which comes after its section row of the same name.
			study.listView.performItemClick(null, Screens.rows(study.listView).lastIndexOf(topic), 0);
			TextCarouselActivity cards = Screens.next(study, TextCarouselActivity.class);
			assertEquals(topic, cards.getBaseLayout().navigationBar.titleTextView.getText().toString());
		}
	}

	@Test
	public void reviseShowsPicturesWithCaptionsAndSuperTopicsListTheirParts() {
		// The member of the family that revises with pictures is a single-topic app with a Revise tile.
		AppSettingsImpl.hasSingleTopic = true;
		// Adds the Revise tile to this variant's grid.
		AppSettingsImpl.tiles.add(NonPlistTopicNames.Revise);
		MainActivity main = Screens.tapTile(NonPlistTopicNames.Revise.value);
		ReviseTopicListActivity revise = Screens.next(main, ReviseTopicListActivity.class);
		// A picture topic opens the image carousel directly, while a super topic opens a list of
		// its parts, each with its own carousel.
		assertEquals(Arrays.asList("Word Pictures", "Opposites"), Screens.rows(revise.listView));
		Screens.tapRow(revise.listView, "Word Pictures");
		ImageCarouselActivity pictures = Screens.next(revise, ImageCarouselActivity.class);
		assertEquals("Word Pictures", pictures.getBaseLayout().navigationBar.titleTextView.getText().toString());
		assertEquals(Arrays.asList("Apple", "Book"), cards(pictures));
		Screens.tapRow(revise.listView, "Opposites");
		ReviseSubTopicListActivity parts = Screens.next(revise, ReviseSubTopicListActivity.class);
		assertEquals(Arrays.asList("Size", "Temperature"), Screens.rows(parts.listView));
		Screens.tapRow(parts.listView, "Temperature");
		pictures = Screens.next(parts, ImageCarouselActivity.class);
		assertEquals("Temperature", pictures.getBaseLayout().navigationBar.titleTextView.getText().toString());
		assertEquals(Arrays.asList("Hot", "Cold"), cards(pictures));
	}

	@Test
	public void tipsAndTricksShowTipThenMistakeText() {
		MainActivity main = Screens.tapTile(NonPlistTopicNames.Tips_And_Tricks.value);
		TipsAndTricksListActivity tips = Screens.next(main, TipsAndTricksListActivity.class);
		assertEquals(Arrays.asList("Answering tests", "Learning new words"), Screens.rows(tips.listView));
		View row = tips.listView.getChildAt(0);
		// One view of the row must lie wholly to the right of the other: its left edge is at or
		// past the other's right edge.
		assertTrue(row.findViewById(20001).getLeft() >= row.findViewById(30001).getRight());
		Screens.tapRow(tips.listView, "Learning new words");
		TipsAndTricksSubTopicsListActivity tip = Screens.next(tips, TipsAndTricksSubTopicsListActivity.class);
		assertEquals("Learn a few words each day and use them in a sentence.", tip.description.getText().toString());
		assertEquals(Arrays.asList("Guessing", "Cramming"), Screens.rows(tip.listView));
		Screens.tapRow(tip.listView, "Cramming");
		TipsAndTricksDescriptionActivity text = Screens.next(tip, TipsAndTricksDescriptionActivity.class);
		// Screens.texts gathers the shown texts, and the list is used as the failure message, so a
		// miss shows what was on screen.
		List<String> shown = Screens.texts(text.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Cramming"));
		assertTrue(shown.toString(), shown.contains("Many words at once are soon forgotten; learn a few often."));
		ImageView picture = (ImageView) text.findViewById(30003);
		// The picture must hold a decoded bitmap.
		assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
	}
}
