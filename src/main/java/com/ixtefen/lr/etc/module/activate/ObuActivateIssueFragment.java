/*
 * Runs the OBU issue step of activation. The host pushes connection status, plate data and OBU
 * reads in through setConnectStatus, setCarPlateInfo, setInfoObuDevice and setObuInfo, which fill
 * the text views and enable the buttons. Button taps go back out through pageClickListener.operate
 * with code 2002 and a command string. The plate and colour fields are shared state: the issue tap
 * is refused until both are set, and setInfoObuDevice writes them into the OBU parameter map. View
 * fields are null until onCreateViewContent binds them and again after onDestroyView.
 */
package com.ixtefen.lr.etc.module.activate;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.module.change.obu.ChangeObuPresenter;
import com.ixtefen.lr.etc.utils.ConvertUtil;

import java.util.HashMap;

public class ObuActivateIssueFragment extends DyBasePager implements ChangeObuPresenter.IConnView {
    Unbinder unbinder;
    TextView tvCardNo;
    TextView tvDeviceStatus;
    TextView tvInfoObu;
    Button btnScanDevice;
    Button btnCardRead;
    Button btnObuIssue;
    /**
     * Optional label for the issue button; it only takes effect if set before onCreateViewContent,
     * since the text is applied only there.
     */
    private String buttonTitle;

    /**
     * Same object as the map last passed to setInfoObuDevice or setObuInfo, not a copy.
     */
    public HashMap<String, Object> mParams;

    private String mVehiclePlate;
    private String mVehiclePlateColor;

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.device_obu_issue;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // Binding must come before any use of the view fields; the returned unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Issuing stays disabled until an OBU read arrives through setInfoObuDevice or setObuInfo.
        btnObuIssue.setEnabled(false);
        if (buttonTitle!=null)
            btnObuIssue.setText(buttonTitle);
    }

    @Override
    protected void fromNetGetData() {

    }

    /**
     * Each tap sends code 2002 with a command string; with no listener set, the tap does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnScanDevice:
                if (null != pageClickListener)
                    pageClickListener.operate(2002, "扫描设备");
                break;
            case R.id.btnCardRead:
                if (null != pageClickListener)
                    pageClickListener.operate(2002, "读取OBU信息");
                break;
            case R.id.btnObuIssue:
                // TextUtils.isEmpty treats null as empty, so a plate or colour that was never set
                // stops the command with a toast.
                if (TextUtils.isEmpty(mVehiclePlate) || TextUtils.isEmpty(mVehiclePlateColor)) {
                    showToast("车辆信息未获取");
                    return;
                }
                if (null != pageClickListener)
                    pageClickListener.operate(2002, "doDevice确认发行");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind of the same binding throws IllegalStateException.
        unbinder.unbind();
    }

    public String getmVehiclePlateColor() {
        return mVehiclePlateColor;
    }

    public void setmVehiclePlateColor(String mVehiclePlateColor) {
        this.mVehiclePlateColor = mVehiclePlateColor;
    }

    public String getmVehiclePlate() {
        return mVehiclePlate;
    }

    public void setmVehiclePlate(String mVehiclePlate) {
        this.mVehiclePlate = mVehiclePlate;
    }

    /**
     * Plate and colour code go through toString, so both keys must be present and non-null. The
     * display colour uses String.valueOf, so a missing "color" shows as the text null. For
     * example, plate A12345 with color blue shows 车辆信息:A12345(blue).
     */
    public void setCarPlateInfo(HashMap<String, Object> params) {
        mVehiclePlate = params.get("vehiclePlate").toString();
        mVehiclePlateColor = params.get("vehiclePlateColor").toString();
        String vehicleColor = String.valueOf(params.get("color"));

        tvCardNo.setText("车辆信息:" + mVehiclePlate + "(" + vehicleColor + ")");
    }

    /**
     * Writes the current plate and colour into the caller's map, which becomes mParams. If
     * setCarPlateInfo has not run yet, those entries are null. All six OBU keys read below must be
     * present and non-null, or toString throws.
     */
    public void setInfoObuDevice(HashMap<String, Object> params) {
        mParams = params;

        mParams.put("vehiclePlate", mVehiclePlate);
        mParams.put("vehiclePlateColor", mVehiclePlateColor);

        String obuNo = mParams.get("obuNo").toString();
        String supplier = mParams.get("supplier").toString();
        String obuId = mParams.get("obuId").toString();
        String serialNumber = mParams.get("serialNumber").toString();
        String contractType = mParams.get("contractType").toString();
        String contractVersion = mParams.get("contractVersion").toString();

        tvInfoObu.setText("表面编号:" + obuNo
                + "\n服务提供商:" + supplier
                + "\n物理号:" + obuId
                + "\n合同序列号:" + serialNumber
                + "\n合同类型:" + contractType
                + "\n合同版本:" + contractVersion
        );

        btnObuIssue.setEnabled(true);
    }

    public void setConnectStatusChange(String status, String devName) {
        // A null btnCardRead means the views are not bound, so the update is dropped.
        if (null==btnCardRead) return;
        // Only the exact text 连接成功 enables reading. Any other status disables read and issue and
        // clears the shown OBU details, so an earlier read cannot be issued after a disconnect.
        if (TextUtils.equals(status, "连接成功")) {
            btnCardRead.setEnabled(true);
        } else {
            btnCardRead.setEnabled(false);
            btnObuIssue.setEnabled(false);
            tvInfoObu.setText("");
        }

        // Name and status are joined with no separator; for example, OBU-1 and 连接成功 give
        // OBU-1连接成功.
        tvDeviceStatus.setText(devName + status);
    }

    @Override
    public void setConnectStatus(String status, String devName) {
        setConnectStatusChange(status, devName);
    }

    @Override
    public void setObuInfo(HashMap<String, Object> params) {
        // Unlike setInfoObuDevice, this takes plate and colour from the OBU map itself and
        // overwrites the shared fields. The colour code goes through
        // ConvertUtil.getVehiclePlateColor for display.
        this.mParams = params;
        mVehiclePlate = params.get("vehiclePlate").toString();
        mVehiclePlateColor = params.get("vehiclePlateColor").toString();
        String serialNumber = params.get("serialNumber").toString();
        String tvCarInfo = mVehiclePlate;
        String vehiclePlateColor = ConvertUtil.getVehiclePlateColor(mVehiclePlateColor);
        tvInfoObu.setText("表面编号:" + serialNumber
                + "\n车牌:" + tvCarInfo
                + "\n车牌颜色:" + vehiclePlateColor);

        btnObuIssue.setEnabled(true);
    }

    @Override
    public void clearSence() {
        // Resets to the disconnected look but leaves the status line and the stored plate fields
        // as they are.
        btnCardRead.setEnabled(false);
        btnObuIssue.setEnabled(false);
        tvInfoObu.setText("");
    }
}
