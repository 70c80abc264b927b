// Stand-in for Google Mobile Ads' AdRequest: an empty request.
package com.google.android.gms.ads;

/**
 * A request for an ad. It carries no targeting.
 */
public final class AdRequest {

	private AdRequest() {
	}

	/** Builds an {@link AdRequest}. */
	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
