/*
 * Turns a BLE GATT connection into a blocking request/response channel to a reader device.
 * connectDevice opens the link, and its callback discovers services. It then picks the write and
 * indicate characteristics from the activation service (channel types 1 and 2) or from the data
 * service (other types), and starts a background handshake. channelWrite frames a hex command, and
 * sendPackages sends it in 20-byte writes, each awaited on mSendObject. The caller then waits on
 * mGetObject while dataInProcess rebuilds the notifications into responseSb. The framing counters,
 * responseSb and mReceiveData are shared between the two sides, and initProcess must reset them
 * before each exchange.
 */
package com.ixtefen.lr.etc.base.transmission;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.dy.BoxCommandUtil;
import android.dy.util.LogUtil;
import android.text.TextUtils;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.utils.HexUtil;
import com.ixtefen.lr.etc.module.widget.StringToSixthUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

public class FastBleGattReader {
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mChannelRead;

    /**
     * Values 1 and 2 select the activation service and 0x33 framing; any other value selects the
     * data service and length-prefixed framing.
     */
    private int mChannelType;//通道类型
    /**
     * Both constructors set this to 1, and it is only compared with 4 in obuDeviceInit, so with
     * the shown code the "0080" handshake branch runs.
     */
    private int mDeviceCompany;//设备厂商

    private BluetoothGattCharacteristic mChannelWriter;
    private BluetoothGattCharacteristic mChannelIndicate;

    /**
     * Milliseconds for every wait. When a wait times out, the caller reads whatever responseSb
     * holds at that moment.
     */
    private final int WAITING_TIME = 10000;//等待时长
    /**
     * 48 hex characters are 24 bytes. boxApDu and boxDirectAPDU return only what follows them, or
     * null when the response is no longer than this.
     */
    private final int DATE_HEADER_LENGTH = 48;//大部分命令除去后面真实返回的apdu前面的48个字符都是数据头，后面都是真实返回的apdu

    private final UUID UUID_SERVICE = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");//数据服务
    private final UUID UUID_CHARACTERISTIC_WRITE = UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb");//数据写入通道
    private final UUID UUID_CHARACTERISTIC_INDICATE = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");//数据返回通道
    /**
     * This is the standard Client Characteristic Configuration descriptor; writing
     * ENABLE_INDICATION_VALUE to it asks the peripheral to send indications.
     */
    private final UUID UUID_CHARACTERISTIC_CONFIG_CLIENT = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");//config_client
    private final UUID UUID_ACTIVATION_SERVICE = UUID.fromString("0000ff15-0000-1000-8000-00805f9b34fb");//激活服务
    private final UUID UUID_ACTIVATION_WRITE = UUID.fromString("0000fec5-0000-1000-8000-00805f9b34fb");//激活通道1
    private final UUID UUID_ACTIVATION_INDICATE = UUID.fromString("0000fec6-0000-1000-8000-00805f9b34fb");//激活通道2
    private final UUID UUID_ACTIVATION_READ = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");//激活读取通道

    /**
     * Monitor for the response wait. Callers wait on it, and dataInProcess or sendNullData notify
     * it once a frame is complete or has failed.
     */
    private final Object mGetObject = new Object();
    /**
     * Monitor that pairs each characteristic write in sendPackages with its onCharacteristicWrite
     * callback.
     */
    private final Object mSendObject = new Object();
    private boolean responseMulti;
    private boolean responseAppend2;
    /**
     * Set true before each packet and cleared only by a GATT_SUCCESS write callback; if it is
     * still true after the wait, the write failed or timed out.
     */
    private boolean mSendingFlg = false;

    private Context mContext;
    private FastBleService.ReaderBackListener mListener;

    /**
     * With this constructor mContext and mListener stay null, so status and error reports are
     * silently dropped.
     */
    public FastBleGattReader() {
        mBluetoothGatt = null;
        mDeviceCompany = 1;
    }

    FastBleGattReader(Context context, FastBleService.ReaderBackListener listener) {
        mBluetoothGatt = null;
        mDeviceCompany = 1;
        mContext = context;
        mListener = listener;
    }

    /**
     * 连接设备
     */
    public void connectDevice(BleDevice bleBluetooth, int channelType) {
        // A null device returns without any status report.
        if (bleBluetooth == null)
            return;
        // Stored before connectGatt because every callback below branches on it.
        this.mChannelType = channelType;
        setConnectStatus("连接中...");
        // autoConnect is false, so this is a direct connection attempt. Android delivers these
        // callbacks on a binder thread, not the caller's thread.
        mBluetoothGatt = bleBluetooth.getDevice().connectGatt(mContext, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    //连接成功开始查找服务
                    setConnectStatus("连接服务...");
                    // Discovery results arrive asynchronously in onServicesDiscovered.
                    mBluetoothGatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    setConnectStatus("断开连接");
                    // close releases the client after the link drops, so a new connectDevice call
                    // is needed to reconnect.
                    if (mBluetoothGatt != null)
                        mBluetoothGatt.close();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // A non-success discovery status is ignored, so the listener only ever sees the
                // earlier "连接服务..." status.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (mChannelType == 1 || mChannelType == 2) {
                        mChannelIndicate = getCharacteristics(gatt, UUID_ACTIVATION_SERVICE, UUID_ACTIVATION_INDICATE);
                        mChannelWriter = getCharacteristics(gatt, UUID_ACTIVATION_SERVICE, UUID_ACTIVATION_WRITE);
                    } else {
                        mChannelIndicate = getCharacteristics(gatt, UUID_SERVICE, UUID_CHARACTERISTIC_INDICATE);
                        mChannelWriter = getCharacteristics(gatt, UUID_SERVICE, UUID_CHARACTERISTIC_WRITE);
                    }
                    // If either characteristic is missing, the code reports and disconnects; the
                    // resulting STATE_DISCONNECTED callback then closes the GATT client.
                    if (mBluetoothGatt == null || mChannelWriter == null || mChannelIndicate == null) {
                        setConnectStatus("功能不支持");
                        disConnectDevice();
                    } else {
                        setConnectStatus("功能支持...");
                        // Both handshakes run on an executor because they block waiting for
                        // notifications, and those notifications are delivered on this callback
                        // thread.
                        if (mChannelType == 1 || mChannelType == 2) {
                            obuDeviceInit();
                        } else {
                            boxEnableNotification();
                        }
                    }
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // Only notifications from the chosen indicate characteristic feed the reassembly;
                // others are ignored.
                if (mChannelIndicate.getUuid().equals(characteristic.getUuid())) {
                    byte[] notifyData = characteristic.getValue();
                    LogUtil.e("返回1:" + HexUtil.formatHexString(notifyData));
                    dataInProcess(notifyData);
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (mChannelWriter.getUuid().equals(characteristic.getUuid())) {
                    LogUtil.e("0写入:" + HexUtil.formatHexString(characteristic.getValue(), true));
                    synchronized (mSendObject) {
                        // A failed status leaves mSendingFlg true, so sendPackages reports "Send
                        // error". The notify wakes the sender in either case.
                        if (status == BluetoothGatt.GATT_SUCCESS)
                            mSendingFlg = false;
                        mSendObject.notify();
                    }
                }

            }
        });
    }

    /**
     * 写入指令
     *
     * @param command 表示指令字符串，可以是APDU指令，也可以是控制指令
     */
    public String channelWrite(String command) {
        String result;
        if (mChannelType == 1 || mChannelType == 2) {//obu 指令比较简单，直接封装指令发送。
            String cos;
            byte[] sendData;
            // Commands already beginning with "33" are sent as given. Otherwise the framing is
            // "0080" + byte count + command, wrapped in "33" and a check value. For example,
            // "00A4" gives cos "00800200A4" and is sent as "33" + cos + bcc.
            if (command.startsWith("33"))//已经自带了33起始位
                sendData = HexUtil.hexStringToBytes(command);//直接进行字符串取byte
            else {
                cos = "0080" + getHexDataLength(command) + command;//封装apdu
                String bcc = StringToSixthUtils.getBCC(HexUtil.hexStringToBytes(cos));//生成校验位
                sendData = HexUtil.hexStringToBytes("33" + cos + bcc);
            }
            LogUtil.e(command + "写入指令:" + HexUtil.formatHexString(sendData));
            synchronized (mGetObject) {
                // Clears the reassembly counters so that processBle treats the next notification
                // as the start of a frame.
                initProcess();//发送之前先初始化
                sendPackages(sendData);//数据发送
                try {
                    // Returns early when dataInProcess completes a frame or sendNullData reports a
                    // null notification; otherwise it returns after 10 s.
                    mGetObject.wait(WAITING_TIME);//进行监听
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After a timeout this is the partial data collected so far, or "" if nothing
                // arrived, because initProcess cleared it.
                result = responseSb;
            }
        } else {
            // The single-byte query codes A1 to A8 fit the fixed-length header in boxDirectAPDU;
            // every other command gets computed lengths in boxApDu.
            if (command.equalsIgnoreCase("A1") || command.equalsIgnoreCase("A2") || command.equalsIgnoreCase("A3") ||
                    command.equalsIgnoreCase("A4") || command.equalsIgnoreCase("A5") || command.equalsIgnoreCase("A6") ||
                    command.equalsIgnoreCase("A7") || command.equalsIgnoreCase("A8")) {
                result = boxDirectAPDU(command);//针对查询的指令
            } else {
                result = boxApDu(command);//针对写入的指令
            }
        }
        LogUtil.e(command + "执行结果:" + result);
        return result;
    }

    /**
     * 断开设备
     */
    public void disConnectDevice() {
        // Only requests the disconnect; close happens later in onConnectionStateChange.
        if (mBluetoothGatt != null)
            mBluetoothGatt.disconnect();
    }

    /**
     * 连接状态
     */
    private void setConnectStatus(String status) {
        if (mListener != null)
            mListener.connectStatus(status);
    }

    /**
     * 错误信息
     */
    private void setResultError(String action, String msg) {
        if (mListener != null)
            mListener.deviceError(action, msg);
    }

    /**
     * 获取BLE设备中的characteristic
     *
     * @param gatt 连接BLE时获得的gatt
     * @param SERVICE_UUID 服务的UUID
     * @param CHARACTERISTIC_UUID 通道的UUID
     */
    private BluetoothGattCharacteristic getCharacteristics(BluetoothGatt gatt, UUID SERVICE_UUID, UUID CHARACTERISTIC_UUID) {
        if (gatt == null || SERVICE_UUID == null || CHARACTERISTIC_UUID == null) {
            setResultError("服务", "未找到可用服务");
            return null;
        }
        List<BluetoothGattService> gattServices = gatt.getServices();
        // Searches the services from the last discovery for the matching service UUID, then for
        // the matching characteristic inside it.
        for (BluetoothGattService gattService : gattServices) {
            if (!SERVICE_UUID.equals(gattService.getUuid()))
                continue;
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                if (!CHARACTERISTIC_UUID.equals(gattCharacteristic.getUuid()))
                    continue;
                // Every branch ends in a return, and an empty READ branch falls through to the
                // unconditional return below. So the first characteristic with a matching UUID is
                // returned whatever its properties.
                int properties = gattCharacteristic.getProperties();
                if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    return gattCharacteristic;
                } else if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                    return gattCharacteristic;
                } else if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {

                } else if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                    return gattCharacteristic;
                }
                return gattCharacteristic;
            }
        }
        // Returns null when the service or characteristic is absent; onServicesDiscovered treats
        // that as unsupported.
        return null;
    }

    /**
     * Resets the counters for both framing schemes: receiveLength and tempLength for the box path,
     * packetLen, readPacketLen and ctl for the 0x33 path. It sets responseSb to "", so a timed-out
     * wait returns empty text rather than a previous reply.
     */
    private void initProcess() {
        receiveLength = 0;
        tempLength = 0;
        responseSb = "";
        packetLen = 0;
        readPacketLen = 0;
        ctl = 0;
    }

    public String getResponseSb() {
        return responseSb;
    }

    /**
     * Bytes counted so far for the current 0x33 frame; it excludes the 4-byte header of the first
     * notification.
     */
    private int readPacketLen;
    /**
     * Payload length taken from byte 3 of the first notification.
     */
    private int packetLen;
    /**
     * Low 7 bits of header byte 2. A nonzero value means the frame ends with a check byte that is
     * stripped once the frame is complete.
     */
    private int ctl;
    private String responseSb;

    /**
     * Takes one notification as a hex string and returns true when the 0x33 frame is complete,
     * leaving the result in responseSb. When packetLen equals readPacketLen, the notification is a
     * frame start.
     */
    public boolean processBle(String value) {
        if (packetLen == readPacketLen) {
            //该条是第一条数据，包长度初始化为0，每次结束后包的长度都会清空，但是为了以防万一，最好加上判断
            if (packetLen == 0)
                responseSb = "";
            //判断连续性
            int com = Integer.parseInt(value.substring(0, 2), 16);
            // The first four bytes form the header: byte 0 is the 0x33 marker, byte 2 holds flags,
            // and byte 3 holds the payload length.
            int ins = Integer.parseInt(value.substring(2, 4), 16);
            int p1p2 = Integer.parseInt(value.substring(4, 6), 16);
            int length = Integer.parseInt(value.substring(6, 8), 16);
            if (com == 0x33) {
                ctl = p1p2 & 127;//33版本标识
                packetLen = length;//包长度
                // Counts this notification's bytes minus the 4-byte header. For example, a 10-byte
                // notification with length byte 05 counts 6, which is trimmed to 5 below, and the
                // frame is complete in one notification.
                readPacketLen = value.length() / 2 - 4;//去除第一条数据的项目的长度  读到的长度
                // Only when text is already held is the header dropped; the first frame's header
                // stays in responseSb.
                if (responseSb.length() > 0) {
                    //解析出数据区第一条数据
                    String valueTemp = value.substring(8, value.length());
                    responseSb += valueTemp;//对返回数据的处理
                } else {
                    responseSb += value;
                    //有的设备校验位一起返回，有的校验位是单独发一条，所以读长度要注意
                    if (readPacketLen == packetLen + 1) {
                        readPacketLen--;
                    }
                }
            } else {
                //这里说明返回的数据没有以33开头的,那就不再做过多的处理，直接返回数据
                responseSb = value;
                readPacketLen = 0;
                packetLen = 0;
                ctl = 0;
                return true;
            }
        } else {
            //前面已经判断了packetLen和readPacketLen不相等了，那么就是这样的,直接累加读的长度即可
            readPacketLen += value.length() / 2;
            responseSb += value;//数据直接累加
            System.out.println("中间长度:" + readPacketLen + " 包长度:" + packetLen);
            //有的设备校验位一起返回，有的校验位是单独发一条，所以读长度要注意
            if (readPacketLen == packetLen + 1) {
                readPacketLen--;
            }
        }
        System.out.println("读到的长度:" + readPacketLen + " 包长度:" + packetLen);
        //进行读到的数据的长度判断，看是否读完了
        if (readPacketLen == packetLen) {
            //不需要校验，直接结束
            if (ctl == 0) {
                //读取完毕后要清空数据
                ctl = 0;
                readPacketLen = 0;
                packetLen = 0;
                return true;
            } else {
                //规避已经先读取校验位的情况。
                responseSb = responseSb.substring(0, responseSb.length() - 2);
                ctl = 0;
                readPacketLen = 0;
                packetLen = 0;
                return true;
            }
        }
        return false;
    }


    /**
     * 返回数据的解析处理
     *
     * @param receiveBytes 解析出的数据
     */
    private void dataInProcess(byte[] receiveBytes) {
        // A null notification sets responseSb to null and wakes the waiter straight away instead
        // of letting it time out.
        if (receiveBytes == null) {
            sendNullData();
        } else {
            if (mChannelType == 1 || mChannelType == 2) {
                if (processBle(HexUtil.formatHexString(receiveBytes)))
                    synchronized (mGetObject) {
                        mGetObject.notify();
                    }
            } else {
                // tempLength is 0 at the start of a frame, so only the first notification's header
                // sets the total length.
                if (tempLength == 0 && receiveBytes.length >= 4) {
                    // Bytes 2 and 3 of the first notification are read as the total frame length,
                    // high byte first.
                    receiveLength = ((receiveBytes[2] & 0xFF) << 8 | (receiveBytes[3] & 0xFF));
                    tempLength = receiveLength;
                }
                // offset is the number of bytes already stored. For example, with a total of
                // 0x0030 (48), notifications of 20, 20 and 8 bytes land at offsets 0, 20 and 40,
                // and tempLength reaches 0 after the third.
                int offset = receiveLength - tempLength;
                // Rejects lengths that would not fit the 1024-byte buffer, restarts the framing
                // and reports a receive error.
                if (receiveLength < 0 || receiveLength > mReceiveData.length || offset < 0
                        || offset + receiveBytes.length > mReceiveData.length) {
                    tempLength = 0;
                    sendNullData();
                    return;
                }
                System.arraycopy(receiveBytes, 0, mReceiveData, offset, receiveBytes.length);

                tempLength -= receiveBytes.length;
                if (tempLength == 0) {
                    synchronized (mGetObject) {
                        // Copies exactly receiveLength bytes, so leftover bytes from a longer
                        // earlier frame in the buffer are not included.
                        byte[] myReceiveData = new byte[receiveLength];
                        System.arraycopy(mReceiveData, 0, myReceiveData, 0, receiveLength);
                        responseSb = HexUtil.formatHexString(myReceiveData);
                        mGetObject.notify();
                    }
                }
            }
        }
    }

    /**
     * obu,ehd 激活指令
     */
    private void obuDeviceInit() {
        // Creates a new single-thread executor on each call. The waits inside must not run on the
        // GATT callback thread, because the replies arrive on that thread.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mGetObject) {
                    initProcess();
                    // Notifications must be enabled both locally and through the descriptor write
                    // below before the indications reach onCharacteristicChanged.
                    boolean setled = mBluetoothGatt.setCharacteristicNotification(mChannelIndicate, true);
                    if (!setled) {
                        setConnectStatus("授权失败001");
                        disConnectDevice();
                        return;
                    }
                    BluetoothGattDescriptor clientConfig = mChannelIndicate.getDescriptor(UUID_CHARACTERISTIC_CONFIG_CLIENT);
                    clientConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    boolean write = mBluetoothGatt.writeDescriptor(clientConfig);
                    if (!write) {
                        setConnectStatus("授权失败002");
                        disConnectDevice();
                        return;
                    }
                    try {
                        // onDescriptorWrite does nothing, so this fixed pause lets the descriptor
                        // write finish. Android runs one GATT operation at a time, so a write
                        // issued earlier could be rejected.
                        Thread.sleep(400);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    initProcess();
                    // The two branches differ only in the "0180" versus "0080" prefix; the two
                    // LogUtil calls only log.
                    if (mDeviceCompany == 4) {
                        LogUtil.e("握手date1:" + BoxCommandUtil.createData("a2"));
                        LogUtil.e("握手:" + BoxCommandUtil.getDeviceAuth(2, HexUtil.hexStringToBytes("a2")));
                        String cos = "0180" + getHexDataLength("A2") + "A2";
                        String bcc = StringToSixthUtils.getBCC(HexUtil.hexStringToBytes(cos));
                        byte[] sendData = HexUtil.hexStringToBytes("33" + cos + bcc);
                        // The "A2" frame is "33008001A2" plus the check value, short enough for
                        // one write, so sendData is used instead of sendPackages.
                        sendData(sendData);
                        try {
                            mGetObject.wait(WAITING_TIME);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String result = responseSb;
                        // Success requires exactly 10 bytes with "b2" in byte 4, the first byte
                        // after the 4-byte header.
                        if (result != null && result.length() == 20 && "b2".equals(result.substring(8, 10)))
                            setConnectStatus("SUCCESS");
                        else {
                            setConnectStatus("初始化失败");
                            disConnectDevice();
                        }
                    } else {
                        String cos = "0080" + getHexDataLength("A2") + "A2";
                        String bcc = StringToSixthUtils.getBCC(HexUtil.hexStringToBytes(cos));
                        byte[] sendData = HexUtil.hexStringToBytes("33" + cos + bcc);
                        sendData(sendData);
                        try {
                            mGetObject.wait(WAITING_TIME);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String result = responseSb;
                        if (result != null && result.length() == 20 && "b2".equals(result.substring(8, 10)))
                            setConnectStatus("SUCCESS");
                        else {
                            setConnectStatus("初始化失败");
                            disConnectDevice();
                        }
                    }
                }
            }
        });
    }

    /**
     * 蓝牙盒子授权操作
     */
    private void boxEnableNotification() {
        // The box handshake has three steps: it waits for a first frame carrying 2711, sends the
        // authentication frame and expects 2713, then sends the key frame and expects fa00. Any
        // mismatch disconnects.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mGetObject) {
                    initProcess();
                    // The boolean results are not checked. If the device never answers, responseSb
                    // stays "" and the check below fails.
                    mBluetoothGatt.setCharacteristicNotification(mChannelIndicate, true);
                    BluetoothGattDescriptor clientConfig = mChannelIndicate.getDescriptor(UUID_CHARACTERISTIC_CONFIG_CLIENT);
                    clientConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    mBluetoothGatt.writeDescriptor(clientConfig);
                    try {
                        // Waits for a frame the device sends after indications are enabled; no
                        // request is written before this wait.
                        mGetObject.wait(WAITING_TIME);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String authenticationName = "FE01000E4E2100010A0208001200";
                    byte[] mAppAuthenticationCommand = HexUtil.hexStringToBytes(authenticationName);
                    String result = responseSb;
                    //get the authorization return to decide if to continue the activation or not
                    if (result != null && result.length() >= 12 && "2711".equals(result.substring(8, 12))) {
                        initProcess();
                        sendData(mAppAuthenticationCommand);
                        try {
                            mGetObject.wait(WAITING_TIME);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        result = responseSb;
                        //get the authorization return to decide if to continue the activation or not
                        if (result != null && result.length() >= 12 && "2713".equals(result.substring(8, 12))) {
                            setConnectStatus("授权成功");
                        } else {
                            setConnectStatus("授权失败");
                            disConnectDevice();
                            return;
                        }
                    } else {
                        setConnectStatus("授权失败");
                        disConnectDevice();
                        return;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clears the state so the key reply is rebuilt from offset 0. The key frame is
                    // longer than one write, so it goes through sendPackages.
                    initProcess();
                    //get secretKey
                    String secretKeyString = "FE01" + "002E" + "4E2300" + "02" + "0A238E62D687A9CC9C" + "0018" + "EFB9E8BCF8FFFFFFFF" + "01" + "20" + "D1BBCABF07" + "28" + "01" + "303C6000" + "78" + "00" + "80" + "01" + "00";
                    byte[] secretKey = HexUtil.hexStringToBytes(secretKeyString);
                    sendPackages(secretKey);
                    try {
                        mGetObject.wait(WAITING_TIME);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    result = responseSb;
                    //get the secretKey return to decide if to continue the activation or not
                    if (result != null && result.length() == 48 && "fa00".equals(result.substring(36, 40)))
                        setConnectStatus("SUCCESS");
                    else {
                        setConnectStatus("初始化失败");
                        disConnectDevice();
                    }
                }
            }
        });
    }

    /**
     * 针对盒子写入的指令
     */
    private String boxApDu(String command) {
        synchronized (mGetObject) {
            initProcess();
            String cos;
            byte[] command_5 = HexUtil.hexStringToBytes(command);
            // When the command does not convert to bytes, the method returns null and nothing is
            // sent.
            if (command_5 == null)
                return null;
            //算出长度
            String _start = "FE01"
                    + boxCosLength(command_5.length + 24) + "7531000000000000FEFC0001"
                    + boxCosLength(command_5.length + 12) + "F001"
                    + "00" + "00" + "00" + "00";
            cos = _start + command;
            sendPackages(HexUtil.hexStringToBytes(cos));
            try {
                mGetObject.wait(WAITING_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = responseSb;
            // Returns the reply without its 24-byte header, or null on a null or too-short reply.
            return result != null && result.length() > DATE_HEADER_LENGTH ? result.substring(DATE_HEADER_LENGTH, result.length()) : null;
        }
    }

    /**
     * 针对盒子查询的指令
     */
    private String boxDirectAPDU(String command) {
        synchronized (mGetObject) {
            initProcess();
            String cos;
            // The fixed lengths 0x0018 and 0x000C hold only for a one-byte command, which the A1
            // to A8 check in channelWrite ensures.
            cos = "FE0100187531000000000000FEFC0001000CF0" + command + "00000000";
            sendPackages(HexUtil.hexStringToBytes(cos));
            try {
                mGetObject.wait(WAITING_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = responseSb;
            return result != null && result.length() > DATE_HEADER_LENGTH ? result.substring(DATE_HEADER_LENGTH, result.length()) : null;
        }
    }

    /**
     * 空数据处理
     */
    private void sendNullData() {
        setResultError("", "Receive error");
        synchronized (mGetObject) {
            // A null responseSb makes boxApDu, boxDirectAPDU and the 0x33 path of channelWrite
            // return null.
            responseSb = null;
            mGetObject.notify();
        }
    }

    /**
     * 蓝牙盒子数据头长度的封装
     */
    private String boxCosLength(int length) {
        // Gives two bytes, high byte first, as uppercase hex; for example, 28 becomes "001C".
        // Values above 65535 are cut to 16 bits by the cast.
        byte[] lenth_byte = new byte[2];
        short length_s = (short) length;
        lenth_byte[0] = (byte) (length_s >> 8);
        lenth_byte[1] = (byte) (length_s);
        return HexUtil.formatHexString(lenth_byte).toUpperCase();
    }

    /**
     * 数据发送
     */
    private void sendPackages(byte[] sendPackage) {
        synchronized (mSendObject) {
            // Splits the data into chunks of at most 20 bytes, matching the default ATT payload.
            // For example, 45 bytes are sent as 20, 20 and 5.
            int remainingLength = sendPackage.length;
            int num = 0;
            byte[] packageTemp;
            do {
                if (remainingLength <= 20) {
                    packageTemp = new byte[remainingLength];
                    System.arraycopy(sendPackage, num * 20, packageTemp, 0, remainingLength);
                    remainingLength = 0;
                } else {
                    packageTemp = new byte[20];
                    System.arraycopy(sendPackage, num * 20, packageTemp, 0, 20);
                    remainingLength -= 20;
                }
                mSendingFlg = true;
                sendData(packageTemp);
                num++;
                try {
                    // Each chunk waits for its write callback before the next is sent, because
                    // Android accepts only one outstanding GATT write.
                    mSendObject.wait(WAITING_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The remaining chunks are dropped. The caller of sendPackages still goes on to
                // wait on mGetObject for a reply.
                if (mSendingFlg) {
                    setResultError("", "Send error");
                    return;
                }
            } while (remainingLength != 0);
        }
    }

    /**
     * 数据直接写入
     */
    private void sendData(byte[] data) {
        // The boolean from writeCharacteristic is ignored. When it is false no write callback
        // follows, so sendPackages waits the full timeout and then reports "Send error".
        if (mChannelWriter != null) {
            mChannelWriter.setValue(data);
            mBluetoothGatt.writeCharacteristic(mChannelWriter);
        }
    }

    /**
     * 获取16进制数据长度 len  两位
     */
    private String getHexDataLength(String DATA) {
        // Returns the byte count of a hex string (half its length, rounded down) in uppercase hex
        // with at least two digits. For example, "00A4" gives "02", 150 bytes give "96", and 300
        // bytes give three digits, "12C".
        if (TextUtils.isEmpty(DATA))
            return "00";
        String result = "";
        int nLen = DATA.length();
        nLen = nLen / 2;
        if (nLen == 0) {
            result = "00";
            return result;
        }
        int index = 0;
        // 100 slots is more than enough for the hex digits of any int.
        char[] Hex = new char[100];
        while (nLen != 0) {
            int nParam = nLen % 16;
            nLen = nLen / 16;
            if (nParam >= 0 && nParam < 10) {
                nParam += 0x30;
                Hex[index] = (char) nParam;
            } else {
                // Remainders 10 to 15 plus 55 give the characters 'A' to 'F'.
                nParam += 55;
                Hex[index] = (char) nParam;
            }

            ++index;
        }

        // Digits were collected least significant first, so they are reversed here.
        for (int i = index - 1; i >= 0; i--) {
            result = result + Hex[i];
        }
        if (result.length() <= 1)
            result = "0" + result;
        return result;
    }

    /**
     * Buffer for box-path reassembly; frames with a declared length above 1024 bytes are rejected
     * in dataInProcess.
     */
    private byte[] mReceiveData = new byte[1024];
    /**
     * Total frame length read from bytes 2 and 3 of the first notification.
     */
    private int receiveLength = 0;
    /**
     * Bytes still expected in the current box frame; 0 means the next notification starts a new
     * frame.
     */
    private int tempLength = 0;
}
