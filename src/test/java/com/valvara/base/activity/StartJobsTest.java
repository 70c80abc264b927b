/*
 * Robolectric tests of the main screen and the screens reached from it, grouped into jobs a user
 * does, rules that decide what the screens show, and helpers at the end. Most tests start the app,
 * settle the main looper so posted clicks and layout passes run, and then follow each started
 * activity with Screens.next. They check views, dialogs, toasts or started intents. Tests set
 * static AppSettingsImpl fields, which restore resets after each test. The default
 * uncaught-exception handler is saved before each test and put back after it, so a handler set
 * during one test does not carry into the next.
 */
package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvara.app.Screens;
import com.valvara.app.vo.AppSettingsImpl;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.Constants.TypeOfApp;
import com.valvara.base.util.Constants.TypeOfMarket;
import com.valvara.base.util.Utils;
import com.valvara.base.vo.Topic;
import com.valvara.widget.HelpTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The first screens of the sample app, each reached from SplashActivity: the main grid, Settings,
 * About, the More Apps tile and the report of the last crash. The grid gets its tiles in the
 * layout pass that follows the one measuring its cells, which Robolectric runs as a device does
 * only with native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobsTest {

	/**
	 * Address that every support mail intent must carry.
	 */
	private static final String SUPPORT = "support@valvara.example.com";
	/**
	 * Site that both the More Apps tile and the About link must open.
	 */
	private static final String SITE = "http://www.valvara.example.com";

	private Thread.UncaughtExceptionHandler savedHandler;

	@Before
	public void keepHandler() {
		savedHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void restore() {
		Screens.resetSettings();
		Thread.setDefaultUncaughtExceptionHandler(savedHandler);
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void startShowsSplashThenGridOfTiles() {
		// Built with the launcher intent, as a device starts the app; setup takes the activity
		// through to resumed.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// The words database must exist as soon as the splash is set up, before any waiting.
		assertTrue(splash.getDatabasePath("words.db").exists());
		// After idleFor(2) nothing has started yet, and after one more the splash has finished and
		// opened the main screen.
		Screens.idleFor(2);
		assertNull(shadowOf(splash).getNextStartedActivity());
		Screens.idleFor(1);
		assertTrue(splash.isFinishing());
		MainActivity main = Screens.next(splash, MainActivity.class);
		settle();

		// The grid's tiles in order. Each must show its label and an icon with real width, which
		// needs the native layout pass, and with default settings no tile has a lock.
		String[] labels = { "Study", "Practice", "Mock Test", "Tips & Tricks", "Test", "Search",
				"Favorites", "Topics", "More Apps" };
		assertEquals(labels.length, main.gridView.getChildCount());
		for (int i = 0; i < labels.length; i++) {
			MainActivity.ViewHolder tile = tile(main, i);
			assertEquals(labels[i], tile.textView.getText().toString());
			assertNotNull(tile.imageView.getDrawable());
			assertTrue(tile.imageView.getWidth() > 0);
			assertEquals(View.GONE, tile.lockImageView.getVisibility());
		}
	}

	@Test
	public void settingsFromMenuAndBarSaveTimeThatQuizReads() {
		MainActivity main = start();
		// Item 1 of the options menu opens Settings, as the settings button of the navigation bar
		// does.
		RoboMenu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		assertTrue(main.onOptionsItemSelected(menu.findItem(1)));
		Screens.next(main, SettingsActivity.class);
		Screens.touch(main.getBaseLayout().navigationBar.btnSettings);
		SettingsActivity settings = Screens.next(main, SettingsActivity.class);

		SeekBar seekBar = Screens.find(settings.getWindow().getDecorView(), SeekBar.class);
		// Progress 20 shows as 30 seconds.
		seekBar.setProgress(20);
		assertEquals("Time per question: 30 sec", timerTitle(settings));
		Screens.touch(main.getBaseLayout().navigationBar.btnSettings);
		// Reopening Settings shows progress 20 again, so the value was stored, not just kept on
		// the first screen.
		assertEquals(20, Screens.find(Screens.next(main, SettingsActivity.class).getWindow().getDecorView(), SeekBar.class).getProgress());

		// Tile 2 is Mock Test in the grid order checked by startShowsSplashThenGridOfTiles.
		Screens.touch(tile(main, 2).imageView);
		MockTestActivity mockTest = Screens.next(main, MockTestActivity.class);
		mockTest.findViewById(70002).performClick();
		settle();
		QuizActivity quiz = Screens.next(mockTest, QuizActivity.class);
		Screens.idleFor(1);
		// The quiz counts down from the saved 30 seconds, not from the default 60.
		int left = Integer.parseInt(((TextView) quiz.findViewById(0x1D4E9)).getText().toString());
		assertTrue(left > 26 && left < 30);
	}

	@Test
	public void settingsResetAsksThenDeletesStatsAndReportOpensMail() throws Exception {
		MainActivity main = start();
		Screens.touch(main.getBaseLayout().navigationBar.btnSettings);
		SettingsActivity settings = Screens.next(main, SettingsActivity.class);
		Topic nouns = new Topic("Words", "Nouns");
		// One saved result for Nouns, so the reset has something to delete.
		DataHandler.addTestStats(settings, nouns, 1);

		settings.findViewById(1).performClick();
		settle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("This deletes all your saved test results. Continue?", shadowOf(ask).getMessage().toString());
		// Negative keeps the statistics, so the count stays at 1.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals(1, DataHandler.getNumberOfTestsTakenUntilNow(settings, nouns));

		settings.findViewById(1).performClick();
		settle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// Positive deletes the statistics file itself and then confirms in a second dialog.
		assertFalse(new File(settings.getDir("data", 0), "testStats.txt").exists());
		assertEquals("Your progress has been reset.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, DataHandler.getNumberOfTestsTakenUntilNow(settings, nouns));

		settings.findViewById(2).performClick();
		settle();
		Intent mail = mail(settings);
		assertEquals("Word Quiz Feedback/Bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void aboutFromMenuAndInfoShowsTabsAndLinks() {
		MainActivity main = start();
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(2));
		Screens.next(main, AboutActivity.class);
		Screens.touch(main.getBaseLayout().navigationBar.btnInfo);
		AboutActivity about = Screens.next(main, AboutActivity.class);

		ArrayList<View> found = new ArrayList<View>();
		// The support address appears exactly once, and touching it must start a mail to it.
		about.getWindow().getDecorView().findViewsWithText(found, SUPPORT, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		Screens.touch(found.get(0));
		mail(about);
		found.clear();
		// The site link shows the address without its scheme, but the started intent carries the
		// full address.
		about.getWindow().getDecorView().findViewsWithText(found, "www.valvara.example.com", View.FIND_VIEWS_WITH_TEXT);
		Screens.touch(found.get(0));
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(SITE, web.getDataString());

		// After this click the help view must hold the Settings line.
		about.findViewById(120002).performClick();
		settle();
		found.clear();
		Screens.find(about.getWindow().getDecorView(), HelpTabView.class).findViewsWithText(found,
				"Settings: set the time per question", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());

		about.findViewById(120003).performClick();
		settle();
		ListView apps = Screens.find(about.getWindow().getDecorView(), ListView.class);
		// The apps list shows two rows. Row 1 is labelled with its package name, and tapping it
		// opens that package's page through a market: link.
		assertEquals(2, apps.getChildCount());
		AboutActivity.ViewHolder row = (AboutActivity.ViewHolder) apps.getChildAt(1).getTag();
		assertEquals("com.valvara.spellingquiz", row.label.getText().toString());
		assertNotNull(row.icon.getDrawable());
		apps.performItemClick(apps.getChildAt(1), 1, 1);
		settle();
		assertEquals("market://details?id=com.valvara.spellingquiz",
				shadowOf(about).getNextStartedActivity().getDataString());
	}

	@Test
	public void moreAppsTileOpensCompanySite() {
		MainActivity main = Screens.tapTile("More Apps");
		// The tile opens no screen of the app; it starts a view intent for the site.
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(SITE, web.getDataString());
	}

	@Test
	public void savedCrashIsOfferedOnceAtNextStart() throws Exception {
		// Saves a crash report before the start, so this start must offer to send it.
		Utils.saveCrashFile("Stack : boom", RuntimeEnvironment.getApplication());
		MainActivity main = start();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		// Sending starts a mail with the report in its text and deletes the saved file, which is
		// why the second start below shows no dialog.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent mail = mail(main);
		assertEquals("Word Quiz Crash Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Stack : boom"));
		assertFalse(new File(main.getFilesDir(), "errorTrace.txt").exists());

		// Clears the dialog record, so the null check below sees only dialogs from the second
		// start.
		ShadowAlertDialog.reset();
		Screens.startApp();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void lockOverlayOnlyOnLaterTilesOfLiteVersionWithoutCarousel() {
		// Lite version with later topics locked: only the first tile stays free.
		AppSettingsImpl.lockAllTopicsOtherThanFirstOne = true;
		MainActivity main = start();
		assertEquals(View.GONE, tile(main, 0).lockImageView.getVisibility());
		for (int i = 1; i < main.gridView.getChildCount(); i++) {
			assertEquals(View.VISIBLE, tile(main, i).lockImageView.getVisibility());
			assertNotNull(tile(main, i).lockImageView.getDrawable());
		}

		// Turning on carousel support removes every lock overlay, even with the lock setting still
		// on.
		AppSettingsImpl.supportsCarousel = true;
		main = start();
		for (int i = 0; i < main.gridView.getChildCount(); i++) {
			assertEquals(View.GONE, tile(main, i).lockImageView.getVisibility());
		}
	}

	@Test
	public void topicTilesComeFromPlistAndLockedOneOpensPurchase() {
		// With a topic screen, the first tiles are topics from the plist instead of the fixed
		// labels, and More Apps stays last.
		AppSettingsImpl.applicationType = TypeOfApp.APP_WITH_MAIN_AND_TOPIC_SCREEN;
		AppSettingsImpl.lockAllTopicsOtherThanFirstOne = true;
		MainActivity main = start();
		assertEquals("Words", tile(main, 0).textView.getText().toString());
		assertEquals("More Apps", tile(main, main.gridView.getChildCount() - 1).textView.getText().toString());
		// Tile 1 is locked, so it opens the Google buy screen; tile 0 is free and opens its topic
		// list.
		Screens.touch(tile(main, 1).imageView);
		Screens.next(main, GoogleInAppPurchaseActivity.class);
		Screens.touch(tile(main, 0).imageView);
		Screens.next(main, TopicListActivity.class);
	}

	@Test
	public void timerLabelRoundsToEvenAndSplitsMinutes() {
		MainActivity main = start();
		Screens.touch(main.getBaseLayout().navigationBar.btnSettings);
		SettingsActivity settings = Screens.next(main, SettingsActivity.class);
		SeekBar seekBar = Screens.find(settings.getWindow().getDecorView(), SeekBar.class);
		// The stored time fits progress plus 10: progress 20 gave the quiz 30 seconds, and
		// progress 115 stores 125. The label shows the even number at or below that value: 37
		// shows as 36, and 125 as 124, which is 2 min 4 sec.
		seekBar.setProgress(27);
		assertEquals("Time per question: 36 sec", timerTitle(settings));
		seekBar.setProgress(115);
		assertEquals("Time per question: 2 min 4 sec", timerTitle(settings));
		assertEquals(125, settings.getSharedPreferences("TIMER", 0).getInt("TIMER", 0));
	}

	@Test
	public void aboutLinksFollowMarketAndReportMissingViewer() {
		// On the Amazon market the app link uses the amzn scheme with the package name.
		AppSettingsImpl.market = TypeOfMarket.AMAZON;
		MainActivity main = start();
		Screens.touch(main.getBaseLayout().navigationBar.btnInfo);
		AboutActivity about = Screens.next(main, AboutActivity.class);
		about.findViewById(120003).performClick();
		settle();
		ListView apps = Screens.find(about.getWindow().getDecorView(), ListView.class);
		apps.performItemClick(apps.getChildAt(0), 0, 0);
		assertEquals("amzn://apps/android?p=com.valvara.grammarquiz",
				shadowOf(about).getNextStartedActivity().getDataString());

		// From here on, Robolectric starts only activities that something can handle, so the same
		// tap finds no app and ends in a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		apps.performItemClick(apps.getChildAt(0), 0, 0);
		assertEquals("Application not found", ShadowToast.getTextOfLatestToast());
		// After this click the site link is shown again, and with no viewer for it the touch ends
		// in a toast.
		about.findViewById(120001).performClick();
		settle();
		ArrayList<View> found = new ArrayList<View>();
		about.getWindow().getDecorView().findViewsWithText(found, "www.valvara.example.com", View.FIND_VIEWS_WITH_TEXT);
		Screens.touch(found.get(0));
		assertEquals("Plese check URL", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ support

	private static MainActivity start() {
		// Settling after the start lets the grid get its tiles before tests read them.
		MainActivity main = (MainActivity) Screens.startApp();
		settle();
		return main;
	}

	/**
	 * Each grid child carries its ViewHolder as its tag, and position is the child index.
	 */
	private static MainActivity.ViewHolder tile(MainActivity main, int position) {
		GridView grid = main.gridView;
		return (MainActivity.ViewHolder) grid.getChildAt(position).getTag();
	}

	private static String timerTitle(SettingsActivity settings) {
		return ((TextView) settings.findViewById(120017)).getText().toString();
	}

	/** The mail that the activity started last: a chooser around a mail to the support address. */
	private static Intent mail(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each mail is checked once.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(SUPPORT, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		return mail;
	}

	/** Runs what is queued and the next frames, so that posted clicks and layout passes are done. */
	private static void settle() {
		// 100 ms of looper time, enough for the queued work and several frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
