/*
 * Stand-in for the device metrics client (its service can't be had here).
 */
package com.amazon.client.metrics;

public interface MetricsFactory {
    MetricEvent createMetricEvent(String program, String source);

    void record(MetricEvent metricEvent);
}
