/*
 * Tests InApps against the billing classes under stubs, which answer at once, so each assertion
 * can read Game.CALLS right after the request. Setup registers two products with Store, starts the
 * activity so InApps connects, and adds three product ids, one unknown to Store. A purchase needs
 * the product's details first, so an unknown product fails even when Store pays.
 */
package com.lorsarix.extensions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.Store;
import com.skizze.wwii.game.Game;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InAppsTest {

    /**
     * What the game receives both for an unpaid purchase and for a product with no details: empty
     * name and product id, code 0.
     */
    private static final String UNPAID = "nativeResultPurchaseFailed(\"\", 0, \"\")";

    @Before
    public void startAppWithProducts() {
        Store.clear();
        // Prices are in micros: 1990000 is 1.99, which the stub prints as "1.99 USD".
        Store.addProduct("coins", "Coins", "A bag of coins", 1990000, "USD");
        Store.addProduct("medal", "Medal", "A gold medal", 490000, "EUR");
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        InApps.addProduct("coins");
        // Unknown to Store, so it never gets a nativeResultDetails call.
        InApps.addProduct("unknown");
        InApps.addProduct("medal");
        Game.CALLS.clear();
    }

    @Test
    public void detailsComeForEachKnownProduct() {
        InApps.requestDetails();

        // Only known products, in the order they were added; the float price 1.99 comes from
        // 1990000 micros.
        assertEquals(Arrays.asList(
                "nativeResultDetails(true, 1.99, \"1.99 USD\", \"coins\", \"A bag of coins\", \"Coins\", \"USD\")",
                "nativeResultDetails(true, 0.49, \"0.49 EUR\", \"medal\", \"A gold medal\", \"Medal\", \"EUR\")"),
                Game.CALLS);
    }

    @Test
    public void purchaseFailsWhenUnpaidOrWithoutDetails() {
        // A purchase before any details, then the details; both are cleared so only the two calls
        // below are checked.
        InApps.requestPurchase("coins");
        InApps.requestDetails();
        Game.CALLS.clear();

        InApps.requestPurchase("coins");
        Store.setPays(true);
        InApps.requestPurchase("unknown");

        assertEquals(Arrays.asList(UNPAID, UNPAID), Game.CALLS);
        // Neither failing purchase reached Store's history.
        assertEquals(Collections.emptyList(), Store.HISTORY);
    }

    @Test
    public void paidPurchaseReachesTheGameAndIsAcknowledgedThenConsumed() {
        InApps.requestDetails();
        Store.setPays(true);
        Game.CALLS.clear();

        InApps.requestPurchase("coins");

        PurchaseHistoryRecord purchase = Store.HISTORY.get(0);
        String token = purchase.getPurchaseToken();
        // The integer price is 1 for the 1.99 product here and 0 for the 0.49 product in the
        // restore test; the receipt is empty.
        assertEquals(Collections.singletonList("nativeResultPurchase(true, \"USD\", 1, \"coins\", \"\", \""
                + purchase.getSignature() + "\", \"" + token + "\")"), Game.CALLS);
        // The same token is acknowledged and consumed, once each.
        assertEquals(Collections.singletonList(token), Store.ACKNOWLEDGED);
        assertEquals(Collections.singletonList(token), Store.CONSUMED);
    }

    @Test
    public void restoreReportsEachPurchaseInTheHistoryThenFinishes() {
        // With an empty history, restore reports only that it finished.
        InApps.requestRestoreProducts();
        assertEquals(Collections.singletonList("nativeResultRestoreFinished()"), Game.CALLS);

        InApps.requestDetails();
        Store.setPays(true);
        InApps.requestPurchase("medal");
        Game.CALLS.clear();

        InApps.requestRestoreProducts();

        // A restored entry carries empty signature and token, unlike the report made at purchase
        // time.
        assertEquals(Arrays.asList("nativeResultPurchase(true, \"EUR\", 0, \"medal\", \"\", \"\", \"\")",
                "nativeResultRestoreFinished()"), Game.CALLS);
    }
}
