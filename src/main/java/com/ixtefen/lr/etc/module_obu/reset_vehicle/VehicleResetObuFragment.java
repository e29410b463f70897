/*
 * Drives an OBU issue step on the same layout as the card page. The host reports link changes,
 * supplies the vehicle plate, then passes OBU data read from the device. The page merges the plate
 * into that data and exposes the result through getObuIssueMap for the issue call. Buttons forward
 * text commands with code 2002 to pageClickListener. setCarPlateInfo must run before
 * setInfoObuDevice, because the latter copies the plate fields into the map.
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

import java.util.HashMap;

public class VehicleResetObuFragment extends DyBasePager {

    TextView tvCardNo;
    TextView tvDeviceStatus;
    TextView tvInfoObu;
    Button btnScanDevice;
    Button btnCardRead;
    Button btnObuIssue;
    Unbinder unbinder;
    private HashMap<String, Object> mIssueParam;
    private String mVehiclePlate;
    private String mVehiclePlateColor;

    public VehicleResetObuFragment() {
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.device_obu_issue;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
        // The issue button stays disabled until setInfoObuDevice has shown OBU data.
        btnObuIssue.setEnabled(false);

    }

    @Override
    protected void fromNetGetData() {

    }

    public void setConnectStatusChange(String des, String content) {
        // Skips UI updates when the views are not bound yet or have been unbound.
        if (btnCardRead == null) {
            return;
        }

        // On success the hint text is left as it is. A disconnect clears any shown OBU data and
        // disables both read and issue.
        if (TextUtils.equals(des, "连接成功")) {
            btnCardRead.setEnabled(true);
        } else {
            btnCardRead.setEnabled(false);
            btnObuIssue.setEnabled(false);
            tvInfoObu.setText("");
        }

        tvDeviceStatus.setText(content + des);
    }

    /**
     * 设置车牌信息
     */
    public void setCarPlateInfo(HashMap<String, Object> mapParams) {
        // vehiclePlate and vehiclePlateColor are required; a missing one throws
        // NullPointerException at toString. "color" goes through String.valueOf, so a missing
        // value shows "null" instead of failing.
        mVehiclePlate = mapParams.get("vehiclePlate").toString();
        mVehiclePlateColor = mapParams.get("vehiclePlateColor").toString();
        String plateColor = String.valueOf(mapParams.get("color"));
        // Example: plate "P1" with color text "blue" shows "车辆信息:P1(blue)".
        tvCardNo.setText("车辆信息:" + mVehiclePlate + "(" + plateColor + ")");

    }

    /**
     * 获取OBU发行信息
     */
    public HashMap<String, Object> getObuIssueMap() {
        // Returns the same map object that was passed to setInfoObuDevice, changed in place, or
        // null before that call.
        return mIssueParam;
    }

    /**
     * 设置OBU发行信息
     */
    public void setInfoObuDevice(HashMap<String, Object> mapParams) {
        // Stores the caller's map object itself, so the put calls below also change the caller's
        // map.
        mIssueParam = mapParams;
        // If setCarPlateInfo has not run, these put null values. The click handler then shows a
        // toast instead of issuing.
        mIssueParam.put("vehiclePlate", mVehiclePlate);
        mIssueParam.put("vehiclePlateColor", mVehiclePlateColor);
        // All six keys are required; a missing one throws before the text or the button changes.
        String obuNo = mIssueParam.get("obuNo").toString();
        String obuSupplier = mIssueParam.get("supplier").toString();
        String obuId = mIssueParam.get("obuId").toString();
        String obuSerialNo = mIssueParam.get("serialNumber").toString();
        String obuContractType = mIssueParam.get("contractType").toString();
        String obuDevicceVersion = mIssueParam.get("contractVersion").toString();
        tvInfoObu.setText("表面编号:" + obuNo
                + "\n服务提供商:" + obuSupplier
                + "\n物理号:" + obuId
                + "\n合同序列号:" + obuSerialNo
                + "\n合同类型:" + obuContractType
                + "\n合同版本:" + obuDevicceVersion
        );
        // Reached only after every field above was read without error.
        btnObuIssue.setEnabled(true);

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
                    pageClickListener.operate(2002, "读取OBU信息");
                }
                break;
            case R.id.btnObuIssue:
                // Blocks issuing without plate data; null counts as empty.
                if (TextUtils.isEmpty(mVehiclePlate) || TextUtils.isEmpty(mVehiclePlateColor)) {
                    showToast("车辆信息未获取");
                } else {
                    if (pageClickListener != null) {
                        pageClickListener.operate(2002, "doDevice确认发行");
                    }
                }

                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, setConnectStatusChange returns early because btnCardRead is null.
        unbinder.unbind();
    }
}
