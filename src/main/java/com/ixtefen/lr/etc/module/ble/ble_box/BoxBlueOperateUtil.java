/*
 * Singleton that drives the OBU box over BLE through FastBle's BleManager. init resolves the
 * indicate, write and read characteristics of one service and turns indicate on. Commands then go
 * out through writeInstruct, and their replies come back in the indicate callback. Each reply
 * reaches ObuOperateListener under the name of the command last sent. A busy flag keeps one
 * command in flight: it is set when a command is written and cleared when indicate is enabled, on
 * an indicate or write failure, or when any frame arrives. Two CountDownTimers watch for silence
 * and keep a periodic cycle alive. The device and characteristics must be set by init first; every
 * other call reports an error or returns early without them.
 */
package com.ixtefen.lr.etc.module.ble.ble_box;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.ixtefen.lr.etc.module.widget.ObuOperateListener;
import com.ixtefen.lr.etc.module.widget.StringToSixthUtils;

import java.util.UUID;

/**
 * OBU蓝牙盒子的指令读写
 * 过程：
 * 1、开启indicate
 * 2、发送指令
 * 3、在indicate回调中接收返回数据
 */
public class BoxBlueOperateUtil {
    /**
     * Created on the first getInstance call and kept afterwards, so the device, listener and flags
     * carry over between callers until init replaces them.
     */
    private static BoxBlueOperateUtil deviceOperate;

    //服务
    private final UUID UUID_ACTIVATION_SERVICE = UUID.fromString("0000ff15-0000-1000-8000-00805f9b34fb");
    //服务的特征
    private BluetoothGattCharacteristic gActWriter;
    private final UUID UUID_ACTIVATION_WRITE = UUID.fromString("0000fec5-0000-1000-8000-00805f9b34fb");
    //服务的indicate
    private BluetoothGattCharacteristic gatt2Indicate;
    private final UUID UUID_ACTIVATION_INDICATE = UUID.fromString("0000fec6-0000-1000-8000-00805f9b34fb");
    //服务的indicate的read
    private BluetoothGattCharacteristic gattActivationRead;
    private final UUID UUID_ACTIVATION_READ = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    //服务的notify
    private BluetoothGattCharacteristic gatt1Notify;

    private BleDevice bleDevice;
    private ObuOperateListener mListener;
    //indicate回调name
    private String callBackName;

    /**
     * Time of the last command that was not "electricityCycle". mTimerParse compares against it to
     * detect 32 s without a new command.
     */
    private long TimeMillisParse;//上一条数据的时间
    //控制发送多条信息时，延时发送
    private String delayName;
    private String delayCode;

    /**
     * 单例模式
     */
    public static BoxBlueOperateUtil getInstance() {
        if (deviceOperate == null) {
            deviceOperate = new BoxBlueOperateUtil();
        }
        return deviceOperate;
    }

    private BoxBlueOperateUtil() {
    }

    /**
     * Before the first command is written, callbacks such as the indicate success right after init
     * are tagged "backResult".
     */
    private String getCallBackName() {
        if (callBackName == null) {
            callBackName = "backResult";
        }
        return callBackName;
    }

    //重连机制
    private CountDownTimer mTimerParse = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks every second for up to 60 s. Once 32 s have passed since TimeMillisParse, it
            // stops itself and restarts mTimer. For example, if the last command went out 10 s
            // before this timer started, the restart happens after about 22 s.
            if (System.currentTimeMillis() - TimeMillisParse >= (32 * 1000)) {
                mTimerParse.cancel();
                mTimer.cancel();
                mTimer.start();
            }
        }

        @Override
        public void onFinish() {
        }
    };

    // ========================== 回调 ==========================
    private CountDownTimer mTimer = new CountDownTimer(60 * 1000, 30 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks once at start and again every 30 s. It keeps running only while a device is
            // set and continuous mode is on; otherwise it cancels itself.
            if (bleDevice != null && IsElectricityWhile) {
                if (IsUseIngCurrentGatt) {
                }
            } else {
                mTimer.cancel();
            }
        }

        @Override
        public void onFinish() {
            // Restarting on finish makes the timer run in repeated 60 s rounds for as long as the
            // indicate characteristic is known, until it is cancelled.
            try {
                if (gatt2Indicate != null) {
                    mTimer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 判断是否开启连续操作
     */
    private boolean IsElectricityWhile;
    //当前是否占用gatt
    private boolean IsUseIngCurrentGatt;

    /**
     * Returns the first characteristic whose UUID matches under the matching service, whatever its
     * properties; each property branch returns the same object. A missing gatt or UUID is reported
     * to the listener, while a characteristic that is not found just yields null.
     */
    private BluetoothGattCharacteristic getCharacteristics(UUID serviceUuid, UUID chaUuid) {
        BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
        if (gatt == null || serviceUuid == null || chaUuid == null) {
            setResultError("服务", "未找到可用服务");
            return null;
        }
        for (BluetoothGattService service : gatt.getServices()) {
            if (serviceUuid.equals(service.getUuid())) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if (chaUuid.equals(characteristic.getUuid())) {
                        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                            return characteristic;
                        }
                        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                            return characteristic;
                        }
                        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            return characteristic;
                        }
                        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            return characteristic;
                        }
                        return characteristic;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The listener is stored before the null check so the "device not found" error can still reach
     * it. The three lookups need a connected gatt, and indicate is switched on last.
     */
    public void init(BleDevice bleDevice, ObuOperateListener mListener) {
        this.mListener = mListener;
        if (bleDevice == null) {
            setResultError("设备", "未找到设备信息");
            return;
        }
        this.bleDevice = bleDevice;
        // 连接模块并接受返回信息
        gatt2Indicate = getCharacteristics(UUID_ACTIVATION_SERVICE, UUID_ACTIVATION_INDICATE);
        gActWriter = getCharacteristics(UUID_ACTIVATION_SERVICE, UUID_ACTIVATION_WRITE);
        gattActivationRead = getCharacteristics(UUID_ACTIVATION_SERVICE, UUID_ACTIVATION_READ);
        obuOpenIndicate();
    }

    /**
     * 写入指令
     * gatt占用时延时2秒后重新写入
     */
    public void writeInstruct(final String delayName, final String delayCode) {
        // The error title is the previous command's name in callBackName, not delayName.
        if (bleDevice == null || gActWriter == null) {
            setResultError(callBackName, "设备无法写入指令信息");
            return;
        }
        // While a reply is pending, the request is retried after 2 s with its own name and code.
        if (IsUseIngCurrentGatt) {
            //占用中，延时后重新写入
            this.delayName = delayName;
            this.delayCode = delayCode;
            Handler mHand = new Handler();
            mHand.postDelayed(new Runnable() {
                @Override
                public void run() {
                    writeInstruct(delayName, delayCode);
                }
            }, 2 * 1000);
            return;
        }
        // The reply name changes only when the command is actually sent, so a deferred command
        // does not relabel the reply to the one still pending.
        callBackName = delayName;
        // Cleared again by onIndicateSuccess, by an indicate or write failure, or by the next
        // incoming frame.
        IsUseIngCurrentGatt = true;//设置为占用状态
        // Periodic "electricityCycle" polls leave mTimer running and do not refresh
        // TimeMillisParse, so they do not count as activity for the 32 s silence check.
        if (!TextUtils.equals(delayName, "electricityCycle")) {
            mTimer.cancel();
            TimeMillisParse = System.currentTimeMillis();
        }
        byte[] data;
        // Any code beginning with "33" is sent exactly as given. Otherwise it is framed as "33",
        // then "0000", a one-byte length, the payload and StringToSixthUtils.getBCC over the
        // length and payload bytes. For example, "0102" becomes "33" + "0000020102" + the BCC of
        // bytes 00 00 02 01 02.
        if (delayCode.startsWith("33")) {
            //如果包含了"33"信息，则认为是完整数据，否则补全帧头、长度和校验
            data = HexUtil.hexStringToBytes(delayCode);
        } else {
            String lenStr = "0000" + getHexDataLength(delayCode) + delayCode;
            data = HexUtil.hexStringToBytes("33" + lenStr + StringToSixthUtils.getBCC(HexUtil.hexStringToBytes(lenStr)));
        }
        // A successful write does not clear the busy flag; only a reply frame, an indicate event
        // or a failure does.
        BleManager.getInstance()
                .write(
                        bleDevice,
                        gActWriter.getService().getUuid().toString(),
                        gActWriter.getUuid().toString(),
                        data,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                if (mListener != null) {
                                    mListener.onWriteSuccess(getCallBackName(), "write success, current: "
                                            + current
                                            + " total: "
                                            + total
                                            + " justWrite: "
                                            + HexUtil.formatHexString(justWrite, true));
                                }
                            }

                            @Override
                            public void onWriteFailure(BleException exception) {
                                // Clearing the flag on failure lets the next command go out at
                                // once instead of waiting behind a reply that will never come.
                                IsUseIngCurrentGatt = false;
                                if (mListener != null) {
                                    mListener.onWriteFailure(getCallBackName(), "失败:" + exception.toString());
                                }
                            }
                        });
    }

    /**
     * 获取16进制的长度字段
     */
    private String getHexDataLength(String dataHex) {
        // An empty payload gives a length of "00".
        if (TextUtils.isEmpty(dataHex)) {
            return "00";
        }
        int len = dataHex.length();
        // The length counts bytes, which is hex characters divided by two. For example, 10
        // characters give 5, which is padded to "05".
        String hexLen = StringToSixthUtils.intToHex(len / 2);
        if (hexLen.length() <= 1) {
            hexLen = "0" + hexLen;
        }
        return hexLen;
    }

    /**
     * 读取obu数据
     * 返回结果在read的callback获取
     */
    public void obuReadProperty() {
        // Results use the fixed tag "obu读取", not callBackName. Reading does not touch the busy
        // flag.
        if (bleDevice == null || gattActivationRead == null) {
            setResultError("读取", "设备不能读取");
            return;
        }
        BleManager.getInstance()
                .read(bleDevice,
                        gattActivationRead.getService().getUuid().toString(),
                        gattActivationRead.getUuid().toString(),
                        new BleReadCallback() {
                            @Override
                            public void onReadSuccess(byte[] data) {
                                if (mListener != null) {
                                    mListener.onReadSuccess("obu读取", HexUtil.formatHexString(data, true));
                                }
                            }

                            @Override
                            public void onReadFailure(BleException exception) {
                                if (mListener != null) {
                                    mListener.onReadFailure("obu读取", "读取失败" + exception.getDescription());
                                }
                            }
                        });
    }

    /**
     * 添加indicate回调
     */
    public void obuOpenIndicate() {
        // Without this subscription no command replies are delivered, which is why init calls it
        // last.
        if (bleDevice == null || gatt2Indicate == null) {
            setResultError("回调", "无法开启回调");
            return;
        }
        BleManager.getInstance()
                .indicate(
                        bleDevice,
                        gatt2Indicate.getService().getUuid().toString(),
                        gatt2Indicate.getUuid().toString(),
                        new BleIndicateCallback() {
                            @Override
                            public void onIndicateSuccess() {
                                // Enabling indicate frees the gatt and starts continuous mode with
                                // a fresh mTimer round, but the timer part runs only when a
                                // listener is set.
                                IsUseIngCurrentGatt = false;
                                if (mListener != null) {
                                    mListener.indicateStatus(getCallBackName(), "indicate success");
                                    if (mTimer != null) {
                                        IsElectricityWhile = true;
                                        mTimer.cancel();
                                        mTimer.start();
                                    }
                                }
                            }

                            @Override
                            public void onIndicateFailure(BleException exception) {
                                // A failure also clears the busy flag and restarts the silence
                                // timer, through reStartCycleLink.
                                reStartCycleLink();
                                if (mListener != null) {
                                    mListener.indicateStatus(getCallBackName(), "失败indicate" + exception.toString());
                                }
                            }

                            @Override
                            public void onCharacteristicChanged(byte[] data) {
                                // The busy flag is cleared before the listener runs, so the
                                // listener may send the next command right away. Cycle replies go
                                // to onWriteSuccess as spaced hex; all other replies go to
                                // indicateSuccess as unspaced hex plus the raw bytes. Both read
                                // the characteristic's current value rather than data.
                                reStartCycleLink();
                                if (mListener != null) {
                                    if (TextUtils.equals(callBackName, "electricityCycle")) {
                                        mListener.onWriteSuccess(getCallBackName(), HexUtil.formatHexString(gatt2Indicate.getValue(), true));
                                    } else {
                                        mListener.indicateSuccess(getCallBackName(), HexUtil.formatHexString(gatt2Indicate
                                                .getValue(), false), data);
                                    }

                                }
                            }
                        });
    }

    /**
     * Frames from "electricityCycle" do not restart mTimerParse, so only replies to ordinary
     * commands start the 32 s silence watch.
     */
    private void reStartCycleLink() {
        IsUseIngCurrentGatt = false;
        //非周期性链接时，重新启动解析定时器
        if (!TextUtils.equals(getCallBackName(), "electricityCycle")) {
            mTimerParse.cancel();
            mTimerParse.start();
        }
    }

    /**
     * 结束周期性连接
     */
    public void stopWhileElectricity() {
        // mTimerParse may still start mTimer later, but mTimer's first tick then cancels it
        // because the flag is now false.
        mTimer.cancel();
        IsElectricityWhile = false;
    }

    private void gattServiceOpenNotice() {
        if (bleDevice == null) {
            setResultError("通知", "通知设备为空");
            return;
        }
        gatt1Notify = getCharacteristics(UUID_ACTIVATION_SERVICE, UUID.fromString("0"));
        if (gatt1Notify == null) {
            setResultError("通知", "设备不支持通知，打开通知失败");
            return;
        }
        BleManager.getInstance()
                .notify(
                        bleDevice,
                        gatt1Notify.getService().getUuid().toString(),
                        gatt1Notify.getUuid().toString(),
                        new BleNotifyCallback() {
                            @Override
                            public void onNotifySuccess() {
                                if (mListener != null) {
                                    mListener.indicateStatus(getCallBackName(), "notify success");
                                }
                            }

                            @Override
                            public void onNotifyFailure(BleException exception) {
                                if (mListener != null) {
                                    mListener.indicateStatus(getCallBackName(), "失败Notify" + exception.toString());
                                }
                            }

                            @Override
                            public void onCharacteristicChanged(byte[] data) {
                                // Notify frames are passed as spaced hex of the characteristic's
                                // value together with the raw bytes.
                                if (mListener != null) {
                                    mListener.notifySuccess(getCallBackName(), HexUtil.formatHexString(gatt1Notify.getValue
                                            (), true), data);
                                }
                            }
                        });
    }

    /**
     * Only the subscriptions that were set up are stopped. The busy flag and both timers are left
     * as they are.
     */
    public void stopINDICATE() {
        if (bleDevice == null) {
            return;
        }
        if (gatt2Indicate != null) {
            BleManager.getInstance().stopIndicate(
                    bleDevice,
                    gatt2Indicate.getService().getUuid().toString(),
                    gatt2Indicate.getUuid().toString());
        }
        if (gatt1Notify != null) {
            BleManager.getInstance().stopNotify(
                    bleDevice,
                    gatt1Notify.getService().getUuid().toString(),
                    gatt1Notify.getUuid().toString());
        }
    }

    private void setResultError(String title, String msg) {
        // Errors are dropped when no listener has been set, which includes calls made before init.
        if (mListener != null) {
            mListener.deviceError(title, msg);
        }
    }

}
