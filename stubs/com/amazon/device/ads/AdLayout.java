// Stand-in for Amazon Mobile Ads' AdLayout: an empty view that never loads an ad.
package com.amazon.device.ads;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Banner view. It has no children, so it takes no room when wrapping its content.
 */
public class AdLayout extends FrameLayout {

	private AdListener listener;

	public AdLayout(Activity activity) {
		super(activity);
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Requests nothing, so the listener is never told of an ad.
	 *
	 * @return false, as no load was started
	 */
	public boolean loadAd(AdTargetingOptions options) {
		return false;
	}

	public void destroy() {
		listener = null;
	}
}
