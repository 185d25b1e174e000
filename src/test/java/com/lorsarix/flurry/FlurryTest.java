/*
 * Tests that Flurry.logEvent turns a pair string into one named event with the remaining pairs as
 * its parameters, and the parsing rules of ParamCollection.
 */
package com.lorsarix.flurry;

import static org.junit.Assert.assertEquals;

import com.flurry.android.FlurryAgent;
import com.lorsarix.extensions.ParamCollection;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FlurryTest {

    @Test
    public void eventIsLoggedUnderItsNameWithTheOtherPairs() {
        Robolectric.buildActivity(AppActivity.class).setup();
        FlurryAgent.EVENTS.clear();

        Flurry.logEvent("event=level_up;level=3;coins=120");
        // An empty string gives no event name, so nothing is logged.
        Flurry.logEvent("");

        Map<String, String> parameters = new HashMap<>();
        parameters.put("level", "3");
        parameters.put("coins", "120");
        // The "event" pair names the event and is left out of its parameters.
        assertEquals(Collections.singletonList(new AbstractMap.SimpleEntry<>("level_up", parameters)), FlurryAgent.EVENTS);
    }

    @Test
    public void paramCollectionParsingRules() {
        ParamCollection collection = new ParamCollection();
        // " event = buy " is trimmed and later replaced by event=sell, "url=a=b" splits at the
        // first '=', the empty piece and "no pair" have no '=', and " =nameless" has an empty
        // name, so two names remain.
        collection.fromString(" event = buy ;url=a=b;;no pair; =nameless;event=sell");

        assertEquals("sell", collection.value("event"));
        assertEquals("a=b", collection.value("url"));
        assertEquals(null, collection.value("no pair"));
        assertEquals(2, collection.Map().size());
    }
}
