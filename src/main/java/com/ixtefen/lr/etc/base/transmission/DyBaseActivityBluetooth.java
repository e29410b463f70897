package com.ixtefen.lr.etc.base.transmission;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.BaseActivity;

/**
 * Base of the card screens that talk to the card reader over Bluetooth only: binds
 * TransmissionService, relays its connection state codes and connects the device picked in
 * ActivityScanDevice.
 */
public abstract class DyBaseActivityBluetooth extends BaseActivity {
    private static final int REQUEST_SCAN_DEVICE = 2001;

    protected Context mContext;

    private TransmissionService bindService;
    private LocalBroadcastManager localBroadcastManager;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            TransmissionService.TransmissionBinder binder = (TransmissionService.TransmissionBinder) iBinder;
            bindService = binder.getService();
            onBindService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bindService = null;
        }
    };

    /**
     * State codes come from TransmissionReader: 1007 means the reader is initialised and usable,
     * 1006 means it failed authentication.
     */
    private BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "ACTION_BLUETOOTH_CONNECT")) {
                int state = intent.getIntExtra("state", 0);
                stateChanged(state);
                if (state == TransmissionReader.MSG_INIT_SUCCEED) {
                    bluetoothAuth(true);
                } else if (state == TransmissionReader.MSG_AUTH_FAILED) {
                    bluetoothAuth(false);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(connectReceiver, new IntentFilter("ACTION_BLUETOOTH_CONNECT"));
        bindService(new Intent(this, TransmissionService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        localBroadcastManager.unregisterReceiver(connectReceiver);
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN_DEVICE && resultCode == Activity.RESULT_OK && data != null) {
            BluetoothDevice device = data.getParcelableExtra("device");
            if (bindService != null && device != null) {
                bindService.connectDevice(device);
            }
        }
    }

    /**
     * The bound service, or null until onBindService has been called.
     */
    protected TransmissionService getBindService() {
        return bindService;
    }

    /**
     * Opens the device list; the chosen reader is connected in onActivityResult.
     */
    protected void scanDevice() {
        startActivityForResult(new Intent(this, ActivityScanDevice.class), REQUEST_SCAN_DEVICE);
    }

    /**
     * Called once TransmissionService is bound, so getBindService() is usable from here on.
     */
    public abstract void onBindService();

    /**
     * Every connection state code broadcast by the service.
     */
    public abstract void stateChanged(int state);

    /**
     * true once the reader is ready for commands, false when it failed authentication.
     */
    public abstract void bluetoothAuth(boolean success);
}
