// Stand-in for the game's native side (its C++ engine and logic, not rebuilt here): Robolectric
// shadows of the native methods of AdsPlugin and InApps, listed in robolectric.properties, that
// record each call as it came, e.g. nativeResultPurchaseFailed("", 0, "").
package com.skizze.wwii.game;

import com.lorsarix.appodeal.AdsPlugin;
import com.lorsarix.extensions.InApps;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

public final class Game {

    /** Every call the game received, oldest first. */
    public static final List<String> CALLS = new ArrayList<>();

    private Game() {
    }

    static void received(String method, Object... args) {
        StringJoiner joined = new StringJoiner(", ", method + "(", ")");
        for (Object arg : args) {
            joined.add(arg instanceof String ? "\"" + arg + "\"" : String.valueOf(arg));
        }
        CALLS.add(joined.toString());
    }

    @Implements(AdsPlugin.class)
    public static class AdsPluginNatives {
        @Implementation
        protected static void nativeFinishedVideo(boolean finished) {
            received("nativeFinishedVideo", finished);
        }

        @Implementation
        protected static void nativeStartVideo(boolean started) {
            received("nativeStartVideo", started);
        }

        @Implementation
        protected static void nativeStartInterstital() {
            received("nativeStartInterstital");
        }

        @Implementation
        protected static void nativeOnRewardedVideoLoaded(boolean loaded) {
            received("nativeOnRewardedVideoLoaded", loaded);
        }

        @Implementation
        protected static void nativeOnInterstitialLoaded(boolean loaded) {
            received("nativeOnInterstitialLoaded", loaded);
        }
    }

    @Implements(InApps.class)
    public static class InAppsNatives {
        @Implementation
        protected static void nativeResultDetails(boolean success, float price, String priceText, String productId,
                String description, String title, String currency) {
            received("nativeResultDetails", success, price, priceText, productId, description, title, currency);
        }

        @Implementation
        protected static void nativeResultPurchase(boolean success, String currency, int price, String productId,
                String receipt, String signature, String purchaseToken) {
            received("nativeResultPurchase", success, currency, price, productId, receipt, signature, purchaseToken);
        }

        @Implementation
        protected static void nativeResultRestoreFinished() {
            received("nativeResultRestoreFinished");
        }

        @Implementation
        protected static void nativeResultPurchaseFailed(String name, int err, String productId) {
            received("nativeResultPurchaseFailed", name, err, productId);
        }
    }
}
