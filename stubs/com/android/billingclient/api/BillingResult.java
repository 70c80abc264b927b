// Stand-in for Google Play Billing's BillingResult.
package com.android.billingclient.api;

/**
 * Response code of a billing request, with an optional debug message.
 */
public final class BillingResult {

	private final int responseCode;
	private final String debugMessage;

	private BillingResult(int responseCode, String debugMessage) {
		this.responseCode = responseCode;
		this.debugMessage = debugMessage;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	/** One of {@link BillingClient.BillingResponseCode}. */
	public int getResponseCode() {
		return responseCode;
	}

	@Override
	public String toString() {
		return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
	}

	/** Builds a {@link BillingResult}. */
	public static final class Builder {

		private int responseCode;
		private String debugMessage = "";

		private Builder() {
		}

		public Builder setResponseCode(int responseCode) {
			this.responseCode = responseCode;
			return this;
		}

		public BillingResult build() {
			return new BillingResult(responseCode, debugMessage);
		}
	}
}
