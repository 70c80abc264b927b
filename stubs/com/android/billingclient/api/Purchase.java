// Stand-in for Google Play Billing's Purchase: a purchase read from its JSON form.
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase of one product, read from JSON with orderId, productId, purchaseToken and
 * purchaseState (4 pending, otherwise purchased).
 */
public final class Purchase {

	/** State of a purchase, as {@link #getPurchaseState()} answers. */
	public @interface PurchaseState {
		int PURCHASED = 1;
		int PENDING = 2;
	}

	private final String originalJson;
	private final JSONObject parsedJson;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		this.originalJson = jsonPurchaseInfo;
		this.parsedJson = new JSONObject(jsonPurchaseInfo);
	}

	public String getOrderId() {
		return parsedJson.optString("orderId");
	}

	public String getSku() {
		return parsedJson.optString("productId");
	}

	/** One of {@link PurchaseState}. */
	public int getPurchaseState() {
		return parsedJson.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
	}

	@Override
	public String toString() {
		return "Purchase. Json: " + originalJson;
	}

	/** Answer to {@link BillingClient#queryPurchases(String)}. */
	public static final class PurchasesResult {

		private final BillingResult billingResult;
		private final List<Purchase> purchasesList;

		public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
			this.billingResult = billingResult;
			this.purchasesList = purchasesList;
		}

		public int getResponseCode() {
			return billingResult.getResponseCode();
		}

		public List<Purchase> getPurchasesList() {
			return purchasesList;
		}
	}
}
