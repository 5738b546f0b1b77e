/*
 * Dagger binding that builds an OTAOverrideBootReceiver and fills its two injected fields. attach
 * must run first, because it resolves the field bindings that get and injectMembers later read.
 * getDependencies reports both bindings to the graph as members-injection dependencies, and get
 * creates a receiver and then hands it to injectMembers.
 */
package com.amazon.device.software.ota.override;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding to inject the fields of OTAOverrideBootReceiver.
 */
public final class OTAOverrideBootReceiver$$InjectAdapter extends Binding<OTAOverrideBootReceiver> implements Provider<OTAOverrideBootReceiver>, MembersInjector<OTAOverrideBootReceiver> {
    private Binding<OverrideIdleTask> mOverrideIdleTask;
    private Binding<OTAOverrideJobScheduler> mOTAOverrideJobScheduler;

    public OTAOverrideBootReceiver$$InjectAdapter() {
        // The false argument marks the binding as not a singleton, so each get call yields a new
        // receiver.
        super("com.amazon.device.software.ota.override.OTAOverrideBootReceiver", "members/com.amazon.device.software.ota.override.OTAOverrideBootReceiver", false, OTAOverrideBootReceiver.class);
    }

    @Override
    public void attach(Linker linker) {
        // Both lookups name the receiver class as the requester and use this adapter's class
        // loader to resolve the key.
        mOverrideIdleTask = (Binding<OverrideIdleTask>) linker.requestBinding("com.amazon.device.software.ota.override.OverrideIdleTask", OTAOverrideBootReceiver.class, getClass().getClassLoader());
        mOTAOverrideJobScheduler = (Binding<OTAOverrideJobScheduler>) linker.requestBinding("com.amazon.device.software.ota.override.OTAOverrideJobScheduler", OTAOverrideBootReceiver.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mOverrideIdleTask);
        injectMembersBindings.add(mOTAOverrideJobScheduler);
    }

    @Override
    public OTAOverrideBootReceiver get() {
        OTAOverrideBootReceiver result = new OTAOverrideBootReceiver();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(OTAOverrideBootReceiver object) {
        object.mOverrideIdleTask = mOverrideIdleTask.get();
        object.mOTAOverrideJobScheduler = mOTAOverrideJobScheduler.get();
    }
}
