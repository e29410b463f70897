/*
 * Acts as a bound Android service that sends hex command strings either to an NFC card through
 * NfcHandler or to a Bluetooth LE device through FastBleGattReader, depending on mChannelType.
 * Clients bind, get the instance from DyServiceBinder.getService, then call NFC_INIT (channel type
 * 3) or connectDevice before sending commands with apdu. BLE connection results arrive in the
 * listener built in onCreate. That listener updates mConnected and mConnectDesc and rebroadcasts
 * the description locally under "ACTION_BLUETOOTH_CONNECT".
 */
package com.ixtefen.lr.etc.base.transmission;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.dy.util.LogUtil;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.clj.fastble.data.BleDevice;

public class FastBleService extends Service {
    /**
     * BLE reader created in onCreate; disconnectDevice and connectDevice dereference it without a
     * check, so they must not run before onCreate.
     */
    private FastBleGattReader mReader;
    private BleDevice bleDevice;
    private String mConnectDesc;
    /**
     * Chooses the route in apdu: 3 means NFC, and any other value means BLE.
     */
    private int mChannelType;
    /**
     * NFC_INIT sets this true at once. The BLE listener sets it true only when the reader reports
     * exactly "SUCCESS".
     */
    private boolean mConnected;
    private Context mContext;
    private final long delayMillis = 6000;
    private DyServiceBinder binder = new DyServiceBinder();
    private FastBleReader mReader2;

    public NfcHandler mNfcHandler;
    public Intent mNfcIntent;

    public FastBleService() {
        mConnected = false;
    }

    /**
     * Stores the tag-carrying intent that apdu("A8") reads later and binds NfcHandler to the
     * activity's NFC adapter. It marks the service connected without checking for a tag. State
     * messages go to the given view.
     */
    public void NFC_INIT(int type, Activity activity, Intent intent, NfcView view) {
        mChannelType = type;
        mConnected = true;
        mNfcIntent = intent;
        mNfcHandler = new NfcHandler(view);
        mNfcHandler.init(activity);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Only connectStatus has logic; the other reader callbacks are left empty.
        mReader = new FastBleGattReader(this, new ReaderBackListener() {
            @Override
            public void onReadSuccess(String s, String s1) {

            }

            @Override
            public void onReadFailure(String s, String s1) {

            }

            @Override
            public void onWriteSuccess(String s, String s1) {

            }

            @Override
            public void onWriteFailure(String s, String s1) {

            }

            @Override
            public void connectStatus(String s) {
                // Any status other than the exact "SUCCESS" string counts as a failure, and its
                // text becomes the description.
                if (TextUtils.equals(s, "SUCCESS")) {
                    mConnectDesc = "连接成功";
                    mConnected = true;
                } else {
                    mConnectDesc = s;
                    mConnected = false;
                }

                Intent intent = new Intent("ACTION_BLUETOOTH_CONNECT");
                intent.putExtra("state", mConnectDesc);
                // The local broadcast keeps the update inside this app; receivers read the "state"
                // extra.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void deviceError(String s, String s1) {

            }

            @Override
            public void indicateStatus(String s, String s1) {

            }

            @Override
            public void indicateSuccess(String s, String s1, byte[] bytes) {

            }
        });
        mConnected = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Drops the BLE link so it does not outlive the service.
        if (mReader != null) {
            mReader.disConnectDevice();
        }
        super.onDestroy();
    }

    public void disconnectDevice() {
        mReader.disConnectDevice();
    }


    //链接指定扫描获取的设备
    public void connectDevice(BleDevice device, int type) {
        // Disconnects any current link before connecting, so the reader serves one device at a
        // time. bleDevice feeds getDeviceName and getDeviceAddress.
        mChannelType = type;
        mReader.disConnectDevice();
        this.bleDevice = device;
        mReader.connectDevice(device, type);
    }


    public String getDeviceName() {
        // Returns an empty string until connectDevice has stored a device.
        return getBluetoothDevice() != null ? getBluetoothDevice().getName() : "";
    }

    public String getDeviceAddress() {
        return getBluetoothDevice() != null ? getBluetoothDevice().getMac() : "";
    }

    public BleDevice getBluetoothDevice() {
        return bleDevice;
    }


    public String apdu(String apdu) {
        if (mChannelType==3){
            if (mNfcHandler == null) {
                return "未获取到NFC";
            } else {
                // "A8" is answered locally with the tag ID from the intent stored by NFC_INIT, in
                // upper case. It is never sent to the card.
                if (TextUtils.equals(apdu, "A8")) {
                    String response = mNfcHandler.readCardId(mNfcIntent);
                    LogUtil.e("a8NFC结果:" + response);
                    return response.toUpperCase();
                } else {
                    // Other commands go to the card as hex through IsoDep. Errors come back as
                    // message strings rather than exceptions.
                    String response = mNfcHandler.sendCommand(this, apdu);
                    LogUtil.e(apdu + "NFC结果:" + response);
                    return response;
                }
            }
        }else {
            // BLE route; a null command returns an error text instead of being written.
            return mReader != null && apdu != null ? mReader.channelWrite(apdu) : "指令错误";
        }
    }


    public String getConnectStatusDesc() {
        return mConnectDesc;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Hands bound clients the service object itself, which works only for binding within the same
     * process.
     */
    public class DyServiceBinder extends Binder {
        public FastBleService getService() {
            return FastBleService.this;
        }
    }

    /**
     * Callback contract for FastBleGattReader; in this service only connectStatus acts on what it
     * receives.
     */
    interface ReaderBackListener {
        void onReadSuccess(String name, String address);

        void onReadFailure(String name, String address);

        void onWriteSuccess(String name, String address);

        void onWriteFailure(String name, String address);

        void connectStatus(String fromAddress);

        void deviceError(String name, String message);

        void indicateStatus(String name, String message);

        void indicateSuccess(String name, String address, byte[] data);
    }
}
