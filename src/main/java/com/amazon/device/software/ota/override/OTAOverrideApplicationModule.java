/*
 * Supplies the Dagger bindings used across the app, all taken from or built on the application
 * context passed to the constructor.
 */
package com.amazon.device.software.ota.override;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.dcp.ota.OTAController;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * complete = true makes Dagger check that this module provides every dependency of the listed
 * injectable classes.
 */
@Module(injects = {OTAOverrideApplication.class, OTAOverrideJobService.class,
            OTAOverrideTimeChangeReceiver.class, IdleOverrideActivity.class,
            OTAOverrideBootReceiver.class},
        complete = true
)
public class OTAOverrideApplicationModule {
    private static final String TAG = OTAOverrideApplicationModule.class.toString();

    private final Context mOTAOverrideApplicationContext;

    public OTAOverrideApplicationModule(OTAOverrideApplication applicationContext) {
        mOTAOverrideApplicationContext = applicationContext;
    }

    // JobScheduler, Context, OTAController and MetricsFactory are singletons, each created once
    // per object graph.
    @Provides
    @Singleton
    public JobScheduler provideJobScheduler() {
        return (JobScheduler) mOTAOverrideApplicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return mOTAOverrideApplicationContext;
    }

    @Provides
    @Singleton
    public OTAController provideOTAController() {
        return new OTAController(mOTAOverrideApplicationContext);
    }

    // Not a singleton, so each injection fetches the preferences again. The file is named after
    // this class's Class.toString() value.
    @Provides
    public SharedPreferences provideSharedPreferences() {
        return mOTAOverrideApplicationContext.getSharedPreferences(TAG,
                Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    public MetricsFactory provideMetricsFactory() {
        return AndroidMetricsFactoryImpl.getInstance(mOTAOverrideApplicationContext);
    }

}
