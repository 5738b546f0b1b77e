/*
 * Runs one idle-override check off the main thread: when the setting is enabled and more than the
 * minimum interval has passed since the last check stored in shared preferences, it looks for the
 * first downloaded OS update and, if the time resolver says it is override time, records the
 * dialog metric and starts IdleOverrideActivity with the dialog timeout. The check time is stored
 * after every check that runs, whether or not an update was found. As an AsyncTask, each instance
 * can execute only once.
 */
package com.amazon.device.software.ota.override;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.dcp.ota.OTAController;
import com.amazon.dcp.ota.OTAUnavailableException;
import com.amazon.dcp.ota.Update;
import com.amazon.dcp.ota.UpdateManifest;
import com.amazon.dcp.ota.UpdateState;
import com.amazon.dcp.ota.UpdateType;
import com.amazon.device.software.ota.override.remote.IdleOverrideSettings;
import com.amazon.device.software.ota.override.util.SystemWrapper;

import javax.inject.Inject;

/**
 * This AsyncTask is launched by the OTAOverrideJobService to start checking if an update is ready
 * to be installed. If a downloaded OS update is found and it is override time for it, then we
 * launch an Activity showing a dialog.
 */
public class OverrideIdleTask extends AsyncTask<Void,Void,Void> {

    private static final String TAG = OverrideIdleTask.class.toString();
    private final OTAController mOTAController;
    private final Context mContext;
    private final IdleOverrideMetrics mIdleOverrideMetrics;
    private final OverrideTimeResolver mOverrideTimeResolver;
    private final SystemWrapper mSystemWrapper;
    private final IdleOverrideSettings mIdleOverrideSettings;

    @Inject
    public OverrideIdleTask(OTAController otaController,
                            OverrideTimeResolver overrideTimeResolver,
                            Context context,
                            IdleOverrideMetrics idleOverrideMetrics,
                            SystemWrapper systemWrapper,
                            IdleOverrideSettings idleOverrideSettings) {
        mOTAController = otaController;
        mOverrideTimeResolver = overrideTimeResolver;
        mContext = context;
        mIdleOverrideMetrics = idleOverrideMetrics;
        mSystemWrapper = systemWrapper;
        mIdleOverrideSettings = idleOverrideSettings;
    }

    /**
     * Get first OS update in Downloaded state.
     * @return An Update object if found, else null if none is found.
     */
    Update getOSUpdateToInstall() {
        Update updateToInstall = null;
        try {
            // The query filters on OS, but each update is still checked for OS type and Downloaded
            // state. Only the first match is returned, so the found metric is recorded at most
            // once per check.
            for(UpdateManifest manifest : mOTAController.getActiveUpdates(new UpdateType[]{UpdateType.OS})) {
                for (Update update : manifest.getUpdates()) {
                    if (UpdateType.OS == update.getUpdateType() && // Sanity check type
                            UpdateState.Downloaded == update.getState()) {
                        updateToInstall = update;
                        mIdleOverrideMetrics.recordUpdateFound();
                        return updateToInstall;
                    }
                }
            }
        } catch (OTAUnavailableException e) {
            // An unavailable OTA service is treated as no update: null is returned, so no dialog
            // is shown, but the caller still stores the check time.
            Log.w(TAG, "Got exception when checking for updates ready to install", e);
        }
        return updateToInstall;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Short-circuit order means that when the feature is disabled, the preferences are never
        // read and the stored check time is left unchanged.
        if (mIdleOverrideSettings.getIdleOverrideEnabled() && isCheckTime(mContext)) {
            Log.i(TAG, "Checking for idle updates");
            Update updateReadyToInstall = getOSUpdateToInstall();
            if (updateReadyToInstall != null
                    && mOverrideTimeResolver.isOverrideTime(updateReadyToInstall)){
                Log.i(TAG, String.format("Found validated update ready to install: %s",
                        updateReadyToInstall));
                Intent intent = new Intent("com.amazon.device.software.ota.override.START_ACTIVITY");

                intent.setClass(mContext, IdleOverrideActivity.class);
                // Android needs this flag to start an activity from a non-Activity context such as
                // this task's context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                mIdleOverrideMetrics.recordDialogShown();

                long baseTimeout = mIdleOverrideSettings.getDialogTimeoutMillis();
                // The timeout is passed as a long in milliseconds under this key.
                intent.putExtra("dialog_timeout_extra_key", baseTimeout);

                mContext.startActivity(intent);
            }

            // The timestamp comes from the same clock wrapper that isCheckTime uses, so both sides
            // of the interval comparison share one time source.
            setCheckTime(mContext, mSystemWrapper.currentTimeMillis());
        } else {
            Log.i(TAG, "Skipping idle update check");
        }

        return null;
    }

    private boolean isCheckTime(Context context) {
        long minInterval = mIdleOverrideSettings.getMinimumCheckIntervalMillis();
        long lastCheckTime = context.getSharedPreferences(
                "override_check_prefs",
                Context.MODE_PRIVATE).getLong(
                "last_check_time",0);
        // With no stored value, the default of 0 makes the gap equal to the current time, so the
        // first check passes. For example, with a 3600000 ms interval, a last check at 1000000 and
        // now at 4600000, the gap is exactly 3600000 and the strict comparison skips the check.
        return (mSystemWrapper.currentTimeMillis() - lastCheckTime) > minInterval;
    }

    private void setCheckTime(Context context, long currentTimeMillis) {
        SharedPreferences prefs = context.getSharedPreferences(
                "override_check_prefs",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_check_time", currentTimeMillis);
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
        // later isCheckTime in the same process sees the new value.
        editor.apply();
    }
}
