/*
 * Stand-in for a manifest of the device OTA service: the updates that install together.
 */
package com.amazon.dcp.ota;

import java.util.List;

public class UpdateManifest {
    private final List<Update> mUpdates;

    public UpdateManifest(List<Update> updates) {
        mUpdates = updates;
    }

    public List<Update> getUpdates() {
        return mUpdates;
    }
}
