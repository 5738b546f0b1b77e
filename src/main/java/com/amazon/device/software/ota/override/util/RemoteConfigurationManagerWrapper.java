/*
 * Wraps the static RemoteConfigurationManager factory in an injectable singleton, so callers
 * obtain a manager for an app ID through an instance method rather than a static call.
 */
package com.amazon.device.software.ota.override.util;

import android.content.Context;

import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RemoteConfigurationManagerWrapper {
	// wrapper around static method
	@Inject
	public RemoteConfigurationManagerWrapper() {}
	
	public RemoteConfigurationManager createForAppId(Context context, String arcusId) {
		return RemoteConfigurationManager.forAppId(context, arcusId)
                .createOrGet();
	}
}
