package com.amazon.device.software.ota.override.remote;

import amazon.os.Build;

import android.content.Context;
import android.util.Log;

import com.amazon.device.software.ota.override.util.RemoteConfigurationManagerWrapper;
import com.amazon.device.software.ota.override.util.SystemWrapper;
import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * Remote Settings manager for override settings.
 */
@Singleton
public class SettingsManager {
    private static final String TAG = SettingsManager.class.toString();

    /**
     * Minimum gap between remote syncs, 43,200,000 ms.
     */
    private static final long TWELVE_HOURS = TimeUnit.HOURS.toMillis(12);

    private final RemoteConfigurationManager mManager;
    private final ArcusSyncPersistence mArcusSyncPersistence;
    private final SystemWrapper mSystemWrapper;
    /**
     * Success paths keep the stored check time. Throttle and failure reset it to 0, so the next
     * construction syncs again instead of waiting twelve hours.
     */
    private final ConfigurationSyncCallback mArcusCallback = new ConfigurationSyncCallback() {
        @Override
        public void onConfigurationModified(Configuration syncedConfiguration) {
            Log.i(TAG, "Arcus callback for idleOverride, onConfigModified " + syncedConfiguration.getAsJsonString());
            onSyncComplete();
        }

        @Override
        public void onConfigurationUnmodified(Configuration syncedConfiguration) {
            Log.i(TAG, "Arcus callback for idleOverride, onConfigUnmodified " + syncedConfiguration.getAsJsonString());
            onSyncComplete();
        }

        @Override
        public void onThrottle() {
            Log.w(TAG, "Arcus callback for idleOverride, onThrottle");
            onSyncIncomplete();
        }

        @Override
        public void onFailure(Exception exception) {
            Log.w(TAG, "Arcus callback for idleOverride, onFailure");
            onSyncIncomplete();
        }

        private void onSyncComplete() {
            Log.i(TAG, "Sync for idleOverride complete");
        }

        private void onSyncIncomplete() {
            Log.w(TAG, "Sync for idleOverride did not complete, will retry again");
            mArcusSyncPersistence.setLastCheckTime(0);
        }
    };

    /**
     * Create a remote config manager tagged with the DSN and device.
     *
     * @param context Application context
     * @param arcusSyncPersistence provider
     * @param systemWrapper provider
     * @param remoteConfigurationManagerWrapper Wraps the RemoteConfigurationManager
     */
    @Inject
    public SettingsManager(Context context,
                           ArcusSyncPersistence arcusSyncPersistence,
                           SystemWrapper systemWrapper,
                           RemoteConfigurationManagerWrapper remoteConfigurationManagerWrapper) {
        mArcusSyncPersistence = arcusSyncPersistence;
        mSystemWrapper = systemWrapper;

        mManager = remoteConfigurationManagerWrapper.createForAppId(
                context,
                "arn:aws:remote-config:us-west-2:000000000000:appConfig:APP_ID_PLACEHOLDER");

        // Attributes are added before loadCloudConfig, so any sync started by the constructor
        // carries the serial and device name.
        mManager.openAttributes().addAttribute("dsn", Build.SERIAL);
        mManager.openAttributes().addAttribute("device", Build.DEVICE);

        // Construction may start a sync. Because this class is a singleton, that happens once per
        // object graph.
        loadCloudConfig();
    }

    /**
     * Get a setting value.
     *
     * @param key key
     * @param defaultValue value returned when the key is missing or not a boolean.
     *
     * @return
     *   Setting value
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        // The configuration is opened on each call rather than held in a field, so every read goes
        // through the manager.
        Configuration configuration = mManager.openConfiguration();
        JSONObject jsonConfig = configuration.getAsJsonObject();

        return jsonConfig.optBoolean(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        Configuration configuration = mManager.openConfiguration();
        JSONObject jsonConfig = configuration.getAsJsonObject();

        // optLong also falls back to defaultValue when the value cannot be read as a number.
        return jsonConfig.optLong(key, defaultValue);
    }

    /**
     * Check if enough time has passed since our last configuration sync and syncing
     * another time is necessary.
     *
     * @param interval to compare the last sync time.
     *
     * @return
     *   False if no action is necessary. True if a sync should be completed.
     */
    boolean hasSyncIntervalPassed(long interval) {
        // With the 0 default, the gap equals the current epoch time, so a first run or a reset
        // always syncs.
        long timeSinceLastCheck =
            mSystemWrapper.currentTimeMillis() - mArcusSyncPersistence.getLastCheckTime();
        // A negative gap forces a sync instead of waiting. That happens when the clock is set back
        // or the stored time is in the future. Example: last check 1,000 and now 43,201,000 gives
        // exactly 12 h, which syncs.
        return timeSinceLastCheck < 0 || timeSinceLastCheck >= interval;
    }

    private void loadCloudConfig() {
        if (hasSyncIntervalPassed(TWELVE_HOURS)) {
            Log.i(TAG, "Querying Arcus for updated configuration for idleOverride");

            //Set the last check time so we don't have multiple requests within the sync interval
            mArcusSyncPersistence.setLastCheckTime(mSystemWrapper.currentTimeMillis());

            // If the callback reports throttle or failure, the time just written is reset to 0.
            mManager.sync(mArcusCallback);
        } else {
            Log.i(TAG, "Not syncing Arcus config for IdleOverride; not enough time since last sync");
        }
    }
}
