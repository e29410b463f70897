/*
 * Runs as an Android service that owns one TransmissionReader, connects it to a chosen Bluetooth
 * device and passes APDU command strings through it, with clients binding and calling getService
 * on the binder to reach it. The reader's status callback stores the latest state and message and
 * rebroadcasts the state locally as ACTION_BLUETOOTH_CONNECT. For state 1007 alone, it also marks
 * the link connected and starts a 5-second heartbeat. apdu() and the heartbeat share the hasSend
 * flag, so real traffic takes the place of a probe.
 */
package com.ixtefen.lr.etc.base.transmission;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.dy.util.LogUtil;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

public class TransmissionService extends Service {
    private Context mContext;
    private TransmissionReader mDeviceBox; // 蓝牙设备操作类
    private TransmissionBinder binder = new TransmissionBinder();
    public static String SERVICE_OPERATE_TYPE;//业务类型
    private boolean mConnected = false;//是否连接上
    /**
     * Every apdu() call and every heartbeat probe sets this flag, and the next heartbeat tick
     * clears it, so it tells that tick whether anything went out in the last 5 seconds.
     */
    private boolean hasSend = false;
    private int mConnectState;//连接状态
    private String mConnectDesc;//设置状态信息
    private BluetoothDevice mBluetoothDevice;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        LogUtil.e("wlj3333" + SERVICE_OPERATE_TYPE);
        mDeviceBox = new TransmissionReader(mContext);
        mDeviceBox.setReaderStatusListener(new TransmissionStatusListener() {

            @Override
            public void bleConnectionState(int state, String msg) {
                mConnectState = state;
                mConnectDesc = msg;
                Intent intent = new Intent("ACTION_BLUETOOTH_CONNECT");
                intent.putExtra("state",state);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                // Cancelling first means a repeated 1007 cannot start a second heartbeat chain,
                // and any other state stops the heartbeat and leaves mConnected false.
                heartHandler.removeCallbacks(runnable);
                mConnected = false;
                if (state == 1007) {
                    //可以正常操作APDU指令
                    mConnected = true;
                    hasSend = false;
                    heartHandler.postDelayed(runnable, 5000);
                }
            }

            @Override
            public void operationError(String msg) {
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
        if (mDeviceBox != null) {
            mDeviceBox.disConnectDevice();
        }
        // Removing the pending runnable stops further probes against the disconnected reader once
        // the service is gone.
        heartHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * 连接设备
     */
    public void connectDevice(BluetoothDevice device) {
        // The current link is dropped before the new device is recorded, so mDeviceBox must
        // already exist, which holds once onCreate has run.
        mDeviceBox.disConnectDevice();
        mBluetoothDevice = device;
        mDeviceBox.connectDevice(device);
    }

    public String getDeviceName() {
        if (getBluetoothDevice() != null) {
            return getBluetoothDevice().getName();
        }
        return "";
    }

    public String getDeviceAddress() {
        if (getBluetoothDevice() != null) {
            return getBluetoothDevice().getAddress();
        }
        return "";
    }


    /**
     * 获取连接蓝牙
     *
     * @return 返回 null 时表示未获取到蓝牙设备
     */
    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    class TransmissionBinder extends Binder {
        public TransmissionService getService() {
            return TransmissionService.this;
        }
    }

    /**
     * 执行apdu指令
     */

    public String apdu(String apdu) {
        String resultApdu = null;
        // The match ignores case, so "a3" also goes through directApdu, and apdu must be non-null
        // or equalsIgnoreCase throws NullPointerException.
        if (apdu.equalsIgnoreCase("A1")
                || apdu.equalsIgnoreCase("A2")
                || apdu.equalsIgnoreCase("A3")
                || apdu.equalsIgnoreCase("A4")
                || apdu.equalsIgnoreCase("A5")
                || apdu.equalsIgnoreCase("A6")
                || apdu.equalsIgnoreCase("A7")
                || apdu.equalsIgnoreCase("A8")
        ) {
            resultApdu = mDeviceBox.directApdu(apdu);
        } else {
            resultApdu = mDeviceBox.apdu(apdu);
        }
        LogUtil.e(apdu + "执行结果:" + resultApdu);
        hasSend = true;
        return resultApdu;
    }


    /**************************
     *
     * 心跳
     *
     ***************************/
    Handler heartHandler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Example with no traffic after connecting at 0 s: the 5 s tick sends "A3", the 10 s
            // tick only clears the flag, and the 15 s tick sends again, so an idle link is probed
            // every 10 s.
            if (hasSend) {
                hasSend = false;
                heartHandler.postDelayed(this, 5000);
            } else {
                mDeviceBox.directApdu("A3");
                hasSend = true;
                heartHandler.postDelayed(this, 5000);
            }
        }
    };


    /**
     * 获取连接状态
     */

    public int getStatusConnect() {
        return mConnectState;
    }

    /**
     * 获取连接状态描述
     */
    public String getConnectStatusDesc() {
        return mConnectDesc;
    }


    public boolean isConnected() {
        return mConnected;
    }



}
