// Stand-in for Google Mobile Ads' AdSize: names the standard banner sizes.
package com.google.android.gms.ads;

/**
 * Size of a banner. The stand-in shows no banner, so a size only names it.
 */
public final class AdSize {

	public static final AdSize BANNER = new AdSize();
	public static final AdSize FULL_BANNER = new AdSize();
	public static final AdSize LEADERBOARD = new AdSize();

	/**
	 * A size has no width or height here, unlike Google's AdSize.
	 */
	private AdSize() {
	}
}
