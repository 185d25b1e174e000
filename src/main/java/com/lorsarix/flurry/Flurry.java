/*
 * Wraps Flurry analytics. The constructor initializes the agent and stores itself, the Activity
 * and the app id statically. onStart and onStop bracket a session, and logEvent turns an encoded
 * string into an event name with parameters.
 */
package com.lorsarix.flurry;

import android.app.Activity;

import com.flurry.android.FlurryAgent;
import com.lorsarix.extensions.ParamCollection;

import java.util.Map;

public class Flurry
{
    public Flurry(Activity _context, String appID)
    {
        me = this;
        
        app = _context;
        Flurry.appID = appID;

        FlurryAgent.init(_context, appID);
    }    

    public void onStart() {

        FlurryAgent.onStartSession(app, appID);
    }

    public void onStop() {

        FlurryAgent.onEndSession(app);
    }

    public static void logEvent(String eventData)
    {
        // Events sent before construction are dropped silently, as is an empty string.
        if (me == null) return;
        
        if (!eventData.isEmpty())
        {
            ParamCollection collection = new ParamCollection();
            collection.fromString(eventData);
            
            String event = collection.value("event");
            
            Map<String, String> params = collection.Map();
            // The event key names the event, so it is removed to keep it out of the parameters.
            params.remove("event");
            
            FlurryAgent.logEvent(event, params);
        }
    }

    //region static part
    private static Flurry me = null;

    private static Activity   app     = null;
    private static String     appID   = null;
    //endregion
}
