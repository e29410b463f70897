/*
 * Gives subclass screens one APDU channel that runs either over a Bluetooth link held by a bound
 * TransmissionService or over an NFC IsoDep tag, chosen once in onCreate from the launching
 * intent. In Bluetooth mode it registers a local broadcast receiver and binds the service;
 * scanDevice opens a picker, and its result in onActivityResult asks the service to connect. In
 * NFC mode it turns on foreground dispatch while resumed, so tag intents reach onNewIntent, and
 * processIntent connects the IsoDep kept in isoTag and isoDep. apdu and getPhysicalNo then route
 * to whichever channel is active and upper-case the hex reply.
 */
package com.ixtefen.lr.etc.base.transmission;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.clj.fastble.utils.HexUtil;
import com.ixtefen.lr.etc.base.BaseActivity;

import java.io.IOException;

/**
 * base for transmission
 */
public abstract class BaseTransmissionActivity extends BaseActivity implements TransmissionView {

    /**
     * Channel codes stored in transmissionType; TYPE_BLUE is also the default when the launch
     * intent has no transmissionType extra.
     */
    public static final int TYPE_BLUE = 1;
    public static final int TYPE_NFC = 2;

    /**
     * Set once in onCreate and read by every lifecycle method to decide which resources exist; it
     * stays 0, matching neither type, if getIntent() returned null, and then no channel is set up.
     */
    private int transmissionType;

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver transmissionReceiver;

    private NfcAdapter nfcAdapter = null;
    private PendingIntent pendingIntent = null;
    private IntentFilter intentFilter = null;
    private boolean isNFC_support;
    /**
     * getIntent() keeps returning the launch intent on every resume, so this flag makes the launch
     * tag go through processIntent only once.
     */
    private boolean launchTagHandled = false;

    /**
     * Non-null only while the service is bound: null before onServiceConnected and after a
     * disconnect, which is why callers check it first.
     */
    private TransmissionService bindService = null;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast throws ClassCastException unless the binder is a
            // TransmissionService.TransmissionBinder.
            TransmissionService.TransmissionBinder binder = (TransmissionService.TransmissionBinder) iBinder;
            bindService = binder.getService();
            // Called after bindService is assigned, so getBindService() is non-null inside a
            // subclass's onBindService.
            onBindService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bindService = null;
        }
    };

    //IsoDep is near field
    private Tag isoTag;
    private IsoDep isoDep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // A tag that launched the activity forces NFC mode whatever the extras say.
            if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(getIntent().getAction())) {
                transmissionType = TYPE_NFC;
            } else {
                transmissionType = getIntent().getIntExtra("transmissionType", TYPE_BLUE);
            }
        }

        if (transmissionType == TYPE_BLUE) {
            // Bluetooth state arrives as a local broadcast whose int "state" extra, 0 when
            // missing, is passed to stateChanged.
            transmissionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (TextUtils.equals(intent.getAction(), "ACTION_BLUETOOTH_CONNECT")) {
                        stateChanged(intent.getIntExtra("state", 0));
                    }
                }
            };
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_BLUETOOTH_CONNECT");
            localBroadcastManager.registerReceiver(transmissionReceiver, intentFilter);
            Intent intent = new Intent(this, TransmissionService.class);
            // BIND_AUTO_CREATE creates the service if needed; onDestroy releases the binding only
            // in Bluetooth mode, matching this call.
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        } else if (transmissionType == TYPE_NFC) {
            isNFC_support = true;
            String message = "";
            // Two checks: a null adapter means there is no NFC hardware, and an adapter that
            // exists but is disabled gets the second message instead.
            nfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
            if (nfcAdapter == null) {
                isNFC_support = false;
                message = "设备不支持NFC！";
            }

            if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
                isNFC_support = false;
                message = "请先启用NFC功能！";
            }

            if (isNFC_support) {
                // SINGLE_TOP makes a dispatched tag come back to this running instance through
                // onNewIntent instead of starting a new activity.
                pendingIntent = PendingIntent.getActivity(this, 0,
                        new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
                intentFilter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
                intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                // Without usable NFC the screen closes right after the toast.
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (transmissionType == TYPE_NFC && isNFC_support) {
            // Only tags that offer IsoDep are dispatched to this activity while it is in front.
            String[][] techList = new String[][]{new String[]{IsoDep.class.getName()}};
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, new IntentFilter[]{intentFilter}, techList);
            if (!launchTagHandled && NfcAdapter.ACTION_TECH_DISCOVERED.equals(getIntent().getAction())) {
                launchTagHandled = true;
                processIntent(getIntent());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (transmissionType == TYPE_NFC && NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            processIntent(intent);
        }
    }

    public void processIntent(Intent intent) {
        isoTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // On IOException isoDep stays assigned but unconnected, so isNFCConnected() and apduNFC
        // report no connection.
        try {
            isoDep = IsoDep.get(isoTag);
            isoDep.connect();
            Toast.makeText(this, "发现卡片", Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (transmissionType == TYPE_BLUE) {
            if (localBroadcastManager != null && transmissionReceiver != null) {
                localBroadcastManager.unregisterReceiver(transmissionReceiver);
            }
            // Matches the bindService call made in onCreate for Bluetooth mode.
            unbindService(serviceConnection);
        } else if (transmissionType == TYPE_NFC) {
            if (isoDep != null) {
                try {
                    isoDep.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001 is the request code scanDevice uses; the chosen device comes in the "device" extra,
        // and the choice is dropped if the service is not bound yet.
        if (transmissionType == TYPE_BLUE && requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            BluetoothDevice bluetoothDevice = data.getParcelableExtra("device");
            if (bindService != null) {
                bindService.connectDevice(bluetoothDevice);
            }
        }
    }

    /**
     * subclasses calls BindService
     * @return TransmissionService
     */
    protected TransmissionService getBindService() {
        return bindService;
    }

    public void scanDevice() {
        Intent intent = new Intent(this, ActivityScanDevice.class);
        startActivityForResult(intent, 2001);
    }

    @Override
    public int getTransmissionType() {
        return transmissionType;
    }

    @Override
    public boolean isBluetoothConnected() {
        return bindService != null && bindService.isConnected();
    }

    @Override
    public boolean isNFCConnected() {
        return isoDep != null && isoDep.isConnected();
    }

    @Override
    public String apdu(String command) {
        // Starts as "" and stays so when the active channel is not connected; for example,
        // Bluetooth mode with bindService null returns "".
        String result = "";
        if (transmissionType == TYPE_BLUE) {
            if (bindService != null && bindService.isConnected()) {
                result = bindService.apdu(command);
            }

        } else if (transmissionType == TYPE_NFC) {
            result = apduNFC(command);
        }
        // Upper-casing gives callers the same hex case from both channels.
        return result.toUpperCase();
    }

    @Override
    public String getPhysicalNo() {
        // In NFC mode the result is the tag UID formatted as hex; in Bluetooth mode it is the
        // service's reply to the fixed command A8.
        String result = "";
        if (transmissionType == TYPE_BLUE) {
            if (bindService != null && bindService.isConnected()) {
                result = bindService.apdu("A8");
            }

        } else if (transmissionType == TYPE_NFC && isoTag != null) {
            result = HexUtil.formatHexString(isoTag.getId());
        }
        return result.toUpperCase();
    }

    /**
     * sends an APDU over NFC
     * @param apdu hex command
     * @return hex response, empty when not connected or on error
     */
    private String apduNFC(String apdu) {
        String result = "";
        if (isoDep != null && isoDep.isConnected()) {
            try {
                // The hex command text becomes raw APDU bytes; transceive blocks until the card
                // replies.
                byte[] ins = HexUtil.hexStringToBytes(apdu);
                byte[] response = isoDep.transceive(ins);
                result = HexUtil.formatHexString(response);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * called once the transmission service is bound
     */
    public abstract void onBindService();

    /**
     * called when a bluetooth connection state broadcast arrives
     * @param state connection state
     */
    public abstract void stateChanged(int state);
}
