/*
 * Opens named SharedPreferences files through the injected Context, and uses private mode when the
 * caller gives no mode.
 */
package com.amazon.device.software.ota.override.util;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

public class SharedPreferencesFactory {
	private final Context mContext;
	
	@Inject
	public SharedPreferencesFactory(Context context) {
		mContext = context;
	}
	
	/**
	 * Delegates with MODE_PRIVATE, which limits access to the file to the calling app.
	 */
	public SharedPreferences create(final String name) {
		return create(name, Context.MODE_PRIVATE);
	}
	
	public SharedPreferences create(final String name, final int mode) {
		return mContext.getSharedPreferences(name, mode);
	}
}
