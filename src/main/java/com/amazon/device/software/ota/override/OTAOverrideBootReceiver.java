package com.amazon.device.software.ota.override;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import javax.inject.Inject;

/**
 * Schedules the recurring OTA Override job and runs the idle task
 * when the broadcast is received.
 *
 * @see OTAOverrideJobScheduler
 */
public class OTAOverrideBootReceiver extends BroadcastReceiver {

    private static final String TAG = OTAOverrideBootReceiver.class.toString();
    @Inject
    OverrideIdleTask mOverrideIdleTask;
    @Inject
    OTAOverrideJobScheduler mOTAOverrideJobScheduler;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.i(TAG, "onReceive");

        // Android creates this receiver itself, so the injected fields stay null until inject
        // runs. The cast fails unless the application class is OTAOverrideApplication.
        final OTAOverrideApplication app = (OTAOverrideApplication)context.getApplicationContext();
        app.inject(this);

        // Scheduling comes first; the idle task then runs once, right away.
        mOTAOverrideJobScheduler.scheduleRecurringJob();
        mOverrideIdleTask.execute();
    }
}
