// Stand-in for Google Mobile Ads' OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

/**
 * Told when {@link com.google.android.gms.ads.MobileAds#initialize} has finished.
 */
public interface OnInitializationCompleteListener {

	void onInitializationComplete(InitializationStatus status);
}
