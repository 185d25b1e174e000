/*
 * Manages a single interstitial ad on its own, mirroring the interstitial half of AdsPlugin and
 * reporting through its static native methods. The caller must run createInterstitialAd after
 * construction, which builds, attaches and loads the ad. Callbacks then reload the ad after it is
 * hidden, fails to display, or fails to load, with a 2000 ms delay after a load failure.
 */
package com.lorsarix.appodeal;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

public class InterstitialListener implements MaxAdListener {

    private Activity app;
    private String interstitialAdUnit;
    private MaxInterstitialAd interstitialAd;

    public InterstitialListener(final Activity context, final String id) {
        this.app = context;
        this.interstitialAdUnit = id;
    }

    /**
     * Until this runs, isReady returns false and showInterstitial shows nothing.
     */
    public void createInterstitialAd() {
        interstitialAd = new MaxInterstitialAd( interstitialAdUnit, app );
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        AdsPlugin.nativeOnInterstitialLoaded (true);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        AdsPlugin.nativeStartInterstital();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }


    @Override
    public void onAdLoadFailed(final String adUnitId, MaxError error) {
        // adUnitId is not checked: every failure reaching this listener is reported as an
        // interstitial failure.
        AdsPlugin.nativeOnInterstitialLoaded(false);

        final long delayMillis = TimeUnit.SECONDS.toMillis( 2 );
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        interstitialAd.loadAd();
    }

    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * Shows on the calling thread, unlike AdsPlugin.showInterstitial, which posts to the UI
     * thread. An ad that is not ready is skipped with nothing reported.
     */
    public void showInterstitial() {
        if( isReady() ) {
            interstitialAd.showAd();
        }
    }

}
