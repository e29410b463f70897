package com.ixtefen.lr.etc.base.transmission;

import android.content.Intent;

import com.clj.fastble.data.BleDevice;

/**
 * Device list for DyBaseActivityBle: same as ActivityScanDevice, but returns the FastBle
 * BleDevice, which FastBleService connects to.
 */
public class FastBleActivityScan extends ActivityScanDevice {

    @Override
    protected void putDevice(Intent data, BleDevice bleDevice) {
        data.putExtra("device", bleDevice);
    }
}
