/*
 * Runs the card-opening screen: the user picks a device connection mode, scans for a device, reads
 * a card and then writes it. Each action is reported upward through pageClickListener.operate as a
 * numeric code plus a label. onCreateViewContent binds the views through ButterKnife and sets up
 * the radio group; outside callers then use the public setters to push connection status, vehicle
 * details and card details into the views. The write button starts disabled and setUiCardInfo
 * enables it. Any connection status other than "连接成功" disables reading and writing again and
 * clears the card text.
 */
package com.ixtefen.lr.etc.module.authenticate;

import android.nfc.NfcAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.utils.ConvertUtil;

import java.util.HashMap;

public class CertificationViewWriteFragment extends DyBasePager {


    TextView tvInfoCard;

    TextView tvDeviceStatus;

    TextView tvUserInfo;
    //参数选择
    RadioButton radioBtn1;
    RadioButton radioBtn2;
    RadioButton radioBtn3;
    RadioGroup radioGroupConnect;
    //蓝牙连接
    Button btnScanDevice;
    Button btnCardRead;
    Button btnActivate;

    /**
     * Returned by ButterKnife.bind; its unbind nulls the view fields, after which the setters that
     * check btnActivate for null do nothing.
     */
    Unbinder unbinder;

    /**
     * True while either Bluetooth option (radioBtn1 or radioBtn2) is selected, false for the NFC
     * option radioBtn3.
     */
    private boolean mEnableBle;


    @Override
    protected int onCreateViewId() {
        return R.layout.card_open_bluetooth;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // Must run before anything touches the view fields, since they stay null until bound.
        unbinder = ButterKnife.bind(this, view);
        //默认选中第一种连接方式，启用蓝牙
        radioBtn1.setChecked(true);
        mEnableBle = true;
        // Without an NFC adapter the group stays visible for the Bluetooth options, while the
        // NFC option is GONE.
        if (NfcAdapter.getDefaultAdapter(mContext) != null) {
            radioGroupConnect.setVisibility(View.VISIBLE);
            radioBtn3.setVisibility(View.VISIBLE);
        } else {
            radioGroupConnect.setVisibility(View.VISIBLE);
            //不支持NFC时隐藏NFC选项
            radioBtn3.setVisibility(View.GONE);
        }
        // The listener is registered after radioBtn1 is checked, so the default selection sends no
        // operate(0, ...); only later changes notify pageClickListener. The codes are 0 for
        // radioBtn1, 2 for radioBtn2 and 3 for radioBtn3. Going back to a Bluetooth option
        // re-enables scanning but not btnCardRead, which is enabled again only when
        // setConnectStatusChange reports "连接成功".
        radioGroupConnect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioBtn1) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "设备连接方式");
                    }
                    //启用蓝牙扫描
                    btnScanDevice.setEnabled(true);
                    mEnableBle = true;
                } else if (checkedId == R.id.radioBtn2) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(2, "设备连接方式");
                    }
                    //启用蓝牙扫描
                    btnScanDevice.setEnabled(true);
                    mEnableBle = true;
                } else if (checkedId == R.id.radioBtn3) {
                    //禁用蓝牙扫描
                    btnScanDevice.setEnabled(false);
                    //禁用卡片读取
                    btnCardRead.setEnabled(false);
                   tvDeviceStatus.setText("等待NFC连接卡片");
                    //使用NFC，不使用蓝牙
                    mEnableBle = false;
                    if (pageClickListener != null) {
                        pageClickListener.operate(3, "设备连接方式");
                    }
                }
            }
        });
        //读卡成功才可以写卡
        btnActivate.setEnabled(false);
    }

    @Override
    protected void fromNetGetData() {

    }


    /**
     * Called by the binding's debounced listeners. All three buttons send code 4003 and differ
     * only in the label. The write button is matched by its layout id btnCardActivate even though
     * its field is btnActivate.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnScanDevice:
                if (pageClickListener != null) {
                    pageClickListener.operate(4003, "扫描设备");
                }
                break;
            case R.id.btnCardRead:
                if (pageClickListener != null) {
                    pageClickListener.operate(4003, "读取卡信息");
                }
                break;
            case R.id.btnCardActivate:
                if (pageClickListener != null) {
                    pageClickListener.operate(4003, "写卡信息");
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the binding throws if unbind is called a second time.
        unbinder.unbind();
    }
    /**
     * Returns "" while the views are unbound, that is, before onCreateViewContent or after
     * onDestroyView.
     */
    public String getWriteButtonText(){
        if (btnActivate==null){
            return "";
        }
        return btnActivate.getText().toString();
    }


    /**
     * Has no effect while the views are unbound, so a caller that arrives after the view is gone
     * changes nothing.
     */
    public void setWriteButton(boolean bol,String text){
        if (btnActivate==null){
            return;
        }
        btnActivate.setEnabled(bol);
        btnActivate.setText(text);
    }
    /**
     * 状态改变
     */

    public void setConnectStatusChange(String status, String prefix) {
        // Only the exact text "连接成功" enables card reading. For example, prefix "蓝牙" with status
        // "连接成功" shows "蓝牙连接成功" and enables reading, while any other status disables reading and
        // writing and clears the card text. This method does not check for null views, so it must
        // only be called while they are bound.
        if (TextUtils.equals(status,"连接成功")){
            btnCardRead.setEnabled(true);
        }else{
            btnCardRead.setEnabled(false);
            tvInfoCard.setText("");
            btnActivate.setEnabled(false);
        }
        tvDeviceStatus.setText(prefix + status);
    }

    /**
     * 车辆信息
     */
    public void setUiUserCarIDCardInfo(HashMap<String, Object> infoMap) {
        // The plate and id number go through String.valueOf, so a missing entry prints as "null".
        // The plate colour and id type have toString called on them, so those two keys must be
        // present. The colour text is appended straight after the plate with no separator.
        String vehiclePlate = String.valueOf(infoMap.get("vehiclePlate"));
        String color = ConvertUtil.getVehiclePlateColor(infoMap.get("vehiclePlateColor").toString());
        String idNumber = String.valueOf(infoMap.get("idNum"));
        String idType = ConvertUtil.getDescIdType(infoMap.get("idType").toString());
        StringBuilder builder = new StringBuilder();
        builder.append("车辆信息:").append(vehiclePlate).append(color).append("\n");

        builder.append("证件号码:").append(idNumber).append("\n");
        builder.append(idType);

        tvUserInfo.setText(builder.toString());
    }

    /**
     * 卡片信息
     */
    public void setUiCardInfo(HashMap<String, Object> infoMap) {
        // The cast unboxes the value, so "cardType" must be present and stored as an Integer. 22
        // is shown as 储值卡, 23 as 记账卡 and any other value as 未知卡片.
        int cardType = (Integer) infoMap.get("cardType");

        StringBuilder builder = new StringBuilder();
        builder.append("卡片类型:");
        if (22 == cardType) {
            builder.append("储值卡").append("\n");
        } else if (23 == cardType) {
            builder.append("记账卡").append("\n");
        } else {
            builder.append("未知卡片").append("\n");
        }
        builder.append("卡面编号:").append(infoMap.get("cardNum")).append("\n");
        builder.append("卡物理编号:").append(infoMap.get("phyCardNum")).append("\n");
        builder.append("卡版本号:").append(infoMap.get("version"));

        tvInfoCard.setText(builder.toString());
        // Enabling the write button here is what lets a write follow a read;
        // setConnectStatusChange disables it again on any non-success status.
        btnActivate.setEnabled(true);
    }
}
