// Stand-in for Amazon IAP's ProductDataResponse.
package com.amazon.device.iap.model;

import java.util.Map;
import java.util.Set;

/**
 * Answer to {@link com.amazon.device.iap.PurchasingService#getProductData(Set)}: the products
 * found, keyed by SKU, and the SKUs that were not.
 */
public final class ProductDataResponse {

	/** Outcome of the request. */
	public enum RequestStatus {
		SUCCESSFUL,
		FAILED,
		NOT_SUPPORTED
	}

	private final RequestId requestId;
	private final RequestStatus requestStatus;
	private final Map<String, Product> productData;
	private final Set<String> unavailableSkus;

	public ProductDataResponse(RequestId requestId, RequestStatus requestStatus, Map<String, Product> productData,
			Set<String> unavailableSkus) {
		this.requestId = requestId;
		this.requestStatus = requestStatus;
		this.productData = productData;
		this.unavailableSkus = unavailableSkus;
	}

	public RequestId getRequestId() {
		return requestId;
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}

	public Map<String, Product> getProductData() {
		return productData;
	}

	public Set<String> getUnavailableSkus() {
		return unavailableSkus;
	}
}
