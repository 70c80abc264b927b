// Stand-in for Google Mobile Ads' InitializationStatus: carries no adapter states.
package com.google.android.gms.ads.initialization;

/**
 * State of the ads library once initialisation has finished.
 */
public interface InitializationStatus {
}
