/*
 * Stand-in for the client of the device's OTA update service (a device part that can't be had
 * here). The device's list of updates is read from the file ota_updates.json in the app's files
 * directory, a JSON array of manifests:
 *   [{"updates": [{"type": "OS", "state": "Downloaded", "packageName": "os",
 *                  "versionCode": 7, "remoteFileSize": 1024}]}]
 * A missing file means no updates; an unreadable or malformed one throws OTAUnavailableException.
 */
package com.amazon.dcp.ota;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OTAController {
    private static final String TAG = OTAController.class.getSimpleName();
    public static final String UPDATES_FILE_NAME = "ota_updates.json";

    private final Context mContext;

    public OTAController(Context context) {
        mContext = context;
    }

    /**
     * @return the active manifests holding at least one update of a requested type.
     */
    public List<UpdateManifest> getActiveUpdates(UpdateType[] updateTypes)
            throws OTAUnavailableException {
        List<UpdateManifest> manifests = new ArrayList<>();
        File updatesFile = new File(mContext.getFilesDir(), UPDATES_FILE_NAME);
        if (!updatesFile.exists()) {
            return manifests;
        }
        List<UpdateType> requestedTypes = Arrays.asList(updateTypes);
        try {
            JSONArray manifestsJson = new JSONArray(
                    new String(Files.readAllBytes(updatesFile.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < manifestsJson.length(); i++) {
                JSONArray updatesJson = manifestsJson.getJSONObject(i).getJSONArray("updates");
                List<Update> updates = new ArrayList<>();
                boolean requested = false;
                for (int j = 0; j < updatesJson.length(); j++) {
                    JSONObject updateJson = updatesJson.getJSONObject(j);
                    Update update = new Update(
                            UpdateType.valueOf(updateJson.getString("type")),
                            UpdateState.valueOf(updateJson.getString("state")),
                            updateJson.getString("packageName"),
                            updateJson.getLong("versionCode"),
                            updateJson.getLong("remoteFileSize"));
                    requested |= requestedTypes.contains(update.getUpdateType());
                    updates.add(update);
                }
                if (requested) {
                    manifests.add(new UpdateManifest(updates));
                }
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            throw new OTAUnavailableException("Cannot read the device's updates", e);
        }
        return manifests;
    }

    /**
     * Starts the install of the manifest's updates.
     */
    public void startInstallUpdates(UpdateManifest updateManifest) {
        Log.i(TAG, "Starting install of " + updateManifest.getUpdates());
    }
}
