package com.amazon.device.software.ota.override;

import javax.inject.Inject;

/**
 * Provides a wrapper around system method calls.
 */
public class SystemWrapper {
    @Inject
    public SystemWrapper() {}

    /**
     * Returns the current system time in milliseconds.
     *
     * @return The current system time in milliseconds
     */
    public long currentTimeMillis() {
        // Wall-clock time can jump when the device clock is changed.
        return System.currentTimeMillis();
    }
}
