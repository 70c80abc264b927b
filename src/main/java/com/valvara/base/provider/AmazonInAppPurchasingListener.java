/*
 * Handles the Amazon in-app purchasing callbacks and turns each response into saved entitlement
 * flags and screen updates on the owning purchase activity. Each callback only logs and hands its
 * response to its own AsyncTask. That task's doInBackground reads the response and writes flags to
 * a SharedPreferences file named after the current user's id, and its onPostExecute then updates
 * the activity on the UI thread. The tasks chain: a successful user-data response stores the user
 * and requests purchase updates, a successful updates response requests product data for the app's
 * main product, and the product-data response either shows that product's price on the button or
 * unlocks the UI when the saved flag is set. Because preferences are chosen by user id, the
 * activity's current user must be set before any task reads or writes them.
 */
package com.valvara.base.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.valvara.base.R;
import com.valvara.base.activity.AmazonInAppPurchaseActivity;
import com.valvara.base.util.Utils;
import com.valvara.base.vo.ApplicationDetails;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AmazonInAppPurchasingListener implements PurchasingListener {

	private static final String TAG = "Amazon-IAP";
	private final AmazonInAppPurchaseActivity amazonInAppPurchaseActivity;
	/**
	 * Set to true by PurchaseAsyncTask when a purchase response reports FAILED.
	 */
	private boolean hasAppPurchaseFailed = false; 
	/**
	 * Each flag starts true and is cleared the first time its guarded branch runs, so that branch
	 * runs at most once for the lifetime of this listener.
	 */
	boolean isUserAvaibleDialogVisible = true, isItemDataFailedDialogVisible = true, isItemAvailableDialogVisible = true, isItemFaildToPurchaseDialogVisible = true ;
	public AmazonInAppPurchasingListener(AmazonInAppPurchaseActivity amazonInAppPurchaseActivity) {
		this.amazonInAppPurchaseActivity = amazonInAppPurchaseActivity;
	}

	@Override
	public void onProductDataResponse(final ProductDataResponse productDataResponse) {

		Log.v(TAG, "onProductDataResponse recieved");
		Log.v(TAG, "ItemDataRequestStatus" + productDataResponse.getRequestStatus());
		Log.v(TAG, "ItemDataRequestId" + productDataResponse.getRequestId());

		// The response is handed to a background task, and its outcome reaches the activity later
		// through onPostExecute on the UI thread.
		new ProductDataAsyncTask().execute(productDataResponse);

	}
	
	private class ProductDataAsyncTask extends AsyncTask<ProductDataResponse, Void, Boolean>{
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible to the UI-thread read.
		 */
		boolean isItemDataFailed = false;
		public String itemPrice;
		@Override
		protected Boolean doInBackground(ProductDataResponse... products) {
			ProductDataResponse productDataResponse = products[0];
			switch (productDataResponse.getRequestStatus()) {

			case NOT_SUPPORTED:
				Log.v(TAG, "Not Supported productDataResponse.getRequestStatus()");
				for (final String s : productDataResponse.getUnavailableSkus()) {
					Log.v(TAG, "Not Supported:" + s);
				}
				// falls through to read any product data that was returned
			case SUCCESSFUL:
				Log.v(TAG, "Successful productDataResponse.getRequestStatus()");
				final Map<String, Product> products2 = productDataResponse.getProductData();

				Log.v(TAG, "products:" + products2);
				for (final String key : products2.keySet()) {
					final Product product = products2.get(key);
					Log.v(TAG, String.format("Product: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n", product.getTitle(), product.getProductType(),
							product.getSku(), product.getPrice(), product.getDescription()));

					// Overwritten for each product, so when several products come back the price
					// kept is the last one in the map's iteration order; it stays null when none
					// come back.
					itemPrice = product .getPrice();
				}
				break;
			case FAILED:
				isItemDataFailed = true;
				Log.v(TAG, "Failed productDataResponse.getRequestStatus()");
				break;
			default:
				break;
			}
			// The Boolean result is not used; onPostExecute decides from the fields above.
			return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Reads the flag that getKey maps the main product's SKU to, from the current user's
			// preferences, so a recorded purchase skips the price display and unlocks the UI
			// directly.
			boolean hasUnlockButton = getSharedPreferencesForCurrentUser().getBoolean ( "hasUnlockButton", false);
			if(isItemDataFailed)
			{
				if(isItemDataFailedDialogVisible){
					isItemDataFailedDialogVisible = false;
					String message = amazonInAppPurchaseActivity.getResources().getString(R.string.item_not_found_msg);
					amazonInAppPurchaseActivity.showToastMessage(message);
				}
			}
			else{
				if (!hasUnlockButton) {
					// A null price means no product data came back for this response, which shows
					// the not-found message once.
					if(itemPrice != null){
						amazonInAppPurchaseActivity.updateButtonWithPrice(itemPrice);
					}else if(isItemAvailableDialogVisible){
						isItemAvailableDialogVisible = false;
						String message = amazonInAppPurchaseActivity.getResources().getString(R.string.item_not_found_msg);
						amazonInAppPurchaseActivity.showToastMessage(message);
					}
				}
				else
				{
					amazonInAppPurchaseActivity.updateUi(hasUnlockButton);
				}
			}
			
		}
	}
	/**
	 * onPurchaseResponse is called when the user has decided to purchase an item
	 */
	@Override
	public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {

		Log.v(TAG, "onPurchaseResponse recieved");
		Log.v(TAG, "PurchaseRequestStatus:" + purchaseResponse.getRequestStatus());
		
		new PurchaseAsyncTask().execute(purchaseResponse);

	}
	
	private class PurchaseAsyncTask extends AsyncTask<PurchaseResponse, Void, Boolean>{
		@Override
		protected Boolean doInBackground(PurchaseResponse... purchase) {
			PurchaseResponse purchaseResponse = purchase[0];
			boolean hasPurchased = false;
			
			final String userId = purchaseResponse.getUserData().getUserId();
			// When the purchase came from a different user than the stored one, the stored user is
			// replaced and purchase updates are requested again, passing true instead of the false
			// used at startup.
			if (!userId.equals(amazonInAppPurchaseActivity.getCurrentUser().getUserId())) {
				amazonInAppPurchaseActivity.setCurrentUser(purchaseResponse.getUserData());
				PurchasingService.getPurchaseUpdates(true);
			}

			// The editor is taken after any user switch above, so the writes go to the preferences
			// file of the user who made this purchase.
			final SharedPreferences.Editor editor = getSharedPreferencesEditor();
			Receipt receipt;

			switch (purchaseResponse.getRequestStatus()) {
			case SUCCESSFUL:
				hasPurchased = true;
				receipt = purchaseResponse.getReceipt();

				// Only ENTITLED receipts write a flag; other product types still commit and still
				// count as purchased.
				switch (receipt.getProductType()) {
				case ENTITLED:
					editor.putBoolean(getKey(receipt.getSku()), true);
					break;
				}

				editor.commit();
				printReceipt(purchaseResponse.getReceipt());
				break;

			case ALREADY_PURCHASED:
				final RequestId requestId = purchaseResponse.getRequestId();
				// The preference key comes from the activity's requestIds lookup for this
				// response's request id, not from a receipt.
				editor.putBoolean(amazonInAppPurchaseActivity.requestIds.get(requestId), true);
				editor.commit();
				Log.v(TAG, "Already purchased request " + amazonInAppPurchaseActivity.requestIds.get(purchaseResponse.getRequestId()));

				hasPurchased = true;
				break;

			case FAILED:
				hasAppPurchaseFailed =true;
				Log.v(TAG, "Failed purchase for request " + amazonInAppPurchaseActivity.requestIds.get(purchaseResponse.getRequestId()));
				break;

			case INVALID_SKU:
				Log.v(TAG, "Invalid Sku for request " + amazonInAppPurchaseActivity.requestIds.get(purchaseResponse.getRequestId()));
				break;
			}
			// Only SUCCESSFUL and ALREADY_PURCHASED give true; FAILED, INVALID_SKU and any other
			// status give false.
			return hasPurchased;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				// A true result sets the activity's static purchased flag before unlocking the UI
				// and reporting success.
				AmazonInAppPurchaseActivity.alreadyPurchased =true;
				amazonInAppPurchaseActivity.updateUi(true);
				Utils.fullVersionPurchaseSuccess(amazonInAppPurchaseActivity);
			}else{
				boolean isProductPuechseFailed = hasAppPurchaseFailed;
			}
		}
	}

	@Override
	public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse purchaseUpdatesResponse) {
		
		Log.v(TAG, "onPurchaseUpdatesRecived recieved: Response -" + purchaseUpdatesResponse);
		Log.v(TAG, "PurchaseUpdatesRequestStatus:" + purchaseUpdatesResponse.getRequestStatus());
		Log.v(TAG, "RequestID:" + purchaseUpdatesResponse.getRequestId());
		
		new PurchaseUpdatesAsyncTask().execute(purchaseUpdatesResponse);
	}
	
	private class PurchaseUpdatesAsyncTask extends AsyncTask<PurchaseUpdatesResponse, Void, Boolean>{
		@Override
		protected Boolean doInBackground(PurchaseUpdatesResponse... updates) {
			boolean hasPurchased = false;
			final PurchaseUpdatesResponse purchaseUpdatesResponse = updates[0];
			final SharedPreferences.Editor editor = getSharedPreferencesEditor();
			final UserData currentUser = amazonInAppPurchaseActivity.getCurrentUser();
			if (!purchaseUpdatesResponse.getUserData().getUserId().equals(currentUser.getUserId())) {
				/**
				 * if the userid's do not match for some reason, don't process any entitlements.
				 */
				return hasPurchased;
			}
			switch (purchaseUpdatesResponse.getRequestStatus()) {
			case SUCCESSFUL:
				// Each ENTITLED receipt sets its key to true and is committed right away, one
				// commit per receipt.
				for (final Receipt receipt : purchaseUpdatesResponse.getReceipts()) {
					final String sku = receipt.getSku();
					final String key = getKey(sku);
					switch (receipt.getProductType()) {
					case ENTITLED:
						editor.putBoolean(key, true);
						editor.commit();
						/**
						 * Give entitlement
						 */
						break;
					}

					printReceipt(receipt);
				}
				// Success is reported even when the receipt list is empty, so product data is
				// still requested afterwards.
				hasPurchased = true;
				break;
			case NOT_SUPPORTED:
				break;
			}

			// False for a mismatched user, for NOT_SUPPORTED, or for any status other than
			// SUCCESSFUL.
			return hasPurchased;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				/**
				 * sku
				 * is being used for getting the product price
				 */
				final Set<String> sku = new HashSet<String>();
				sku.add(ApplicationDetails.getInAppPurchaseProductID());
				// The answer to this request arrives in onProductDataResponse.
				PurchasingService.getProductData(sku);

			}else{
				if(isItemFaildToPurchaseDialogVisible){
					isItemFaildToPurchaseDialogVisible = false;
					String message = amazonInAppPurchaseActivity.getResources().getString(R.string.item_faild_to_purchase);
				}
			}
		}
	}
	
	/**
	 * Sets up the current user and then requests the past purchase updates.
	 */
	@Override
	public void onUserDataResponse(final UserDataResponse userDataResponse) {
		Log.v(TAG, "IS_SANDBOX_MODE:" + PurchasingService.IS_SANDBOX_MODE);
		Log.v(TAG, "onGetUserIdResponse recieved: Response -" + userDataResponse);
		Log.v(TAG, "RequestId:" + userDataResponse.getRequestId());
		Log.v(TAG, "IdRequestStatus:" + userDataResponse.getRequestStatus());
		
		new GetUserIdAsyncTask().execute(userDataResponse);
	}
	
	private class GetUserIdAsyncTask extends AsyncTask<UserDataResponse, Void, Boolean>{
		/**
		 * Set to true when the user-data request does not succeed.
		 */
		boolean isUserIDAvailable = false;
		@Override
		protected Boolean doInBackground(UserDataResponse... data) {
			final UserDataResponse userDataResponse = data[0];
			
			if (userDataResponse.getRequestStatus() == UserDataResponse.RequestStatus.SUCCESSFUL) {
				final UserData currentUser = userDataResponse.getUserData();
				// The stored user decides which preferences file every later task uses.
				amazonInAppPurchaseActivity.setCurrentUser(currentUser);
				return true;
			} else {
				isUserIDAvailable = true;
				Log.v(TAG, "onGetUserIdResponse: Unable to get user ID.");
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// The purchase-updates request is made inside this log call, passing false, so
				// removing the line also removes the request; its answer arrives in
				// onPurchaseUpdatesResponse.
				Log.v(TAG, "GetUserIdAsyncTaskonPostExecute.: RequestId=" + PurchasingService.getPurchaseUpdates(false));
			}
			if(isUserIDAvailable){
				if(isUserAvaibleDialogVisible){
					isUserAvaibleDialogVisible = false;
				}
			}
		}
	}

	private void printReceipt(final Receipt receipt) {
		Log.v(TAG, String.format("Receipt: ProductType: %s Sku: %s PurchaseDate: %s", receipt.getProductType(), receipt.getSku(), receipt.getPurchaseDate()));
	}

	/**
	 * Maps the app's main in-app product SKU to the fixed key hasUnlockButton, which
	 * ProductDataAsyncTask reads; any other SKU is used as its own key.
	 */
	private String getKey(final String sku) {
		if (sku.equals(ApplicationDetails.getInAppPurchaseProductID())) {
			return "hasUnlockButton";
		}

		return sku;
	}

	private SharedPreferences getSharedPreferencesForCurrentUser() {
		// Uses one private preferences file per user id, so each user's entitlements are kept
		// apart; this needs a current user to be set.
		return amazonInAppPurchaseActivity.getSharedPreferences(amazonInAppPurchaseActivity.getCurrentUser().getUserId(), Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor getSharedPreferencesEditor() {
		final SharedPreferences prefs = getSharedPreferencesForCurrentUser();
		return prefs.edit();
	}
}
