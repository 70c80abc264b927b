package com.valvara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvara.app.vo.AppSettingsImpl;
import com.valvara.base.activity.MainActivity;
import com.valvara.base.activity.SplashActivity;
import com.valvara.base.util.Constants.NonPlistTopicNames;
import com.valvara.base.util.Constants.TypeOfApp;
import com.valvara.base.util.Constants.TypeOfMarket;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves through the app's screens in tests the way a person does: each screen is started from the
 * intent that the screen before it sent.
 */
public final class Screens {

	/**
	 * Copied when this class is first used, so resetSettings can put the sample's tiles back after
	 * a test changes the list.
	 */
	private static final ArrayList<NonPlistTopicNames> TILES = new ArrayList<NonPlistTopicNames>(AppSettingsImpl.tiles);

	private Screens() {
	}

	/** Starts SplashActivity as the launcher does, lets its three seconds pass and returns the screen it opens. */
	public static Activity startApp() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// Without this wait the splash screen has not yet started the next screen, and next fails.
		idleFor(3);
		// Activity.class accepts whatever screen the splash opens.
		return next(splash, Activity.class);
	}

	/** Starts the activity that the given one started last; it must be of the expected class. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
		Class<? extends Activity> started;
		try {
			// Resolves the started class from the intent's component; asSubclass throws if it is
			// not an Activity.
			started = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// Passing Activity.class skips the class check.
		if (expected != Activity.class) {
			assertEquals(expected, started);
		}
		// The screen is built from the very intent that was sent, so its extras reach it. Then
		// idle runs what its setup posted.
		T screen = expected.cast(Robolectric.buildActivity(started, intent).setup().get());
		idle();
		return screen;
	}

	/** Runs what the main looper has queued now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the given seconds pass on the main looper. */
	public static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** A finger put down in the middle of the view and lifted there 20 ms later; then runs what that queued. */
	public static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// Coordinates are local to the view, so this is its centre wherever it sits on screen.
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Starts the app and touches the image of the main-screen tile with the label; returns the main screen. */
	public static MainActivity tapTile(String label) {
		MainActivity main = (MainActivity) startApp();
		// The grid sets its column width during its first layout and places the tiles in the next one.
		main.gridView.requestLayout();
		idleFor(1);
		// Only the tiles laid out now are searched. A label that is not in the list gives -1 and
		// ends in the AssertionError below.
		int position = main.getTopicNames().indexOf(label);
		for (int i = 0; i < main.gridView.getChildCount(); i++) {
			MainActivity.ViewHolder holder = (MainActivity.ViewHolder) main.gridView.getChildAt(i).getTag();
			if (holder.position == position) {
				touch(holder.imageView);
				return main;
			}
		}
		throw new AssertionError("no tile " + label + " in " + main.getTopicNames());
	}

	/** The label that each row of the list shows (its first text), headers included. */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A fresh row is built for each position, so rows off screen count too. A row with no
			// visible text fails on get(0).
			rows.add(texts(list.getAdapter().getView(i, null, list)).get(0));
		}
		return rows;
	}

	/** The texts that the visible text views of the tree show, in order; empty ones are left out. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Visibility is only checked on text views: text inside a hidden layout is still
		// collected.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The last row that shows the label: a section header comes before a topic of the same name. */
	public static int rowOf(ListView list, String label) {
		List<String> rows = rows(list);
		int row = rows.lastIndexOf(label);
		assertTrue("no row " + label + " in " + rows, row >= 0);
		return row;
	}

	/** Taps the last row that shows the label and runs what that queued. */
	public static void tapRow(ListView list, String label) {
		int row = rowOf(list, label);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idle();
	}

	/** The first view of the given class in the view tree, the root included, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Tells whether the view tree holds a view of the given class. */
	public static boolean contains(View view, Class<? extends View> type) {
		return find(view, type) != null;
	}

	/** Sets the sample app's settings back to the sample's own values. */
	public static void resetSettings() {
		// Every setting a test changes must be put back here, since these settings are static and
		// outlive the test.
		AppSettingsImpl.applicationType = TypeOfApp.APP_WITH_MAIN_SCREEN;
		AppSettingsImpl.tiles = new ArrayList<NonPlistTopicNames>(TILES);
		AppSettingsImpl.isDatabaseApp = true;
		AppSettingsImpl.supportsStudy = true;
		AppSettingsImpl.supportsSegmentedList = true;
		AppSettingsImpl.hasSingleTopic = false;
		AppSettingsImpl.hasListOfItemsToDisplay = false;
		AppSettingsImpl.supportsCarousel = false;
		AppSettingsImpl.supportsAssociatedPDFs = false;
		AppSettingsImpl.market = TypeOfMarket.GOOGLE;
		AppSettingsImpl.lockAllTopicsOtherThanFirstOne = false;
	}
}
