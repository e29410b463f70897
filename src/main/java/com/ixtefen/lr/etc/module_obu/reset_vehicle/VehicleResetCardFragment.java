/*
 * Shows an ETC card reading step. The page tracks whether the device link is up, shows card data
 * once it is read, and forwards button clicks to the host through pageClickListener with code 2002
 * and a text command. The host calls setConnectStatusChange on link changes, setReadCarInfo after
 * a card read, and setInputCarInfo with vehicle data. The write command is sent only once plate
 * and plate color are stored. Views are bound in onCreateViewContent and released in
 * onDestroyView.
 */
package com.ixtefen.lr.etc.module_obu.reset_vehicle;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.HashMap;

public class VehicleResetCardFragment extends DyBasePager {

    TextView tvCardNo;
    TextView tvDeviceStatus;
    TextView tvInfoObu;
    Button btnScanDevice;
    Button btnCardRead;
    Button btnObuIssue;
    Unbinder unbinder;
    private HashMap<String, Object> mReadParams;
    private String mVehiclePlate;
    private String mVehiclePlateColor;

    public VehicleResetCardFragment() {
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.device_obu_issue;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);

        // The write button stays disabled until setReadCarInfo has shown card data.
        btnObuIssue.setEnabled(false);
    }

    @Override
    protected void fromNetGetData() {

    }

    public void setConnectStatusChange(String des, String content) {
        LogUtil.d("obu_debug", "setConnectStatusChange:" + des + content);
        // The host may report link changes before the views are bound or after they are unbound.
        // In either case btnCardRead is null and all UI updates are skipped.
        if (btnCardRead == null) {
            return;
        }

        // Only the exact "连接成功" status enables reading. Any other status, including null, disables
        // both read and write and resets the hint.
        if (TextUtils.equals(des, "连接成功")) {
            btnCardRead.setEnabled(true);
            tvInfoObu.setText("设备已连接，请读取ETC卡信息");
        } else {
            btnCardRead.setEnabled(false);
            btnObuIssue.setEnabled(false);
            tvInfoObu.setText("请连接OBU设备，读取设备信息");

        }
        // Example: des "连接成功" with content "OBU" shows "OBU连接成功".
        tvDeviceStatus.setText(content + des);
    }

    /**
     * 显示读取到的卡片信息
     */
    public void setReadCarInfo(HashMap<String, Object> mapParams) {
        mReadParams = mapParams;
        // Requires phyCardNum, startTime and endTime in the map. A missing key makes get return
        // null, and toString then throws NullPointerException.
        String cardNo = mapParams.get("phyCardNum").toString();
        // Example: start "S" and end "E" give "S至E".
        String cardDate = mapParams.get("startTime").toString() + "至" + mapParams.get("endTime").toString();
        tvCardNo.setText("卡号：" + cardNo + "\n卡片有效期：" + cardDate + "\n");
        btnObuIssue.setEnabled(true);

    }

    public void setInputCarInfo(HashMap<String, Object> mapInputInfo) {
        mVehiclePlateColor = mapInputInfo.get("vehiclePlateColor").toString();
        mVehiclePlate = mapInputInfo.get("vehiclePlate").toString();
        // Only relabels the button; enabling it still depends on setReadCarInfo.
        btnObuIssue.setText("确认写卡");
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btnScanDevice:
                if (pageClickListener != null) {
                    pageClickListener.operate(2002, "扫描设备");
                }

                break;
            case R.id.btnCardRead:
                if (pageClickListener != null) {
                    pageClickListener.operate(2002, "读取卡片信息");
                }
                break;
            case R.id.btnObuIssue:
                // Plate and color come only from setInputCarInfo. Before that call both are null,
                // which TextUtils.isEmpty treats as empty, so a toast is shown instead of sending
                // the command.
                if (TextUtils.isEmpty(mVehiclePlate) || TextUtils.isEmpty(mVehiclePlateColor)) {
                    showToast("车辆信息未获取");
                } else {
                    if (pageClickListener != null) {
                        pageClickListener.operate(2002, "doDevice确认写卡");
                    }
                }

                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. After this, setConnectStatusChange returns early because
        // btnCardRead is null.
        unbinder.unbind();
    }
}
