// Stand-in for Amazon IAP's UserData: the signed-in store user.
package com.amazon.device.iap.model;

/**
 * Id and marketplace of the current user.
 */
public final class UserData {

	private final String userId;
	private final String marketplace;

	public UserData(String userId, String marketplace) {
		this.userId = userId;
		this.marketplace = marketplace;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public String toString() {
		return "UserData(" + userId + ", " + marketplace + ")";
	}
}
