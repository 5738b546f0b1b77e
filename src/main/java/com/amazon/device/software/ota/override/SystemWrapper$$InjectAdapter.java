/*
 * Dagger binding for SystemWrapper, which has no injected fields, so get only calls the
 * constructor and nothing needs linking.
 */
package com.amazon.device.software.ota.override;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding for the injection of a SystemWrapper
 */
public final class SystemWrapper$$InjectAdapter extends Binding<SystemWrapper> implements Provider<SystemWrapper> {
    public SystemWrapper$$InjectAdapter() {
        // With singleton set to false, each get call builds a new wrapper.
        super("com.amazon.device.software.ota.override.SystemWrapper", "members/com.amazon.device.software.ota.override.SystemWrapper", false, SystemWrapper.class);
    }

    @Override
    public SystemWrapper get() {
        SystemWrapper result = new SystemWrapper();
        return result;
    }
}
