package com.ixtefen.lr.etc.base.transmission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Base of the card screens that talk to the card reader over Bluetooth: BaseTransmissionActivity
 * (binds TransmissionService, relays its connection state codes, connects the device picked in
 * ActivityScanDevice) plus mContext and bluetoothAuth.
 */
public abstract class DyBaseActivityBluetooth extends BaseTransmissionActivity {

    protected Context mContext;

    /**
     * State codes come from TransmissionReader: 1007 means the reader is initialised and usable,
     * 1006 means it failed authentication.
     */
    private BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra("state", 0);
            if (state == TransmissionReader.MSG_INIT_SUCCEED) {
                bluetoothAuth(true);
            } else if (state == TransmissionReader.MSG_AUTH_FAILED) {
                bluetoothAuth(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(authReceiver, new IntentFilter("ACTION_BLUETOOTH_CONNECT"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(authReceiver);
        super.onDestroy();
    }

    /**
     * true once the reader is ready for commands, false when it failed authentication.
     */
    public abstract void bluetoothAuth(boolean success);
}
