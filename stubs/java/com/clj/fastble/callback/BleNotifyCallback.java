// Stand-in for the FastBle SDK (com.clj.fastble), written from this app's calls.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Events of BleManager.notify, on the main thread: whether notifications were enabled, then each
 * value the device notifies.
 */
public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
