/*
 * Holds the app-wide Dagger object graph, built in onCreate from OTAOverrideApplicationModule, and
 * injects objects such as activities and the application itself. Calls to inject rely on onCreate
 * having built the graph.
 */
package com.amazon.device.software.ota.override;

import android.app.Application;

import dagger.ObjectGraph;

public class OTAOverrideApplication extends Application {
    protected ObjectGraph mObjectGraph;

    @Override
    public void onCreate() {
        if (mObjectGraph == null) {
            mObjectGraph = ObjectGraph.create(new OTAOverrideApplicationModule(this));
        }
        inject(this);
    }

    public void inject(final Object object){
        mObjectGraph.inject(object);
    }
}
