/*
 * Exposes wall-clock time in milliseconds through an injectable instance instead of a static call.
 */
package com.amazon.device.software.ota.override.util;

import javax.inject.Inject;

// wrapper around System
public class SystemWrapper {
	@Inject
	public SystemWrapper() {}
	
	public long currentTimeMillis() {
		return System.currentTimeMillis();
	}
}
