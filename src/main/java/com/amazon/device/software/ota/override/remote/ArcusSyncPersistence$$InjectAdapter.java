/*
 * Supplies ArcusSyncPersistence to the Dagger graph from one SharedPreferencesFactory dependency,
 * which is resolved in attach and consumed in get.
 */
package com.amazon.device.software.ota.override.remote;

import com.amazon.device.software.ota.override.util.SharedPreferencesFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter class that creates a {@link ArcusSyncPersistence} instance.
 */
public final class ArcusSyncPersistence$$InjectAdapter extends Binding<ArcusSyncPersistence>
        implements Provider<ArcusSyncPersistence> {

    private Binding<SharedPreferencesFactory> sharedPreferencesFactory;

    /**
     * Initializes a new instance of the Dagger adapter.
     */
    public ArcusSyncPersistence$$InjectAdapter() {
        // The true flag registers a singleton binding, matching the class's Singleton annotation,
        // so the same instance is handed out after the first get.
        super("com.amazon.device.software.ota.override.remote.ArcusSyncPersistence",
                "members/com.amazon.device.software.ota.override.remote.ArcusSyncPersistence",
                true, ArcusSyncPersistence.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        sharedPreferencesFactory = (Binding<SharedPreferencesFactory>)
                linker.requestBinding(
                        "com.amazon.device.software.ota.override.util.SharedPreferencesFactory",
                        ArcusSyncPersistence.class,
                        getClass().getClassLoader());
    }

    @Override
    public void getDependencies(
            Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        getBindings.add(sharedPreferencesFactory);
    }

    @Override
    public ArcusSyncPersistence get() {
        // Creating the persistence object calls the factory once, in its constructor, to open the
        // preferences that hold the last sync time.
        ArcusSyncPersistence result = new ArcusSyncPersistence(sharedPreferencesFactory.get());
        return result;
    }
}
