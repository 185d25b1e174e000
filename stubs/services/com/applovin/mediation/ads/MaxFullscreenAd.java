// Stand-in for AppLovin MAX's full-screen ads (an ad service, not rebuilt here): what the
// interstitial and the rewarded ad share. Callbacks come on the main looper. A load succeeds for a
// non-blank ad unit id and fails for a blank one; a shown ad is not ready until it loads again.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class MaxFullscreenAd implements MaxAd {

    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private boolean ready;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError() {});
            } else {
                ready = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public void showAd() {
        if (!ready) {
            post(() -> listener.onAdDisplayFailed(this, new MaxError() {}));
            return;
        }
        ready = false;
        // No screen is shown: displayed, the format's own callbacks and hidden all run in one
        // posted task, with no wait for the user.
        post(() -> {
            listener.onAdDisplayed(this);
            onShown();
            listener.onAdHidden(this);
        });
    }

    /** What the ad's format adds between being displayed and hidden. */
    void onShown() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
