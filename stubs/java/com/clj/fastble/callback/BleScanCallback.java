// Stand-in for the FastBle SDK (com.clj.fastble), written from this app's calls.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * Events of BleManager.scan, on the main thread.
 */
public abstract class BleScanCallback {

    /** success is false when Bluetooth is off/absent or a scan is already running. */
    public abstract void onScanStarted(boolean success);

    /** A device seen for the first time in this scan. */
    public abstract void onScanning(BleDevice bleDevice);

    /** The scan ended (timeout, cancelScan or scanner error) with every device seen. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
