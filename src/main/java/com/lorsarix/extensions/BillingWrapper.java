/*
 * Wraps the Google Play Billing client for one-time in-app products and reports every outcome
 * through the Listener. initialize builds the client and starts a connection. loadProductDetails
 * caches SkuDetails by SKU, and purchase launches the flow only for a SKU already in that cache.
 * Purchase updates reach the PurchasesUpdatedListener, which passes each purchase to
 * handlePurchase to report, acknowledge and consume it. An already-owned response instead calls
 * loadOwnedProducts, which replays purchase history. Every public method assumes initialize has
 * run.
 */
package com.lorsarix.extensions;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class BillingWrapper {

    Listener listener;

    Activity activity;

    private BillingClient billingClient;
    /**
     * Filled only by the loadProductDetails callback and keyed by SKU, so a later load of the same
     * SKU replaces its entry; it is null until the end of initialize.
     */
    private HashMap<String, SkuDetails> skuDetails;

    /**
     * Receiver of all billing outcomes; its methods are called from the billing client's
     * asynchronous callbacks, after the requesting call has already returned.
     */
    interface Listener {

        void onGotDetails(SkuDetails skuDetails);

        /**
         * The id is the SKU last passed to purchase, not one read from the Purchase itself.
         */
        void onPurchased(String id, Purchase purchase);

        void onPurchaseError();

        void onRestoreProduct(String id, String purchaseToken);

        void onRestoreProductsFinished();
    }

    public void initialize(Activity activity, Listener listener) {

        this.activity = activity;
        this.listener = listener;
        // A non-null list with OK sends each purchase to handlePurchase, and already-owned falls
        // back to restoring history. Every other code, user cancellation included, reports
        // onPurchaseError with no detail.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> {

            int responseCode = billingResult.getResponseCode();

            if (list != null && responseCode == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

                // An owned one-time product can't be bought again until it is consumed, so the
                // history is replayed, which reports and consumes owned items.
                loadOwnedProducts();

            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {

                // Handle an error caused by a user cancelling the purchase flow.
                listener.onPurchaseError();
            } else {
                // Handle any other error codes.
                listener.onPurchaseError();
            }
        };

        // The library requires enablePendingPurchases before build; pending purchases still reach
        // handlePurchase but are skipped there, since only the PURCHASED state is handled.
        this.billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // The connection is asynchronous and its listener ignores the outcome, so the later
        // methods check the connection state themselves on each call.
        startConnection();

        skuDetails = new HashMap<>();
    }

    /**
     * Replays INAPP purchase history: each record is reported through onRestoreProduct with its
     * first SKU and then consumed. onRestoreProductsFinished fires once at the end even for an
     * error code or empty history. When disconnected, reconnection starts and onPurchaseError is
     * sent instead, with no finished callback.
     */
    public void loadOwnedProducts() {

        if (billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
            startConnection();
            listener.onPurchaseError();
            return;
        }

        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                (billingResult, list) -> {

                    if (billingClient != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        if (list != null && list.size() > 0) {

                            for (PurchaseHistoryRecord record : list) {

                                try {

                                    // consume needs a Purchase, so one is rebuilt from the
                                    // record's JSON and signature; a parse failure skips only that
                                    // record.
                                    Purchase purchase = new Purchase(record.getOriginalJson(), record.getSignature());
                                    ArrayList<String> skus = record.getSkus();

                                    // Only the first SKU is reported; a record with no SKU is
                                    // still consumed.
                                    if (skus.size() > 0) {
                                        listener.onRestoreProduct(skus.get(0), record.getPurchaseToken());
                                    }

                                    // Consuming makes the product purchasable again; the result of
                                    // the consumption is not checked.
                                    consume(purchase);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    listener.onRestoreProductsFinished();
                });
    }

    /**
     * Both callbacks are empty, so neither success nor a later disconnection is reported; callers
     * reconnect by retrying their own call.
     */
    private void startConnection() {

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    public void loadProductDetails(List<String> skus) {

        // When disconnected the request is dropped after reconnection starts, and the listener
        // hears nothing, so the caller must request again.
        if (billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
            startConnection();
            return;
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Every SKU is queried as a one-time INAPP product; subscriptions are not looked up.
        params.setSkusList(skus).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {

                    int responseCode = billingResult.getResponseCode();

                    // onGotDetails fires once per returned SKU. Unknown SKUs are simply absent,
                    // and a failed query produces no callback at all.
                    if (skuDetailsList != null && responseCode == BillingClient.BillingResponseCode.OK) {

                        for (SkuDetails details : skuDetailsList) {
                            skuDetails.put(details.getSku(), details);
                            listener.onGotDetails(details);
                        }
                    }
                });
    }

    /**
     * Returns null for a SKU whose details were never loaded.
     */
    public SkuDetails getSkuDetails(String id) {

        return skuDetails.get(id);
    }

    /**
     * SKU of the last launched flow; handlePurchase reports every purchased item under this id,
     * which is null if purchase was never called.
     */
    private String currentPurchasedProduct;

    public void purchase(String id) {

        if (billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
            startConnection();
            listener.onPurchaseError();
            return;
        }

        SkuDetails skuDetail = getSkuDetails(id);

        // A purchase needs details loaded earlier through loadProductDetails; without them it
        // fails at once.
        if (skuDetail == null) {
            listener.onPurchaseError();
            return;
        }

        currentPurchasedProduct = id;

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetail)
                .build();

        // The BillingResult from the launch is ignored; the outcome arrives only through the
        // PurchasesUpdatedListener.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    public void consume(Purchase purchase) {

        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        // The consumption result callback is empty, so a failed consume goes unreported.
        billingClient.consumeAsync(params, (billingResult, purchaseToken) -> {

        });
    }

    private void handlePurchase(Purchase purchase) {

        // Only PURCHASED is handled, so pending purchases are neither reported nor acknowledged
        // here.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            this.listener.onPurchased(currentPurchasedProduct, purchase);

            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                // Consumption is chained inside the acknowledgement callback whatever its result.
                // An already acknowledged purchase skips both steps, so it is reported but not
                // consumed here.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, (billingResult) -> {

                    consume(purchase);
                });
            }
        }
    }
}
