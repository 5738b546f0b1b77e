/*
 * Stand-in for the device OTA service's error: the service could not be reached or answered
 * nothing usable.
 */
package com.amazon.dcp.ota;

public class OTAUnavailableException extends Exception {
    public OTAUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
