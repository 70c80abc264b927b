// Stand-in for Amazon IAP's RequestId: a unique id, usable as a map key.
package com.amazon.device.iap.model;

import java.util.UUID;

/**
 * Identifies one request to the purchasing service; the response carries the same id.
 */
public final class RequestId {

	private final String id;

	public RequestId() {
		this.id = UUID.randomUUID().toString();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof RequestId && id.equals(((RequestId) other).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
