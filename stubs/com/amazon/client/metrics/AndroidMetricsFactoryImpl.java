/*
 * Stand-in for the device metrics client (its service can't be had here): one instance per
 * process, which records each event as one log line.
 */
package com.amazon.client.metrics;

import android.content.Context;
import android.util.Log;

public final class AndroidMetricsFactoryImpl implements MetricsFactory {
    private static final String TAG = "Metrics";
    private static AndroidMetricsFactoryImpl sInstance;

    private AndroidMetricsFactoryImpl() {}

    public static synchronized MetricsFactory getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AndroidMetricsFactoryImpl();
        }
        return sInstance;
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source) {
        return new MetricEvent(program, source);
    }

    @Override
    public void record(MetricEvent metricEvent) {
        Log.i(TAG, metricEvent.toString());
    }
}
