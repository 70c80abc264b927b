// Stand-in for Google Play Billing's SkuDetailsParams.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The SKUs to list in {@link BillingClient#querySkuDetailsAsync}.
 */
public final class SkuDetailsParams {

	private final List<String> skusList;

	private SkuDetailsParams(List<String> skusList) {
		this.skusList = skusList;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public List<String> getSkusList() {
		return skusList;
	}

	/** Builds {@link SkuDetailsParams}. */
	public static final class Builder {

		private List<String> skusList = new ArrayList<String>();

		private Builder() {
		}

		public Builder setSkusList(List<String> skusList) {
			this.skusList = new ArrayList<String>(skusList);
			return this;
		}

		/** Kept for callers; every product is listed alike. */
		public Builder setType(String type) {
			// Drops the type, which Play Billing sends with the query.
			return this;
		}

		public SkuDetailsParams build() {
			return new SkuDetailsParams(skusList);
		}
	}
}
