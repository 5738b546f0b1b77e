/*
 * Supplies RemoteConfigurationManagerWrapper to a Dagger 1 object graph, building it with the
 * no-argument constructor because the wrapper has no dependencies to link.
 */
package com.amazon.device.software.ota.override.util;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding for {@code RemoteConfigurationManagerWrapper}
 */
public final class RemoteConfigurationManagerWrapper$$InjectAdapter extends Binding<RemoteConfigurationManagerWrapper>
		implements Provider<RemoteConfigurationManagerWrapper> {

	public RemoteConfigurationManagerWrapper$$InjectAdapter() {
		// The true flag marks the binding as a singleton, matching the @Singleton annotation on
		// the class.
		super("com.amazon.device.software.ota.override.util.RemoteConfigurationManagerWrapper",
				"members/com.amazon.device.software.ota.override.util.RemoteConfigurationManagerWrapper", true,
				RemoteConfigurationManagerWrapper.class);
	}

	@Override
	public RemoteConfigurationManagerWrapper get() {
		RemoteConfigurationManagerWrapper result = new RemoteConfigurationManagerWrapper();
		return result;
	}
}
