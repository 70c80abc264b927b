// Stand-in for Amazon IAP's UserDataResponse.
package com.amazon.device.iap.model;

/**
 * Answer to {@link com.amazon.device.iap.PurchasingService#getUserData()}.
 */
public final class UserDataResponse {

	/** Outcome of the request. */
	public enum RequestStatus {
		SUCCESSFUL,
		FAILED,
		NOT_SUPPORTED
	}

	private final RequestId requestId;
	private final RequestStatus requestStatus;
	private final UserData userData;

	public UserDataResponse(RequestId requestId, RequestStatus requestStatus, UserData userData) {
		this.requestId = requestId;
		this.requestStatus = requestStatus;
		this.userData = userData;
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

	@Override
	public String toString() {
		return "UserDataResponse(" + requestId + ", " + requestStatus + ", " + userData + ")";
	}
}
