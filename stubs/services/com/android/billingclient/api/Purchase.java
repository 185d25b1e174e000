// Stand-in for Play Billing's Purchase (a billing service, not rebuilt here): read from the
// purchase's JSON with org.json.
package com.android.billingclient.api;

import org.json.JSONException;

public class Purchase extends PurchaseHistoryRecord {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    public Purchase(String originalJson, String signature) throws JSONException {
        super(originalJson, signature);
    }

    public int getPurchaseState() {
        // Returns the raw JSON value, 0 when absent, unlike Play Billing, which maps it to its
        // PurchaseState constants.
        return json.optInt("purchaseState");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }
}
