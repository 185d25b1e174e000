/*
 * Wraps Google Mobile Ads interstitial and rewarded video ads behind the AdsWrapper interface and
 * relays ad events to the native side through AdsPlugin static calls. initialization builds both
 * ad objects and starts the first loads once the SDK reports it is ready. playAd and
 * showInterstitial either show a loaded ad or mark it as requested and load it, and the load
 * callbacks then show it. A closed ad starts loading again, so one is usually ready for the next
 * call.
 */
package com.lorsarix.appodeal;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.sdk.AppLovinSdk;
import com.google.ads.mediation.sample.adapter.SampleAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class Admob implements AdsWrapper {

    /**
     * Package-private ad unit ids, so code in this package can set them before initialization;
     * createInterstitial and loadRewardedVideoAd read them.
     */
    String interstitialId;
    String rewardedVideoId;
    private Activity activity;
    private InterstitialAd adapterInterstitial;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set when a show was asked for before the ad had loaded, so the load callback shows it; both
     * flags are cleared once the ad is shown.
     */
    private boolean isRewardedVideoRequested = false;
    private boolean isInterstitialRequested = false;

    @Override
    public void initialization(Activity activity, String data) {
        try {
            this.activity = activity;
            // The first loads start only in this callback; they use the objects that
            // createInterstitial and createRewardedVideo assign, and any exception during a load
            // is swallowed in the load methods.
            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    loadRewardedVideoAd();
                    loadInterstitial();
                }
            });
            createInterstitial();
            createRewardedVideo();

            // AppLovin is initialised after the Google ad objects exist; any failure here or
            // earlier is swallowed by the surrounding catch.
            AppLovinSdk.initializeSdk(activity);
        } catch (Exception ex) {

        }
    }

    private void createInterstitial() {
        adapterInterstitial = new InterstitialAd(activity);
        adapterInterstitial.setAdUnitId(interstitialId);

        adapterInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Show right away if the interstitial was requested before it was loaded
                if (isInterstitialRequested) {
                    // showInterstitial sees the ad loaded, clears the flag and shows it, so a
                    // later reload does not show it again.
                    showInterstitial();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
                // Native callbacks are posted to the UI thread, as in every listener here.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdsPlugin.nativeStartInterstital();
                    }
                });
            }

            @Override
            public void onAdClosed() {
                // Reloading on close keeps an interstitial ready for the next showInterstitial
                // call.
                loadInterstitial();
            }
        });
    }

    private void createRewardedVideo() {
        // The SDK hands out a single rewarded ad object; its listener drives both the deferred
        // show and the native reports.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Example: playAd before loading sets the flag and loads; this callback
                        // then clears the flag and shows the video once.
                        if (isRewardedVideoRequested) {
                            isRewardedVideoRequested = false;
                            rewardedVideoAd.show();
                        }
                    }
                });
            }

            @Override
            public void onRewardedVideoStarted() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        AdsPlugin.nativeStartVideo(true);
                    }
                });
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A new load starts before the native side hears that the video closed.
                loadRewardedVideoAd();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // This reports false on every close, even after onRewarded has already
                        // reported true for the same video.
                        AdsPlugin.nativeFinishedVideo(false);
                    }
                });
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        AdsPlugin.nativeFinishedVideo(true);
                    }
                });
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // A failed load reports false; no retry is made here, so the next playAd
                        // call starts a new load.
                        AdsPlugin.nativeOnRewardedVideoLoaded(false);
                    }
                });
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    @Override
    public void playAd() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Checked on the UI thread, so this check and the flag set in the load
                    // callback both run on that thread.
                    if (rewardedVideoAd.isLoaded()) {
                        isRewardedVideoRequested = false;
                        rewardedVideoAd.show();
                    } else {
                        isRewardedVideoRequested = true;
                        loadRewardedVideoAd();
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    @Override
    public void showInterstitial() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (adapterInterstitial.isLoaded()) {
                        isInterstitialRequested = false;
                        adapterInterstitial.show();
                    } else {
                        isInterstitialRequested = true;
                        loadInterstitial();
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    @Override
    public boolean isInterstitialAvailabled() {
        // Returns true whatever the load state; the show methods load on demand when nothing is
        // ready.
        return true;
    }

    @Override
    public boolean isVideoAvailabled() {
        return true;
    }

    private void loadInterstitial() {
        try {
            // A failed load is reported only to the ad listener; exceptions thrown here are
            // swallowed.
            adapterInterstitial.loadAd(buildAdRequest());
        } catch (Exception ex) {
        }
    }

    private void loadRewardedVideoAd() {
        try {
            rewardedVideoAd.loadAd(rewardedVideoId, buildAdRequest());
        } catch (Exception ex) {
        }
    }

    private AdRequest buildAdRequest() {
        // Every request carries these extras for SampleAdapter; each call builds a new bundle and
        // request.
        Bundle extras = new SampleAdapter.MediationExtrasBundleBuilder()
                .setIncome(100000)
                .setShouldAddAwesomeSauce(true)
                .build();

        return new AdRequest.Builder()
                .addNetworkExtrasBundle(SampleAdapter.class, extras)
                .build();
    }
}
