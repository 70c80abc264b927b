// Stand-in for Google Play Billing's SkuDetails: product details read from their JSON form.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store listing of one product, read from JSON with productId and price.
 */
public final class SkuDetails {

	private final String originalJson;
	private final JSONObject parsedJson;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		this.originalJson = jsonSkuDetails;
		this.parsedJson = new JSONObject(jsonSkuDetails);
	}

	public String getSku() {
		return parsedJson.optString("productId");
	}

	/** The formatted price, e.g. "$0.99". */
	public String getPrice() {
		return parsedJson.optString("price");
	}

	@Override
	public String toString() {
		return "SkuDetails: " + originalJson;
	}
}
