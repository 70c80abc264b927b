// Stand-in for Amazon IAP's Receipt: proof of one purchase.
package com.amazon.device.iap.model;

import java.util.Date;

/**
 * A purchase of one SKU.
 */
public final class Receipt {

	private final String sku;
	private final ProductType productType;
	private final Date purchaseDate;

	public Receipt(String sku, ProductType productType, Date purchaseDate) {
		this.sku = sku;
		this.productType = productType;
		this.purchaseDate = purchaseDate;
	}

	public String getSku() {
		return sku;
	}

	public ProductType getProductType() {
		return productType;
	}

	public Date getPurchaseDate() {
		return purchaseDate;
	}
}
