/*
 * Drives the Bluetooth OBU box test screen. onCreate starts the scan screen for a result,
 * onActivityResult either connects the chosen device or closes, and a successful connect stores
 * the device and binds BoxBlueOperateUtil to boxListener. Command buttons reach operate as code
 * 101, writeBoxCommand maps each label to a box instruction, and every reply comes back through
 * boxListener and showResult to the page log on the UI thread. A disconnect is broadcast through
 * ObserverManager and closes the screen in disConnected when it is this device. onDestroy releases
 * the box helper and the connection.
 */
package com.ixtefen.lr.etc.module;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.comm.Observer;
import com.ixtefen.lr.etc.base.comm.ObserverManager;
import com.ixtefen.lr.etc.base.transmission.FastBleActivityScan;
import com.ixtefen.lr.etc.module.ble.ble_box.ActivityObuOld;
import com.ixtefen.lr.etc.module.ble.ble_box.BoxBlueOperateListFragment;
import com.ixtefen.lr.etc.module.ble.ble_box.BoxBlueOperateUtil;
import com.ixtefen.lr.etc.module.obu1hands.ActivityFirstHands;
import com.ixtefen.lr.etc.module.widget.ObuOperateListener;
import com.ixtefen.lr.etc.module.widget.TlvTagLengthUtil;

/**
 * OBU设备
 * Test screen for the Bluetooth OBU box: picks a device, connects it with BleManager and sends
 * the commands of BoxBlueOperateListFragment through BoxBlueOperateUtil; every reply is written
 * to the page's log. The buttons under the page open the device's other consoles
 * (ActivityFirstHands with its three pages, ActivityObuOld) with the device as "key_data".
 */
public class ActivityFastBle extends DyBaseActivityVp implements Observer {
    /**
     * Ties the scan screen's result to this screen; any other request code is passed only to super
     * in onActivityResult.
     */
    private static final int REQUEST_SCAN = 2002;

    /**
     * The command page created in dyPagesAddIndex. Command taps come from it and all log lines go
     * to it.
     */
    private BoxBlueOperateListFragment mPage;
    /**
     * Set only in onConnectSuccess and null until then. While it is null, openConsole and the
     * command buttons show "设备未连接" instead of acting.
     */
    private BleDevice bleDevice;

    @Override
    protected void getExtras() {
        whereId = 2;
        super.setSystemStateBar(1);
        // Registered before any connect so the disconnect notice sent from onDisConnected reaches
        // disConnected. onDestroy removes it again.
        ObserverManager.getInstance().addObserver(this);
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        mPage = new BoxBlueOperateListFragment();
        // Button taps on the page come back to operate as code 101, carrying the button label.
        mPage.setPageClickListener(this);
        return mPage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device's other consoles open from a row of buttons under the command page.
        ViewGroup parent = (ViewGroup) bViewPager.getParent();
        View screen = getLayoutInflater().inflate(R.layout.fast_ble_activity, parent, false);
        // The pager must leave its old parent before it is added to the fast_ble_pages container,
        // because a view can have only one parent. The new layout then takes the pager's place.
        parent.removeView(bViewPager);
        ((ViewGroup) screen.findViewById(R.id.fast_ble_pages)).addView(bViewPager);
        parent.addView(screen);
        // All four console buttons share openConsole, which tells them apart by view id.
        for (int id : new int[]{R.id.fast_ble_handshake, R.id.fast_ble_sign, R.id.fast_ble_card, R.id.fast_ble_old}) {
            screen.findViewById(id).setOnClickListener(this::openConsole);
        }
        // The scan runs as soon as the screen is created, and its result decides whether the
        // screen stays open.
        startActivityForResult(new Intent(this, FastBleActivityScan.class), REQUEST_SCAN);
    }

    /**
     * ActivityFirstHands gets the connected device and the page of the button;
     * ActivityObuOld gets the device and connects to it itself.
     */
    private void openConsole(View button) {
        if (bleDevice == null) {
            showToastSweet("设备未连接");
            return;
        }
        Intent intent;
        if (button.getId() == R.id.fast_ble_old) {
            // Both consoles use the same "key_data" key with different types: ActivityObuOld gets
            // the platform device from getDevice(), while ActivityFirstHands gets the BleDevice
            // itself.
            intent = new Intent(this, ActivityObuOld.class).putExtra("key_data", bleDevice.getDevice());
        } else {
            // Maps the button to the tab opened in ActivityFirstHands. For example, fast_ble_card
            // opens "OBU开卡", and the remaining handshake button falls through to "设备握手".
            String tab = button.getId() == R.id.fast_ble_sign ? "加密握手信息"
                    : button.getId() == R.id.fast_ble_card ? "OBU开卡" : "设备握手";
            intent = new Intent(this, ActivityFirstHands.class).putExtra("key_data", bleDevice).putExtra("tab", tab);
        }
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A console opened from here took over the device's replies; they come back to this page.
        if (bleDevice != null) {
            // Rebinding to boxListener sends replies back to this page's log once a console has
            // closed.
            BoxBlueOperateUtil.getInstance().init(bleDevice, boxListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCAN) return;
        // Without a device there is nothing to operate.
        if (resultCode != RESULT_OK || data == null) {
            // A cancelled scan, or a result with no data, closes this screen instead of leaving it
            // without a device.
            finish();
            return;
        }
        // The device is read from the "device" extra of the scan result.
        connect((BleDevice) data.getParcelableExtra("device"));
    }

    private void connect(final BleDevice device) {
        BleManager.getInstance().connect(device, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                showViewLoading(true);
            }

            @Override
            public void onConnectFail(BleDevice failDevice, BleException exception) {
                showViewLoading(false);
                // After a failed connect the screen stays open with bleDevice still null, so later
                // taps only show "设备未连接".
                showToastSweet("连接失败," + exception.getDescription());
            }

            @Override
            public void onConnectSuccess(BleDevice successDevice, BluetoothGatt gatt, int status) {
                showViewLoading(false);
                // The device is stored before the box helper is bound, so the buttons work as soon
                // as the success line is logged.
                bleDevice = successDevice;
                mPage.setObuBluetoothDeviceData("连接", successDevice.getName() + " 连接成功");
                // Finds the box characteristics and opens the indicate channel the replies come on.
                BoxBlueOperateUtil.getInstance().init(successDevice, boxListener);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice disDevice, BluetoothGatt gatt, int status) {
                // The disconnect is not handled here directly. It is broadcast, and this screen
                // receives it in disConnected like any other observer.
                ObserverManager.getInstance().notifyObserver(disDevice);
            }
        });
    }

    @Override
    public void disConnected(BleDevice device) {
        // Devices are matched by getKey. A disconnect of another device, or one that arrives
        // before bleDevice is set, is ignored.
        if (device != null && bleDevice != null && device.getKey().equals(bleDevice.getKey())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the box helper and leaves the observer list first. For a connected device it
        // then drops the characteristic callbacks before disconnecting.
        BoxBlueOperateUtil.getInstance().stopWhileElectricity();
        ObserverManager.getInstance().deleteObserver(this);
        if (bleDevice != null) {
            BleManager.getInstance().clearCharacterCallback(bleDevice);
            BleManager.getInstance().disconnect(bleDevice);
        }
    }

    /**
     * 0 "finish" is the title back button, 101 a command button with its label.
     */
    @Override
    public void operate(int code, String value) {
        // Codes other than 0 and 101 are ignored.
        if (code == 0) {
            finish();
        } else if (code == 101) {
            if (bleDevice == null) {
                showToastSweet("设备未连接");
                return;
            }
            // The button label selects the instruction and also serves as the title of the log
            // line for the reply.
            writeBoxCommand(value);
        }
    }

    /**
     * Box commands are sent as they are (A1-A8 box functions), card APDUs on channel A3 and OBU
     * ESAM APDUs on channel A7.
     */
    private void writeBoxCommand(String value) {
        BoxBlueOperateUtil box = BoxBlueOperateUtil.getInstance();
        // Labels are matched exactly. "物理号SN" and "芯片序列号" send the same APDU, and any label not
        // listed is only logged with ":暂不支持" and not sent.
        if (TextUtils.equals("打开s2Indicate", value)) {
            box.obuOpenIndicate();
        } else if (TextUtils.equals("关闭indicate", value)) {
            box.stopINDICATE();
        } else if (TextUtils.equals("读取信息", value)) {
            box.obuReadProperty();
        } else if (TextUtils.equals("握手", value)) {
            // "握手" and "下电" both send the bare "A2" instruction.
            box.writeInstruct(value, "A2");
        } else if (TextUtils.equals("上电", value)) {
            box.writeInstruct(value, "A1");
        } else if (TextUtils.equals("下电", value)) {
            box.writeInstruct(value, "A2");
        } else if (TextUtils.equals("A5设备编号", value)) {
            box.writeInstruct(value, "A501C0");
        } else if (TextUtils.equals("A5版本号", value)) {
            box.writeInstruct(value, "A501C1");
        } else if (TextUtils.equals("A5电池电量", value)) {
            box.writeInstruct(value, "A501C2");
        } else if (TextUtils.equals("A5计数器清零", value)) {
            box.writeInstruct(value, "A501C4");
        } else if (TextUtils.equals("ESAM复位", value)) {
            box.writeInstruct(value, "A8");
        } else if (TextUtils.equals("00FF系统秘钥文件", value)) {
            // A7 frames carry APDUs for the OBU. When several APDUs are given, they go into one
            // frame in the order written; for example, "读取EF01" puts the 3F00 select before the
            // read.
            box.writeInstruct(value, frame("A7", "00A400000000FF"));
        } else if (TextUtils.equals("读取EF01", value)) {
            box.writeInstruct(value, frame("A7", "00A40000023F00", "00b0810063"));
        } else if (TextUtils.equals("物理号SN", value) || TextUtils.equals("芯片序列号", value)) {
            box.writeInstruct(value, frame("A7", "80F6000304"));
        } else if (TextUtils.equals("随机数", value)) {
            box.writeInstruct(value, frame("A7", "0084000004"));
        } else if (TextUtils.equals("车辆信息", value)) {
            box.writeInstruct(value, frame("A7", "00A40000023F00", "00A4000002DF01", "00B400000A11223344556677884F00"));
        } else if (TextUtils.equals("MF", value)) {
            // A3 frames carry card APDUs. The deeper reads repeat the select commands before their
            // final read, so each button builds its whole path itself.
            box.writeInstruct(value, frame("A3", "00A40000023F00"));
        } else if (TextUtils.equals("DF", value)) {
            box.writeInstruct(value, frame("A3", "00A40000023F00", "00A40000021001"));
        } else if (TextUtils.equals("15", value)) {
            box.writeInstruct(value, frame("A3", "00A40000023F00", "00A40000021001", "00B0950000"));
        } else if (TextUtils.equals("16", value)) {
            box.writeInstruct(value, frame("A3", "00A40000023F00", "00B0960000"));
        } else if (TextUtils.equals("卡物理编号", value)) {
            box.writeInstruct(value, frame("A3", "00A40000023F00", "00A40000021001", "00B0950C08"));
        } else if (TextUtils.equals("ETC卡号", value)) {
            box.writeInstruct(value, frame("A3", "00A40000023F00", "00A40000021001", "00B0950A0A"));
        } else {
            mPage.setObuBluetoothDeviceData(value, value + ":暂不支持");
        }
    }

    /**
     * One to three APDUs in a TLV frame of the channel.
     */
    private String frame(String channel, String... apdus) {
        // Any count other than 1 or 2 goes to strInstruct3, which takes the first three APDUs. The
        // callers here pass one to three.
        if (apdus.length == 1) {
            // The same "00" value is passed for every frame, whatever the channel or APDU count.
            return TlvTagLengthUtil.strInstruct(channel, "00", apdus[0]);
        } else if (apdus.length == 2) {
            return TlvTagLengthUtil.strInstruct2(channel, "00", apdus[0], apdus[1]);
        }
        return TlvTagLengthUtil.strInstruct3(channel, "00", apdus[0], apdus[1], apdus[2]);
    }

    private void showResult(final String title, final String result) {
        // Listener callbacks can update the page from any thread, because showResult posts the
        // change to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds the log line as title, colon, result; for example, title "A5版本号" and
                // result "x" give "A5版本号:x".
                mPage.setObuBluetoothDeviceData(title, title + ":" + result);
            }
        });
    }

    /**
     * Bound in both connect and onRestart, so replies always return to this page. Most callbacks
     * log the pair they receive, but write success goes only to printLog.
     */
    private ObuOperateListener boxListener = new ObuOperateListener() {
        @Override
        public void deviceNameMac(String model, String msg) {
            showResult(model, msg);
        }

        @Override
        public void deviceError(String model, String msg) {
            showResult(model, msg);
        }

        @Override
        public void onWriteSuccess(String title, String value) {
            // A confirmed write is not shown on the page; the reply that follows it is.
            printLog(title + value);
        }

        @Override
        public void onWriteFailure(String model, String msg) {
            showResult(model, msg);
        }

        @Override
        public void indicateSuccess(String desc, String des2, byte[] dessByteArr) {
            // The raw byte array is not used; only the text in des2 is logged.
            showResult(desc, des2);
        }

        @Override
        public void indicateStatus(String msg, String errDesc) {
            showResult(msg, errDesc);
        }

        @Override
        public void notifySuccess(String uuid, String msg, byte[] dataB) {
            showResult(uuid, msg);
        }

        @Override
        public void onReadSuccess(String title, String desc) {
            showResult(title, desc);
        }

        @Override
        public void onReadFailure(String errorType, String errorDesc) {
            showResult(errorType, errorDesc);
        }
    };
}
