// Stand-in for the FastBle SDK (com.clj.fastble), written from this app's calls.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Result of BleManager.write, on the main thread. Data is sent in packets of up to 20 bytes;
 * onWriteSuccess is called once per packet (current counts from 1 to total).
 */
public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
