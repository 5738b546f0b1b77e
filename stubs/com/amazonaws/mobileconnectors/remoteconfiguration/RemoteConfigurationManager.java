/*
 * Stand-in for the remote configuration client (its service can't be had here). What the service
 * would serve is read from the file remote_configuration.json in the app's files directory, a JSON
 * object. A sync of a missing or malformed file calls onFailure; content equal to the stored
 * configuration calls onConfigurationUnmodified; other content is stored, across restarts, and
 * calls onConfigurationModified. Before any successful sync the configuration is an empty object.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class RemoteConfigurationManager {
    public static final String SERVED_CONFIGURATION_FILE_NAME = "remote_configuration.json";
    private static final String STORE_NAME = "remote_configuration_store";
    private static final Map<String, RemoteConfigurationManager> MANAGERS = new HashMap<>();

    private final Context mContext;
    private final String mAppId;
    private final Attributes mAttributes = new Attributes();

    private RemoteConfigurationManager(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    public static Builder forAppId(Context context, String appId) {
        return new Builder(context.getApplicationContext(), appId);
    }

    public Attributes openAttributes() {
        return mAttributes;
    }

    public Configuration openConfiguration() {
        return new Configuration(getStore().getString(mAppId, "{}"));
    }

    /**
     * Fetches the served configuration and reports the outcome to the callback.
     */
    public void sync(ConfigurationSyncCallback callback) {
        String served;
        try {
            File servedFile = new File(mContext.getFilesDir(), SERVED_CONFIGURATION_FILE_NAME);
            served = new JSONObject(new String(Files.readAllBytes(servedFile.toPath()),
                    StandardCharsets.UTF_8)).toString();
        } catch (IOException | JSONException e) {
            callback.onFailure(e);
            return;
        }
        if (served.equals(getStore().getString(mAppId, null))) {
            callback.onConfigurationUnmodified(new Configuration(served));
        } else {
            getStore().edit().putString(mAppId, served).commit();
            callback.onConfigurationModified(new Configuration(served));
        }
    }

    private SharedPreferences getStore() {
        return mContext.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public static class Builder {
        private final Context mContext;
        private final String mAppId;

        Builder(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        /**
         * @return the application's one manager for the app id, created on first use.
         */
        public RemoteConfigurationManager createOrGet() {
            synchronized (MANAGERS) {
                RemoteConfigurationManager manager = MANAGERS.get(mAppId);
                if (manager == null || manager.mContext != mContext) {
                    manager = new RemoteConfigurationManager(mContext, mAppId);
                    MANAGERS.put(mAppId, manager);
                }
                return manager;
            }
        }
    }
}
