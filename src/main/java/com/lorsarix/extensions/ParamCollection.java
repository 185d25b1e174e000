/*
 * Parses a ';'-separated list of name=value pairs into an insertion-ordered map that callers read
 * one name at a time or copy whole.
 */
package com.lorsarix.extensions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Name/value pairs read from text such as "event=level_up;level=3;coins=120": pairs are split at
 * ';' and each at its first '=', names and values are trimmed, a piece with no name or no '=' is
 * skipped, and a name read again replaces its earlier value.
 */
public class ParamCollection
{
    private final Map<String, String> params = new LinkedHashMap<>();

    public void fromString(String text)
    {
        for (String pair : text.split(";"))
        {
            int split = pair.indexOf('=');
            // A piece with no '=' gets an empty name so the check below drops it; for "url=a=b"
            // only the first '=' splits, leaving the value "a=b".
            String name = split < 0 ? "" : pair.substring(0, split).trim();

            if (!name.isEmpty()) params.put(name, pair.substring(split + 1).trim());
        }
    }

    public String value(String name)
    {
        // Null for a name that was never read.
        return params.get(name);
    }

    public Map<String, String> Map()
    {
        // A copy, so changes to the returned map never reach this collection.
        return new LinkedHashMap<>(params);
    }
}
