/*
 * Starts installing OS updates that are already downloaded, on a background thread. It asks
 * OTAController for the active OS update manifests. For each manifest that holds at least one OS
 * update in the Downloaded state, it asks the controller to install that whole manifest. As an
 * AsyncTask, an instance can be executed only once.
 */
package com.amazon.device.software.ota.override;

import android.os.AsyncTask;
import android.util.Log;

import com.amazon.dcp.ota.OTAController;
import com.amazon.dcp.ota.OTAUnavailableException;
import com.amazon.dcp.ota.Update;
import com.amazon.dcp.ota.UpdateManifest;
import com.amazon.dcp.ota.UpdateState;
import com.amazon.dcp.ota.UpdateType;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class InstallNowTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = InstallNowTask.class.toString();
    private final OTAController mOTAController;

    @Inject
    public InstallNowTask(OTAController otaController) {
        mOTAController = otaController;
    }

    @Override
    protected Void doInBackground(Void... nothing) {
        try {
            List<UpdateManifest> currentOtaUpdates =
                    mOTAController.getActiveUpdates(new UpdateType[]{UpdateType.OS});
            Iterator<UpdateManifest> updateManifestIterator = currentOtaUpdates.iterator();
            while (updateManifestIterator.hasNext()) {
                UpdateManifest updateManifest = updateManifestIterator.next();
                List<Update> updates = updateManifest.getUpdates();
                // A manifest holding several downloaded OS updates gets startInstallUpdates once.
                for (Update update : updates) {
                    if(update.getUpdateType() == UpdateType.OS
                            && update.getState() == UpdateState.Downloaded) {
                        mOTAController.startInstallUpdates(updateManifest);
                        break;
                    }
                }
            }
        } catch (OTAUnavailableException exception) {
            Log.e(TAG, "Got exception when trying to install updates", exception);
        }

        return null;
    }
}
