/*
 * Prints, rather than asserts, one pass along the app's main path: boot, a run of the recurring
 * job 20 minutes later, the prompt it asks for, and the prompt's countdown running out. The host's
 * current time replaces the fixed start that startDevice set. Pending jobs are printed after boot
 * and at the end, and the metric and install log lines close the output. If no activity is asked
 * for, the prompt steps are skipped and the run still ends normally, since nothing here fails on
 * the outcome.
 */
package com.amazon.device.software.ota.override;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The start: runs the app in Robolectric as a device would, with the real manifest, application
 * class and resources, and plays the host's part only (the stand-ins' input files, the boot
 * broadcast, the clock, the job scheduler and the activity launch). Run it with
 * {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
public class StartApp extends AppTestCase {
    private static final String CONFIGURATION = "{\"ota_override_recurring_period_millis\": 3600000,"
            + " \"ota_override_retry_period_millis\": 1800000,"
            + " \"idle_override_min_check_interval_millis\": 60000,"
            + " \"idle_override_interval_millis\": 600000,"
            + " \"override_dialog_timeout_millis\": 30000}";

    @Test
    public void start() throws Exception {
        // The device's clock shows today's date.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        updates(OS_UPDATE);
        configure(CONFIGURATION);

        System.out.println("== boot");
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        printPendingJobs();

        System.out.println("== 20 minutes later, job 100 runs");
        // 20 minutes (1200000 ms) passes both the 600000 ms idle interval and the 60000 ms minimum
        // check interval of CONFIGURATION. By the rules OverrideIdleTaskTest checks, the update
        // seen at boot has then waited long enough to prompt.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
        startJob(100);

        Intent asked = nextStartedActivity();
        System.out.println("== the app asked to start " + asked);
        if (asked != null) {
            // The prompt is built from the very intent the app asked to start, timeout extra
            // included.
            Robolectric.buildActivity(IdleOverrideActivity.class, asked).setup();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            TextView countdown = dialog.findViewById(R.id.textView3);
            System.out.println("title:     " + shadowOf(dialog).getTitle());
            System.out.println("message:   " + shadowOf(dialog).getMessage());
            System.out.println("countdown: " + countdown.getText());
            // 10 seconds into the 30000 ms timeout, the countdown should show about 10 seconds
            // fewer.
            passTime(10000);
            System.out.println("countdown: " + countdown.getText() + " (10 s later)");
            System.out.println("== no choice before the countdown ends");
            // 30000 ms more brings the total to 40000 ms, past the timeout, so the countdown ends
            // with no choice made. awaitBackgroundWork then lets the resulting work finish.
            passTime(30000);
            awaitBackgroundWork();
        }
        printPendingJobs();

        System.out.println("== metric and install log lines");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // These are the two tags the tests count metrics and installs from.
            if (item.tag.equals("Metrics") || item.tag.equals("OTAController")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }

    private void printPendingJobs() {
        System.out.println("pending jobs: " + jobScheduler().getAllPendingJobs().size());
        for (JobInfo job : jobScheduler().getAllPendingJobs()) {
            System.out.println("  job " + job.getId() + " periodic=" + job.isPeriodic()
                    + " interval=" + job.getIntervalMillis() + " minLatency="
                    + job.getMinLatencyMillis() + " deadline=" + job.getMaxExecutionDelayMillis());
        }
    }
}
