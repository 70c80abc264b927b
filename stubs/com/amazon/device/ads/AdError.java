// Stand-in for Amazon Mobile Ads' AdError.
package com.amazon.device.ads;

/**
 * Why an ad failed to load.
 */
public class AdError {
}
