// Stand-in for Google Mobile Ads' InterstitialAd: never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Full-screen ad. No ad is ever loaded and {@link #show()} does nothing.
 */
public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	/**
	 * Does nothing: no ad is requested, so the listener is never told of one.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	/** Does nothing, as no ad is ever loaded. */
	public void show() {
	}
}
