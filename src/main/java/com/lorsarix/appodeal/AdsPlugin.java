/*
 * Connects AppLovin MAX interstitial and rewarded ads to native code. One ad of each kind lives in
 * static fields shared by every instance and by the static methods. The constructor stores the
 * activity and ad unit ids and starts the SDK. Both ads are created and loaded in the SDK's
 * initialization callback, with this object as their listener. Native callers check readiness and
 * request shows through the static methods. SDK callbacks report loads, starts, rewards and
 * failures back through the native methods, and reload an ad after it is hidden, fails to load or
 * fails to show.
 */
package com.lorsarix.appodeal;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.concurrent.TimeUnit;

/**
 * One instance listens to both ads, so each callback tells them apart by ad format or ad unit id.
 */
public class AdsPlugin implements MaxAdListener , MaxRewardedAdListener {

    /**
     * These fields are static, so a second constructor call replaces the activity and ids used by
     * all later static calls and reloads.
     */
    private static Activity app;
    private static MaxInterstitialAd interstitialAd;
    private static MaxRewardedAd rewardedAd;
    private static String interstitialAdUnit;
    private static String rewardedAdUnit;
    /**
     * Only playAd sets this, just before showing, so onRewardedVideoStarted reports a start only
     * for a show requested there.
     */
    private static boolean showVideoStarted;

    public AdsPlugin(Activity context, String interstitialId, String rewardedId) {
        app = context;

        interstitialAdUnit = interstitialId;
        rewardedAdUnit = rewardedId;

        AppLovinSdk.getInstance( app ).setMediationProvider( "max" );
        // Ads are created only once initialization completes. Until then interstitialAd and
        // rewardedAd are null, and the static methods report no ad and show none.
        AppLovinSdk.initializeSdk( app, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                createInterstitialAd();
                createRewardedAd();
            }
        } );
    }

    /**
     * These are implemented in native code; the Java side only calls them to report ad events.
     */
    public native static void nativeFinishedVideo(boolean finished);
    public native static void nativeStartVideo(boolean started);
    public native static void nativeStartInterstital();
    public native static void nativeOnRewardedVideoLoaded(boolean loaded);
    public native static void nativeOnInterstitialLoaded(boolean loaded);
    
    /**
     * Returns false until SDK initialization has created the ad, and false while that ad is still
     * loading.
     */
    public static boolean isVideoAvailabled() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    public static boolean isInterstitialAvailabled() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * Posts to the UI thread, so the caller returns at once; if no ad is ready when the post runs,
     * nothing is shown or reported.
     */
    public static void playAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( rewardedAd != null && rewardedAd.isReady() ) {
                    showVideoStarted = true;
                    rewardedAd.showAd();
                }
            }
        });
    }

    public static void showInterstitial() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                }
            }
        });
    }

    void createInterstitialAd() {
        interstitialAd = new MaxInterstitialAd( interstitialAdUnit, app );
        // The listener is attached before loadAd so the load result reaches onAdLoaded or
        // onAdLoadFailed.
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    void createRewardedAd() {
        rewardedAd = MaxRewardedAd.getInstance( rewardedAdUnit, app );
        rewardedAd.setListener(this);
        rewardedAd.loadAd();

        // Clears any flag left from an earlier show, so no start is reported until playAd sets it
        // again.
        showVideoStarted = false;
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        nativeFinishedVideo(true);
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        if( showVideoStarted ) {
            nativeStartVideo(true);
            showVideoStarted = false;
        }
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Formats other than rewarded and interstitial report nothing.
        if( ad.getFormat().equals( MaxAdFormat.REWARDED ) ) {
            nativeOnRewardedVideoLoaded (true);
        }

        if( ad.getFormat() == MaxAdFormat.INTERSTITIAL ) {
            nativeOnInterstitialLoaded (true);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // Only interstitial displays are reported here; rewarded starts are reported from
        // onRewardedVideoStarted.
        if( ad.getFormat() == MaxAdFormat.INTERSTITIAL ) {
            nativeStartInterstital();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Any format other than interstitial reloads the rewarded ad, so a fresh ad is ready for
        // the next show.
        if( ad.getFormat() == MaxAdFormat.INTERSTITIAL ) {
            interstitialAd.loadAd();
        }
        else {
            rewardedAd.loadAd();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }


    @Override
    public void onAdLoadFailed(final String adUnitId, MaxError error) {
        // Any unit id other than rewardedAdUnit is reported as an interstitial failure.
        if( adUnitId.equals( rewardedAdUnit ) ) {
            nativeOnRewardedVideoLoaded(false);
        }
        else {
            nativeOnInterstitialLoaded(false);
        }

        // Retries after 2 seconds, which is 2000 ms. For example, a failure for rewardedAdUnit
        // reports false for rewarded, does not match interstitialAdUnit, and reloads the rewarded
        // ad 2000 ms later. new Handler() posts to the looper of the thread running this callback.
        final long delayMillis = TimeUnit.SECONDS.toMillis( 2 );
        if( adUnitId.equals( interstitialAdUnit ) ) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.loadAd();
                }
            }, delayMillis);
        }
        else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardedAd.loadAd();
                }
            }, delayMillis);
        }


    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Cleared so a later start is not reported for this failed show; the native side is told
        // false only for rewarded ads.
        showVideoStarted = false;
        if( ad.getFormat() == MaxAdFormat.REWARDED ) {
            nativeStartVideo(false);
        }

        if( ad.getFormat() == MaxAdFormat.INTERSTITIAL ) {
            interstitialAd.loadAd();
        }
        else {
            rewardedAd.loadAd();
        }
    }

}
