/*
 * Provides SystemWrapper to a Dagger 1 graph; with no dependencies to link, get simply calls the
 * no-argument constructor.
 */
package com.amazon.device.software.ota.override.util;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding for {@code SystemWrapper}
 */
public final class SystemWrapper$$InjectAdapter extends Binding<SystemWrapper> implements Provider<SystemWrapper> {

	public SystemWrapper$$InjectAdapter() {
		// Unscoped binding: each get returns a new wrapper.
		super("com.amazon.device.software.ota.override.util.SystemWrapper",
				"members/com.amazon.device.software.ota.override.util.SystemWrapper", false, SystemWrapper.class);
	}

	@Override
	public SystemWrapper get() {
		SystemWrapper result = new SystemWrapper();
		return result;
	}
}
