/*
 * Stand-in for the device OTA service's update states (a device part that can't be had here).
 */
package com.amazon.dcp.ota;

public enum UpdateState {
    Downloading,
    Downloaded
}
