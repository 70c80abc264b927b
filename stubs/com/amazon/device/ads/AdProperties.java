// Stand-in for Amazon Mobile Ads' AdProperties: describes nothing, as no ad loads.
package com.amazon.device.ads;

/**
 * Properties of a loaded ad.
 */
public class AdProperties {
}
