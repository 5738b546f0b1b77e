/*
 * Supplies the singleton SettingsManager to the Dagger graph. attach resolves its four
 * dependencies by key, getDependencies reports them for linking, and get constructs the manager
 * from them. Because the binding is marked singleton, the graph keeps the first instance. As a
 * result, the constructor's remote configuration setup and possible sync run once per graph.
 */
package com.amazon.device.software.ota.override.remote;

import android.content.Context;

import com.amazon.device.software.ota.override.util.RemoteConfigurationManagerWrapper;
import com.amazon.device.software.ota.override.util.SystemWrapper;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter class that creates a {@link SettingsManager} instance.
 */
public final class SettingsManager$$InjectAdapter extends Binding<SettingsManager> implements
        Provider<SettingsManager> {

    /**
     * Context is requested by its platform type name, so the graph needs an unqualified
     * android.content.Context binding for linking to succeed.
     */
    private Binding<Context> context;
    private Binding<ArcusSyncPersistence> arcusSyncPersistence;
    private Binding<SystemWrapper> systemWrapper;
    private Binding<RemoteConfigurationManagerWrapper> remoteConfigurationManagerWrapper;

    /**
     * Initializes a new instance of the Dagger adapter.
     */
    public SettingsManager$$InjectAdapter() {
        super("com.amazon.device.software.ota.override.remote.SettingsManager",
                "members/com.amazon.device.software.ota.override.remote.SettingsManager",
                true, SettingsManager.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        context = (Binding<Context>) linker
                .requestBinding("android.content.Context",
                        SettingsManager.class,
                        getClass().getClassLoader());
        // ArcusSyncPersistence is itself a singleton binding, so the manager and its sync callback
        // share the object whose last check time is reset to zero on throttle or failure.
        arcusSyncPersistence = (Binding<ArcusSyncPersistence>) linker
                .requestBinding("com.amazon.device.software.ota.override.remote.ArcusSyncPersistence",
                        SettingsManager.class,
                        getClass().getClassLoader());
        systemWrapper = (Binding<SystemWrapper>) linker.requestBinding(
                "com.amazon.device.software.ota.override.util.SystemWrapper",
                SettingsManager.class, getClass().getClassLoader());
        remoteConfigurationManagerWrapper = (Binding<RemoteConfigurationManagerWrapper>) linker
                .requestBinding(
                    "com.amazon.device.software.ota.override.util.RemoteConfigurationManagerWrapper",
                    SettingsManager.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(context);
        getBindings.add(arcusSyncPersistence);
        getBindings.add(systemWrapper);
        getBindings.add(remoteConfigurationManagerWrapper);
    }

    @Override
    public SettingsManager get() {
        // Arguments follow the constructor order: context, persistence, system wrapper, then
        // configuration manager wrapper. The constructor immediately compares the stored sync time
        // with the current time and may start a remote configuration sync, so this call can have
        // side effects beyond building the object.
        SettingsManager result = new SettingsManager(context.get(),
                arcusSyncPersistence.get(),
                systemWrapper.get(),
                remoteConfigurationManagerWrapper.get());
        return result;
    }
}
