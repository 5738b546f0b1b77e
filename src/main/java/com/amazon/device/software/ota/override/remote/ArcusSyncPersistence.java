package com.amazon.device.software.ota.override.remote;

import android.content.SharedPreferences;

import com.amazon.device.software.ota.override.util.SharedPreferencesFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Remote configuration manager persistence.
 */
@Singleton
public class ArcusSyncPersistence {
    private final SharedPreferences mSharedPreferences;

    @Inject
    public ArcusSyncPersistence(SharedPreferencesFactory sharedPreferencesFactory) {
        mSharedPreferences = sharedPreferencesFactory.create("override_arcus_sync_prefs");
    }


    /**
     * Get the last time the system checked Arcus for known configuration information.
     *
     * @return long epoch
     */
    public long getLastCheckTime() {
        // 0 means never checked, or reset after a failed or throttled sync. SettingsManager then
        // treats the sync interval as passed.
        return mSharedPreferences.getLong("last_sync_time", 0L);
    }

    /**
     * Set the last time the system checked Arcus for known configuration information.
     *
     * @param time long epoch
     */
    public void setLastCheckTime(long time) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        editor.putLong("last_sync_time", time);

        // apply() writes to disk asynchronously, but the new value is readable from these
        // preferences at once.
        editor.apply();
    }

}
