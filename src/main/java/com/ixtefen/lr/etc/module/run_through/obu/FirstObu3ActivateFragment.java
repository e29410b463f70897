/*
 * Handles OBU activation: order, plate and OBU data go into mParams, and the user picks a vehicle
 * photo by camera or album. The photo is uploaded, and code 3001 is sent with an activate action
 * once the order id, plate, OBU number and uploaded file id and path are all present. It also
 * implements ChangeObuPresenter.IConnView, so a presenter can push connection status, OBU info and
 * a reset. The picture flow runs through the lazily created PhoneCameraUtil: permission and
 * activity results are forwarded to it, a successful pick sets ivPath1, and the upload then fills
 * dataFileId and dataFilePath.
 */
package com.ixtefen.lr.etc.module.run_through.obu;

import android.content.Intent;
import android.dy.picture.PhoneCameraUtil;
import android.dy.util.ConstantImg;
import android.dy.util.SharePreferenceUtil;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApi4Obu;
import com.ixtefen.lr.etc.bean.obu.FileUploadBean;
import com.ixtefen.lr.etc.module.change.obu.ChangeObuPresenter;
import com.ixtefen.lr.etc.utils.ConvertUtil;

import java.util.HashMap;

import rx.functions.Action1;

public class FirstObu3ActivateFragment extends DyBasePager implements ChangeObuPresenter.IConnView {

    /**
     * This map is public so that the host can read the activation parameters; setInfoObuDevice
     * overwrites its entries, and a valid activate tap adds picId and localPath.
     */
    public HashMap<String, Object> mParams = new HashMap<>();
    Button btnScanBlue;
    Button btnGetCar;
    Button btnObuLive;
    ImageView ivPicData;
    TextView tvDeviceStatus;
    TextView tvCarInfo;
    TextView tvInfoObu;
    Unbinder unbinder;
    private PhoneCameraUtil cameraUtil;
    /**
     * ivWhere records which image slot started the picker; only slot 1 is handled, so results for
     * any other slot are dropped.
     */
    private int ivWhere;
    public String dataFileId;
    public String dataFilePath;
    private String ivPath1;

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Activation stays off until vehicle data has been shown.
        btnObuLive.setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnGetCar:
                if (pageClickListener != null) {
                    pageClickListener.operate(3001, "读取车辆");
                }
                break;
            case R.id.btnObuLive: //点击OBU激活
                // Checks run in order and stop at the first failure, so only one toast appears; a
                // key put with a null value fails the same way as a missing key.
                if (mParams.get("orderId") == null || TextUtils.isEmpty(mParams.get("orderId").toString())) {
                    showToast("请获取车辆信息(orderId为空)");
                    break;
                }
                if (mParams.get("vehiclePlate") == null || TextUtils.isEmpty(mParams.get("vehiclePlate").toString())) {
                    showToast("请获取车辆信息(车牌为空)");
                    break;
                }
                if (mParams.get("obuNo") == null || TextUtils.isEmpty(mParams.get("obuNo").toString())) {
                    showToast("请获取16位OBU序列号");
                    break;
                }
                if (TextUtils.isEmpty(dataFileId) || TextUtils.isEmpty(dataFilePath)) {
                    showToast("请上传车辆图片信息");
                    break;
                }
                if (pageClickListener != null) {
                    // The photo entries are added only when a listener exists, just before the
                    // request is sent.
                    mParams.put("picId", dataFileId);
                    mParams.put("localPath", dataFilePath);
                    pageClickListener.operate(3001, "doDeviceOBU激活");
                }
                break;
            case R.id.btnScanBlue: //蓝牙扫描连接
                if (pageClickListener != null) {
                    pageClickListener.operate(3001, "扫描设备");
                }
                break;
            case R.id.ivPicData:
                // The ivPicData tap uses picker slot 1 with an empty name.
                openCamera("", 1);
                break;
        }
    }


    /*监听蓝牙连接状态*/
    public void setConnectStatusChange(String mHintStr, String prefix) {
        // Unlike the issue step, the views are not null-checked here, so a status change after
        // unbind throws.
        if (TextUtils.equals(mHintStr, "连接成功")) {
            btnGetCar.setEnabled(true);
        } else {
            btnGetCar.setEnabled(false);
            btnObuLive.setEnabled(false);
            tvInfoObu.setText("");
        }
        tvDeviceStatus.setText(prefix + mHintStr);
    }

    public void setInfoObuDevice(HashMap<String, Object> vehicleMap) {
        // The "vehiclePlate" key must be non-null or toString throws before anything is stored.
        String vehiclePlate = vehicleMap.get("vehiclePlate").toString();
        // The values are copied into mParams before validation, so rejected data still stays in
        // mParams.
        mParams.put("token", vehicleMap.get("token"));             //token
        mParams.put("obuNo", vehicleMap.get("obuNo"));           //OBU表面编号
        mParams.put("serialNumber", vehicleMap.get("serialNumber"));
        mParams.put("vehiclePlate", vehiclePlate);
        mParams.put("vehiclePlateColor", vehicleMap.get("vehiclePlateColor"));
        mParams.put("vehicleType", vehicleMap.get("vehicleType"));
        mParams.put("orderId", vehicleMap.get("orderId"));

        // A plate containing the text "null" is rejected; String concatenation of a null value
        // produces such a plate.
        if (vehiclePlate == null || vehiclePlate.contains("null")) {
            showToastSweetFail("设备发行数据错误,请重新发行", true);
            return;
        }
        tvCarInfo.setText(vehiclePlate);
        // "obuNo" and "serialNumber" must be non-null here or toString throws.
        String infoStr = "设备信息:\n表面编号:" + vehicleMap.get("obuNo").toString();
        infoStr += "\n合同序列号:" + vehicleMap.get("serialNumber").toString();
        tvInfoObu.setText(infoStr);
        btnObuLive.setEnabled(true);
    }

    private void openCamera(String name, int where) {
        ivWhere = where;
        if (cameraUtil == null) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
            // The listener is attached only when the util is first created; it closes the dialog
            // first and then picks the action by tag, and a tap on a view without a tag does
            // nothing.
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cameraUtil.dialogDismiss();
                    if (view.getTag() == null) {
                        return;
                    }
                    if (TextUtils.equals("camera", view.getTag().toString())) {      //点击拍照选项
                        cameraUtil.getImageCameraPermission();
                    } else if (TextUtils.equals("PhotoAlbum", view.getTag().toString())) {  //点击从图库选取
                        cameraUtil.getImagePicture();
                    }
                }
            });
        }
        cameraUtil.dialogShow(name);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so that the camera util can continue, and any message
        // it returns is shown as a toast.
        if (cameraUtil != null) {
            cameraUtil.onRequestPermissionsResult(requestCode, grantResults, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int what, String pathOrTips) {
                    showToast(pathOrTips);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cameraUtil != null) {
            cameraUtil.setReturnPicType(1);
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int what, String pathOrTips) {
                    // Only what == 1 with a non-empty path counts as a picked image; everything
                    // else, including an empty path, is shown as a toast.
                    if (what == 1 && !TextUtils.isEmpty(pathOrTips)) {  //1.上传图片
                        if (ivWhere == 1) {
                            // The path is stored before the upload because initNetDataFileUpload
                            // reads ivPath1.
                            ivPath1 = pathOrTips;
                            initNetDataFileUpload();
                            // The preview loads right away, whatever the upload result.
                            ConstantImg.load(mContext, ivPicData, pathOrTips, R.mipmap.z_img_def_ic);
                        }
                    } else {
                        showToast(pathOrTips);
                    }
                }
            });
        }
    }

    private void initNetDataFileUpload() {
        // The token is read fresh on each upload, and an empty token stops the upload before the
        // loading view is shown.
        String dataU = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(dataU)) {
            showToast("token信息为空");
            return;
        }

        // The loading view stays up until one of the two callbacks hides it.
        showViewLoading(true);
        LoaderApi4Obu.getInstance().fileUpload(dataU, ivPath1).subscribe(new Action1<FileUploadBean>() {
            @Override
            public void call(FileUploadBean dataStr) {
                showViewLoading(false);
                // The file id and path are replaced only on an exact match of the success string;
                // on failure the earlier values remain, so an older upload still passes the
                // activation check.
                if (TextUtils.equals("1000000", dataStr.getSuccess())) {
                    dataFileId = dataStr.getData().getFileId();
                    dataFilePath = dataStr.getData().getLocalPath();
                } else {
                    showToastSweetDialog(dataStr.getSuccess(), "错误:" + dataStr.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showViewLoading(false);
                // Transport errors give a fixed message and leave the file id and path unchanged.
                showToastSweetDialog("网络异常", "服务器连接失败！！");
            }
        });
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    public void setConnectStatus(String mHintStr, String prefix) {
        // Presenter status updates reuse the same logic as direct calls.
        setConnectStatusChange(mHintStr, prefix);
    }

    @Override
    public void setObuInfo(HashMap<String, Object> obuInfoMap) {
        // All three keys must be non-null; the color value is turned into display text by
        // ConvertUtil.
        String serialNumber = obuInfoMap.get("serialNumber").toString();
        String vehiclePlate = obuInfoMap.get("vehiclePlate").toString();
        String v = obuInfoMap.get("vehiclePlateColor").toString();
        String vehiclePlateColor = ConvertUtil.getVehiclePlateColor(v);

        tvInfoObu.setText(
                "表面编号:" + serialNumber +
                        "\n车牌:" + vehiclePlate +
                        "\n车牌颜色:" + vehiclePlateColor
        );
        // This enables activation but writes nothing to mParams, so the activate checks still
        // depend on setInfoObuDevice.
        btnObuLive.setEnabled(true);
    }

    @Override
    public void clearSence() {
        // The views are reset, but mParams and the uploaded file values are kept.
        btnGetCar.setEnabled(false);
        btnObuLive.setEnabled(false);
        tvInfoObu.setText("");
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.device_obu_live;
    }

}
