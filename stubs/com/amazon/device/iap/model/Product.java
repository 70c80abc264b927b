// Stand-in for Amazon IAP's Product: catalogue data for one SKU.
package com.amazon.device.iap.model;

/**
 * An in-app product as the store describes it.
 */
public final class Product {

	private final String sku;
	private final ProductType productType;
	private final String title;
	private final String description;
	private final String price;

	public Product(String sku, ProductType productType, String title, String description, String price) {
		this.sku = sku;
		this.productType = productType;
		this.title = title;
		this.description = description;
		this.price = price;
	}

	public String getSku() {
		return sku;
	}

	public ProductType getProductType() {
		return productType;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	/** The localised price, e.g. "$0.99". */
	public String getPrice() {
		return price;
	}

	@Override
	public String toString() {
		return "Product(" + sku + ", " + productType + ", " + price + ")";
	}
}
