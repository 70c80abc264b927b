// Stand-in for Amazon IAP's Receipt: proof of one purchase.
package com.amazon.device.iap.model;

import java.util.Date;

/**
 * A purchase of one SKU; a cancelled receipt has a cancel date.
 */
public final class Receipt {

	private final String receiptId;
	private final String sku;
	private final ProductType productType;
	private final Date purchaseDate;

	public Receipt(String receiptId, String sku, ProductType productType, Date purchaseDate, Date cancelDate) {
		this.receiptId = receiptId;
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

	@Override
	public String toString() {
		return "Receipt(" + receiptId + ", " + sku + ", " + productType + ")";
	}
}
