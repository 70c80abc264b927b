// Stand-in for Google Mobile Ads' AdView: an empty view that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Banner view. It has no children, so it takes no room when wrapping its content.
 */
public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	/**
	 * The unit id is ignored, unlike Google's AdView, which keeps it.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener adListener) {
	}

	/**
	 * Does nothing: no ad is requested, so the listener is never told of one.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public void destroy() {
	}
}
