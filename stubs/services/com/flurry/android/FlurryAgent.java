// Stand-in for Flurry's FlurryAgent (an analytics service, not rebuilt here; the versions served
// lack init(Context, String) and onStartSession(Context, String)): it keeps the session and each
// event with its parameters, and writes them to the Android log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    /** Each event logged: its name and its parameters. */
    public static final List<Map.Entry<String, Map<String, String>>> EVENTS = new ArrayList<>();
    public static String apiKey;
    public static boolean sessionActive;

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
        FlurryAgent.apiKey = apiKey;
        Log.i(TAG, "init " + apiKey);
    }

    public static void onStartSession(Context context, String apiKey) {
        sessionActive = true;
        Log.i(TAG, "session started " + apiKey);
    }

    public static void onEndSession(Context context) {
        sessionActive = false;
        Log.i(TAG, "session ended");
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        EVENTS.add(new AbstractMap.SimpleEntry<>(eventId, new HashMap<>(parameters)));
        Log.i(TAG, "event " + eventId + " " + parameters);
    }
}
