// Stand-in for Google Play Billing's BillingClient: no store is reached; it answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the Play billing service. The connection always succeeds and every queried product
 * has a price, but nothing has been bought: purchases are empty and a purchase flow ends
 * cancelled. Callbacks arrive later on the main looper and stop after {@link #endConnection()}.
 * Only a test may change that, through {@link #setTestPurchase(String)}.
 */
public final class BillingClient {

	/** Response codes of {@link BillingResult#getResponseCode()}. */
	public @interface BillingResponseCode {
		/**
		 * Only two codes here; the library defines many more, such as errors and service failures.
		 */
		int OK = 0;
		int USER_CANCELED = 1;
	}

	/** Product types. */
	public @interface SkuType {
		String INAPP = "inapp";
	}

	private static final String PRICE = "$0.99";
	private static String testPurchaseSku;

	private final PurchasesUpdatedListener purchasesUpdatedListener;
	private boolean ended;

	private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
		this.purchasesUpdatedListener = purchasesUpdatedListener;
	}

	/**
	 * For tests only: names the SKU the user owns. While it is set, queryPurchases returns it and
	 * a purchase flow succeeds; null (the default) answers unpaid.
	 */
	public static void setTestPurchase(String sku) {
		testPurchaseSku = sku;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	/** Answers OK on the main looper. */
	public void startConnection(final BillingClientStateListener listener) {
		ended = false;
		deliver(new Runnable() {
			@Override
			public void run() {
				listener.onBillingSetupFinished(result(BillingResponseCode.OK));
			}
		});
	}

	/** Ends the connection; answers not yet delivered are dropped. */
	public void endConnection() {
		ended = true;
	}

	/** Answers OK with a listing, priced, for each requested SKU. */
	public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
		final List<SkuDetails> details = new ArrayList<SkuDetails>();
		try {
			for (String sku : params.getSkusList()) {
				JSONObject json = new JSONObject();
				json.put("productId", sku);
				json.put("price", PRICE);
				details.add(new SkuDetails(json.toString()));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		deliver(new Runnable() {
			@Override
			public void run() {
				listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
			}
		});
	}

	/** Answers OK with no purchases, or with the test purchase while one is set. */
	public Purchase.PurchasesResult queryPurchases(String skuType) {
		List<Purchase> purchases = testPurchaseSku == null
				? Collections.<Purchase>emptyList()
				: Collections.singletonList(purchaseOf(testPurchaseSku));
		return new Purchase.PurchasesResult(result(BillingResponseCode.OK), purchases);
	}

	/**
	 * Returns OK as the flow starts; the listener is then told USER_CANCELED with no purchases, or,
	 * while a test purchase is set, OK with a purchase of the flow's SKU.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		final BillingResult outcome;
		final List<Purchase> purchases;
		if (testPurchaseSku != null) {
			outcome = result(BillingResponseCode.OK);
			purchases = Collections.singletonList(purchaseOf(params.getSku()));
		} else {
			outcome = result(BillingResponseCode.USER_CANCELED);
			purchases = null;
		}
		deliver(new Runnable() {
			@Override
			public void run() {
				purchasesUpdatedListener.onPurchasesUpdated(outcome, purchases);
			}
		});
		// The activity is ignored and no purchase screen is shown, unlike the library.
		return result(BillingResponseCode.OK);
	}

	private static BillingResult result(int responseCode) {
		return BillingResult.newBuilder().setResponseCode(responseCode).build();
	}

	private static Purchase purchaseOf(String sku) {
		try {
			JSONObject json = new JSONObject();
			json.put("orderId", "GPA.0000-0000-0000-00000");
			json.put("productId", sku);
			json.put("purchaseToken", "token-" + sku);
			json.put("purchaseState", 0);
			return new Purchase(json.toString(), "");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void deliver(final Runnable answer) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!ended) {
					answer.run();
				}
			}
		});
	}

	/** Builds a {@link BillingClient}. */
	public static final class Builder {

		private PurchasesUpdatedListener listener;

		private Builder() {
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			// Neither a listener nor enablePendingPurchases is required here, whereas the
			// library's build throws without them.
			return new BillingClient(listener);
		}
	}
}
