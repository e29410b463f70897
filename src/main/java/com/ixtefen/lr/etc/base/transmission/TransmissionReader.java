/*
 * Talks to a BLE device over a fixed GATT service. It connects, finds the write and indicate
 * characteristics, then runs a blocking handshake: notification setup, authorization and
 * initialization. After that, hex APDU commands can be exchanged. Outgoing frames are split into
 * 20-byte writes, and each write waits on mSendObject for onCharacteristicWrite. Incoming
 * indications are rebuilt by dataInProcess into mSynResp and handed to the waiting caller through
 * mGetObject. Each request method holds mGetObject for its whole exchange, so requests run one at
 * a time and each waits at most WAITING_TIME.
 */
package com.ixtefen.lr.etc.base.transmission;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.clj.fastble.utils.HexUtil;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransmissionReader {
    /**
     * Codes passed to the listener's bleConnectionState. MSG_CONNECTED is also posted to mHandler
     * once both characteristics are found.
     */
    public static final int MSG_CONNECTED_START = 1000; //通知设备开始连接
    public static final int MSG_CONNECTED = 1001;   //通知设备成功连接
    public static final int MSG_DISCONNECTED = 1002; //通知设备断开连接
    public static final int MSG_CHARACTERISTIC_FOUND = 1003; //通知特征值uuid查找成功
    public static final int MSG_CHARACTERISTIC_NOT_FOUND = 1004; //通知特征值uuid查找不到
    public static final int MSG_AUTH_SUCCEED = 1005; //授权成功
    public static final int MSG_AUTH_FAILED = 1006; //授权失败
    public static final int MSG_INIT_SUCCEED = 1007; //初始化成功
    public static final int MSG_INIT_FAILED = 1008; //初始化失败

    /**
     * Milliseconds to wait for each write acknowledgement or response frame.
     */
    private final int WAITING_TIME = 5000;
    /**
     * Counts hex characters, two per byte, so 48 means a 24-byte header. Responses are stripped of
     * it, and init expects a reply of exactly this length.
     */
    private final int DATE_HEADER_LENGTH = 48;

    private final UUID UUID_SERVICE = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    private final UUID UUID_CHARACTERISTIC_WRITE = UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb");
    private final UUID UUID_CHARACTERISTIC_INDICATE = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");
    private final UUID UUID_CHARACTERISTIC_CONFIG_CLIENT = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final UUID UUID_CHARACTERISTIC_READ = UUID.fromString("0000fec9-0000-1000-8000-00805f9b34fb");
    private final UUID UUID_CHARACTERISTIC_TEST = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    private Context mContext;
    /**
     * Runs the blocking handshake off the main thread, one task at a time.
     */
    private ExecutorService newSingleThreadExecutor;
    private BluetoothGatt mBluetoothGatt = null;
    private BluetoothGattCharacteristic mWriteCharacter = null;
    private BluetoothGattCharacteristic mNotifyCharacter = null;
    /**
     * Last complete response frame; null means none yet, a timeout or a receive error.
     */
    private byte[] mSynResp;

    /**
     * Pairs requests with responses: request methods wait on it, and dataInProcess or sendNullData
     * notify it.
     */
    private Object mGetObject = new Object();
    private final Object mSendObject = new Object();
    /**
     * Stays true until onCharacteristicWrite reports success, so a flag still true after the wait
     * means the chunk failed or timed out.
     */
    private boolean mSendingFlg = false;

    private Handler mHandler;
    private TransmissionStatusListener mCallBackListener;

    /**
     * receiveLength is the full size of the frame being rebuilt, and tempLength is the bytes still
     * missing. tempLength 0 means the next chunk starts a new frame.
     */
    private int receiveLength = 0, tempLength = 0;
    /**
     * Reassembly buffer; frames that declare more than 1024 bytes are rejected.
     */
    private byte[] mReceiveData = new byte[1024];

    public TransmissionReader(Context context) {
        mContext = context;
        newSingleThreadExecutor = Executors.newSingleThreadExecutor();

        // The no-argument Handler binds to the constructing thread's Looper and throws if there is
        // none, so build this reader on a looper thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_CONNECTED) {
                    // Starts the handshake only when both characteristics have been found and a
                    // link exists.
                    if (mNotifyCharacter != null && mBluetoothGatt != null) {
                        enableNotification();
                    }
                }
            }
        };
    }

    /**
     * Three blocking steps run in order on the executor: writeDescriptor, auth, init. A failure
     * reports MSG_AUTH_FAILED or MSG_INIT_FAILED, disconnects and skips the remaining steps. auth
     * and init depend on indications enabled by the first step.
     */
    private void enableNotification() {
        newSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //启用通知
                String res = writeDescriptor();
                boolean bok = false;
                // Compares bytes 4 and 5 (hex characters 8 to 11) with the expected value. A
                // missing or shorter reply fails.
                if (res != null && res.length() >= 12) {
                    if ("2711".equals(res.substring(8, 12))) {
                        bok = true;
                    }
                }
                if (!bok) {
                    setReaderCallBackState(MSG_AUTH_FAILED, "授权失败");
                    disConnectDevice();
                    return;
                }
                //授权
                res = auth();
                bok = false;
                if (res != null && res.length() >= 12) {
                    if ("2713".equals(res.substring(8, 12))) {
                        bok = true;
                    }
                }
                if (!bok) {
                    setReaderCallBackState(MSG_AUTH_FAILED, "授权失败");
                    disConnectDevice();
                    return;
                }
                setReaderCallBackState(MSG_AUTH_SUCCEED, "授权成功");
                //初始化
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                res = init();
                bok = false;
                // Requires exactly 24 bytes (48 hex characters), with bytes 18 and 19 (hex
                // characters 36 to 39) equal to the expected value.
                if (res != null && res.length()==DATE_HEADER_LENGTH) {
                    if ("fa00".equals(res.substring(36, 40))) {
                        bok = true;
                    }
                }
                if (bok){
                    setReaderCallBackState(MSG_INIT_SUCCEED,"初始化成功");
                }else {
                    setReaderCallBackState(MSG_INIT_FAILED,"初始化失败");
                    disConnectDevice();
                    return;
                }
            }
        });
    }

    //连接蓝牙设备
    public boolean connectDevice(BluetoothDevice device) {
        // Returns false only for a null device. True means an attempt has started; the outcome
        // arrives later through the listener. Each call replaces mBluetoothGatt.
        if (device == null) {
            return false;
        }

        setReaderCallBackState(MSG_CONNECTED_START, "开始连接");

        // autoConnect false requests a direct, one-time connection attempt.
        mBluetoothGatt = device.connectGatt(mContext, false, new BluetoothGattCallback() {
            //连接状态变化
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    setReaderCallBackState(MSG_CONNECTED, "连接成功");
                    //检测服务
                    mBluetoothGatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    setReaderCallBackState(MSG_DISCONNECTED, "连接断开");
                    // The link that went down is closed; mBluetoothGatt may already hold a newer
                    // one.
                    gatt.close();
                }
            }

            //{@link BluetoothGatt#discoverServices}的结果
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    boolean bWrite = false, bNotify = false;

                    List<BluetoothGattService> serviceClass = gatt.getServices();
                    for (BluetoothGattService bluetoothGattService : serviceClass) {
                        // Only characteristics under UUID_SERVICE count, and both the write and
                        // indicate ones must be present.
                        if (bluetoothGattService.getUuid().equals(UUID_SERVICE)) {//指定匹配服务后，检测特征值
                            List<BluetoothGattCharacteristic> gattCharacteristics = bluetoothGattService.getCharacteristics();
                            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                                if (gattCharacteristic.getUuid().equals(UUID_CHARACTERISTIC_WRITE)) {
                                    bWrite = true;
                                    mWriteCharacter = gattCharacteristic;
                                }
                                if (gattCharacteristic.getUuid().equals(UUID_CHARACTERISTIC_INDICATE)) {
                                    bNotify = true;
                                    mNotifyCharacter = gattCharacteristic;
                                }
                            }
                        }
                    }

                    if (bWrite && bNotify) {
                        setReaderCallBackState(MSG_CHARACTERISTIC_FOUND, "功能支持");
                        // Posting to mHandler keeps the blocking handshake out of the GATT
                        // callback.
                        mHandler.sendEmptyMessage(MSG_CONNECTED);
                    } else {
                        setReaderCallBackState(MSG_CHARACTERISTIC_NOT_FOUND, "功能不支持");
                        disConnectDevice();
                    }
                }
            }

            //特征值变化通知
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // Only indications from the indicate characteristic feed the reassembler.
                if (UUID_CHARACTERISTIC_INDICATE.equals(characteristic.getUuid())) {
                    byte[] value = characteristic.getValue();

                    dataInProcess(value);
                }
            }

            //{@link BluetoothGatt#writeCharacteristic}的结果
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (UUID_CHARACTERISTIC_WRITE.equals(characteristic.getUuid())) {
                    synchronized (mSendObject) {
                        // Only GATT_SUCCESS clears the flag; any other status still wakes
                        // sendPackages, which then sees a send error.
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            mSendingFlg = false;
                        }
                        mSendObject.notify();
                    }
                }
            }

            //{@link BluetoothGatt#writeDescriptor}的结果
            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

            }
        });

        return true;
    }

    //与蓝牙设备断开连接
    public void disConnectDevice() {
        // Only requests the disconnect. The link is closed in onConnectionStateChange when
        // STATE_DISCONNECTED arrives.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    //注册设备状态监听
    public void setReaderStatusListener(TransmissionStatusListener listener) {
        mCallBackListener = listener;
    }

    //通知设备状态
    private void setReaderCallBackState(int state, String error) {
        if (mCallBackListener != null) {
            mCallBackListener.bleConnectionState(state, error);
        }
    }

    //通知error
    private void setReaderCallBackError(String error) {
        if (mCallBackListener != null) {
            mCallBackListener.operationError(error);
        }
    }

    //接受数据错误处理
    private void sendNullData() {
        // Clears the response and wakes the waiting request, which then returns null instead of
        // sitting out the timeout.
        setReaderCallBackError("Receive error");
        synchronized (mGetObject) {
            mSynResp = null;
            mGetObject.notify();
        }
    }

    /**
     * Sends data as 20-byte writes, one at a time, waiting up to WAITING_TIME for each
     * acknowledgement. The 46-byte init command goes out as 20, 20 and 6 bytes. It stops at the
     * first unacknowledged chunk with "Send error". An empty array still sends one zero-length
     * write. The wait releases only mSendObject; callers keep mGetObject, so a finished response
     * waits in dataInProcess until the caller waits, and its notify is not lost.
     */
    private void sendPackages(byte[] data) {
        synchronized (mSendObject) {
            int len = data.length;
            int send = len;
            int index = 0;
            do {
                byte[] temp;
                if (send <= 20) {
                    temp = new byte[send];
                    // index * 20 is where the current chunk starts in data.
                    System.arraycopy(data, index * 20, temp, 0, send);

                    send = 0;
                } else {
                    temp = new byte[20];
                    System.arraycopy(data, index * 20, temp, 0, 20);
                    send -= 20;
                }

                mSendingFlg = true;
                sendData(temp);
                ++index;

                try {
                    mSendObject.wait(WAITING_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mSendingFlg) {
                    setReaderCallBackError("Send error");
                    return;
                }

            } while (send != 0);

        }
    }

    //发送数据
    private void sendData(byte[] data) {
        // Writes one chunk without waiting. It needs a found write characteristic and a live
        // mBluetoothGatt.
        mWriteCharacter.setValue(data);
        mBluetoothGatt.writeCharacteristic(mWriteCharacter);
    }

    //初始化接受数据参数
    private void initProcess() {
        // Runs before each request so leftovers from an earlier exchange are not mixed into the
        // new response.
        receiveLength = 0;
        tempLength = 0;
        mSynResp = null;
    }

    //处理接受数据
    private void dataInProcess(byte[] data) {
        if (data == null) {
            sendNullData();
            return;
        }
        // The first chunk of a frame carries the whole frame length, header included, big-endian
        // in bytes 2 and 3. For example, 0x00 0x1D means 29 bytes.
        if (tempLength == 0 && data.length >= 4) {
            receiveLength = (data[2] & 0xFF) << 8 | (data[3] & 0xFF);
            tempLength = receiveLength;
        }
        // Rejects frames too big for the buffer and chunks longer than the bytes still expected.
        // This includes a first chunk under 4 bytes, which leaves tempLength at 0.
        if (receiveLength > mReceiveData.length || data.length > tempLength) {
            initProcess();
            sendNullData();
            return;
        }
        // Each chunk lands right after the previous one. A 29-byte frame sent as 20 + 9 is copied
        // at offsets 0 and 20, and tempLength goes 29, 9, 0.
        System.arraycopy(data, 0, mReceiveData, receiveLength - tempLength, data.length);
        tempLength -= data.length;
        if (tempLength == 0) {
            synchronized (mGetObject) {
                // Copies out exactly one frame so the shared buffer can take the next one.
                byte[] temp = new byte[receiveLength];
                System.arraycopy(mReceiveData, 0, temp, 0, receiveLength);
                mSynResp = temp;
                mGetObject.notify();
            }
        }
    }

    /**
     * Enables indications locally and on the device through the client configuration descriptor.
     * It then waits for the first indication frame, not for onDescriptorWrite, and returns it as
     * hex, or null on timeout or error.
     */
    private String writeDescriptor() {
        synchronized (mGetObject) {
            initProcess();
            mBluetoothGatt.setCharacteristicNotification(mNotifyCharacter, true);
            BluetoothGattDescriptor descriptor = mNotifyCharacter.getDescriptor(UUID_CHARACTERISTIC_CONFIG_CLIENT);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
            try {
                mGetObject.wait(WAITING_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mSynResp == null) {
                return null;
            } else {
                return HexUtil.formatHexString(mSynResp);
            }
        }
    }

    /**
     * Sends the 14-byte authorization command as a single write and returns the response frame as
     * hex, or null.
     */
    private String auth() {
        synchronized (mGetObject) {
            initProcess();
            sendData(HexUtil.hexStringToBytes("FE01000E4E2100010A0208001200"));
            try {
                mGetObject.wait(WAITING_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mSynResp == null) {
                return null;
            } else {
                return HexUtil.formatHexString(mSynResp);
            }
        }
    }

    /**
     * Sends the 46-byte initialization command through sendPackages because it exceeds one write.
     * Returns the response frame as hex, or null.
     */
    private String init() {
        synchronized (mGetObject) {
            initProcess();
            sendPackages(HexUtil.hexStringToBytes("FE01002E4E2300020A06080012026F6B100018EFB9E8BCF8FFFFFFFF0120D1BBCABF072801303C60007800800100"));
            try {
                mGetObject.wait(WAITING_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mSynResp == null) {
                return null;
            } else {
                return HexUtil.formatHexString(mSynResp);
            }
        }
    }

    /**
     * Wraps a hex APDU in a 24-byte frame header and returns only the device's payload. Returns
     * null for an unparsable command, no response, or a reply no longer than the header.
     */
    public String apdu(String strSend) {
        synchronized (mGetObject) {
            initProcess();
            byte[] sendData = HexUtil.hexStringToBytes(strSend);
            if (sendData == null) {
                return null;
            }
            // The header is 24 bytes, so the first length field is the whole frame size and the
            // second is the APDU plus 12. A 5-byte APDU gives "001D" (29) and "0011" (17), and its
            // 29-byte frame is sent as 20 + 9 bytes.
            byte[] sendTail = ZJUtils.hexStringToByteArray("FE01" + HexUtil.formatHexString(shortToByte((short) (sendData.length + 24))).toUpperCase() + "75310000000000"
                    + "00FEFC00" + "01" + HexUtil.formatHexString(shortToByte((short) (sendData.length + 12))).toUpperCase() + "F001" + "0000" + "0000");
            byte[] releaseData = new byte[sendTail.length + sendData.length];
            System.arraycopy(sendTail, 0, releaseData, 0, sendTail.length);
            System.arraycopy(sendData, 0, releaseData, sendTail.length, sendData.length);
            sendPackages(releaseData);
            try {
                mGetObject.wait(WAITING_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mSynResp == null) {
                return null;
            } else {
                String hexResp = HexUtil.formatHexString(mSynResp);
                // Strips the 48-character (24-byte) response header; a header-only reply counts as
                // no answer.
                if (hexResp.length() <= DATE_HEADER_LENGTH) {
                    return null;
                }
                return hexResp.substring(DATE_HEADER_LENGTH, hexResp.length());
            }
        }
    }

    /**
     * Builds the frame from a fixed hex header, with strSend inserted after "F0" and four zero
     * bytes appended. Its length fields are constants that do not depend on strSend. The response
     * is handled as in apdu.
     */
    public String directApdu(String strSend) {
        synchronized (mGetObject) {
            initProcess();

            sendPackages(HexUtil.hexStringToBytes("FE010018753100000000" + "0000FEFC0001" + "000C" + "F0" + strSend + "00000000"));
            try {
                mGetObject.wait(WAITING_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mSynResp == null) {
                return null;
            } else {
                String hexResp = HexUtil.formatHexString(mSynResp);
                if (hexResp.length() <= DATE_HEADER_LENGTH) {
                    return null;
                }
                return hexResp.substring(DATE_HEADER_LENGTH, hexResp.length());
            }
        }
    }


    /**
     * Big-endian two-byte encoding: i = 0 takes the high byte (shift 8) and i = 1 the low byte, so
     * 29 gives {0x00, 0x1D}.
     */
    private static byte[] shortToByte(short number) {
        int temp = number;
        byte[] b = new byte[2];
        for (int i = 0; i < 2; i++) {
            b[i] = (byte) (temp >> (8 * (1 - i)));
        }
        return b;
    }

}
