/*
 * Supplies IdleOverrideSettings to the Dagger graph, wiring in the SettingsManager binding that
 * every settings getter reads through.
 */
package com.amazon.device.software.ota.override.remote;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter class that creates a {@link IdleOverrideSettings} instance.
 */
public final class IdleOverrideSettings$$InjectAdapter extends Binding<IdleOverrideSettings>
        implements Provider<IdleOverrideSettings> {

    private Binding<SettingsManager> settingsManager;

    /**
     * Initialize a new instance of the Dagger adapter.
     */
    public IdleOverrideSettings$$InjectAdapter() {
        // Non-singleton, so each get builds a new IdleOverrideSettings. They all still read the
        // same remote configuration because SettingsManager is bound as a singleton.
        super("com.amazon.device.software.ota.override.remote.IdleOverrideSettings",
                "members/com.amazon.device.software.ota.override.remote.IdleOverrideSettings",
                false, IdleOverrideSettings.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        settingsManager = (Binding<SettingsManager>) linker.requestBinding(
                "com.amazon.device.software.ota.override.remote.SettingsManager",
                IdleOverrideSettings.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(
            Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        getBindings.add(settingsManager);
    }

    @Override
    public IdleOverrideSettings get() {
        // Resolving settingsManager here can construct SettingsManager on first use, and that
        // constructor may start a remote configuration sync.
        IdleOverrideSettings result = new IdleOverrideSettings(settingsManager.get());
        return result;
    }
}
