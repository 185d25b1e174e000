/*
 * Follows one activity from setup to stop: both ad loads reported, Flurry given the key with a
 * session open while started, the foreground flag true after resume and false after pause, and the
 * session closed on stop.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.flurry.android.FlurryAgent;
import com.skizze.wwii.R;
import com.skizze.wwii.game.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startJoinsThePartsAndKeepsTheForegroundFlag() {
        // Cleared first so that only calls from this setup are checked.
        Game.CALLS.clear();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("nativeOnInterstitialLoaded(true)", "nativeOnRewardedVideoLoaded(true)"), Game.CALLS);
        assertEquals(AppActivity.FLURRY_API_KEY, FlurryAgent.apiKey);
        assertTrue(FlurryAgent.sessionActive);

        AppActivity activity = controller.get();
        SharedPreferences preferences = activity.getSharedPreferences("com.skizze.wwii", Context.MODE_PRIVATE);
        String flag = activity.getString(R.string.app_in_foreground);
        // The default is the opposite of the expected value in each check, so a missing flag fails
        // it.
        assertTrue(preferences.getBoolean(flag, false));

        controller.pause();
        assertFalse(preferences.getBoolean(flag, true));

        controller.stop();
        assertFalse(FlurryAgent.sessionActive);
    }
}
