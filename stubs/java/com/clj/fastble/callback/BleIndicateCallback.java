// Stand-in for the FastBle SDK (com.clj.fastble), written from this app's calls.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Events of BleManager.indicate, on the main thread: whether indications were enabled, then each
 * value the device indicates.
 */
public abstract class BleIndicateCallback {

    public abstract void onIndicateSuccess();

    public abstract void onIndicateFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
