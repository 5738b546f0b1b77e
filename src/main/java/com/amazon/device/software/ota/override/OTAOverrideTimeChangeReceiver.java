package com.amazon.device.software.ota.override;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import javax.inject.Inject;

/**
 * This Receiver reschedules the recurring job and checks for an update to install
 * whenever it is triggered.
 */
public class OTAOverrideTimeChangeReceiver extends BroadcastReceiver {
    private static final String TAG = OTAOverrideTimeChangeReceiver.class.toString();

    @Inject OverrideIdleTask mOverrideIdleTask;
    @Inject OTAOverrideJobScheduler mOTAOverrideJobScheduler;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fields are injected on every broadcast before either is used, because a receiver has no
        // onCreate to do it once.
        Log.i(TAG, "onReceive");
        ((OTAOverrideApplication) context.getApplicationContext()).inject(this);
        //Start Job scheduler, and check for update immediately
        mOTAOverrideJobScheduler.scheduleRecurringJob();
        // The task runs immediately, whether or not the recurring job was already pending.
        mOverrideIdleTask.execute();
    }
}
