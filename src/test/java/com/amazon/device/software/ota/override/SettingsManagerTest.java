/*
 * Reads the settings the app built by injecting a new OTAOverrideBootReceiver and pulling the
 * settings object out of its job scheduler by reflection. A restart is simulated by dropping the
 * object graph and running onCreate again. The remote configuration client syncs from
 * remote_configuration.json, so a test changes what is served by rewriting that file. It moves the
 * clock to reach or miss the 12-hour sync spacing and reads the last sync time straight from
 * shared preferences.
 */
package com.amazon.device.software.ota.override;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.amazon.device.software.ota.override.remote.IdleOverrideSettings;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The remote settings and when they are synced. */
public class SettingsManagerTest extends AppTestCase {

    /** The settings as the app's graph hands them to the job scheduler. */
    private IdleOverrideSettings settings() {
        OTAOverrideBootReceiver receiver = new OTAOverrideBootReceiver();
        mApp.inject(receiver);
        // The field is looked up by name, so renaming mIdleOverrideSettings breaks this helper
        // with no compile error.
        return ReflectionHelpers.getField(receiver.mOTAOverrideJobScheduler, "mIdleOverrideSettings");
    }

    /** The app starts again, with a new object graph, and reads its settings. */
    private long restartAndReadRecurringPeriod() {
        mApp.mObjectGraph = null;
        mApp.onCreate();
        return settings().getRecurringJobPeriodMillis();
    }

    private long lastSyncTime() {
        // -1 only when nothing was stored, which tells a time never written apart from 0.
        return mApp.getSharedPreferences("override_arcus_sync_prefs", Context.MODE_PRIVATE)
                .getLong("last_sync_time", -1);
    }

    @Test
    public void remoteValuesReachTheSettingsAndMissingOrNonNumericKeysGiveDefaults() throws Exception {
        // A string where a number belongs, and a retry period left out, must both fall back to the
        // defaults.
        configure("{\"ota_override_recurring_period_millis\": 7200000, \"idle_override_enabled_master\": false,"
                + " \"override_dialog_timeout_millis\": \"soon\"}");

        IdleOverrideSettings settings = settings();

        assertEquals(7200000, settings.getRecurringJobPeriodMillis());
        assertFalse(settings.getIdleOverrideEnabled());
        assertEquals(IdleOverrideSettings.DIALOG_SETTING_MILLIS_DEFAULT_VALUE, settings.getDialogTimeoutMillis());
        assertEquals(IdleOverrideSettings.RETRY_PERIOD_MILLIS_SETTING_DEFAULT_VALUE,
                settings.getRetryJobPeriodMillis());
    }

    @Test
    public void syncsAtMostEveryTwelveHoursAndAgainAfterAFailureOrAClockSetBack() throws Exception {
        long twelveHours = TimeUnit.HOURS.toMillis(12);
        // No file is served yet, so this sync fails. A stored time of 0 is expected, and the very
        // next start is expected to sync again.
        assertEquals(IdleOverrideSettings.RECURRING_PERIOD_MILLIS_SETTING_DEFAULT_VALUE,
                restartAndReadRecurringPeriod());
        assertEquals(0, lastSyncTime());

        configure("{\"ota_override_recurring_period_millis\": 7200000}");
        assertEquals(7200000, restartAndReadRecurringPeriod());

        configure("{\"ota_override_recurring_period_millis\": 10800000}");
        // At 12 hours minus 1 ms after the last sync there is no sync, so 7200000 stays. At
        // exactly 12 hours the new 10800000 is taken.
        passTime(twelveHours - 1);
        assertEquals(7200000, restartAndReadRecurringPeriod());
        passTime(1);
        assertEquals(10800000, restartAndReadRecurringPeriod());

        // A clock set back: the last sync now lies in the future.
        configure("{\"ota_override_recurring_period_millis\": 14400000}");
        // The last sync ran at the current time, so +1 puts it 1 ms ahead of the clock; a sync is
        // expected anyway.
        mApp.getSharedPreferences("override_arcus_sync_prefs", Context.MODE_PRIVATE).edit()
                .putLong("last_sync_time", lastSyncTime() + 1).commit();
        assertEquals(14400000, restartAndReadRecurringPeriod());
    }
}
