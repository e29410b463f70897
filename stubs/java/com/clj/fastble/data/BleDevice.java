// Stand-in for the FastBle SDK (com.clj.fastble), written from this app's calls.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A BLE device seen by a scan: the framework BluetoothDevice plus its signal strength. It is
 * Parcelable so screens can hand it over in an Intent.
 */
public class BleDevice implements Parcelable {

    private final BluetoothDevice device;
    private final int rssi;

    public BleDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return device.getName();
    }

    public String getMac() {
        return device.getAddress();
    }

    /** Identity of the device (its MAC address), used to match connections. */
    public String getKey() {
        // The key here is the MAC alone; FastBle's own BleDevice builds it from the name plus the
        // MAC.
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeInt(rssi);
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            BluetoothDevice device = in.readParcelable(BluetoothDevice.class.getClassLoader());
            return new BleDevice(device, in.readInt());
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}
