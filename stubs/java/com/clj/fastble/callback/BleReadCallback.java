// Stand-in for the FastBle SDK (com.clj.fastble), written from this app's calls.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Result of BleManager.read, on the main thread.
 */
public abstract class BleReadCallback {

    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
