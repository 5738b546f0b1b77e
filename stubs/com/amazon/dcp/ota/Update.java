/*
 * Stand-in for one update known to the device OTA service (a device part that can't be had here).
 */
package com.amazon.dcp.ota;

public class Update {
    private final UpdateType mUpdateType;
    private final UpdateState mState;
    private final String mPackageName;
    private final long mPackageVersionCode;
    private final long mRemoteFileSize;

    public Update(UpdateType updateType, UpdateState state, String packageName,
                  long packageVersionCode, long remoteFileSize) {
        mUpdateType = updateType;
        mState = state;
        mPackageName = packageName;
        mPackageVersionCode = packageVersionCode;
        mRemoteFileSize = remoteFileSize;
    }

    public UpdateType getUpdateType() {
        return mUpdateType;
    }

    public UpdateState getState() {
        return mState;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public long getPackageVersionCode() {
        return mPackageVersionCode;
    }

    public long getRemoteFileSize() {
        return mRemoteFileSize;
    }

    @Override
    public String toString() {
        return String.format("%s %d (%s, %s, %d bytes)", mPackageName, mPackageVersionCode,
                mUpdateType, mState, mRemoteFileSize);
    }
}
