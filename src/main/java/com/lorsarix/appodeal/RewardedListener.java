/*
 * Manages a single rewarded ad on its own, mirroring the rewarded half of AdsPlugin and reporting
 * loads, starts, rewards and failures through AdsPlugin's static native methods. createRewardedAd
 * must run before isReady can return true or playAd can show anything. After that, callbacks
 * reload the ad when it is hidden, fails to display, or fails to load, with a 2000 ms delay after
 * a load failure.
 */
package com.lorsarix.appodeal;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

public class RewardedListener implements MaxRewardedAdListener {

    private Activity app;
    private String rewardedAdUnit;
    private MaxRewardedAd rewardedAd;
    /**
     * playAd sets this flag; it is cleared once the start is reported or the display fails. As a
     * result, only starts of shows requested through playAd reach nativeStartVideo.
     */
    boolean showStarted;

    public RewardedListener(final Activity context, final String id) {
        this.app = context;
        this.rewardedAdUnit = id;
    }

    public void createRewardedAd() {
        rewardedAd = MaxRewardedAd.getInstance( rewardedAdUnit, app );
        rewardedAd.setListener(this);
        rewardedAd.loadAd();

        showStarted = false;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        AdsPlugin.nativeOnRewardedVideoLoaded (true);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        rewardedAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }


    @Override
    public void onAdLoadFailed(final String adUnitId, MaxError error) {
        AdsPlugin.nativeOnRewardedVideoLoaded(false);

        final long delayMillis = TimeUnit.SECONDS.toMillis( 2 );
        // Reloads after 2 seconds (2000 ms) through a Handler on the looper of the thread running
        // this callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Reports the failed start, then resets the flag so a later start is not reported for this
        // show.
        AdsPlugin.nativeStartVideo(false);
        rewardedAd.loadAd();
        showStarted = false;
    }


    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        AdsPlugin.nativeFinishedVideo(true);
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        if( showStarted ) {
            AdsPlugin.nativeStartVideo(true);
            showStarted = false;
        }
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }

    public boolean isReady() {
        if( rewardedAd != null ) {
            return rewardedAd.isReady();
        }

        return false;
    }

    /**
     * Runs showAd on the calling thread; if no ad is ready, nothing happens and nothing is
     * reported.
     */
    public void playAd() {
        if( isReady() ) {
            showStarted = true;
            rewardedAd.showAd();
        }
    }

}
