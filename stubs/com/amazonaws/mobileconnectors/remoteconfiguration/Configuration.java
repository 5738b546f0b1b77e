/*
 * Stand-in for a configuration of the remote configuration client: a JSON object.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class Configuration {
    private final String mJson;

    Configuration(String json) {
        mJson = json;
    }

    public JSONObject getAsJsonObject() {
        try {
            return new JSONObject(mJson);
        } catch (JSONException e) {
            throw new IllegalStateException("Stored configuration is not a JSON object", e);
        }
    }

    public String getAsJsonString() {
        return mJson;
    }
}
