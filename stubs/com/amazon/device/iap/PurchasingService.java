// Stand-in for Amazon IAP's PurchasingService: no store is reached; it answers unpaid.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Requests to the Amazon Appstore. Each request returns its id at once and its answer reaches the
 * registered listener later, on the main looper.
 * <p>
 * The user is known and every requested SKU is an entitlement with a price, but nothing has been
 * bought: a purchase fails and purchase updates hold no receipts. Only a test may change that,
 * through {@link #setTestPurchase(String)}.
 */
public final class PurchasingService {

	/** Whether the service talks to a sandbox instead of the live store. */
	public static final boolean IS_SANDBOX_MODE = true;

	private static final UserData USER = new UserData("stand-in-user", "US");
	private static final String PRICE = "$0.99";

	private static PurchasingListener listener;
	private static String testPurchaseSku;

	private PurchasingService() {
	}

	/**
	 * For tests only: names the SKU the user owns. While it is set, a purchase succeeds and
	 * purchase updates return a receipt for it; null (the default) answers unpaid.
	 */
	public static void setTestPurchase(String sku) {
		testPurchaseSku = sku;
	}

	public static void registerListener(Context context, PurchasingListener purchasingListener) {
		// The context is ignored here; the library needs it to reach the store.
		listener = purchasingListener;
	}

	/** Answers SUCCESSFUL with the current user. */
	public static RequestId getUserData() {
		final RequestId requestId = new RequestId();
		deliver(new Runnable() {
			@Override
			public void run() {
				listener.onUserDataResponse(
						new UserDataResponse(requestId, UserDataResponse.RequestStatus.SUCCESSFUL, USER));
			}
		});
		return requestId;
	}

	/** Answers SUCCESSFUL with an entitlement for each requested SKU. */
	public static RequestId getProductData(Set<String> skus) {
		final RequestId requestId = new RequestId();
		final Map<String, Product> products = new HashMap<String, Product>();
		for (String sku : skus) {
			products.put(sku, new Product(sku, ProductType.ENTITLED, sku, sku, PRICE));
		}
		deliver(new Runnable() {
			@Override
			public void run() {
				listener.onProductDataResponse(new ProductDataResponse(requestId,
						ProductDataResponse.RequestStatus.SUCCESSFUL, products, Collections.<String>emptySet()));
			}
		});
		return requestId;
	}

	/** Answers FAILED, or SUCCESSFUL with a receipt while a test purchase is set. */
	public static RequestId purchase(final String sku) {
		final RequestId requestId = new RequestId();
		final PurchaseResponse response;
		if (testPurchaseSku != null) {
			response = new PurchaseResponse(requestId, PurchaseResponse.RequestStatus.SUCCESSFUL, USER, receiptFor(sku));
		} else {
			response = new PurchaseResponse(requestId, PurchaseResponse.RequestStatus.FAILED, USER, null);
		}
		deliver(new Runnable() {
			@Override
			public void run() {
				listener.onPurchaseResponse(response);
			}
		});
		return requestId;
	}

	/** Answers SUCCESSFUL with no receipts, or with the test purchase's receipt while one is set. */
	public static RequestId getPurchaseUpdates(boolean reset) {
		final RequestId requestId = new RequestId();
		// The reset flag is ignored, so every call returns the same receipts, whereas the library
		// with false returns only receipts since the last call.
		final List<Receipt> receipts = new ArrayList<Receipt>();
		if (testPurchaseSku != null) {
			receipts.add(receiptFor(testPurchaseSku));
		}
		deliver(new Runnable() {
			@Override
			public void run() {
				listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId,
						PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, USER, receipts));
			}
		});
		return requestId;
	}

	private static Receipt receiptFor(String sku) {
		return new Receipt(sku, ProductType.ENTITLED, new Date());
	}

	/** Posts an answer to the main looper; it is dropped when no listener is registered by then. */
	private static void deliver(final Runnable answer) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					answer.run();
				}
			}
		});
	}
}
