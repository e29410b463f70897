/*
 * Drives a Bluetooth OBU test screen. It picks one of three fragments by the "tab" extra, turns
 * the labels the fragments report into command strings, and hands them to the BoxBlueOperateUtil
 * singleton to write. Device replies come back through obuResultListener. Successful replies are
 * stitched together in responseSb across packets and, once complete, passed to the fragment after
 * a delay; failures raise an alert. A progress dialog is shown when a write starts and is
 * dismissed on a reply or an error. getExtras must run before any write, because it binds the
 * Bluetooth helper, registers this activity as an observer and builds the dialog that onDestroy
 * later tears down.
 */
package com.ixtefen.lr.etc.module.obu1hands;

import android.content.Intent;
import android.dy.qmui.team.widget.dialog.QMUITipDialog;
import android.dy.widget.SweetAlertDialog;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.comm.Observer;
import com.ixtefen.lr.etc.base.comm.ObserverManager;
import com.ixtefen.lr.etc.module.widget.ObuOperateListener;
import com.ixtefen.lr.etc.module.ble.ble_box.BoxBlueOperateUtil;
import com.ixtefen.lr.etc.module.widget.TlvTagLengthUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ObserverManager so that disConnected is called, and handed to each fragment
 * through setPageClickListener.
 */
public class ActivityFirstHands extends DyBaseActivityVp implements Observer, DeviceWriteObuListener {
    private int currentIndex;
    /**
     * Built once in getExtras. pageObuWrite and operate call isShowing on it without a null check,
     * so they rely on getExtras having run and on onDestroy not yet having cleared it.
     */
    private QMUITipDialog dialogIng;


    /**
     * Runs in a fixed order. It reads the tab and the device from the Intent, then binds the
     * helper to that device with obuResultListener, which is already built because field
     * initialisers run at construction. Last, it registers for disconnect notices and builds the
     * dialog if none exists.
     */
    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
        bleDevice = getIntent().getParcelableExtra("key_data");

        BoxBlueOperateUtil.getInstance().init(bleDevice, obuResultListener);

        super.setSystemStateBar(1);
        ObserverManager.getInstance().addObserver(this);

        if (null == dialogIng) {
            dialogIng = new QMUITipDialog.Builder(mContext).setIconType(1).setTipWord("数据处理中...").create(false);
        }
    }

    /**
     * Chooses the page by exact match on the tab extra; any other value, including null, falls to
     * FirstHandshakeFragment. FirstInfoFragment is not stored in a field, so
     * responseToFragmentDelay does not reach it.
     */
    @Override
    protected Fragment dyPagesAddIndex() {

        if (TextUtils.equals(dataTab, "加密握手信息")) {
            FirstInfoFragment fmInfo = new FirstInfoFragment();
            fmInfo.setPageClickListener(this);
            fmInfo.setArguments(getIntent().getExtras());
            return fmInfo;
        } else if (TextUtils.equals(dataTab, "OBU开卡")) {
            fmOubCard = new ObuCardFragment();
            fmOubCard.setPageClickListener(this);
            fmOubCard.setArguments(getIntent().getExtras());
            return fmOubCard;
        } else {
            fmTest = new FirstHandshakeFragment();
            fmTest.setPageClickListener(this);
            fmTest.setArguments(getIntent().getExtras());
            return fmTest;
        }
    }

    /*页面请求写入OBU指令*/
    @Override
    public void pageObuWrite(int index, String dataA3, String dataA7) {
        // Only index 101 triggers a write. The first argument becomes the A7 title and the second
        // its payload; for example ("OBU激活", cmd) sends cmd as the single wrapped command.
        if (index == 101) {
            if (!dialogIng.isShowing()) {
                dialogIng.show();
            }
            writeInstructObuA7(dataA3, dataA7);
        }
    }

    /**
     * Position 101 shows the progress dialog and then maps a label to a write. Position 201 only
     * records the position, and any other position acts as a back press. Labels not matched in the
     * chain fall through to writeInstructObuA7, which shows the error dialog when it has no
     * command for them.
     */
    @Override
    public void operate(int position, String value) {
        if (position == 101) {
            if (!dialogIng.isShowing()) {
                dialogIng.show();
            }

            if (TextUtils.equals("握手", value)) {
                // The handshake label is sent as the bare tag A2, without the TLV builder.
                BoxBlueOperateUtil.getInstance().writeInstruct(value, "A2");
            } else if (TextUtils.equals("读取车辆信息", value) || TextUtils.equals("00FF系统秘钥文件", value)
                    || TextUtils.equals("随机数", value) || TextUtils.equals("物理号SN", value)
                    || TextUtils.equals("芯片序列号", value) || TextUtils.equals("读取EF01", value)) {
                writeInstructObuA7(value, null);
            } else if (TextUtils.equals("A6通道认证", value)) {

            } else if (TextUtils.equals("卡物理编号", value) || TextUtils.equals("ETC卡号(20位)", value)
                    || TextUtils.equals("读取0015文件", value) || TextUtils.equals("读取0016文件", value)
                    || TextUtils.equals("发卡方标识", value) || TextUtils.equals("卡类型", value)
                    || TextUtils.equals("卡版本号", value) || TextUtils.equals("卡网络编号", value)
                    || TextUtils.equals("持卡人身份标识", value) || TextUtils.equals("本系统职工标识", value)
                    || TextUtils.equals("银行卡卡号", value) || TextUtils.equals("包缴类型", value)
                    || TextUtils.equals("包缴参数1", value) || TextUtils.equals("包缴参数2", value)
                    || TextUtils.equals("维修检查AB卡标记", value)) {
                // Card-file labels go through the A3 builder, which wraps one to three commands.
                writeObuA3Instruct(value);
            } else if (TextUtils.equals("A5设备编号", value)) {
                BoxBlueOperateUtil.getInstance().writeInstruct(value, "A501C0");
            } else if (TextUtils.equals("A5版本号", value)) {
                BoxBlueOperateUtil.getInstance().writeInstruct(value, "A501C1");
            } else if (TextUtils.equals("A5电池电量", value)) {
                BoxBlueOperateUtil.getInstance().writeInstruct(value, "A501C2");
            } else if (TextUtils.equals("A5计数器清零", value)) {
                // The write carries a different title string than the incoming label.
                BoxBlueOperateUtil.getInstance().writeInstruct("蓝牙盒子超时计数器清零", "A501C4");
            } else if (TextUtils.equals("ESAM复位", value)) {
                BoxBlueOperateUtil.getInstance().writeInstruct("设备编号", "A8");
            } else if (TextUtils.equals("打开s2Indicate", value)) {
                // These three call the helper directly instead of writing a command string.
                BoxBlueOperateUtil.getInstance().obuOpenIndicate();
            } else if (TextUtils.equals("关闭indicate", value)) {
                BoxBlueOperateUtil.getInstance().stopINDICATE();
            } else if (TextUtils.equals("设备Read特性", value)) {
                BoxBlueOperateUtil.getInstance().obuReadProperty();
            } else {
                writeInstructObuA7(value, null);
            }

        } else if (position == 201) {
            currentIndex = position;
        } else {
            onBackPressed();
        }

    }


    //obu 开发卡方指令
    private void writeObuA3Instruct(String value) {
        // Builds the command list for a card label. Most labels queue three commands that share
        // the same first two. The 0016 file, cardholder and staff labels queue only two.
        String data = "";
        List<String> listData = new ArrayList<>();
        if (TextUtils.equals("读取0015文件", value)) {
            listData.add("00A40000023F00");
            listData.add("00A40000021001");
            listData.add("00B0950000");
        } else if (TextUtils.equals("读取0016文件", value)) {
            listData.add("00A40000023F00");
            listData.add("00B0960000");
        } else if (TextUtils.equals("ETC卡号(20位)", value)) {
            listData.add("00A40000023F00");
            listData.add("00A40000021001");
            listData.add("00B0950A0A");
        } else if (TextUtils.equals("发卡方标识", value)) {
            listData.add("00A40000023F00");
            listData.add("00A40000021001");
            listData.add("00B0950008");
        } else if (TextUtils.equals("卡类型", value)) {
            listData.add("00A40000023F00");
            listData.add("00A40000021001");
            listData.add("00B0950801");
        } else if (TextUtils.equals("卡版本号", value)) {
            listData.add("00A40000023F00");
            listData.add("00A40000021001");
            listData.add("00B0950901");
        } else if (TextUtils.equals("卡网络编号", value)) {
            listData.add("00A40000023F00");
            listData.add("00A40000021001");
            listData.add("00B0950A02");
        } else if (TextUtils.equals("卡物理编号", value)) {
            listData.add("00A40000023F00");
            listData.add("00A40000021001");
            listData.add("00B0950C08");
        } else if (TextUtils.equals("持卡人身份标识", value)) {
            listData.add("00A40000023F00");
            listData.add("00B0960001");
        } else if (TextUtils.equals("本系统职工标识", value)) {
            listData.add("00A40000023F00");
            listData.add("00B0960101");
        } else if (TextUtils.equals("银行卡卡号", value)) {
            listData.add("00A40000023F00");
            listData.add("00A40000021001");
            listData.add("00B08E0008");
        } else if (TextUtils.equals("包缴类型", value)) {
            listData.add("00A40000023F00");
            listData.add("00A40000021001");
            listData.add("00B08E3501");
        } else if (TextUtils.equals("包缴参数1", value)) {
            listData.add("00A40000023F00");
            listData.add("00A40000021001");
            listData.add("00B08E3604");
        } else if (TextUtils.equals("包缴参数2", value)) {
            listData.add("00A40000023F00");
            listData.add("00A40000021001");
            listData.add("00B08E3A04");
        } else if (TextUtils.equals("维修检查AB卡标记", value)) {
            listData.add("00A40000023F00");
            listData.add("00A40000021001");
            listData.add("00B08E4101");
        } else {
            // An unknown label leaves the list empty, so the size check below shows the error
            // dialog and nothing is written.
            showLog("A3通道未找");
        }

        // The list size picks the builder overload under tag A3, with 00 as the second argument.
        // Only sizes 2, 3 or 0 occur here, and 0 aborts before any write.
        if (listData.size() == 1) {
            data = TlvTagLengthUtil.strInstruct("A3", "00", listData.get(0));
        } else if (listData.size() == 2) {
            data = TlvTagLengthUtil.strInstruct2("A3", "00", listData.get(0), listData.get(1));
        } else if (listData.size() == 3) {
            data = TlvTagLengthUtil.strInstruct3("A3", "00", listData.get(0), listData.get(1), listData.get(2));
        } else {
            obuResponseDialogError("错误", "指令数据错误");
            return;
        }

        // The label travels with the command as its title.
        BoxBlueOperateUtil.getInstance().writeInstruct(value, data);
    }

    //obu A7通道指令
    private void writeInstructObuA7(String title, String value) {
        // Follows the same pattern as writeObuA3Instruct but under tag A7. Some titles also use
        // the caller's value: the activation and the write titles send value verbatim as their
        // only command.
        String data = "";
        List<String> listData = new ArrayList<>();

        if (TextUtils.equals("随机数8位", title)) {//获取8字节随机数
            listData.add("0084000008");
        } else if (TextUtils.equals("写入车辆3.2随机数", title) || TextUtils.equals("写入系统3.2随机数", title)
                || TextUtils.equals("激活OBU3.2随机数", title) || TextUtils.equals("随机数", title)) {
            listData.add("0084000004");
        } else if (TextUtils.equals("00FF系统秘钥文件", title)) {
            listData.add("00A400000000FF");
        } else if (TextUtils.equals("物理号SN", title) || TextUtils.equals("芯片序列号", title)) {
            listData.add("80F6000304");
        } else if (TextUtils.equals("读取车辆信息", title)) {
            listData.add("00A40000023F00");
            listData.add("00A4000002DF01");
            String segment = "1122334455667788";//默认8字节数据
            // The caller's value replaces the default 16-character segment only when it has at
            // least 16 characters. For example, null or a 10-character value keeps the default,
            // while a 20-character value is used whole.
            if (!TextUtils.isEmpty(value) && value.length() >= 16) segment = value;
            listData.add("00B400000A" + segment + "4F00");
        } else if (TextUtils.equals("OBU激活", title)) {
            listData.add(value);
        } else if (TextUtils.equals("写入系统3.3发行写入", title) || TextUtils.equals("写入车辆信息", title)) {
            listData.add(value);
        } else if (TextUtils.equals("写入系统3.1选择mf目录", title) || TextUtils.equals("写入车辆3.1选择mf目录", title) || TextUtils.equals("激活OBU3.1选择mf目录", title)) {
            listData.add("00A40000023F00");
        } else if (TextUtils.equals("读取EF01", title)) {
            listData.add("00A40000023F00");
            listData.add("00b0810063");
        } else {
            showLog("A7通道未找到指令数据");
        }

        String instruct = "";
        // Same size rule as the A3 builder. Sizes 1 and 2 occur here, and an empty list from an
        // unknown title aborts with the error dialog.
        if (listData.size() == 1) {
            instruct = TlvTagLengthUtil.strInstruct("A7", "00", listData.get(0));
        } else if (listData.size() == 2) {
            instruct = TlvTagLengthUtil.strInstruct2("A7", "00", listData.get(0), listData.get(1));
        } else if (listData.size() == 3) {
            instruct = TlvTagLengthUtil.strInstruct3("A7", "00", listData.get(0), listData.get(1), listData.get(2));
        } else {
            obuResponseDialogError("错误", "指令数据错误");
            return;
        }

        BoxBlueOperateUtil.getInstance().writeInstruct(title, instruct);
    }


    /**
     * With a pager, back first jumps to page 0 without animation, and the activity finishes only
     * when already on page 0. Without a pager, back defers to the superclass and then finishes.
     */
    @Override
    public void onBackPressed() {
        if (null != bViewPager) {
            if (bViewPager.getCurrentItem() > 0) bViewPager.setCurrentItem(0, false);
            else finish();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Only the handshake fragment receives forwarded permission results, and onActivityResult
     * below follows the same rule.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != fmTest)
            fmTest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != fmTest) fmTest.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Undoes getExtras. It dismisses and drops the dialog, calls stopWhileElectricity on the
     * helper, clears this device's characteristic callbacks in BleManager and unregisters the
     * observer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != dialogIng) {
            dialogIng.dismiss();
            dialogIng = null;
        }

        BoxBlueOperateUtil.getInstance().stopWhileElectricity();

        /*清除特性回调*/
        BleManager.getInstance().clearCharacterCallback(bleDevice);
        ObserverManager.getInstance().deleteObserver(this);
    }

    private FirstHandshakeFragment fmTest;

    private ObuCardFragment fmOubCard;
    private BleDevice bleDevice;
    private String dataTab;
    /**
     * Reassembly state shared by successive obuResponseSuccess calls. responseSb holds the hex
     * text so far, and responseLen the expected payload length in characters. responseMulti marks
     * a first packet still waiting for its second part, and responseAppend2 tells the next append
     * to trim.
     */
    private String responseSb = "";//Obu蓝牙类型返回结果
    private boolean responseMulti;
    private boolean responseAppend2;
    private int responseLen;

    //OBU通用处理对传递回来的字段信息 解析监听对象
    private ObuOperateListener obuResultListener = new ObuOperateListener() {
        // Routes each helper callback one of three ways. Name/MAC and write-success callbacks only
        // log. Failure and status callbacks raise the alert. Indicate, notify and read successes
        // feed the reassembler, using only their string form.
        @Override
        public void deviceNameMac(String model, String msg) {
            printLog(model + msg);
        }

        @Override
        public void deviceError(String model, String msg) {
            obuResponseDialogError(model, msg);
        }

        @Override
        public void onWriteSuccess(String title, String value) {
            printLog(title + value);
        }

        @Override
        public void onWriteFailure(String model, String msg) {
            obuResponseDialogError(model, msg);
        }

        @Override
        public void indicateSuccess(String desc, String des2, byte[] dessByteArr) {
            obuResponseSuccess(desc, des2);
        }

        @Override
        public void indicateStatus(String msg, String errDesc) {
            obuResponseDialogError(msg, errDesc);
        }

        @Override
        public void notifySuccess(String uuid, String msg, byte[] dataB) {
            obuResponseSuccess(uuid, msg);
        }

        @Override
        public void onReadSuccess(String title, String desc) {
            obuResponseSuccess(title, desc);
        }

        @Override
        public void onReadFailure(String errorType, String errorDesc) {
            obuResponseDialogError(errorType, errorDesc);
        }
    };

    /**
     * Compares devices by BleDevice key, so a disconnect of another device, or a null device,
     * leaves the screen open.
     */
    @Override
    public void disConnected(BleDevice bleDevice) {
        //判断是否同一个蓝牙设备
        if (null != bleDevice && null != this.bleDevice && bleDevice.getKey().equals(this.bleDevice.getKey()))
            finish();
    }


    /**
     * Appends one reply packet to responseSb and delivers the whole reply once enough has arrived;
     * empty replies are dropped. A packet longer than 8 characters that starts with 3300 carries a
     * header: its characters 6–7 are a hex byte count, doubled to give a count of hex characters.
     * Other packets are appended as they come.
     */
    private void obuResponseSuccess(String title, String value) {
        printLog(title + ":" + value);
        if (TextUtils.isEmpty(value)) return;

        if (value.length() > 8 && value.startsWith("3300")) {
            // This header opens a two-part reply. State is reset and its length recorded, and
            // after the append the method returns, so nothing is delivered yet.
            if (value.startsWith("330081")) {//多包数据的首包
                responseMulti = true;
                responseAppend2 = false;
                responseSb = "";
                responseLen = (int) Long.parseLong(value.substring(6, 8), 16) * 2;
            } else if ((value.startsWith("330080") || value.startsWith("330000")) && responseMulti) {
                responseMulti = false;
                responseAppend2 = true;//需要去掉前面00
                responseLen += (int) Long.parseLong(value.substring(6, 8), 16) * 2;
            } else {
                // Any other 3300 header starts a fresh single reply and discards anything held.
                responseMulti = false;
                responseSb = "";
                responseLen = (int) Long.parseLong(value.substring(6, 8), 16) * 2;
            }
        }

        if (responseAppend2) {
            responseSb = responseSb.substring(0, responseSb.length() - 2);
            responseSb += value.substring(8, value.length());
            //清空标记
            responseAppend2 = false;
        } else responseSb += value;

        if (responseMulti) return;

        printLog("dataLength长度" + responseLen + "以获取长度:" + responseSb.length());
        //多次合并结果，知道结尾
        if ((responseLen + 8) < responseSb.length()) {
            printLog("数据:" + responseSb);
            responseToFragmentDelay(title, responseSb);
        }
    }


    /**
     * Posts to the UI thread, where the new Handler binds to the main looper, then waits 1700 ms
     * before dismissing the progress dialog and handing the result on. The handshake fragment gets
     * title and value joined into one string; the card fragment gets them separately.
     */
    private void responseToFragmentDelay(String title, final String value) {
        runOnUiThread(new Runnable() {
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (null != dialogIng && dialogIng.isShowing()) dialogIng.dismiss();
                        if (null != fmTest) fmTest.setObuBluetoothDeviceData(title + value);

                        if (null != fmOubCard) fmOubCard.setObuBluetoothDeviceData(title, value);

                    }
                }, 1700);
            }
        });
    }

    /**
     * Hides the progress dialog, then builds a new alert on the UI thread that cannot be cancelled
     * by back or outside touch. Its single confirm button only closes it.
     */
    private void obuResponseDialogError(String title, String desc) {
        if (null != dialogIng && dialogIng.isShowing()) dialogIng.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SweetAlertDialog pDialog = new SweetAlertDialog(mContext);
                pDialog.changeAlertType(3);
                pDialog.setCancelable(false);
                pDialog.setConfirmText("知道了");
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
                pDialog.setTitleText(title);
                pDialog.setContentText(desc);
                pDialog.show();
            }
        });
    }

}
