// Stand-in for Amazon Mobile Ads' AdTargetingOptions: carries no targeting.
package com.amazon.device.ads;

/**
 * Targeting for an ad request.
 */
public class AdTargetingOptions {
}
