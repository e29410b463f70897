/*
 * Connects to a BLE device through the FastBle BleManager and picks write, read and indicate
 * characteristics from one of two GATT services, chosen by the channel type. It reports progress
 * and results to a ReaderBackListener. Once the indicate subscription succeeds, a Handler message
 * starts a three-step handshake for devices whose name starts with "Air"; INIT_BOX_STATUS moves
 * that handshake along as each full response arrives. apdu and directApdu wrap a command in a
 * fixed header, write it, and block the caller on mGetObject for up to five seconds. The indicate
 * callback wakes them after rebuilding a complete response from packets, using the length in the
 * first packet. mSynResp, receiveLength and tempLength are shared between the waiting caller and
 * the callback, so initProcess resets them before each exchange, and connectDevice must run before
 * any write or read can find its characteristic.
 */
package com.ixtefen.lr.etc.base.transmission;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.ixtefen.lr.etc.base.comm.ObserverManager;
import com.ixtefen.lr.etc.module.widget.StringToSixthUtils;

import java.util.UUID;

public class FastBleReader {
    private BleDevice mBleDevice;
    private int mChannelType;//1 激活服务，其他为默认服务
    private BluetoothGattCharacteristic mChannelWriter;//写入
    private BluetoothGattCharacteristic mChannelRead;//读取
    private BluetoothGattCharacteristic mChannelIndicate;//apdu指令
    private BluetoothGattCharacteristic mChannelNotify;
    private FastBleService.ReaderBackListener mListener;
    /**
     * Holds the last fully reassembled response; it stays null until every byte announced by the
     * first packet has arrived.
     */
    private byte[] mSynResp;//接收的数据段
    private Handler mHandler;
    /**
     * Set after the first successful indicate subscription so the handshake message is posted only
     * once per channel setup.
     */
    private boolean IS_INIT_BOX;
    /**
     * "1", "2" and "3" send a complete response to the matching boxInitListener step; any other
     * value, including null, wakes a caller blocked in apdu or directApdu.
     */
    private String INIT_BOX_STATUS;
    private BoxInitListener boxInitListener;
    /**
     * Label passed back with write results; the asynchronous write callbacks read the latest
     * value, not the one current when the write began.
     */
    private String callBackName;//返回类型(写入数据)

    /**
     * Falls back to "backResult" when no write has set a label yet.
     */
    private String getCallBackName(){
        if(callBackName == null){
            callBackName = "backResult";
        }
        return callBackName;
    }
    //apdu指令交互变量开始
    private final int WAITING_TIME = 5000;
    /**
     * Counted in hex characters, so 48 characters strip a 24-byte header from each response.
     */
    private final int DATE_HEADER_LENGTH =48;//获取头部长度
    /**
     * Monitor shared by the blocking apdu calls and the indicate callback that calls notify on it.
     */
    private Object mGetObject = new Object();
    private int receiveLength = 0;//接受数据的总长度
    private int tempLength = 0;//剩余接收数据长度
    /**
     * Replaced with a larger array when a response announces more than 1024 bytes; it is never
     * shrunk again.
     */
    private byte[] mReceiveData = new byte[1024];
    //apdu指令交互变量结束

    //车道版及智能设备所使用的服务
    private final UUID UUID_SERVICE                 = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    //服务写入指令
    private final UUID UUID_CHARACTERISTIC_WRITE    = UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb");
    private final UUID UUID_CHARACTERISTIC_INDICATE = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");
    /**
     * Client Characteristic Configuration descriptor, written directly during the handshake to
     * switch indications on.
     */
    private final UUID UUID_CHARACTERISTIC_CONFIG_CLIENT = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    //服务读取指令
    private final UUID UUID_CHARACTERISTIC_READ     = UUID.fromString("0000fec9-0000-1000-8000-00805f9b34fb");
    //设备后台自测
    private final UUID UUID_CHARACTERISTIC_TEST     = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    //激活服务
    private final UUID UUID_ACTIVATION_SERVICE        = UUID.fromString("0000ff15-0000-1000-8000-00805f9b34fb");
    //服务激活写入指令
    private final UUID UUID_ACTIVATION_WRITE          = UUID.fromString("0000fec5-0000-1000-8000-00805f9b34fb");
    private final UUID UUID_ACTIVATION_INDICATE       = UUID.fromString("0000fec6-0000-1000-8000-00805f9b34fb");
    //服务激活读取指令
    private final UUID UUID_ACTIVATION_READ           = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    /**
     * The listener may be null; every use below checks it first.
     */
    public FastBleReader(Context context, FastBleService.ReaderBackListener mListener) {
        this.mListener = mListener;
    }

    /**
     * A null device returns with no state changed. Device and channel type are stored before
     * connecting because the callbacks and setConfigConnectChannel read them.
     */
    public void connectDevice(BleDevice bleDevice, int mChannelType) {
        if (bleDevice == null) {
            return;
        }
        mBleDevice = bleDevice;
        this.mChannelType = mChannelType;
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                setConnectStatus("连接中...");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException e) {
                setConnectStatus("连接失败");
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt bluetoothGatt, int i) {
                setConnectStatus("初始化配置...");
                // Service discovery is requested before the characteristics are looked up in
                // setConfigConnectChannel.
                BleManager.getInstance().getBluetoothGatt(bleDevice).discoverServices();//发现服务
                setConfigConnectChannel(bleDevice);
            }

            @Override
            public void onDisConnected(boolean b, BleDevice bleDevice, BluetoothGatt bluetoothGatt, int i) {
                // The FastBle flag marks a disconnect the app asked for; only the other case also
                // notifies ObserverManager observers with the device.
                if(b){
                    setConnectStatus("设备断开连接");
                }else {
                    setConnectStatus("断开连接");
                    ObserverManager.getInstance().notifyObserver(bleDevice);
                }
            }
        });
    }

    public void disConnectDevice() {
        if (BleManager.getInstance().isConnected(mBleDevice)) {
            BleManager.getInstance().disconnect(mBleDevice);
        }
    }

    /**
     * Frames the hex for devices not named "Air...": unless it already starts with "33", it
     * becomes "33" + "0000" + byte count + data + the getBCC string over those middle bytes. For
     * example, "0102A0" gives the middle part "0000030102A0". Air devices, and hex already
     * starting with "33", are sent as they are.
     */
    public synchronized void channelWrite(String callBackName, String hex) {
        if (mBleDevice != null && mChannelWriter != null) {
            // Stored on the instance because the write callbacks read it later through
            // getCallBackName.
            this.callBackName = callBackName;
            byte[] sendDataByte = null;
            if (mBleDevice.getName().startsWith("Air")) {
                sendDataByte = HexUtil.hexStringToBytes(hex);
            } else {
                if (hex.startsWith("33")) {
                    sendDataByte = HexUtil.hexStringToBytes(hex);
                } else {
                    String hexString = "0000" + getHexDataLength(hex) + hex;
                    String bccString = StringToSixthUtils.getBCC(HexUtil.hexStringToBytes(hexString));
                    String sendString = "33" + hexString + bccString;
                    sendDataByte = HexUtil.hexStringToBytes(sendString);
                }
            }
            BleManager.getInstance().write(
                    mBleDevice,
                    mChannelWriter.getService().getUuid().toString(),
                    mChannelWriter.getUuid().toString(),
                    sendDataByte,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            if (mListener != null) {
                                mListener.onWriteSuccess(FastBleReader.this.getCallBackName(),
                                        "write success, current: " + current + " total: " + total +
                                                " justWrite: " + HexUtil.formatHexString(justWrite, true));
                            }
                            Log.e("fastBleReader", "writeSuccess:" + HexUtil.formatHexString(justWrite, true));
                        }

                        @Override
                        public void onWriteFailure(BleException e) {
                            if (mListener != null) {
                                mListener.onWriteFailure(FastBleReader.this.getCallBackName(), "失败:" + e.toString());
                            }
                            Log.e("fastBleReader", "writeFailure:失败:" + e.toString());
                        }
                    }
            );

        } else {
            // This path does not store the new label, so the error carries the label from the
            // previous write.
            setResultError(this.callBackName, "设备无法写入指令信息");
        }
    }

    /**
     * Success reports the bytes as spaced hex under the tag "obu读取"; no characteristic gives a
     * device error instead.
     */
    public void channelReadProperty() {
        if (mBleDevice != null && mChannelRead != null) {
            BleManager.getInstance().read(
                    mBleDevice,
                    mChannelRead.getService().getUuid().toString(),
                    mChannelRead.getUuid().toString(),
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
        } else {
            setResultError("读取", "设备不能读取");
        }
    }


    /**
     * Each subscription is stopped only if its characteristic was found.
     */
    public void channelIndicateClose() {
        if (mBleDevice == null) {
            return;
        }
        if (mChannelIndicate != null) {
            BleManager.getInstance().stopIndicate(mBleDevice,
                    mChannelIndicate.getService().getUuid().toString(),
                    mChannelIndicate.getUuid().toString());
        }
        if (mChannelNotify != null) {
            BleManager.getInstance().stopNotify(mBleDevice,
                    mChannelNotify.getService().getUuid().toString(),
                    mChannelNotify.getUuid().toString());
        }
    }

    private void setConnectStatus(String status) {
        if (mListener != null) {
            mListener.connectStatus(status);
        }
    }

    private void setResultError(String cmd, String errMsg) {
        if (mListener != null) {
            mListener.deviceError(cmd, errMsg);
        }
    }

    /**
     * Must run before each exchange so the next packet is parsed as a new response header and an
     * earlier mSynResp is not returned.
     */
    private void initProcess() {
        receiveLength = 0;
        tempLength = 0;
        mSynResp = null;
    }

    /**
     * 处理apdu指令并返回有效回参
     *
     * @param msg 指令
     * @return 去掉头部后的响应数据，无响应或数据不足时为null
     */
    public  String apdu(String msg) {
        // Holding mGetObject lets only one exchange run at a time; wait releases it so the
        // callback can lock it and call notify.
        synchronized (mGetObject) {
            initProcess();
            byte[] cmd = HexUtil.hexStringToBytes(msg);
            if (cmd == null) {
                return null;
            }
            // Both length fields are big-endian shorts. The header is 24 bytes, so the first field
            // is the whole frame and the second counts from FEFC to the end. For a 5-byte command:
            // 5+24 = 0x001D and 5+12 = 0x0011, giving
            // "FE01001D7531000000000000FEFC00010011F00100000000" followed by the command.
            String fixedHexData = "FE01" +
                    HexUtil.formatHexString(shortToByte(((short) ( cmd.length+24))  )  ).toUpperCase() +
                    "7531000000000000" +
                    "FEFC" +
                    "0001" +
                    HexUtil.formatHexString(shortToByte(((short) ( cmd.length+12))  )  ).toUpperCase() +
                    "F0" +
                    "01" +
                    "00000000";

            // The empty label is what the write callbacks report; on non-Air devices channelWrite
            // wraps this frame again in its "33" framing.
            channelWrite("", (fixedHexData + msg));
            try {
                // Returns on notify from the indicate callback or after WAITING_TIME ms; an
                // interrupt is only printed, and the checks below run either way.
                mGetObject.wait(WAITING_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mSynResp == null) {
                return null;
            }

            String hexString=  HexUtil.formatHexString(mSynResp);
            // A response must be longer than the 24-byte header to hold any data.
            if ( hexString.length() <=  DATE_HEADER_LENGTH )
            {
                return null;
            }

            int end=  hexString.length();

            hexString = hexString.substring(DATE_HEADER_LENGTH, end);
            return hexString;
        }
    }

    /**
     * 获得直接指令
     *
     * @param msg 指令
     * @return 去掉头部后的响应数据，无响应或数据不足时为null
     */
    public  String directApdu(String msg) {
        synchronized (mGetObject) {

            initProcess();
            // The length fields are fixed at 0x0018 and 0x000C whatever msg holds, and msg goes
            // between F0 and the trailing four zero bytes rather than after a fixed tail.
            String fixedHexData = "FE01" + "0018" + "7531000000000000FEFC0001" +  "000C"  + "F0";
            String endTag="00000000";
            channelWrite("", (fixedHexData + msg + endTag));
            try {
                mGetObject.wait(WAITING_TIME);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mSynResp == null) {
                return null;
            }
            String hexString=  HexUtil.formatHexString(mSynResp);
            if ( hexString.length() <=  DATE_HEADER_LENGTH )
            {
                return null;
            }

            int end=  hexString.length();

            hexString = hexString.substring(DATE_HEADER_LENGTH, end);
            return hexString;
        }
    }

    /**
     * Runs from onConnectSuccess. It chooses the activation service for channel type 1 and the
     * default service otherwise, then subscribes to indications; the handshake follows only after
     * that succeeds.
     */
    private void setConfigConnectChannel(BleDevice bleDevice) {
        if (BleManager.getInstance().isConnected(mBleDevice)) {

            //配置快通卡和无感支付的服务
            if(mChannelType == 1){
                mChannelIndicate = getCharacteristics(UUID_ACTIVATION_SERVICE, UUID_ACTIVATION_INDICATE);
                mChannelWriter = getCharacteristics(UUID_ACTIVATION_SERVICE, UUID_ACTIVATION_WRITE);
                mChannelRead = getCharacteristics(UUID_ACTIVATION_SERVICE, UUID_ACTIVATION_READ);
            }else {
                //配置高速ETC的服务
                mChannelIndicate = getCharacteristics(UUID_SERVICE, UUID_CHARACTERISTIC_INDICATE);
                mChannelWriter = getCharacteristics(UUID_SERVICE, UUID_CHARACTERISTIC_WRITE);
                // If the default service lacks UUID_CHARACTERISTIC_READ, mChannelRead may be
                // null here. channelReadProperty then reports an error.
                mChannelRead = getCharacteristics(UUID_SERVICE, UUID_CHARACTERISTIC_READ);
            }
            // A new Handler on each setup, bound to the looper of the thread running this
            // callback; message 1001 starts the handshake.
            mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1001) {
                        setConfigConnectInit(mBleDevice);
                    }
                }
            };
            // Cleared so the subscription about to open can post the handshake message again.
            IS_INIT_BOX = false;
            setConfigConnectIndicateOpen(bleDevice, mChannelIndicate);
        } else {
            setConnectStatus("断开连接");
        }
    }

    /**
     * Returns the first characteristic whose UUID matches inside the matching service; every
     * property branch returns it, so properties do not filter. Returns null when nothing matches,
     * but reports an error only when the GATT or a UUID is null.
     */
    private BluetoothGattCharacteristic getCharacteristics(UUID service, UUID writ) {
        BluetoothGatt bluetoothGatt = BleManager.getInstance().getBluetoothGatt(mBleDevice);
        if(bluetoothGatt == null || service == null || writ==null){
            setResultError("服务", "未找到可用服务");
        }else {
            for (BluetoothGattService gattService : bluetoothGatt.getServices()) {
                if (service.equals(gattService.getUuid())) {
                    for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
                        if (writ.equals(characteristic.getUuid())) {
                            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                                return characteristic;
                            }else if((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0){
                                return characteristic;
                            }else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                                return characteristic;
                            }
                            return characteristic;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * A missing characteristic stops setup with a "not supported" status and leaves indications
     * off.
     */
    private void setConfigConnectIndicateOpen(BleDevice bleDevice, BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            setConnectStatus("功能不支持");
            return;
        }
        BleManager.getInstance().indicate(bleDevice,
                characteristic.getService().getUuid().toString(),
                characteristic.getUuid().toString(),
                new BleIndicateCallback() {
                    @Override
                    public void onIndicateSuccess() {
                        Log.e("fastBleReader", "indicate:success");
                        // The success marker goes through the same method as failures; it posts
                        // the handshake message instead of reporting an error.
                        bleIndicateFailure("INDICATE_SUCCESS");
                    }

                    @Override
                    public void onIndicateFailure(BleException e) {
                        Log.e("fastBleReader", "indicate失败:" + e.toString());
                        bleIndicateFailure(e.toString());

                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        //首包的第3、4字节为数据总长度（无符号）
                        if (data == null) {
                            return;
                        }
                        // A zero remaining count means this packet starts a new response: bytes 2
                        // and 3 hold its total length, big-endian. If data[2]=0x00 and
                        // data[3]=0x30, 48 bytes are expected; 20-byte packets land at offsets 0
                        // and 20, and a final 8 bytes at 40 ends it.
                        if (tempLength == 0) {
                            if (data.length < 4) {
                                return;
                            }
                            tempLength = ((data[2] & 0xff) << 8) | (data[3] & 0xff);
                            receiveLength = tempLength;
                            if (receiveLength > mReceiveData.length) {
                                mReceiveData = new byte[receiveLength];
                            }
                        }
                        // A packet longer than what remains resets both counters and drops the
                        // response; the next packet is read as a new header.
                        if (data.length > tempLength) {
                            Log.e("fastBleReader", "响应长度不符:" + receiveLength + "/" + data.length);
                            tempLength = 0;
                            receiveLength = 0;
                            return;
                        }
                       System.arraycopy(data, 0, mReceiveData, receiveLength - tempLength, data.length);
                        tempLength = tempLength - data.length;

                        // Only a complete response is copied out, trimmed to its announced length,
                        // so mReceiveData can keep bytes from earlier responses.
                        if (tempLength == 0) {
                            byte[] result = new byte[receiveLength];
                            System.arraycopy(mReceiveData, 0, result, 0, receiveLength);
                            mSynResp = result;
                            if(TextUtils.equals("1", INIT_BOX_STATUS)){
                                boxInitListener.writeDescriptor(HexUtil.formatHexString(mSynResp, false));
                            }else if(TextUtils.equals("2", INIT_BOX_STATUS)) {
                                boxInitListener.auth(HexUtil.formatHexString(mSynResp, false));
                            }else if(TextUtils.equals("3", INIT_BOX_STATUS)){
                                boxInitListener.init(HexUtil.formatHexString(mSynResp, false));
                            }else {
                                // notify must be called while holding mGetObject; the logging also
                                // happens under that lock.
                                synchronized (mGetObject) {
                                    Log.e("fastBleReader", receiveLength + "/全部响应:" + HexUtil.formatHexString(mSynResp, true));
                                    mGetObject.notify();
                                }
                            }

                        }
                    }
                });
    }

    /**
     * On success the handshake message is posted once per setup; any other text is sent to the
     * listener as an indicate failure, or as a status only when there is no listener.
     */
    private void bleIndicateFailure(String msg) {
        if(TextUtils.equals(msg, "INDICATE_SUCCESS")){
            if (!IS_INIT_BOX) {
                IS_INIT_BOX = true;
                mHandler.sendEmptyMessage(1001);
            }
        }else {
            if (mListener != null) {
                mListener.indicateStatus(getCallBackName(), "失败indicate" + msg);
            }else {
                setConnectStatus(msg);
            }
        }

    }

    /**
     * Only devices named "Air..." run the handshake; others are ready once indications are open.
     */
    private void setConfigConnectInit(BleDevice bleDevice) {
        if (bleDevice.getName().startsWith("Air")) {
            Log.e("fastBleReader", "boxXxXx");
            setConfigConnectInitBox(bleDevice);
        }
    }

    /**
     * Builds the step listener, then enables indications through the descriptor. Each response
     * checks a status code: "2711" at hex characters 8–12 (bytes 4–5) leads to the authorisation
     * write, "2713" there leads to the init write, and the init reply must be exactly 24 bytes
     * with "fa00" at bytes 18–19. Any mismatch disconnects.
     */
    private void setConfigConnectInitBox(BleDevice bleDevice) {
        boxInitListener = new BoxInitListener() {
            @Override
            public void writeDescriptor(String str) {
                // The check reads mSynResp directly; str carries the same bytes as hex.
                String result = HexUtil.formatHexString(mSynResp);
                Log.e("fastBleReader", "Descriptor:" + result);
                if (result != null && result.length() >= 12 && "2711".equals(result.substring(8, 12))) {
                    // Reset before the next write so the reply is parsed from its header.
                    initProcess();
                    INIT_BOX_STATUS = "2";
                    channelWrite("蓝牙盒子授权", "FE01000E4E2100010A0208001200");
                } else {
                    setConnectStatus("授权失败");
                    disConnectDevice();
                }
            }

            @Override
            public void auth(String str) {
                String result = HexUtil.formatHexString(mSynResp);
                Log.e("fastBleReader", "auth:" + result);
                if (result != null && result.length() >= 12 && "2713".equals(result.substring(8, 12))) {
                    setConnectStatus("授权成功");
                    INIT_BOX_STATUS = "3";
                    initProcess();
                    channelWrite("initBox", "FE01002E4E2300020A06080012026F6B100018EFB9E8BCF8FFFFFFFF0120D1BBCABF072801303C60007800800100");
                } else {
                    setConnectStatus("授权失败");
                    disConnectDevice();
                }
            }

            @Override
            public void init(String str) {
                // Set back first so later responses wake apdu callers whichever way the check
                // goes.
                INIT_BOX_STATUS = "0";
                String result = HexUtil.formatHexString(mSynResp);
                Log.e("fastBleReader", "init:" + result);
                if (result != null && result.length() == 48 && "fa00".equals(result.substring(36, 40))) {
                    setConnectStatus("SUCCESS");
                } else {
                    setConnectStatus("初始化失败");
                    disConnectDevice();
                }
            }
        };
        //盒子初始化第三步，打开Descriptor
        INIT_BOX_STATUS = "1";
        initProcess();
        // This uses the BluetoothGatt directly rather than BleManager, enabling local notification
        // and then writing ENABLE_INDICATION_VALUE to the 0x2902 descriptor.
        BleManager.getInstance().getBluetoothGatt(bleDevice).setCharacteristicNotification(mChannelIndicate, true);
        BluetoothGattDescriptor descriptor = mChannelIndicate.getDescriptor(UUID_CHARACTERISTIC_CONFIG_CLIENT);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        BleManager.getInstance().getBluetoothGatt(bleDevice).writeDescriptor(descriptor);
    }

    interface BoxInitListener{
        void writeDescriptor(String str);//第三步，写描述
        void auth(String str);//第四步，授权
        void init(String str);//第五步，初始化
    }

    /**
     * 将short转换为byte数组
     *
     * @param s short
     * @return byte[]
     */
    private byte[] shortToByte(short s) {
        // Big-endian: index 0 takes the high byte, so 29 becomes {0x00, 0x1D}.
        byte[] targets = new byte[2];
        for (int i = 0; i < 2; i++) {
            int offset = (targets.length - 1 - i) * 8;
            targets[i] = (byte) ((s >>> offset) & 0xff);
        }
        return targets;
    }

    /**
     * 获取数据的长度
     *
     * @param value 十六进制数据
     * @return 字节长度的十六进制字符串，至少两位
     */
    private String getHexDataLength(String value) {
        if (TextUtils.isEmpty(value)) {
            return "00";
        }
        // Byte count is half the hex length, so a trailing odd character is not counted; it is
        // then turned into uppercase hex digits, least significant first.
        int a = value.length() / 2;
        //结果
        char[] result = new char[100];
        int r, i = 0;
        if (a == 0) {
            return "00";
        }
        while (a != 0) {
            r = a % 16;
            //大写十六进制字符
            if (r >= 0 && r < 10) {
                result[i] = (char) (r + 48);
            } else {
                result[i] = (char) (r + 65 - 10);
            }
            a = a / 16;
            i++;
        }
        String Hex = "";
        for (int j = i - 1; j >= 0; j--) {
            Hex = Hex + result[j];
        }

        // Pads only to two digits: "0102A0" gives 3 → "03", while 600 hex characters give 300 →
        // "12C", three digits.
        if (Hex.length() <= 1) {
            return "0" + Hex;
        }
        return Hex;
    }

}
