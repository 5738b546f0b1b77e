/*
 * Supplies OverrideTimeResolver instances to the Dagger object graph. The linker first calls
 * attach to resolve the four dependency bindings by their key strings. Then getDependencies
 * reports those bindings so the graph can link and check them. Only after both steps can get build
 * a resolver from their current values. The binding is registered as non-singleton, so each get
 * call constructs a fresh resolver.
 */
package com.amazon.device.software.ota.override;

import android.content.SharedPreferences;

import com.amazon.device.software.ota.override.remote.IdleOverrideSettings;
import com.amazon.device.software.ota.override.util.SystemWrapper;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter class that creates a {@link OverrideTimeResolver} instance.
 */
public final class OverrideTimeResolver$$InjectAdapter extends Binding<OverrideTimeResolver>
        implements Provider<OverrideTimeResolver> {
    /**
     * Bindings for the four constructor arguments stay null until attach runs, so calling get
     * before linking throws a NullPointerException.
     */
    private Binding<IdleOverrideSettings> idleOverrideSettings;
    private Binding<SharedPreferences> sharedPreferences;
    private Binding<SystemWrapper> systemWrapper;
    private Binding<IdleOverrideMetrics> idleOverrideMetrics;

    /**
     * Constructs a new instance of {@link OverrideTimeResolver$$InjectAdapter}.
     */
    public OverrideTimeResolver$$InjectAdapter() {
        // Passes the provide key, the members key used for members injection, false so no instance
        // is cached, and the class as the object that requires these bindings.
        super("com.amazon.device.software.ota.override.OverrideTimeResolver",
                "members/com.amazon.device.software.ota.override.OverrideTimeResolver",
                false, OverrideTimeResolver.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each key is a fully qualified type name with no qualifier, so it must match exactly the
        // key some provider registers; a mismatch shows up as an unresolved binding when the graph
        // links.
        idleOverrideSettings = (Binding<IdleOverrideSettings>) linker
                .requestBinding("com.amazon.device.software.ota.override.remote.IdleOverrideSettings",
                        OverrideTimeResolver.class, getClass().getClassLoader());
        sharedPreferences = (Binding<SharedPreferences>) linker
                .requestBinding("android.content.SharedPreferences",
                        OverrideTimeResolver.class,
                        getClass().getClassLoader());
        systemWrapper = (Binding<SystemWrapper>) linker
                .requestBinding("com.amazon.device.software.ota.override.util.SystemWrapper",
                        OverrideTimeResolver.class,
                        getClass().getClassLoader());
        idleOverrideMetrics = (Binding<IdleOverrideMetrics>) linker
                .requestBinding("com.amazon.device.software.ota.override.IdleOverrideMetrics",
                        OverrideTimeResolver.class,
                        getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(idleOverrideSettings);
        getBindings.add(sharedPreferences);
        getBindings.add(systemWrapper);
        getBindings.add(idleOverrideMetrics);
    }

    @Override
    public OverrideTimeResolver get() {
        // Values are pulled in the order of the OverrideTimeResolver constructor parameters, and
        // each dependency's own binding decides whether a new or shared instance comes back.
        OverrideTimeResolver result = new OverrideTimeResolver(idleOverrideSettings.get(),
                sharedPreferences.get(),
                systemWrapper.get(),
                idleOverrideMetrics.get());
        return result;
    }

}
