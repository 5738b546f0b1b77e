/*
 * Stand-in for the remote configuration client's sync callback (its service can't be had here).
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

public interface ConfigurationSyncCallback {
    void onConfigurationModified(Configuration configuration);

    void onConfigurationUnmodified(Configuration configuration);

    void onThrottle();

    void onFailure(Exception exception);
}
