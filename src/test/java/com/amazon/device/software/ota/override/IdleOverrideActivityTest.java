/*
 * Drives IdleOverrideActivity directly. Each test builds the activity with a timeout extra, takes
 * the AlertDialog it shows, and acts through the dialog's buttons, the back key, pausing or the
 * passing of time. Outcomes are judged by the metric names logged, the number of installs and the
 * jobs left pending. CONFIGURATION sets the retry period to 1800000 ms, the latency expected of
 * job 101.
 */
package com.amazon.device.software.ota.override;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The prompt: its texts, the install and every way of leaving it. */
public class IdleOverrideActivityTest extends AppTestCase {
    private static final String CONFIGURATION = "{\"ota_override_retry_period_millis\": 1800000}";

    private ActivityController<IdleOverrideActivity> mPrompt;

    private AlertDialog showPrompt(long timeoutMillis) {
        // The same extra key that OTAOverrideJobSchedulerTest finds on the intent the app starts.
        Intent intent = new Intent(mApp, IdleOverrideActivity.class)
                .putExtra("dialog_timeout_extra_key", timeoutMillis);
        // setup() takes the activity through create, start and resume, so whatever it shows by
        // then is the latest dialog.
        mPrompt = Robolectric.buildActivity(IdleOverrideActivity.class, intent).setup();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int buttonId) throws InterruptedException {
        // performClick runs the button's listener at once; any task the listener starts is then
        // awaited.
        dialog.findViewById(buttonId).performClick();
        awaitBackgroundWork();
    }

    @Test
    public void thePromptShowsItsTextsAndLaterLeavesOnlyTheRetryJob() throws Exception {
        configure(CONFIGURATION);
        broadcast(Intent.ACTION_BOOT_COMPLETED);

        AlertDialog dialog = showPrompt(30000);
        assertEquals(mApp.getString(R.string.ota_alert_title_string), shadowOf(dialog).getTitle());
        assertEquals(mApp.getString(R.string.install_message), shadowOf(dialog).getMessage());
        TextView countdown = dialog.findViewById(R.id.textView3);
        // The first frames take some milliseconds of the 30 seconds: whole seconds left show.
        assertEquals(mApp.getString(R.string.bottom_message, 29), countdown.getText().toString());

        click(dialog, R.id.delayButton);

        assertEquals(List.of("userDelayed"), metrics());
        List<JobInfo> jobs = jobScheduler().getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(101, jobs.get(0).getId());
        assertEquals(1800000, jobs.get(0).getMinLatencyMillis());
        // The deadline expected is the retry period plus a tenth: 1800000 + 180000 = 1980000.
        assertEquals(1980000, jobs.get(0).getMaxExecutionDelayMillis());
    }

    @Test
    public void installNowInstallsAManifestOnceAndDecidesOnce() throws Exception {
        // Two manifests, each holding an OS update. The first has versions 7 and 8, both
        // Downloaded; the second has version 9 Downloading and APP update 3. One install is
        // expected, so only one manifest may be handed to startInstallUpdates.
        updates(OS_UPDATE + ", " + update("OS", "Downloaded", 8),
                update("OS", "Downloading", 9) + ", " + update("APP", "Downloaded", 3));

        click(showPrompt(30000), R.id.installButton);
        // The prompt is closed and the whole 30000 ms timeout then passes, to show that the
        // countdown decides nothing more: only userInstall is logged and no job is left.
        mPrompt.pause().stop().destroy();
        passTime(30000);

        assertEquals(1, installs());
        assertEquals(List.of("userInstall"), metrics());
        assertTrue(jobScheduler().getAllPendingJobs().isEmpty());
    }

    @Test
    public void anUnavailableOtaServiceInstallsNothingAndTheInstallStillFinishes() throws Exception {
        // Truncated JSON, so the OTA client's read throws OTAUnavailableException.
        write("ota_updates.json", "[{\"updates\": ");

        click(showPrompt(30000), R.id.installButton);

        assertEquals(0, installs());
        // The task must still reach FINISHED after the error rather than stay running.
        assertEquals(AsyncTask.Status.FINISHED, mPrompt.get().mInstallNowTask.getStatus());
    }

    @Test
    public void leavingWithoutAChoiceDelays() throws Exception {
        configure(CONFIGURATION);

        // Backing out of the dialog counts as a delay.
        showPrompt(30000).onBackPressed();
        awaitBackgroundWork();
        assertEquals(List.of("userDelayed"), metrics());

        showPrompt(30000);
        // A pause with no choice made logs userPressedHome. The list still holds the first
        // prompt's entry because the log is not cleared within a test.
        mPrompt.pause();
        awaitBackgroundWork();
        assertEquals(List.of("userDelayed", "userPressedHome"), metrics());
        assertNotNull(jobScheduler().getPendingJob(101));
    }

    @Test
    public void theCountdownsEndInstallsOnceAndKeepsTheRecurringJob() throws Exception {
        updates(OS_UPDATE);
        configure(CONFIGURATION);
        // The boot's own check logs updateFound before the prompt exists, which is why it is the
        // first metric.
        broadcast(Intent.ACTION_BOOT_COMPLETED);

        showPrompt(30000);
        // The full timeout passes with no button pressed.
        passTime(30000);
        awaitBackgroundWork();

        assertEquals(1, installs());
        assertEquals(List.of("updateFound", "timeoutInstall"), metrics());
        // The recurring job 100 from the boot must survive, and no retry job 101 may be left
        // pending.
        assertNotNull(jobScheduler().getPendingJob(100));
        assertNull(jobScheduler().getPendingJob(101));
    }
}
