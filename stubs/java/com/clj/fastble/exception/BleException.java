// Stand-in for the FastBle SDK (com.clj.fastble), written from this app's calls.
package com.clj.fastble.exception;

/**
 * Failure of a BLE operation: a code and a readable description.
 */
public class BleException {
    /** The device did not answer in time. */
    public static final int ERROR_CODE_TIMEOUT = 100;
    /** The GATT layer refused the request or reported a non-success status. */
    public static final int ERROR_CODE_GATT = 101;
    /** Anything else (not connected, characteristic missing, bad data ...). */
    public static final int ERROR_CODE_OTHER = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
