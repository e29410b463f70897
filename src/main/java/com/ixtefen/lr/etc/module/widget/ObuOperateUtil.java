package com.ixtefen.lr.etc.module.widget;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;

import java.util.UUID;

/**
 * 蓝牙OBU的指令读写
 * 1、init 找到OBU服务的特性并开启indicate
 * 2、writeInstruct 发送指令（自动补全 33 帧头、长度和校验）
 * 3、返回数据在indicate回调中交给监听
 * While the indicate channel is open a handshake is sent every 30 s when the channel is idle, so
 * the OBU stays awake; stopWhileElectricity ends this.
 */
public class ObuOperateUtil {
    private static ObuOperateUtil instance;

    private static final String CYCLE_NAME = "electricityCycle";
    private static final long CYCLE_TIME = 30 * 1000;
    private static final long RETRY_TIME = 2 * 1000;

    // 高速ETC OBU 的数据服务
    private final UUID UUID_SERVICE = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    private final UUID UUID_WRITE = UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb");
    private final UUID UUID_INDICATE = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");
    private final UUID UUID_READ = UUID.fromString("0000fec9-0000-1000-8000-00805f9b34fb");

    private BleDevice bleDevice;
    private ObuOperateListener mListener;
    private BluetoothGattCharacteristic gattWriter;
    private BluetoothGattCharacteristic gattIndicate;
    private BluetoothGattCharacteristic gattRead;

    private String callBackName;
    // 是否等待设备回复（占用中）
    private boolean busy;
    // 是否保持周期性连接
    private boolean electricityWhile;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (!electricityWhile) {
                return;
            }
            if (!busy) {
                writeInstruct(CYCLE_NAME, "A2");
            }
            handler.postDelayed(this, CYCLE_TIME);
        }
    };

    public static ObuOperateUtil getInstance() {
        if (instance == null) {
            instance = new ObuOperateUtil();
        }
        return instance;
    }

    private ObuOperateUtil() {
    }

    private String getCallBackName() {
        return callBackName == null ? "backResult" : callBackName;
    }

    public void init(BleDevice bleDevice, ObuOperateListener listener) {
        this.mListener = listener;
        if (bleDevice == null) {
            setResultError("设备", "未找到设备信息");
            return;
        }
        this.bleDevice = bleDevice;
        if (mListener != null) {
            mListener.deviceNameMac(bleDevice.getName(), bleDevice.getMac());
        }
        gattWriter = getCharacteristic(UUID_WRITE);
        gattIndicate = getCharacteristic(UUID_INDICATE);
        gattRead = getCharacteristic(UUID_READ);
        obuOpenIndicate();
    }

    /**
     * Sends one instruction; title names the reply. While a reply is pending the write is tried
     * again 2 s later.
     */
    public void writeInstruct(final String title, final String instruct) {
        if (bleDevice == null || gattWriter == null) {
            setResultError(title, "设备无法写入指令信息");
            return;
        }
        if (busy) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    writeInstruct(title, instruct);
                }
            }, RETRY_TIME);
            return;
        }
        busy = true;
        callBackName = title;
        byte[] data;
        if (instruct.startsWith("33")) {
            data = HexUtil.hexStringToBytes(instruct);
        } else {
            // 33 + 0080（序号、控制位）+ 长度 + 数据 + 校验
            String cos = "0080" + getHexDataLength(instruct) + instruct;
            data = HexUtil.hexStringToBytes("33" + cos + StringToSixthUtils.getBCC(HexUtil.hexStringToBytes(cos)));
        }
        BleManager.getInstance().write(bleDevice,
                gattWriter.getService().getUuid().toString(),
                gattWriter.getUuid().toString(),
                data,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        if (mListener != null) {
                            mListener.onWriteSuccess(getCallBackName(), "write success, current: " + current
                                    + " total: " + total + " justWrite: " + HexUtil.formatHexString(justWrite, true));
                        }
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        busy = false;
                        if (mListener != null) {
                            mListener.onWriteFailure(getCallBackName(), "失败:" + exception.toString());
                        }
                    }
                });
    }

    /**
     * 读取OBU的Read特性，结果在 onReadSuccess / onReadFailure
     */
    public void obuReadProperty() {
        if (bleDevice == null || gattRead == null) {
            setResultError("读取", "设备不能读取");
            return;
        }
        BleManager.getInstance().read(bleDevice,
                gattRead.getService().getUuid().toString(),
                gattRead.getUuid().toString(),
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
     * 开启indicate：设备的回复都从这里返回
     */
    public void obuOpenIndicate() {
        if (bleDevice == null || gattIndicate == null) {
            setResultError("回调", "无法开启回调");
            return;
        }
        BleManager.getInstance().indicate(bleDevice,
                gattIndicate.getService().getUuid().toString(),
                gattIndicate.getUuid().toString(),
                new BleIndicateCallback() {
                    @Override
                    public void onIndicateSuccess() {
                        busy = false;
                        if (mListener != null) {
                            mListener.indicateStatus(getCallBackName(), "indicate success");
                        }
                        electricityWhile = true;
                        handler.removeCallbacks(cycle);
                        handler.postDelayed(cycle, CYCLE_TIME);
                    }

                    @Override
                    public void onIndicateFailure(BleException exception) {
                        busy = false;
                        if (mListener != null) {
                            mListener.indicateStatus(getCallBackName(), "失败indicate" + exception.toString());
                        }
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        busy = false;
                        if (mListener == null) {
                            return;
                        }
                        // 周期握手的回复只记录，不当作业务数据
                        if (TextUtils.equals(callBackName, CYCLE_NAME)) {
                            mListener.onWriteSuccess(getCallBackName(), HexUtil.formatHexString(data, true));
                        } else {
                            mListener.indicateSuccess(getCallBackName(), HexUtil.formatHexString(data, false), data);
                        }
                    }
                });
    }

    /**
     * 关闭indicate
     */
    public void stopINDICATE() {
        if (bleDevice == null || gattIndicate == null) {
            return;
        }
        BleManager.getInstance().stopIndicate(bleDevice,
                gattIndicate.getService().getUuid().toString(),
                gattIndicate.getUuid().toString());
    }

    /**
     * 结束周期性连接
     */
    public void stopWhileElectricity() {
        electricityWhile = false;
        handler.removeCallbacks(cycle);
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
        if (gatt == null) {
            setResultError("服务", "未找到可用服务");
            return null;
        }
        BluetoothGattService service = gatt.getService(UUID_SERVICE);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    // 数据长度（字节数）的两位16进制
    private String getHexDataLength(String dataHex) {
        String hexLen = StringToSixthUtils.intToHex(dataHex.length() / 2);
        return hexLen.length() <= 1 ? "0" + hexLen : hexLen;
    }

    private void setResultError(String title, String msg) {
        if (mListener != null) {
            mListener.deviceError(title, msg);
        }
    }
}
