// Stand-in for Google Play Billing's SkuDetailsParams.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The SKUs and their type for {@link BillingClient#querySkuDetailsAsync}.
 */
public final class SkuDetailsParams {

	private final List<String> skusList;
	private final String skuType;

	private SkuDetailsParams(List<String> skusList, String skuType) {
		this.skusList = skusList;
		this.skuType = skuType;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public List<String> getSkusList() {
		return skusList;
	}

	public String getSkuType() {
		return skuType;
	}

	/** Builds {@link SkuDetailsParams}. */
	public static final class Builder {

		private List<String> skusList = new ArrayList<String>();
		private String skuType;

		private Builder() {
		}

		public Builder setSkusList(List<String> skusList) {
			this.skusList = new ArrayList<String>(skusList);
			return this;
		}

		public Builder setType(String type) {
			this.skuType = type;
			return this;
		}

		public SkuDetailsParams build() {
			return new SkuDetailsParams(skusList, skuType);
		}
	}
}
