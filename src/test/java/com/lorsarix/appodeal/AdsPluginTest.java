/*
 * Robolectric tests of AdsPlugin and its two listeners, checking through Game.CALLS which native
 * callbacks reach the game and in what order. Each test builds AppActivity, whose onCreate makes
 * an AdsPlugin that starts loading both ads, and idling the main looper runs those loads so both
 * ads are ready. Work the plugin posts to the main thread runs only when a test idles the looper,
 * which is how the tests tell steps done at once from posted ones.
 */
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsPluginTest {

    /**
     * Posted work waits here until the test calls idle or idleFor, which the assertions made
     * before each idle rely on.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private Activity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the loads that onCreate posted; their two load reports are then dropped by the
        // clear below, so each test sees only its own calls.
        looper.idle();
        Game.CALLS.clear();
    }

    @Test
    public void rewardedVideoPlaysRewardsAndReloads() {
        assertTrue(AdsPlugin.isVideoAvailabled());

        AdsPlugin.playAd();
        // Already false before the looper runs, so playAd marks the ad as used at once and only
        // the showing and its callbacks are posted.
        assertFalse(AdsPlugin.isVideoAvailabled());
        looper.idle();

        // The start, the reward and the reload report all arrive within one idle, with the reload
        // last.
        assertEquals(Arrays.asList("nativeStartVideo(true)", "nativeFinishedVideo(true)",
                "nativeOnRewardedVideoLoaded(true)"), Game.CALLS);
        assertTrue(AdsPlugin.isVideoAvailabled());
    }

    @Test
    public void interstitialShowsOnTheUiThreadAndReloads() throws Exception {
        assertTrue(AdsPlugin.isInterstitialAvailabled());

        // Called from a thread other than the main one, so the show has to be handed to the main
        // looper.
        Thread gameThread = new Thread(AdsPlugin::showInterstitial);
        gameThread.start();
        gameThread.join();
        // Still available after join: nothing was shown on the calling thread, the show waits in
        // the main looper.
        assertTrue("shown off the UI thread", AdsPlugin.isInterstitialAvailabled());
        looper.idle();

        assertEquals(Arrays.asList("nativeStartInterstital()", "nativeOnInterstitialLoaded(true)"), Game.CALLS);
        assertTrue(AdsPlugin.isInterstitialAvailabled());
    }

    @Test
    public void adsAreUnavailableUntilTheSdkHasStarted() throws Exception {
        for (String name : new String[] {"interstitialAd", "rewardedAd"}) {
            Field ad = AdsPlugin.class.getDeclaredField(name);
            ad.setAccessible(true);
            // Both ad fields are static and so still hold the ads loaded during setup; nulling
            // them undoes those loads.
            ad.set(null, null); // as in a newly started app
        }
        new AdsPlugin(activity, "interstitial", "rewarded");

        assertFalse(AdsPlugin.isVideoAvailabled());
        assertFalse(AdsPlugin.isInterstitialAvailabled());
        AdsPlugin.playAd();
        AdsPlugin.showInterstitial();
        looper.idle();

        // With no ads, playAd and showInterstitial add no calls; only the new plugin's two loads
        // report.
        assertEquals(Arrays.asList("nativeOnInterstitialLoaded(true)", "nativeOnRewardedVideoLoaded(true)"), Game.CALLS);
    }

    @Test
    public void failedLoadsAreReportedAndRetriedAfterTwoSeconds() {
        // With these ad units both loads report failure.
        new AdsPlugin(activity, " ", "");
        looper.idle();
        assertEquals(Arrays.asList("nativeOnInterstitialLoaded(false)", "nativeOnRewardedVideoLoaded(false)"), Game.CALLS);

        Game.CALLS.clear();
        AdsPlugin.playAd();
        AdsPlugin.showInterstitial();
        // While nothing is loaded, playAd and showInterstitial add no calls; the retries come
        // exactly 2000 ms after the failures: nothing at 1999 ms, both reports at 2000 ms.
        looper.idleFor(Duration.ofMillis(1999));
        assertEquals(Collections.emptyList(), Game.CALLS);

        looper.idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("nativeOnInterstitialLoaded(false)", "nativeOnRewardedVideoLoaded(false)"), Game.CALLS);
    }

    @Test
    public void interstitialListenerLoadsShowsAndReloads() {
        // A listener used alone is not ready until the load started by createInterstitialAd has
        // run on the looper.
        InterstitialListener listener = new InterstitialListener(activity, "interstitial-only");
        assertFalse(listener.isReady());
        listener.createInterstitialAd();
        looper.idle();
        assertTrue(listener.isReady());

        listener.showInterstitial();
        looper.idle();

        // Its own load, the show, then the reload that the show triggers.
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

        // Its own load, start, reward, then the reload after the video finishes.
        assertEquals(Arrays.asList("nativeOnRewardedVideoLoaded(true)", "nativeStartVideo(true)",
                "nativeFinishedVideo(true)", "nativeOnRewardedVideoLoaded(true)"), Game.CALLS);
    }
}
