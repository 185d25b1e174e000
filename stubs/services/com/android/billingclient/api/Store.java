// Part of the Play Billing stand-in, with no counterpart in Play Billing: the store behind the
// BillingClient stand-in. Its catalogue is what a run or a test adds; it answers unpaid unless a
// test's own call to setPays says otherwise. It keeps every purchase made, and the tokens
// acknowledged and consumed.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {

    static final Map<String, SkuDetails> CATALOGUE = new LinkedHashMap<>();
    public static final List<PurchaseHistoryRecord> HISTORY = new ArrayList<>();
    public static final List<String> ACKNOWLEDGED = new ArrayList<>();
    public static final List<String> CONSUMED = new ArrayList<>();
    static boolean pays;

    private Store() {
    }

    public static void addProduct(String sku, String title, String description, long priceAmountMicros, String currency) {
        CATALOGUE.put(sku, new SkuDetails(sku, title, description, priceAmountMicros, currency));
    }

    public static void setPays(boolean pays) {
        Store.pays = pays;
    }

    /** Empties the catalogue and the records, and answers unpaid again. */
    public static void clear() {
        CATALOGUE.clear();
        HISTORY.clear();
        ACKNOWLEDGED.clear();
        CONSUMED.clear();
        pays = false;
    }

    static Purchase buy(String sku) {
        try {
            String json = new JSONObject()
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("acknowledged", false)
                    .toString();
            // The signature is a Base64 SHA-256 digest of the JSON, not a signature made with the
            // app's Play key, so checking it against that public key fails.
            String signature = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8)));
            HISTORY.add(new PurchaseHistoryRecord(json, signature));
            return new Purchase(json, signature);
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
