// Stand-in for Amazon IAP's PurchaseResponse.
package com.amazon.device.iap.model;

/**
 * Answer to {@link com.amazon.device.iap.PurchasingService#purchase(String)}. The receipt is
 * null unless the purchase succeeded.
 */
public final class PurchaseResponse {

	/** Outcome of the request. */
	public enum RequestStatus {
		SUCCESSFUL,
		FAILED,
		INVALID_SKU,
		ALREADY_PURCHASED,
		NOT_SUPPORTED
	}

	private final RequestId requestId;
	private final RequestStatus requestStatus;
	private final UserData userData;
	private final Receipt receipt;

	public PurchaseResponse(RequestId requestId, RequestStatus requestStatus, UserData userData, Receipt receipt) {
		this.requestId = requestId;
		this.requestStatus = requestStatus;
		this.userData = userData;
		this.receipt = receipt;
	}

	public RequestId getRequestId() {
		return requestId;
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}

	public UserData getUserData() {
		return userData;
	}

	public Receipt getReceipt() {
		return receipt;
	}
}
