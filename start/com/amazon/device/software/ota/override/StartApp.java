package com.amazon.device.software.ota.override;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The start: runs the app in Robolectric as a device would, with the real manifest, application
 * class and resources, and plays the host's part only (the stand-ins' input files, the boot
 * broadcast, the clock, the job scheduler and the activity launch). Run it with
 * {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final String UPDATES = "[{\"updates\": [{\"type\": \"OS\", \"state\": \"Downloaded\","
            + " \"packageName\": \"os\", \"versionCode\": 7, \"remoteFileSize\": 1024}]}]";
    private static final String CONFIGURATION = "{\"ota_override_recurring_period_millis\": 3600000,"
            + " \"ota_override_retry_period_millis\": 1800000,"
            + " \"idle_override_min_check_interval_millis\": 60000,"
            + " \"idle_override_interval_millis\": 600000,"
            + " \"override_dialog_timeout_millis\": 30000}";

    @Test
    public void start() throws Exception {
        // The device's clock shows today's date.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Application device = RuntimeEnvironment.getApplication();
        write(device, "ota_updates.json", UPDATES);
        write(device, "remote_configuration.json", CONFIGURATION);

        System.out.println("== boot");
        device.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppTestCase.awaitBackgroundWork();
        printPendingJobs(device);

        System.out.println("== 20 minutes later, job 100 runs");
        ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
        OTAOverrideJobService service = Robolectric.setupService(OTAOverrideJobService.class);
        service.onStartJob(AppTestCase.jobParameters(100));
        AppTestCase.awaitBackgroundWork();

        Intent asked = shadowOf(device).getNextStartedActivity();
        System.out.println("== the app asked to start " + asked);
        if (asked != null) {
            Robolectric.buildActivity(IdleOverrideActivity.class, asked).setup();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            TextView countdown = dialog.findViewById(R.id.textView3);
            System.out.println("title:     " + shadowOf(dialog).getTitle());
            System.out.println("message:   " + shadowOf(dialog).getMessage());
            System.out.println("countdown: " + countdown.getText());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            System.out.println("countdown: " + countdown.getText() + " (10 s later)");
            System.out.println("== no choice before the countdown ends");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            AppTestCase.awaitBackgroundWork();
        }
        printPendingJobs(device);

        System.out.println("== metric and install log lines");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Metrics") || item.tag.equals("OTAController")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }

    private static void write(Context device, String name, String content) throws Exception {
        Files.write(new File(device.getFilesDir(), name).toPath(),
                content.getBytes(StandardCharsets.UTF_8));
    }

    private static void printPendingJobs(Context device) {
        JobScheduler scheduler = device.getSystemService(JobScheduler.class);
        System.out.println("pending jobs: " + scheduler.getAllPendingJobs().size());
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            System.out.println("  job " + job.getId() + " periodic=" + job.isPeriodic()
                    + " interval=" + job.getIntervalMillis() + " minLatency="
                    + job.getMinLatencyMillis() + " deadline=" + job.getMaxExecutionDelayMillis());
        }
    }
}
