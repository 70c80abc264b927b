// Stand-in for Amazon IAP's ProductType.
package com.amazon.device.iap.model;

/**
 * Kind of an in-app product.
 */
public enum ProductType {
	/**
	 * Only ENTITLED here; the library also has CONSUMABLE and SUBSCRIPTION.
	 */
	ENTITLED
}
