package com.ixtefen.lr.etc.base.comm;

import com.clj.fastble.data.BleDevice;

/**
 * Told by ObserverManager when a bluetooth device got disconnected.
 */
public interface Observer {
    void disConnected(BleDevice bleDevice);
}
