/*
 * Runs the idle check by starting job 100 repeatedly while the clock moves on. The result is read
 * from the metric names, from whether the prompt activity was started, and from the check time
 * kept in shared preferences. CONFIGURATION allows a check at most every 60000 ms and wants an
 * update seen for 600000 ms before prompting. The tests pin both edges: a wait equal to either
 * interval is not enough, and one millisecond more is.
 */
package com.amazon.device.software.ota.override;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.AsyncTask;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

/** The idle check and the override time of an update. */
public class OverrideIdleTaskTest extends AppTestCase {
    private static final String CONFIGURATION = "{\"idle_override_min_check_interval_millis\": 60000,"
            + " \"idle_override_interval_millis\": 600000}";

    @Test
    public void anUpdateSeenOnTwoChecksPastTheIntervalStartsThePromptOnce() throws Exception {
        updates(OS_UPDATE);
        configure(CONFIGURATION);

        startJob(100);
        passTime(600001);
        startJob(100);

        assertNotNull(nextStartedActivity());
        // nextStartedActivity removes what it returns, so null here means the prompt started only
        // once.
        assertNull(nextStartedActivity());
        assertEquals(List.of("recurringWakeUp", "updateFound", "recurringWakeUp", "updateFound",
                "waitTimeBeforeDialog", "dialogShown"), metrics());
    }

    @Test
    public void theKillSwitchSkipsTheCheckAndStoresNoCheckTime() throws Exception {
        updates(OS_UPDATE);
        // Only the master switch is served; the wake-up metric alone is expected, with no check
        // run.
        configure("{\"idle_override_enabled_master\": false}");

        startJob(100);

        assertEquals(List.of("recurringWakeUp"), metrics());
        assertFalse(mApp.getSharedPreferences("override_check_prefs", Context.MODE_PRIVATE)
                .contains("last_check_time"));
    }

    @Test
    public void aCheckNoLaterThanTheMinimumIntervalIsSkipped() throws Exception {
        updates(OS_UPDATE);
        configure(CONFIGURATION);

        startJob(100);
        // Exactly the minimum interval, so this check is skipped.
        passTime(60000);
        startJob(100);
        assertEquals(1, Collections.frequency(metrics(), "updateFound"));

        passTime(1);
        startJob(100);
        assertEquals(2, Collections.frequency(metrics(), "updateFound"));
    }

    @Test
    public void theWaitCountsFromTheFirstSightAndANewUpdateClearsTheOldOne() throws Exception {
        // A minimum of 0 lets every start of job 100 check, so only the idle interval decides.
        configure("{\"idle_override_min_check_interval_millis\": 0, \"idle_override_interval_millis\": 600000}");
        updates(OS_UPDATE);

        startJob(100);
        assertNull(nextStartedActivity());
        // Exactly 600000 ms after the first sighting is not yet enough; 1 ms more starts the
        // prompt.
        passTime(600000);
        startJob(100);
        assertNull(nextStartedActivity());
        passTime(1);
        startJob(100);
        assertNotNull(nextStartedActivity());

        // Version 8 replaces version 7, and 7 returns 2 ms later. No prompt is expected then, so
        // the wait for 7 must start over from its new sighting.
        updates(update("OS", "Downloaded", 8));
        passTime(1);
        startJob(100);
        updates(OS_UPDATE);
        passTime(1);
        startJob(100);
        assertNull(nextStartedActivity());
    }

    @Test
    public void anUnavailableOtaServiceStartsNothingAndTheCheckStillFinishes() throws Exception {
        configure(CONFIGURATION);
        write("ota_updates.json", "[{\"updates\": ");

        OTAOverrideJobService service = startJob(100);

        assertNull(nextStartedActivity());
        assertEquals(AsyncTask.Status.FINISHED, service.mOverrideIdleTask.getStatus());
        // Not cancelled and FINISHED: the task ends normally after the OTA client's read fails.
        assertFalse(service.mOverrideIdleTask.isCancelled());
    }
}
