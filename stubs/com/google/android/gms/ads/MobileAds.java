// Stand-in for Google Mobile Ads' MobileAds: nothing is initialised and no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Entry point of the ads library. Initialisation completes at once, on the main thread.
 */
public class MobileAds {

	private MobileAds() {
	}

	/**
	 * Reports completion to the listener, if any, on the main looper.
	 */
	public static void initialize(Context context, final OnInitializationCompleteListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationComplete(new InitializationStatus() {
				});
			}
		});
	}
}
