// Stand-in for Google Play Billing's BillingFlowParams.
package com.android.billingclient.api;

/**
 * The product to buy in {@link BillingClient#launchBillingFlow}.
 */
public final class BillingFlowParams {

	private final SkuDetails skuDetails;

	private BillingFlowParams(SkuDetails skuDetails) {
		this.skuDetails = skuDetails;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public String getSku() {
		return skuDetails == null ? null : skuDetails.getSku();
	}

	/** Builds {@link BillingFlowParams}. */
	public static final class Builder {

		private SkuDetails skuDetails;

		private Builder() {
		}

		public Builder setSkuDetails(SkuDetails skuDetails) {
			this.skuDetails = skuDetails;
			return this;
		}

		public BillingFlowParams build() {
			return new BillingFlowParams(skuDetails);
		}
	}
}
