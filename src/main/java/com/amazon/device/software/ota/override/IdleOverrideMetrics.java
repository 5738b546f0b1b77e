/*
 * Records counter and timer metrics for the idle-override flow through an injected MetricsFactory.
 * Each public method maps one outcome to a fixed name and hands it to one of two private helpers.
 * The helpers build a fresh MetricEvent under the same program and source names and record it at
 * once, so nothing is kept between calls.
 */
package com.amazon.device.software.ota.override;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;

import javax.inject.Inject;

public class IdleOverrideMetrics {

    private final MetricsFactory mMetricsFactory;

    @Inject
    public IdleOverrideMetrics(final MetricsFactory metricsFactory) {
        mMetricsFactory = metricsFactory;
    }

    public void recordRecurringWakeUp() {
        incrementCounterEvent("recurringWakeUp");
    }

    public void recordRetryWakeUp() {
        incrementCounterEvent("retriedWakeUp");
    }

    public void recordUserInstall() {
        incrementCounterEvent("userInstall");
    }

    public void recordTimeoutInstall() {
        incrementCounterEvent("timeoutInstall");
    }

    public void recordUserDelayed() {
        incrementCounterEvent("userDelayed");
    }

    public void recordUserPressedHome() {
        incrementCounterEvent("userPressedHome");
    }

    public void recordDialogShown() {
        incrementCounterEvent("dialogShown");
    }

    public void recordUpdateFound() {
        incrementCounterEvent("updateFound");
    }

    public void recordWaitTimeBeforeDialog(long timeMillis) {
        recordTimerEvent("waitTimeBeforeDialog", timeMillis);
    }

    /**
     * Each call records a separate event that holds a single count of 1 under the given name.
     */
    private void incrementCounterEvent(String counterName) {
        final MetricEvent metricEvent = mMetricsFactory.createMetricEvent("OTAIdleOverride", "IdleOverrideMetrics");
        metricEvent.addCounter(counterName, 1);
        mMetricsFactory.record(metricEvent);
    }

    /**
     * Works like the counter helper, but adds the elapsed milliseconds as a timer value.
     */
    private void recordTimerEvent(String counterName, long timeMillis) {
        final MetricEvent metricEvent = mMetricsFactory.createMetricEvent("OTAIdleOverride", "IdleOverrideMetrics");
        metricEvent.addTimer(counterName, timeMillis);
        mMetricsFactory.record(metricEvent);
    }
}
