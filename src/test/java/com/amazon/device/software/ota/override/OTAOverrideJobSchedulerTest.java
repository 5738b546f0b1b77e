/*
 * Checks the scheduling that boot and clock-change broadcasts, and a started job 101, bring about.
 * Every period and interval comes from CONFIGURATION, so each asserted number traces back to it.
 * Job 100 is the periodic job and 101 the one started as a retry. Results are read from the
 * pending jobs, the metric names and the activity the app asks to start.
 */
package com.amazon.device.software.ota.override;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;

import java.util.List;

/** Boot, clock change and the scheduled wake-up, and the rules of scheduling the jobs. */
public class OTAOverrideJobSchedulerTest extends AppTestCase {
    private static final String CONFIGURATION = "{\"ota_override_recurring_period_millis\": 3600000,"
            + " \"idle_override_interval_millis\": 600000, \"override_dialog_timeout_millis\": 45000,"
            + " \"idle_override_min_check_interval_millis\": 60000}";

    @Test
    public void bootSchedulesTheRecurringJobAndChecksForAnUpdate() throws Exception {
        updates(OS_UPDATE);
        configure(CONFIGURATION);

        broadcast(Intent.ACTION_BOOT_COMPLETED);

        assertEquals(3600000, jobScheduler().getPendingJob(100).getIntervalMillis());
        assertEquals(List.of("updateFound"), metrics());
    }

    @Test
    public void clockChangeSchedulesTheRecurringJobAndPromptsForAnUpdateWaitingLongEnough() throws Exception {
        updates(OS_UPDATE);
        configure(CONFIGURATION);
        broadcast(Intent.ACTION_TIME_CHANGED);
        // This is the first sighting of the update, so no prompt yet.
        assertNull(nextStartedActivity());

        // 600001 ms is past both the 600000 ms idle interval and the 60000 ms minimum between
        // checks, so the second check may prompt.
        passTime(600001);
        broadcast(Intent.ACTION_TIME_CHANGED);

        assertNotNull(jobScheduler().getPendingJob(100));
        Intent prompt = nextStartedActivity();
        assertEquals(IdleOverrideActivity.class.getName(), prompt.getComponent().getClassName());
        // 45000 is CONFIGURATION's override_dialog_timeout_millis, handed on as the prompt's
        // timeout.
        assertEquals(45000, prompt.getLongExtra("dialog_timeout_extra_key", 0));
    }

    @Test
    public void aScheduledWakeUpRecordsItsMetricAndChecksAndStoppingCancelsTheCheck() throws Exception {
        updates(OS_UPDATE);
        configure(CONFIGURATION);

        OTAOverrideJobService service = startJob(101);
        // A start of job 101 logs retriedWakeUp before the check's own metric.
        assertEquals(List.of("retriedWakeUp", "updateFound"), metrics());

        service.onStopJob(jobParameters(101));
        // Stopping the job is expected to cancel the check its start left running.
        assertTrue(service.mOverrideIdleTask.isCancelled());
    }

    @Test
    public void anIdenticalPendingJobIsKeptAndAChangedPeriodReplacesIt() throws Exception {
        configure(CONFIGURATION);
        // A job 100 with a one-day period (86400000 ms) is already pending before boot.
        jobScheduler().schedule(new JobInfo.Builder(100, new ComponentName(mApp, OTAOverrideJobService.class))
                .setPeriodic(86400000).build());

        broadcast(Intent.ACTION_BOOT_COMPLETED);
        JobInfo rescheduled = jobScheduler().getPendingJob(100);
        assertEquals(3600000, rescheduled.getIntervalMillis());

        broadcast(Intent.ACTION_TIME_CHANGED);
        // assertSame, not assertEquals: the JobInfo scheduled at boot must be the very one still
        // pending, so an unchanged period must not lead to scheduling job 100 again.
        assertSame(rescheduled, jobScheduler().getPendingJob(100));
    }
}
