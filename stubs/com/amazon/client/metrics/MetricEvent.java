/*
 * Stand-in for an event of the device metrics client: counters and timers under a program and a
 * source.
 */
package com.amazon.client.metrics;

import java.util.ArrayList;
import java.util.List;

public class MetricEvent {
    private final String mProgram;
    private final String mSource;
    private final List<String> mValues = new ArrayList<>();

    MetricEvent(String program, String source) {
        mProgram = program;
        mSource = source;
    }

    public void addCounter(String name, long value) {
        mValues.add("counter " + name + "=" + value);
    }

    public void addTimer(String name, long value) {
        mValues.add("timer " + name + "=" + value);
    }

    @Override
    public String toString() {
        return "program=" + mProgram + " source=" + mSource + " " + String.join(" ", mValues);
    }
}
