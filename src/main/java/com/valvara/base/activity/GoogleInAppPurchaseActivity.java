/*
 * Sells and restores a single in-app product through Google Play Billing. onCreation builds the
 * BillingClient with the purchase listener and starts an asynchronous connection. When setup
 * reports OK, past purchases are queried first, and the product's price is fetched for the buy
 * button only if it is not already owned. Both queries go through executeServiceRequest, which
 * runs them only while mIsServiceConnected is true. A finished purchase or a found past purchase
 * sets the shared alreadyPurchased flag, updates the UI and records the full version; the restore
 * button later relies on that flag, and onDestroy closes the connection.
 */
package com.valvara.base.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.valvara.base.R;
import com.valvara.base.layout.BaseInAppPurchaseLayout;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.Utils;
import com.valvara.base.vo.ApplicationDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoogleInAppPurchaseActivity extends BaseInAppPurchaseActivity implements Constants {
    /**
     * Sentinel held in mBillingClientResponseCode until the first setup callback replaces it with
     * a real billing response code.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
    private String TAG;
    /**
     * Gate for executeServiceRequest: set true only by an OK setup result and cleared when the
     * service reports a disconnect.
     */
    private boolean mIsServiceConnected;
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    private BillingClient mBillingClient;
    /**
     * Retry budget shared by all executeServiceRequest calls; it is only ever decremented, never
     * refilled.
     */
    private int mNumberofConnectionRetries = 3;
    private BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            Log.d(TAG, "Setup finished. BillingResult: " + billingResult);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                mIsServiceConnected = true;
                // queryPurchases runs synchronously here, because mIsServiceConnected was just
                // set, so alreadyPurchased is already current when the next check decides whether
                // the price is still needed.
                queryPurchases();
                if (!alreadyPurchased) {
                    queryInventory();
                }
            }
            // Stored for every outcome, failures included, replacing the -1 sentinel.
            mBillingClientResponseCode = billingResult.getResponseCode();
        }

        @Override
        public void onBillingServiceDisconnected() {
            mIsServiceConnected = false;
        }
    };
    private PurchasesUpdatedListener mPurchaseUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // A user cancelling the flow stays silent; any other non-OK code shows an error, but
            // the purchase list is still examined below.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK && billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
                complain("Encountered an error while making the purchase");
            }
            /*
             * Only the purchase at the zeroth position of the list is checked.
             */
            if (purchases != null && purchases.size() > 0) {
                Purchase purchase = purchases.get(0);
                Log.d(TAG, "Purchase finished: " + billingResult.getResponseCode() + ", purchase order ID: " + purchases.get(0).getOrderId());
                // Only a PURCHASED entry for the configured product unlocks; because pending
                // purchases are enabled, a PENDING entry can arrive here and is ignored.
                if (purchase.getSku().equals(ApplicationDetails.getInAppPurchaseProductID()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String successMessage = getResources().getString(R.string.app_purchase_successful_msg);
                    alreadyPurchased = true;
                    updateUi(alreadyPurchased);
                    Utils.fullVersionPurchaseSuccess(GoogleInAppPurchaseActivity.this);
                    successAlert(successMessage);
                }
            }
        }
    };
    private SkuDetailsResponseListener mSkuDetailsResponseListener = new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            // Only the first entry is read, since the request asks for a single product ID; an
            // empty or null list is reported the same way as a failed response.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                String sku = skuDetailsList.get(0).getSku();
                String price = skuDetailsList.get(0).getPrice();
                Log.i(TAG, "Query Sku Details  was successful. Price=" + price);
                updateButtonWithPrice(price);
            } else {
                complain("Unable to get price, response code = " + billingResult.getResponseCode());
            }
        }
    };

    @Override
    protected void onCreation(Bundle savedInstanceState) {
        super.onCreation(savedInstanceState);
        // Assigned before startConnection so the billing callbacks log under the runtime class
        // name.
        TAG = this.getClass().getName();
        // The purchase listener must be attached at build time; startConnection returns at once
        // and the setup result arrives later in mBillingClientStateListener.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(mPurchaseUpdatedListener).build();
        mBillingClient.startConnection(mBillingClientStateListener);
        setLayout(new BaseInAppPurchaseLayout());
    }

    /*
 * Queries the product details so that the price can be displayed in the UI.
 */
    private void queryInventory() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                List<String> skuList = new ArrayList<String>();
                // A single product ID, so the response listener reading only index 0 gets this
                // product.
                skuList.add(ApplicationDetails.getInAppPurchaseProductID());
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        mSkuDetailsResponseListener);
            }
        });
    }

    /**
     * Runs the request immediately when connected; otherwise the request itself is not run and the
     * loop only restarts the connection, showing an error on each pass. Trace: with the counter at
     * 3 the body runs once, then the checks 3>0, 2>0 and 1>0 allow three more passes and 0>0
     * stops, four attempts in total. The counter is left at -1, so any later disconnected call
     * makes a single attempt.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            do {
                complain("Error connecting to billing service, Trying again ");
                mBillingClient.startConnection(mBillingClientStateListener);
            }
            while (mNumberofConnectionRetries-- > 0);
        }
    }

    public void queryPurchases() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                Purchase.PurchasesResult queryPurchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (queryPurchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Querying Purchases was successful. Updating screen now");
                    // As in the purchase listener, only the first returned purchase is checked,
                    // and it counts only if it is this product in PURCHASED state.
                    if (queryPurchasesResult.getPurchasesList() != null && queryPurchasesResult.getPurchasesList().size() > 0 && queryPurchasesResult.getPurchasesList().get(0).getSku().equals(ApplicationDetails.getInAppPurchaseProductID())
                            && queryPurchasesResult.getPurchasesList().get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        String alreadyPurchasedMessage = getResources().getString(R.string.already_purchased);
                        alreadyPurchased = true;
                        updateUi(alreadyPurchased);
                        // The full version is recorded again each time setup finds the past
                        // purchase.
                        Utils.fullVersionPurchaseSuccess(GoogleInAppPurchaseActivity.this);
                        successAlert(alreadyPurchasedMessage);
                    }
                } else {
                    complain("Problem querying purchases made in the past if any" + queryPurchasesResult.getResponseCode());
                }
            }

        });
    }

    /**
     * Every billing error is routed here and shown as an alert prefixed with Error:.
     */
    public void complain(String message) {
        alert("Error: " + message);
    }

    /**
     * Restore depends on alreadyPurchased having been set by the setup query or a finished
     * purchase; until setup completes, the user is told the app is not purchased.
     */
    public void onAlreadyPurchasedButtonClicked(View v) {
        try {
            if (alreadyPurchased) {
                String restoreMessage = getResources().getString(R.string.app_restore_successful_msg);
                Utils.fullVersionPurchaseSuccess(this);
                successAlert(restoreMessage);
            } else {
                UIUtils.toast(GoogleInAppPurchaseActivity.this, getResources().getString(R.string.application_is_not_purchased));
            }
        } catch (Exception e) {
            UIUtils.toast(GoogleInAppPurchaseActivity.this, getResources().getString(R.string.market_application_not_found_));
        }
    }

    public void onInAppPurchaseButtonClicked(View v) {
        try {
            // The SkuDetails is built from hand-assembled JSON holding only productId and type,
            // not from the querySkuDetailsAsync result. A failure while building it or launching
            // the flow ends in the toast below, and the purchase outcome arrives in
            // mPurchaseUpdatedListener.
            JSONObject skuDetailsJson = new JSONObject();
            skuDetailsJson.put("productId", ApplicationDetails.getInAppPurchaseProductID());
            skuDetailsJson.put("type", BillingClient.SkuType.INAPP);
            SkuDetails skuDetails = new SkuDetails(skuDetailsJson.toString());
            BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            mBillingClient.launchBillingFlow(this, purchaseParams);
        } catch (Exception e) {
            UIUtils.toast(GoogleInAppPurchaseActivity.this, getResources().getString(R.string.market_application_not_found_));

        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Releases the billing service connection opened in onCreation.
        mBillingClient.endConnection();
    }
}
