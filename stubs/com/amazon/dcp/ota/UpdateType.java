/*
 * Stand-in for the device OTA service's update types (a device part that can't be had here).
 */
package com.amazon.dcp.ota;

public enum UpdateType {
    OS,
    APP
}
