// Stand-in for Amazon IAP's PurchaseUpdatesResponse.
package com.amazon.device.iap.model;

import java.util.List;

/**
 * Answer to {@link com.amazon.device.iap.PurchasingService#getPurchaseUpdates(boolean)}: the
 * user's receipts.
 */
public final class PurchaseUpdatesResponse {

	/** Outcome of the request. */
	public enum RequestStatus {
		SUCCESSFUL,
		FAILED,
		NOT_SUPPORTED
	}

	private final RequestId requestId;
	private final RequestStatus requestStatus;
	private final UserData userData;
	private final List<Receipt> receipts;

	public PurchaseUpdatesResponse(RequestId requestId, RequestStatus requestStatus, UserData userData,
			List<Receipt> receipts) {
		this.requestId = requestId;
		this.requestStatus = requestStatus;
		this.userData = userData;
		this.receipts = receipts;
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

	/**
	 * Unlike the Amazon IAP class, this stub has no hasMore(), so every answer arrives as one
	 * complete page of receipts.
	 */
	public List<Receipt> getReceipts() {
		return receipts;
	}

	@Override
	public String toString() {
		return "PurchaseUpdatesResponse(" + requestId + ", " + requestStatus + ", " + receipts.size() + " receipts)";
	}
}
