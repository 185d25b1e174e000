package com.lorsarix.appodeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.skizze.wwii.game.Game;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListenersTest {

    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private Activity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        looper.idle();
        Game.CALLS.clear();
    }

    @Test
    public void interstitialListenerLoadsShowsAndReloads() {
        InterstitialListener listener = new InterstitialListener(activity, "interstitial-only");
        listener.createInterstitialAd();
        looper.idle();
        assertTrue(listener.isReady());

        listener.showInterstitial();
        looper.idle();

        assertEquals(Arrays.asList("nativeOnInterstitialLoaded(true)", "nativeStartInterstital()",
                "nativeOnInterstitialLoaded(true)"), Game.CALLS);
    }

    @Test
    public void rewardedListenerLoadsPlaysAndReloads() {
        RewardedListener listener = new RewardedListener(activity, "rewarded-only");
        assertFalse(listener.isReady());
        listener.createRewardedAd();
        looper.idle();
        assertTrue(listener.isReady());

        listener.playAd();
        looper.idle();

        assertEquals(Arrays.asList("nativeOnRewardedVideoLoaded(true)", "nativeStartVideo(true)",
                "nativeFinishedVideo(true)", "nativeOnRewardedVideoLoaded(true)"), Game.CALLS);
    }
}
