// Stand-in for Google Mobile Ads' AdListener: callbacks with empty bodies.
package com.google.android.gms.ads;

/**
 * Receives ad events. Subclasses override the ones they need.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
