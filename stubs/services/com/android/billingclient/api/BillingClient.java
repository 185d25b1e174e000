// Stand-in for Play Billing's BillingClient (a billing service, not rebuilt here): it connects at
// once and answers from the Store stand-in, which pays only when a test's own call has set it to.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTED = 2;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here, and build() checks nothing, unlike Play Billing, whose build() throws when
         * pending purchases were not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK);

    private final PurchasesUpdatedListener listener;
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Connects and reports OK at once, unlike Play Billing, which binds to the Play Store service
     * and reports setup later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connectionState = ConnectionState.CONNECTED;
        stateListener.onBillingSetupFinished(OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            SkuDetails details = Store.CATALOGUE.get(sku);
            if (details != null) found.add(details);
        }
        responseListener.onSkuDetailsResponse(OK, found);
    }

    /**
     * No purchase screen: the listener is called before this returns, and the result is always OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (Store.pays) {
            listener.onPurchasesUpdated(OK, Collections.singletonList(Store.buy(params.skuDetails.getSku())));
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        }
        return OK;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Store.ACKNOWLEDGED.add(params.purchaseToken);
        responseListener.onAcknowledgePurchaseResponse(OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Store.CONSUMED.add(params.purchaseToken);
        responseListener.onConsumeResponse(OK, params.purchaseToken);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        responseListener.onPurchaseHistoryResponse(OK, new ArrayList<>(Store.HISTORY));
    }
}
