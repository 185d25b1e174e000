/*
 * Starts analytics, ads, purchases and notifications each time the activity is created, ties the
 * analytics session to start and stop, and keeps a shared-preferences flag that is true from
 * resume until pause.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

import com.lorsarix.appodeal.AdsPlugin;
import com.lorsarix.extensions.InApps;
import com.lorsarix.extensions.NotificationsPlugin;
import com.lorsarix.flurry.Flurry;
import com.skizze.wwii.R;

/**
 * The launcher activity: creates the Java extensions that the game's native code calls, and keeps
 * the foreground flag that NotificationsPlugin reads.
 */
public class AppActivity extends Activity {

    /**
     * Package-private so tests in this package can compare the values that reached the plugins
     * against them.
     */
    static final String FLURRY_API_KEY = "FLURRY_API_KEY";
    static final String INTERSTITIAL_AD_UNIT = "INTERSTITIAL_AD_UNIT";
    static final String REWARDED_AD_UNIT = "REWARDED_AD_UNIT";

    private Flurry flurry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        flurry = new Flurry(this, FLURRY_API_KEY);
        // The AdsPlugin, InApps and NotificationsPlugin objects are not kept here; the tests reach
        // them only through their static methods.
        new AdsPlugin(this, INTERSTITIAL_AD_UNIT, REWARDED_AD_UNIT);
        new InApps(this, getPackageName());
        new NotificationsPlugin(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        flurry.onStart();
    }

    @Override
    protected void onStop() {
        flurry.onStop();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setInForeground(true);
    }

    @Override
    protected void onPause() {
        setInForeground(false);
        super.onPause();
    }

    /**
     * apply() changes the in-memory preferences at once and writes to disk later, so readers in
     * the same process see the new value straight away.
     */
    private void setInForeground(boolean inForeground) {
        getSharedPreferences("com.skizze.wwii", MODE_PRIVATE).edit()
                .putBoolean(getString(R.string.app_in_foreground), inForeground)
                .apply();
    }
}
