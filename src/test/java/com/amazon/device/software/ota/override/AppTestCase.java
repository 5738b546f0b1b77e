/*
 * Base for the Robolectric tests. A test writes the files that the OTA and remote configuration
 * clients read, sends a broadcast or starts the job service, and then reads the outcome from the
 * log, the job scheduler and the started activities. Every step that may start background work
 * ends in awaitBackgroundWork, so assertions see finished tasks and their main-thread results.
 * Metric and install counts come from log lines, so they depend on the tags and text those two
 * clients log with.
 */
package com.amazon.device.software.ota.override;

import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app as a device would: its state comes from the stand-ins' input files, the clock, the
 * job scheduler and the broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static final String OS_UPDATE = update("OS", "Downloaded", 7);

    OTAOverrideApplication mApp;

    @Before
    public void startDevice() {
        // Every test starts from the same instant, so stored times and waits line up from run to
        // run.
        SystemClock.setCurrentTimeMillis(1_750_000_000_000L);
        mApp = (OTAOverrideApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * The type and state must name constants of UpdateType and UpdateState. Otherwise the OTA
     * client's whole read fails, as if the service were unavailable.
     */
    static String update(String type, String state, int versionCode) {
        return String.format("{\"type\": \"%s\", \"state\": \"%s\", \"packageName\": \"os\","
                + " \"versionCode\": %d, \"remoteFileSize\": 1024}", type, state, versionCode);
    }

    /** Writes the device's update list: one manifest per argument, of comma-separated updates. */
    void updates(String... manifests) throws Exception {
        // Example: updates("A, B", "C") writes [{"updates": [A, B]}, {"updates": [C]}]. With no
        // arguments the join is empty and one manifest without updates is written, which the OTA
        // client drops because it holds no requested type.
        write("ota_updates.json", "[{\"updates\": [" + String.join("]}, {\"updates\": [", manifests) + "]}]");
    }

    void configure(String json) throws Exception {
        write("remote_configuration.json", json);
    }

    void write(String name, String content) throws Exception {
        Files.write(new File(mApp.getFilesDir(), name).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    void broadcast(String action) throws InterruptedException {
        mApp.sendBroadcast(new Intent(action));
        awaitBackgroundWork();
    }

    /** Starts the job service for the job as the job scheduler would. */
    OTAOverrideJobService startJob(int jobId) throws InterruptedException {
        OTAOverrideJobService service = Robolectric.setupService(OTAOverrideJobService.class);
        service.onStartJob(jobParameters(jobId));
        awaitBackgroundWork();
        return service;
    }

    static JobParameters jobParameters(int jobId) {
        // Only the job id is set; every other argument is null, 0 or false.
        return new JobParameters(null, null, jobId, null, null, null, 0, false, false, false, null, null, null);
    }

    static void passTime(long millis) {
        // Moves the device clock and the main looper on together, running the main-thread tasks
        // that fall due on the way, such as a prompt's countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the app's AsyncTasks finish, then delivers their results on the main thread. */
    static void awaitBackgroundWork() throws InterruptedException {
        // Runs queued main-thread work first, such as broadcast receivers, which may start
        // AsyncTasks.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so this countdown runs only after
        // every task queued before it has finished. That holds for tasks started with
        // AsyncTask.execute, which uses this executor.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        // Delivers the results that the finished tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the metrics recorded so far, in order. */
    static List<String> metrics() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Metrics")) {
            // Keeps only a metric name: "program=P source=S counter userDelayed=1" gives
            // userDelayed. The leading .* is greedy, so an event with several values yields the
            // name of its last value, and a line with no value stays whole.
            names.add(item.msg.replaceAll(".* (counter|timer) (\\w+)=.*", "$2"));
        }
        return names;
    }

    static int installs() {
        // OTAController.startInstallUpdates logs one line per call under this tag, so the count is
        // the number of installs started.
        return ShadowLog.getLogsForTag("OTAController").size();
    }

    JobScheduler jobScheduler() {
        return mApp.getSystemService(JobScheduler.class);
    }

    Intent nextStartedActivity() {
        // Removes the intent it returns, so the next call gives the next start, or null once there
        // is none.
        return shadowOf(mApp).getNextStartedActivity();
    }
}
