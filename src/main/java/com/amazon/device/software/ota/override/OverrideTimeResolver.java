package com.amazon.device.software.ota.override;

import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.dcp.ota.Update;
import com.amazon.device.software.ota.override.remote.IdleOverrideSettings;
import com.amazon.device.software.ota.override.util.SystemWrapper;

import javax.inject.Inject;

/**
 * Helper class that determines if the override interval has passed
 * for an update.
 */
public class OverrideTimeResolver {
    public static final String TAG = OverrideTimeResolver.class.toString();

    private final IdleOverrideSettings mIdleOverrideSettings;
    private final SharedPreferences mSharedPreferences;
    private final SystemWrapper mSystemWrapper;
    private final IdleOverrideMetrics mIdleOverrideMetrics;

    @Inject
    public OverrideTimeResolver(IdleOverrideSettings idleOverrideSettings,
                                SharedPreferences sharedPreferences,
                                SystemWrapper systemWrapper,
                                IdleOverrideMetrics idleOverrideMetrics) {
        mIdleOverrideSettings = idleOverrideSettings;
        mSharedPreferences = sharedPreferences;
        mSystemWrapper = systemWrapper;
        mIdleOverrideMetrics = idleOverrideMetrics;
    }

    /**
     * @param osUpdate The update to check the override interval for.
     * @return True if the override interval has been exceeded for the update, false otherwise.
     */
    public boolean isOverrideTime(Update osUpdate) {
        // Starts false, so the first call for any update always returns false while it records the
        // first-seen time.
        boolean isOverride = false;
        Log.i(TAG, "Checking override time for update " + osUpdate);

        //Record the first time seen and check if the interval has passed
        String timestampKey = String.format(
                "%s_%s_%s",
                osUpdate.getPackageName(),
                osUpdate.getPackageVersionCode(),
                osUpdate.getRemoteFileSize());

        // The key joins package name, version code and remote file size, for example "pkg_7_1024".
        // Changing any of these counts as a new update and restarts the wait.
        if (mSharedPreferences.contains(timestampKey)) {
            isOverride = isIntervalExceeded(timestampKey);
        } else {
            recordCurrentTimestamp(timestampKey);
        }

        return isOverride;
    }

    /**
     * @param timestampKey The timestampKey related to when this update was first seen.
     * @return True if the override interval has been exceeded, false otherwise.
     */
    boolean isIntervalExceeded(String timestampKey) {
        long firstSeenDateMillis = mSharedPreferences.getLong(timestampKey, -1L);
        long maxIntervalMillis = mIdleOverrideSettings.getIdleOverrideIntervalMillis();
        long currentTimeMillis = mSystemWrapper.currentTimeMillis();

        Log.i(TAG, String.format(
                "For timestamp key: %s first time seen: %d current time: %d max interval: %d",
                timestampKey,
                firstSeenDateMillis,
                currentTimeMillis,
                maxIntervalMillis));
        // This is a strict greater-than. With the 48-hour default, first seen at 0 and checked at
        // exactly 172,800,000 ms gives false, and one ms later gives true. A clock set back below
        // the first-seen time gives a negative gap and false.
        boolean isExceeded = (currentTimeMillis - firstSeenDateMillis) > maxIntervalMillis;

        if (isExceeded) {
            // Recorded on every call that returns true, not only the first.
            mIdleOverrideMetrics.recordWaitTimeBeforeDialog(
                    currentTimeMillis - firstSeenDateMillis);
        }

        return isExceeded;
    }

    /**
     * @param timestampKey The key related to the update this timestamp represents.
     */
    void recordCurrentTimestamp(String timestampKey) {
        long currentTime = mSystemWrapper.currentTimeMillis();
        Log.i(TAG, "Recording timestamp key: " + timestampKey + " with currentTime: " + currentTime);
        // Clearing before the put leaves a single key in this store, so only the latest update is
        // tracked. Going back to an earlier update restarts its wait.
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        //Remove any timestamps from previous updates
        editor.clear();
        editor.putLong(timestampKey, currentTime);
        editor.apply();
    }

}
