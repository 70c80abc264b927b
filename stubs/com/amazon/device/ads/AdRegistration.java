// Stand-in for Amazon Mobile Ads' AdRegistration: no ad network is reached, so the settings are not kept.
package com.amazon.device.ads;

/**
 * App-wide ad settings.
 */
public final class AdRegistration {

	private AdRegistration() {
	}

	public static void enableTesting(boolean enable) {
	}

	public static void enableLogging(boolean enable) {
	}

	public static void setAppKey(String key) {
	}
}
