/*
 * Callback contract for a completed purchase with its price, currency, signature and receipt.
 */
package com.lorsarix.extensions;

public interface InappListener
{
    public void onPurchased(String id, int price, double amount, String currency, String signature, String receiptId);
}
