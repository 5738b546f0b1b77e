package com.amazon.device.software.ota.override;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.util.Log;

import javax.inject.Inject;

/**
 * Woken up by the jobs scheduled through OTAOverrideJobScheduler to check for
 * updates to install.
 */
public class OTAOverrideJobService extends JobService {
    private static final String TAG = OTAOverrideJobService.class.toString();

    @Inject OverrideIdleTask mOverrideIdleTask;
    @Inject IdleOverrideMetrics mIdleOverrideMetrics;

    @Override
    public void onCreate() {
        super.onCreate();

        // Inject all of our dependencies
        OTAOverrideApplication application = (OTAOverrideApplication) getApplicationContext();
        // The fields stay null until this inject runs, and onStartJob depends on them.
        application.inject(this);
    }

    /**
     * Records the wake up and starts OverrideIdleTask, which checks for
     * idle override updates to install.
     * @return false, since no work is left running for this job.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i(TAG, "onStartJob for ID " + params.getJobId());

        // Any other ID records no wake-up but still reaches the task check below.
        if (params.getJobId() == OTAOverrideJobScheduler.RECURRING_JOB_ID) {
            mIdleOverrideMetrics.recordRecurringWakeUp();
        }
        else if (params.getJobId() == OTAOverrideJobScheduler.RETRY_JOB_ID) {
            mIdleOverrideMetrics.recordRetryWakeUp();
        }

        // An AsyncTask instance can run only once, and executing it again throws. So it is started
        // only while still PENDING.
        if (mOverrideIdleTask.getStatus() == AsyncTask.Status.PENDING) {
            mOverrideIdleTask.execute();
        }
        //Since the check runs in a separate AsyncTask, returns false to indicate that we're
        //done with our job.
        jobFinished(params,false);

        return false;
    }

    /**
     * Cancels the running OverrideIdleTask when the job is stopped.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i(TAG, "onStopJob for ID " + params.getJobId());
        // Passing true lets the background thread of a running task be interrupted.
        mOverrideIdleTask.cancel(true);
        //Since we're stopping our bg task, we call jobFinished()
        jobFinished(params,false);

        return false;
    }
}
