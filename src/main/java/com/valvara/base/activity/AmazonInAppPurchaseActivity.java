package com.valvara.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.valvara.base.R;
import com.valvara.base.provider.AmazonInAppPurchasingListener;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.vo.ApplicationDetails;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Purchase screen for the Amazon Appstore. The Amazon responses are handled by
 * AmazonInAppPurchasingListener, which stores the entitlements of the current user and updates
 * this screen.
 */
public class AmazonInAppPurchaseActivity extends BaseInAppPurchaseActivity implements Constants {

	/** Maps each purchase request to the SKU it was made for **/
	public Map<RequestId, String> requestIds = new HashMap<RequestId, String>();
	/** The Amazon user signed in on the device, set from the user data response **/
	private UserData currentUser;
	private AmazonInAppPurchasingListener purchasingListener;

	@Override
	protected void onCreation(Bundle savedInstanceState) {
		super.onCreation(savedInstanceState);
		purchasingListener = new AmazonInAppPurchasingListener(this);
		// Registered before onResume sends its requests, so their responses have a receiver. The
		// application context outlives this screen.
		PurchasingService.registerListener(getApplicationContext(), purchasingListener);
	}

	/**
	 * Asks for the user first, so the responses that follow are stored for that user.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		PurchasingService.getUserData();
		// false asks only for changes since the last request, unlike the full history asked for
		// when restoring.
		PurchasingService.getPurchaseUpdates(false);
		final Set<String> skus = new HashSet<String>();
		skus.add(ApplicationDetails.getInAppPurchaseProductID());
		PurchasingService.getProductData(skus);
	}

	public void onAlreadyPurchasedButtonClicked(View v) {
		try {
			// The listener stores a restored purchase of the product under "hasUnlockButton" in
			// the current user's preferences.
			if (alreadyPurchased || (currentUser != null && getSharedPreferences(currentUser.getUserId(),
					Context.MODE_PRIVATE).getBoolean("hasUnlockButton", false))) {
				// Remembered, so a second tap succeeds without reading the preferences again.
				alreadyPurchased = true;
				String restoreMessage = getResources().getString(R.string.app_restore_successful_msg);
				Utils.fullVersionPurchaseSuccess(this);
				successAlert(restoreMessage);
			} else {
				// Asks for the whole purchase history, so a purchase made on another device is
				// restored for the next try.
				PurchasingService.getPurchaseUpdates(true);
				UIUtils.toast(AmazonInAppPurchaseActivity.this, getResources().getString(R.string.application_is_not_purchased));
			}
		} catch (Exception e) {
			UIUtils.toast(AmazonInAppPurchaseActivity.this, getResources().getString(R.string.market_application_not_found_));
		}
	}

	public void onInAppPurchaseButtonClicked(View v) {
		try {
			String sku = ApplicationDetails.getInAppPurchaseProductID();
			RequestId requestId = PurchasingService.purchase(sku);
			// Kept so the response can be matched back to the SKU it was made for.
			requestIds.put(requestId, sku);
		} catch (Exception e) {
			UIUtils.toast(AmazonInAppPurchaseActivity.this, getResources().getString(R.string.market_application_not_found_));
		}
	}

	public UserData getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(UserData currentUser) {
		this.currentUser = currentUser;
	}
}
