/*
 * Stand-in for the device attributes that the remote configuration client sends with a sync.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

import java.util.HashMap;
import java.util.Map;

public class Attributes {
    private final Map<String, String> mAttributes = new HashMap<>();

    Attributes() {}

    public void addAttribute(String name, String value) {
        mAttributes.put(name, value);
    }
}
