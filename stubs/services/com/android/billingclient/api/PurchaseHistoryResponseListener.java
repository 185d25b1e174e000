// Stand-in for Play Billing's PurchaseHistoryResponseListener (a billing service, not rebuilt here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records);
}
