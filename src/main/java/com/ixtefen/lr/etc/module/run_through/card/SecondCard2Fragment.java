/*
 * Drives the device-connection page of the card flow. On view creation it binds views, applies an
 * optional button title from the host, offers the NFC choice only when the device has an adapter,
 * and preselects the second connection choice. Radio and button actions are reported upward
 * through pageClickListener as (code, label) pairs. The host feeds results back through
 * setConnectStatusChange, setUiUserCarIDCardInfo and setUiCardInfo, which update the status text
 * and button states. The write button starts disabled, is enabled once card info is shown, and is
 * disabled again by any connection status other than success.
 */
package com.ixtefen.lr.etc.module.run_through.card;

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

public class SecondCard2Fragment extends DyBasePager {
    TextView tvUserInfo;
    TextView tvDeviceStatus;
    TextView tvInfoCard;
    RadioButton radioBtn1;
    RadioButton radioBtn2;
    RadioButton radioBtn3;
    RadioGroup radioGroupConnect;
    Button btnScanDevice;
    Button btnCardRead;
    Button btnActivate;

    Unbinder unbinder;
    /**
     * True while one of the two non-NFC connection choices is selected, false once NFC is picked.
     */
    private boolean mEnableBle;

    @Override
    protected void fromNetGetData() {

    }

    @Override
    protected int onCreateViewId() {
        return R.layout.card_open_bluetooth;
    }

    @Override
    protected void onCreateViewContent(View viewFromXml) {
        unbinder = ButterKnife.bind(this, viewFromXml);

        if (pagerDataProvider != null) {
            // The value is cast to String, so the host must supply a String or null; null keeps
            // the layout's own button text.
            String buttonString = (String) pagerDataProvider.getDataFromActivity(0, "buttonTitle", null);
            if (buttonString != null) {
                btnActivate.setText(buttonString);
            }
        }
        mEnableBle = true;
        // getDefaultAdapter returns null on devices without NFC hardware, and in that case the NFC
        // choice is hidden.
        if (NfcAdapter.getDefaultAdapter(mContext) == null) {
            radioBtn3.setVisibility(View.GONE);
        } else {
            radioGroupConnect.setVisibility(View.VISIBLE);
            radioBtn3.setVisibility(View.VISIBLE);
        }
        // Each choice reports its own code to the host: first button 0, second 2, NFC 3. Picking
        // NFC also disables scanning and reading, since no scanned device is used on that path.
        radioGroupConnect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioBtn1) {
                    if (SecondCard2Fragment.this.pageClickListener != null) {
                        SecondCard2Fragment.this.pageClickListener.operate(0, "设备连接方式");
                    }
                    btnScanDevice.setEnabled(true);
                    mEnableBle = true;
                } else if (checkedId == R.id.radioBtn2) {
                    if (SecondCard2Fragment.this.pageClickListener != null) {
                        SecondCard2Fragment.this.pageClickListener.operate(2, "设备连接方式");
                    }
                    btnScanDevice.setEnabled(true);
                    mEnableBle = true;
                } else if (checkedId == R.id.radioBtn3) {
                    btnScanDevice.setEnabled(false);
                    btnCardRead.setEnabled(false);
                    tvDeviceStatus.setText("等待NFC连接卡片");
                    mEnableBle = false;
                    if (SecondCard2Fragment.this.pageClickListener != null) {
                        SecondCard2Fragment.this.pageClickListener.operate(3, "设备连接方式");
                    }
                }
            }
        });
        // Runs after the listener is registered, so the initial selection already sends operate(2,
        // ...) to the host and enables scanning.
        radioGroupConnect.check(R.id.radioBtn2);
        // Writing stays off until setUiCardInfo has shown a card.
        btnActivate.setEnabled(false);

    }


    /**
     * All three buttons send the same code, 4003, so the host can tell them apart only by the
     * label string.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnScanDevice:    //扫描设备
                if (pageClickListener != null) {
                    pageClickListener.operate(4003, "扫描设备");
                }
                break;
            case R.id.btnCardRead:  //读卡
                if (pageClickListener != null) {
                    pageClickListener.operate(4003, "读取卡信息");
                }
                break;
            case R.id.btnCardActivate: //激活
                if (pageClickListener != null) {
                    pageClickListener.operate(4003, "写卡信息");
                }
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if called twice, so this relies on onDestroyView running once per bound
        // view.
        unbinder.unbind();
    }

    /**
     * Returns "" while views are unbound, that is, before onCreateViewContent or after
     * onDestroyView.
     */
    public String getWriteButtonText() {
        if (btnActivate == null)
            return "";
        return btnActivate.getText().toString();
    }

    public void setWriteButton(boolean b, String text) {
        if (btnActivate == null)
            return;
        btnActivate.setEnabled(b);
        btnActivate.setText(text);
    }

    /**
     * Only an exact match with the success text enables reading. Any other status disables reading
     * and writing and clears the shown card details. The displayed text is pre followed by
     * statusString, so an empty pre shows the status alone.
     */
    public void setConnectStatusChange(String statusString, String pre) {
        if (TextUtils.equals(statusString, "连接成功")) {
            btnCardRead.setEnabled(true);
        } else {
            btnCardRead.setEnabled(false);
            tvInfoCard.setText("");
            btnActivate.setEnabled(false);
        }
        tvDeviceStatus.setText(pre + statusString);
    }

    /**
     * vehiclePlateColor must be present because toString is called on it, and idType is required
     * whenever idNum is present; name is optional.
     */
    public void setUiUserCarIDCardInfo(HashMap<String, Object> responseData) {
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("车辆信息:");

        infoBuilder.append(responseData.get("vehiclePlate"));
        infoBuilder.append(ConvertUtil.getVehiclePlateColor(responseData.get("vehiclePlateColor").toString()));
        infoBuilder.append("\n");
        if (responseData.containsKey("idNum")) {
            infoBuilder.append("证件号码:").append(responseData.get("idNum")).append("\n");
            infoBuilder.append("证件号码:").append(ConvertUtil.getDescIdType(responseData.get("idType").toString())).append("\n");
        }
        if (responseData.containsKey("name")) {
            infoBuilder.append("持卡人姓名:").append(responseData.get("name")).append("\n");
        }
        tvUserInfo.setText(infoBuilder.toString());
    }

    public void setUiCardInfo(HashMap<String, Object> responseData) {
        // cardType must be a non-null Integer, because unboxing a missing value throws. Types 22
        // and 23 get their own labels; any other value, for example 0, is shown as unknown.
        int nCardType = (int) responseData.get("cardType");
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("卡片类型:");
        if (22 == nCardType) {
            infoBuilder.append("储值卡\n");
        } else if (23 == nCardType) {
            infoBuilder.append("记账卡\n");
        } else {
            infoBuilder.append("未知卡片\n");
        }
        infoBuilder.append("卡面编号:").append(responseData.get("cardNum")).append("\n");
        infoBuilder.append("卡物理编号:").append(responseData.get("cardUid")).append("\n");
        infoBuilder.append("卡版本号:").append(responseData.get("version"));
        tvInfoCard.setText(infoBuilder.toString());
        // Showing a card's details is the step that enables the write button.
        btnActivate.setEnabled(true);

    }
}
