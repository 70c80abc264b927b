package com.valvara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valvara.app.vo.AppSettingsImpl;
import com.valvara.base.activity.SplashActivity;
import com.valvara.base.util.Constants.NonPlistTopicNames;
import com.valvara.base.util.Constants.TypeOfApp;
import com.valvara.base.util.Constants.TypeOfMarket;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Moves through the app's screens in tests the way a person does: each screen is started from the
 * intent that the screen before it sent.
 */
public final class Screens {

	private static final ArrayList<NonPlistTopicNames> TILES = new ArrayList<NonPlistTopicNames>(AppSettingsImpl.tiles);

	private Screens() {
	}

	/** Starts SplashActivity as the launcher does, lets its three seconds pass and returns the screen it opens. */
	public static Activity startApp() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		idleFor(3);
		return next(splash, Activity.class);
	}

	/** Starts the activity that the given one started last; it must be of the expected class. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
		Class<? extends Activity> started;
		try {
			started = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		if (expected != Activity.class) {
			assertEquals(expected, started);
		}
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

	/** Tells whether the view tree holds a view of the given class. */
	public static boolean contains(View view, Class<? extends View> type) {
		if (type.isInstance(view)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (contains(((ViewGroup) view).getChildAt(i), type)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Sets the sample app's settings back to the sample's own values. */
	public static void resetSettings() {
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
