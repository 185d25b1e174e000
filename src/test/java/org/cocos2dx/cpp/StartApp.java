/*
 * Runs the activity through setup under Robolectric, lets the main looper run what it posted, and
 * prints each recorded call to the game, one per line.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.skizze.wwii.game.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start command (see README), not a test: starts the app as Android would and prints what the game received. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Without this idle the ad loads posted in onCreate would not have reported yet.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("The game received:");
        Game.CALLS.forEach(call -> System.out.println("  " + call));
    }
}
