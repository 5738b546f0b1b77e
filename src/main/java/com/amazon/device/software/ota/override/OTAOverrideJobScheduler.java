package com.amazon.device.software.ota.override;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.amazon.device.software.ota.override.remote.IdleOverrideSettings;

import javax.inject.Inject;

/**
 * Schedules jobs that periodically wake up OTAOverrideJobService to check for updates
 * to install.
 */
public class OTAOverrideJobScheduler {
    private static final String TAG = OTAOverrideJobScheduler.class.toString();

    /**
     * OTAOverrideJobService.onStartJob also matches these IDs to pick the wake-up metric.
     */
    static final int RECURRING_JOB_ID = 100;
    static final int RETRY_JOB_ID = 101;

    private final JobScheduler mJobScheduler;
    private final ComponentName mJobServiceComponentName;
    private final IdleOverrideSettings mIdleOverrideSettings;

    /**
     * Constructor that injects the Android context, JobScheduler, and settings store needed to
     * access the settings.
     */
    @Inject
    OTAOverrideJobScheduler(Context context,
                            JobScheduler jobScheduler,
                            IdleOverrideSettings settings) {
        mJobScheduler = jobScheduler;
        mIdleOverrideSettings = settings;
        mJobServiceComponentName = new ComponentName(context, OTAOverrideJobService.class);
    }

    /**
     * Cancels all scheduled jobs for the OTA Override feature
     */
    public void cancelAllJobs() {
        Log.i(TAG, "Cancelling all scheduled jobs");
        // This removes every job this app has scheduled, not only the two IDs above.
        mJobScheduler.cancelAll();
    }

    /**
     * Schedule a recurring job to check and execute an OTA Update. The period is retrieved
     * from IdleOverrideSettings
     *
     * @return true if Recurring Job was scheduled properly or job is already scheduled.
     * false if scheduling Recurring Job failed.
     */
    public boolean scheduleRecurringJob() {
        long checkPeriod = mIdleOverrideSettings.getRecurringJobPeriodMillis();
        // Scheduling a job whose ID is already pending replaces it. The equality check in
        // scheduleJobIfNecessary is what stops an unchanged period from resetting its timing.
        JobInfo recurringJob = new JobInfo.Builder(RECURRING_JOB_ID, mJobServiceComponentName)
                        .setPeriodic(checkPeriod)
                        .build();
        Log.i(TAG, String.format("Scheduling Recurring Job for every %d millis ", checkPeriod));
        return scheduleJobIfNecessary(recurringJob);
    }

    /**
     * Schedule a retry job to check and execute an OTA Update. The retry period is retrieved
     * from IdleOverrideSettings. The deadline for scheduling the job is calculated by adding
     * a tenth of the period to this value. This allows for some "fudge factor" in our scheduling.
     * @return true if Retry Job was scheduled properly or job is already scheduled.
     * false if scheduling Retry Job failed.
     */
    public boolean scheduleRetryJob() {
        long checkPeriod = mIdleOverrideSettings.getRetryJobPeriodMillis();
        // Integer division: a period of 3,600,000 ms gives 360,000 ms of flex, so the job runs
        // between 60 and 66 minutes later. Periods under 10 ms get zero flex.
        long flexWindow = checkPeriod/10; //10% of checkPeriod
        JobInfo retryJob = new JobInfo.Builder(RETRY_JOB_ID, mJobServiceComponentName)
                .setMinimumLatency(checkPeriod)
                .setOverrideDeadline(checkPeriod + flexWindow)
                .build();
        Log.i(TAG, String.format("Scheduling Retry Job for %d millis ", checkPeriod + flexWindow));
        return scheduleJobIfNecessary(retryJob);
    }

    /** Schedules job if job is not already scheduled.
     * We compare top level properties of the job.  If we find a matching job, then we will not
     * reschedule it.  The job will only be rescheduled if the settings change.
     *
     * @return
     * true if job is scheduled properly or job is already scheduled.
     * false if job fails scheduled
     */
    boolean scheduleJobIfNecessary(JobInfo jobInfo) {
        // Short-circuit: schedule is called only when no equal job is pending. Resubmitting an
        // identical job would restart its timing.
        return isJobScheduled(jobInfo) ||
                mJobScheduler.schedule(jobInfo) == JobScheduler.RESULT_SUCCESS;
    }

    // return true if same job is in the job scheduler.
    boolean isJobScheduled(JobInfo jobInfo) {
        // Matching the ID alone is not enough; every property compared in isJobEqual must match
        // too.
        for (JobInfo job : mJobScheduler.getAllPendingJobs()) {
            if (isJobEqual(jobInfo, job)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only these getters are compared. Jobs that differ only in extras or other constraints count
     * as equal and are not rescheduled.
     */
    boolean isJobEqual(JobInfo job1, JobInfo job2) {
        //Only check topLevel properties
        return job1.getBackoffPolicy() == job2.getBackoffPolicy() &&
                job1.getId() == job2.getId() &&
                job1.getInitialBackoffMillis() == job2.getInitialBackoffMillis() &&
                job1.getIntervalMillis() == job2.getIntervalMillis() &&
                job1.getMaxExecutionDelayMillis() == job2.getMaxExecutionDelayMillis() &&
                job1.getMinLatencyMillis() == job2.getMinLatencyMillis() &&
                job1.getNetworkType() == job2.getNetworkType() &&
                job1.getService().equals(job2.getService()) &&
                job1.isPeriodic() == job2.isPeriodic() &&
                job1.isRequireCharging() == job2.isRequireCharging() &&
                job1.isRequireDeviceIdle() == job2.isRequireDeviceIdle() &&
                job1.isPersisted() == job2.isPersisted();
    }
}
