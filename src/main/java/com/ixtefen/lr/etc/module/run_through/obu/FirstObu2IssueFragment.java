/*
 * Drives the OBU issue step using the vehicle passed on from the check step and data read from a
 * device. Each button sends code 2002 with an action string to the page listener. The card-read
 * button is enabled only while the connection hint reports success. The issue button is enabled
 * only after setInfoObuDevice receives device data, and is disabled again on any other status. The
 * expected order is setCarPlateInfo (once the views are bound) before issuing, because
 * setInfoObuDevice copies the stored plate into the issue map.
 */
package com.ixtefen.lr.etc.module.run_through.obu;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

import java.util.HashMap;

public class FirstObu2IssueFragment extends DyBasePager {

    Button btnScanDevice;
    Button btnCardRead;
    Button btnObuIssue;
    TextView tvDeviceStatus;
    TextView tvCardNo;
    TextView tvInfoObu;
    private String mVehiclePlate;
    private String mVehiclePlateColor;
    Unbinder unbinder;
    /**
     * This is the map passed to setInfoObuDevice, kept by reference and later returned by
     * getObuIssueMap.
     */
    private HashMap<String, Object> mIssueParam;

    public FirstObu2IssueFragment() {
    }

    public void setCarPlateInfo(HashMap<String, Object> params) {
        // Both plate keys must be present and non-null or toString throws, whereas a missing
        // "color" only shows as the text "null".
        mVehiclePlate = params.get("vehiclePlate").toString();
        mVehiclePlateColor = params.get("vehiclePlateColor").toString();
        String color = String.valueOf(params.get("color"));

        tvCardNo.setText("车辆信息:" + mVehiclePlate + "(" + color + ")");
    }

    public HashMap<String, Object> getObuIssueMap() {
        return mIssueParam;
    }

    public void setInfoObuDevice(HashMap<String, Object> obuIssueMap) {
        // The caller's own map is stored and changed, so the plate entries added below are also
        // visible to whoever passed it in.
        this.mIssueParam = obuIssueMap;
        mIssueParam.put("vehiclePlate", mVehiclePlate);
        mIssueParam.put("vehiclePlateColor", mVehiclePlateColor);
        // Every key read here must be non-null or toString throws; by then the plate entries have
        // already been added.
        String obuNo = mIssueParam.get("obuNo").toString();        //表面编号
        String mObuId = mIssueParam.get("obuId").toString();
        String supplier = mIssueParam.get("supplier").toString();      //服务提供商
        String physicalNumber = mIssueParam.get("obuId").toString();   //物理号
        String serialNumber = mIssueParam.get("serialNumber").toString();   //合同序列号
        String contractType = mIssueParam.get("contractType").toString();   //合同类型
        String contractVersion = mIssueParam.get("contractVersion").toString();
        tvInfoObu.setText(
                "表面编号:" + obuNo +
                        "\nOBU序列号:" + mObuId +
                        "\n服务提供商:" + supplier +
                        "\n物理号:" + physicalNumber +
                        "\n合同序列号:" + serialNumber +
                        "\n合同类型:" + contractType +
                        "\n合同版本:" + contractVersion
        );
        btnObuIssue.setEnabled(true);
    }

    public void setConnectStatusChange(String mHintStr, String prefix) {
        // This can be called before the views are bound or after unbind, when they are null, so
        // the method returns early.
        if (btnCardRead == null) {
            return;
        }
        // Only an exact match with the success hint counts as connected; any other text disables
        // both actions and clears the OBU info, so the card must be read again.
        if (TextUtils.equals(mHintStr, "连接成功")) {
            btnCardRead.setEnabled(true);
        } else {
            btnCardRead.setEnabled(false);
            btnObuIssue.setEnabled(false);
            tvInfoObu.setText("");
        }
        // The prefix is placed in front of the hint, so prefix "A:" with hint "B" shows "A:B".
        tvDeviceStatus.setText(prefix + mHintStr);
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);

        // Issuing stays disabled until device data has been shown.
        btnObuIssue.setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    protected int onCreateViewId() {
        return R.layout.device_obu_issue;
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnScanDevice:  //蓝牙扫描连接
                if (pageClickListener != null) {
                    pageClickListener.operate(2002, "扫描设备");
                }
                break;
            case R.id.btnCardRead:   //读卡
                if (pageClickListener != null) {
                    pageClickListener.operate(2002, "读取OBU信息");
                }
                break;
            case R.id.btnObuIssue:  //OBU发行
                // This guard means setCarPlateInfo must have run before the issue request is sent.
                if (TextUtils.isEmpty(mVehiclePlate) || TextUtils.isEmpty(mVehiclePlateColor)) {
                    showToast("车辆信息未获取");
                    break;
                }
                if (pageClickListener != null) {
                    pageClickListener.operate(2002, "doDevice确认发行");
                }
                break;
        }
    }
}
