// Stand-in for the FastBle SDK (com.clj.fastble), written from this app's calls.
package com.clj.fastble.callback;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

/**
 * Connection events of BleManager.connect, delivered on the main thread.
 */
public abstract class BleGattCallback {

    /** The connection attempt begins. */
    public abstract void onStartConnect();

    /** The link could not be set up (or services could not be discovered). */
    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    /** Connected and services discovered; gatt is ready for use. */
    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    /**
     * An established link was lost. isActiveDisConnected is true when the app asked for the
     * disconnect (BleManager.disconnect), false when the device or the radio dropped it.
     */
    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
