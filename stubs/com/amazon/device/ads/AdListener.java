// Stand-in for Amazon Mobile Ads' AdListener.
package com.amazon.device.ads;

/**
 * Receives banner events from an {@link AdLayout}.
 */
public interface AdListener {

	void onAdLoaded(AdLayout adLayout, AdProperties adProperties);

	void onAdFailedToLoad(AdLayout adLayout, AdError adError);

	void onAdExpanded(AdLayout adLayout);

	void onAdCollapsed(AdLayout adLayout);
}
