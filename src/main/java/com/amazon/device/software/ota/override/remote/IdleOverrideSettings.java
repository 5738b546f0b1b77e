package com.amazon.device.software.ota.override.remote;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Class for obtaining IdleOverride settings from Remote Config.
 */
public class IdleOverrideSettings {

    //Values for remote config settings
    public static final long RECURRING_PERIOD_MILLIS_SETTING_DEFAULT_VALUE = TimeUnit.HOURS.toMillis(24);
    /**
     * These defaults apply when remote config lacks a key or holds a non-numeric value: 24 h =
     * 86,400,000 ms, 3 h = 10,800,000, 2 h = 7,200,000, 60 s = 60,000 and 48 h = 172,800,000.
     */
    public static final long RETRY_PERIOD_MILLIS_SETTING_DEFAULT_VALUE = TimeUnit.HOURS.toMillis(3);
    public static final long MIN_CHECK_INTERVAL_MILLIS_DEFAULT = TimeUnit.HOURS.toMillis(2);
    public static final long DIALOG_SETTING_MILLIS_DEFAULT_VALUE = TimeUnit.SECONDS.toMillis(60);
    public static final long IDLE_OVERRIDE_INTERVAL_MILLIS_DEFAULT_VALUE = TimeUnit.HOURS.toMillis(48);

    private final SettingsManager mSettingsManager;

    @Inject
    public IdleOverrideSettings(SettingsManager settingsManager) {
        mSettingsManager = settingsManager;
    }

    /**
     * Obtains the number of millis between each IdleOverride periodic job.
     * @return A long indicating number of millis from remote config.
     */
    public long getRecurringJobPeriodMillis() {
        // Each getter reads the configuration on every call with no range check. A zero or
        // negative remote value reaches the caller as is.
        return
            mSettingsManager.getLong(
                "ota_override_recurring_period_millis",
                RECURRING_PERIOD_MILLIS_SETTING_DEFAULT_VALUE);
    }

    /**
     * Obtains the retry period in millis for the IdleOverride job.
     *
     * @return A long indicating number of millis from remote config.
     */
    public long getRetryJobPeriodMillis() {
        return
            mSettingsManager.getLong(
                "ota_override_retry_period_millis",
                RETRY_PERIOD_MILLIS_SETTING_DEFAULT_VALUE);
    }

    /**
     *
     * The minimum time between OTA checks before starting IdleOverride
     *
     * @return A long indicating minimum time between OTA checks.
     */
    public long getMinimumCheckIntervalMillis() {
        return
            mSettingsManager.getLong(
                "idle_override_min_check_interval_millis",
                MIN_CHECK_INTERVAL_MILLIS_DEFAULT);
    }

    /**
     * How long to wait before automatically dismissing the Idle Override dialog.
     *
     * @return long representing millis to wait before dismissing the dialog.
     *
     */
    public long getDialogTimeoutMillis() {
        return
            mSettingsManager.getLong(
                "override_dialog_timeout_millis",
                DIALOG_SETTING_MILLIS_DEFAULT_VALUE);
    }

    /**
     * How long to wait before actually overriding a user's idle state to install an update.
     *
     * @return A long indicating the wait time in millis.
     *
     */
    public long getIdleOverrideIntervalMillis() {
        // OverrideTimeResolver compares against this with a strict greater-than. A remote value of
        // 0 lets any update first seen at least one ms earlier override.
        return
            mSettingsManager.getLong(
                "idle_override_interval_millis",
                IDLE_OVERRIDE_INTERVAL_MILLIS_DEFAULT_VALUE);
    }

    /**
     * Remote Configuration master kill-switch.
     *
     * @return bool - true if idle override is enabled.
     *
     */
    public boolean getIdleOverrideEnabled() {
        // Defaults to true, so idle override stays enabled when the key is missing.
        return
            mSettingsManager.getBoolean(
                "idle_override_enabled_master", true);
    }

}
