/*
 * Lets a Dagger 1 graph build SharedPreferencesFactory by resolving its Context dependency. The
 * linker must call attach before get, because get dereferences the context binding that attach
 * fills in. getDependencies reports that binding so the graph can link it.
 */
package com.amazon.device.software.ota.override.util;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code SharedPreferencesFactory}
 */
public final class SharedPreferencesFactory$$InjectAdapter extends Binding<SharedPreferencesFactory>
		implements Provider<SharedPreferencesFactory> {
	private Binding<Context> context;

	public SharedPreferencesFactory$$InjectAdapter() {
		// The false flag leaves the binding unscoped, so each get builds a new factory around the
		// resolved Context.
		super("com.amazon.device.software.ota.override.util.SharedPreferencesFactory",
				"members/com.amazon.device.software.ota.override.util.SharedPreferencesFactory", false,
				SharedPreferencesFactory.class);
	}

	@Override
	public void attach(Linker linker) {
		context = (Binding<Context>) linker.requestBinding("android.content.Context", SharedPreferencesFactory.class,
				getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		getBindings.add(context);
	}

	@Override
	public SharedPreferencesFactory get() {
		SharedPreferencesFactory result = new SharedPreferencesFactory(context.get());
		return result;
	}
}
