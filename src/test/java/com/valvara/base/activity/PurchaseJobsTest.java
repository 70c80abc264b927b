/*
 * Robolectric tests of buying the full version on the Google and Amazon markets. Each test opens
 * the buy screen from the main screen's footer button, lets the store answers and their tasks run,
 * and then checks whether the app stays lite or becomes the full version. The store answers come
 * from the test purchase set on BillingClient and PurchasingService, and background tasks run in
 * line so their results arrive in a fixed order. Several pieces of state outlive a test: the two
 * test purchases, the static alreadyPurchased flag, the FULL_VERSION preferences and the app
 * settings. tearDown clears them so that a purchase made in one test cannot unlock the next.
 */
package com.valvara.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.valvara.app.Screens;
import com.valvara.app.vo.AppSettingsImpl;
import com.valvara.base.R;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.AmazonInAppPurchasingListener;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.Constants.TypeOfMarket;
import com.valvara.base.util.Utils;
import com.valvara.base.vo.Topic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

	/**
	 * Product id set as the test purchase; the Google and Amazon tests use the same id.
	 */
	private static final String SKU = "wordquiz_full_version";

	/**
	 * Clears every shared static and stored value that a purchase test changes; without it a
	 * purchase left by one test would make later tests run as the full version.
	 */
	@After
	public void tearDown() {
		BillingClient.setTestPurchase(null);
		PurchasingService.setTestPurchase(null);
		BaseInAppPurchaseActivity.alreadyPurchased = false;
		// commit rather than apply, so the cleared preferences are written before the next test's
		// application reads them.
		context().getSharedPreferences("FULL_VERSION", 0).edit().clear().commit();
		Screens.resetSettings();
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the stores' background tasks in line, so their answers come in a fixed order. */
	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Lets the store answers and the tasks that read them run. */
	private static void settle() {
		Screens.idleFor(1);
	}

	/**
	 * Starts the app and checks that the lite main screen offers the buy button, then taps it. It
	 * returns the next screen as the expected class, which is how each test asserts which market's
	 * buy screen opened, after its store answers have settled.
	 */
	private static <T extends BaseInAppPurchaseActivity> T openBuyScreen(Class<T> expected) {
		MainActivity main = (MainActivity) Screens.startApp();
		assertEquals(View.VISIBLE, main.getBaseLayout().footerBar.buyFullVersionButton.getVisibility());
		main.getBaseLayout().footerBar.buyFullVersionButton.performClick();
		T buy = Screens.next(main, expected);
		settle();
		return buy;
	}

	/**
	 * Checks the lite path end to end: only the second button shows, with the price; tapping it
	 * buys nothing; and the already-purchased button reports that nothing was bought.
	 */
	private static void assertStaysLite(BaseInAppPurchaseActivity buy) {
		assertEquals(View.VISIBLE, buy.getInAppPurchaseButtonTwo().getVisibility());
		assertEquals(View.GONE, buy.getInAppPurchaseButton().getVisibility());
		// The text is the unlock string, a space and the price, so the price must be filled in by
		// the time settle returns.
		assertEquals(buy.getString(R.string.unlock_full_version) + " $0.99", buy.getInAppPurchaseButtonTwo().getText().toString());
		buy.getInAppPurchaseButtonTwo().performClick();
		settle();
		assertFalse(Utils.isFullVersion(buy));
		assertFalse(BaseInAppPurchaseActivity.alreadyPurchased);
		ArrayList<View> found = new ArrayList<View>();
		buy.getWindow().getDecorView().findViewsWithText(found, buy.getString(R.string.already_purchased_button),
				View.FIND_VIEWS_WITH_TEXT);
		// Takes the first view showing the already-purchased text; if none is shown, get(0) throws
		// and the test fails.
		found.get(0).performClick();
		settle();
		assertEquals(buy.getString(R.string.application_is_not_purchased), ShadowToast.getTextOfLatestToast());
		assertFalse(Utils.isFullVersion(buy));
	}

	@Test
	public void googleBuyFlipsToPriceAndStaysLiteWhenNotPaid() {
		assertStaysLite(openBuyScreen(GoogleInAppPurchaseActivity.class));
	}

	@Test
	public void amazonBuyFlipsToPriceAndStaysLiteWhenNotPaid() {
		// Switching the static market setting makes the footer button open the Amazon buy screen
		// instead of the Google one.
		AppSettingsImpl.market = TypeOfMarket.AMAZON;
		assertStaysLite(openBuyScreen(AmazonInAppPurchaseActivity.class));
	}

	/**
	 * Checks each sign of the full version from a fresh start: the stored flag, no buy button, no
	 * locked topic, the full topic data, and a quiz with no ad banner.
	 */
	private static void assertFullVersion() {
		assertTrue(Utils.isFullVersion(context()));
		MainActivity main = (MainActivity) Screens.startApp();
		assertEquals(View.GONE, main.getBaseLayout().footerBar.buyFullVersionButton.getVisibility());
		// Topic 1 is the second tile, the first one that the lite version locks when
		// lockAllTopicsOtherThanFirstOne is set.
		assertFalse(main.isLockedTopic(1));
		// the full plist: Spelling has its questions now
		ArrayList<Topic> topics;
		try {
			topics = DataHandler.getDataForAppWithTopicScreen(main);
		} catch (Exception e) {
			// Wraps the checked exception, so a failed data read fails the test without needing a
			// throws clause.
			throw new AssertionError(e);
		}
		assertEquals(3, topics.get(2).getAllQuestionIds().size());
		// and the quiz shows no banner
		View mockTestTile = new View(main);
		mockTestTile.setId(main.getTopicNames().indexOf("Mock Test"));
		ActivityTrafficController.onMockTestButtonClicked(main, mockTestTile);
		MockTestActivity mock = Screens.next(main, MockTestActivity.class);
		mock.getMockTestStartButton().performClick();
		QuizActivity quiz = Screens.next(mock, QuizActivity.class);
		// Searches the whole view tree of the quiz for any AdView.
		assertFalse(Screens.contains(quiz.getWindow().getDecorView(), AdView.class));
	}

	@Test
	public void googlePurchaseFoundOnOpeningUnlocksFullVersion() {
		// The purchase is set before the buy screen opens, so it must be found when the screen
		// opens, with no tap.
		BillingClient.setTestPurchase(SKU);
		GoogleInAppPurchaseActivity buy = openBuyScreen(GoogleInAppPurchaseActivity.class);
		assertEquals(View.GONE, buy.getInAppPurchaseButton().getVisibility());
		assertFullVersion();
	}

	@Test
	public void amazonPurchaseUnlocksFullVersion() {
		AppSettingsImpl.market = TypeOfMarket.AMAZON;
		// Locking the later topics gives assertFullVersion's isLockedTopic(1) check meaning;
		// without the lock that check would be false even in the lite version.
		AppSettingsImpl.lockAllTopicsOtherThanFirstOne = true;
		AmazonInAppPurchaseActivity buy = openBuyScreen(AmazonInAppPurchaseActivity.class);
		// Before the purchase is set, opening the screen must not unlock anything.
		assertFalse(Utils.isFullVersion(buy));
		// Setting the purchase only after opening means it can arrive only through the purchase
		// started by the tap below.
		PurchasingService.setTestPurchase(SKU);
		buy.getInAppPurchaseButtonTwo().performClick();
		settle();
		assertTrue(BaseInAppPurchaseActivity.alreadyPurchased);
		assertFullVersion();
	}

	@Test
	public void everyUnpaidAmazonAnswerKeepsTheLiteVersion() {
		AppSettingsImpl.market = TypeOfMarket.AMAZON;
		AmazonInAppPurchaseActivity buy = openBuyScreen(AmazonInAppPurchaseActivity.class);
		// A listener on the buy screen built by the test, so the answers are delivered directly
		// rather than through the store.
		AmazonInAppPurchasingListener listener = new AmazonInAppPurchasingListener(buy);
		for (PurchaseResponse.RequestStatus status : new PurchaseResponse.RequestStatus[] {
				PurchaseResponse.RequestStatus.FAILED, PurchaseResponse.RequestStatus.INVALID_SKU,
				PurchaseResponse.RequestStatus.NOT_SUPPORTED }) {
			// No receipt is passed, so none of these answers carries a product.
			listener.onPurchaseResponse(new PurchaseResponse(new RequestId(), status, buy.getCurrentUser(), null));
			settle();
			assertFalse(status.name(), Utils.isFullVersion(buy));
		}
		for (PurchaseUpdatesResponse.RequestStatus status : PurchaseUpdatesResponse.RequestStatus.values()) {
			// An empty receipt list, so even a SUCCESSFUL updates answer has nothing to unlock.
			listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(new RequestId(), status, buy.getCurrentUser(),
					Collections.<Receipt>emptyList()));
			settle();
			assertFalse(status.name(), Utils.isFullVersion(buy));
		}
		assertFalse(BaseInAppPurchaseActivity.alreadyPurchased);
	}
}
