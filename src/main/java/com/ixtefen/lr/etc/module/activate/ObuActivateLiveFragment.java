/*
 * Runs the OBU activation step. After a device connects, the host sends issued-device data through
 * setInfoObuDevice, which fills the shared mParams map and enables the activate button. Tapping
 * the image opens a camera-or-album dialog; the chosen photo is shown and uploaded, and the
 * returned file id and path are kept. The activate tap checks the order id, plate, OBU number and
 * uploaded photo in that order, adds the photo id and path to mParams, and sends code 3001 to
 * pageClickListener. Connection changes arrive through setConnectStatus and clearSence.
 */
package com.ixtefen.lr.etc.module.activate;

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

public class ObuActivateLiveFragment extends DyBasePager implements ChangeObuPresenter.IConnView {
    TextView tvCarInfo;
    TextView tvDeviceStatus;
    TextView tvInfoObu;

    Button btnScanBlue;
    Button btnGetCar;
    ImageView ivPicData;
    Button btnObuLive;
    Unbinder unbinder;

    /**
     * Created empty in the constructor, so the null checks in onViewClicked work before any device
     * data arrives.
     */
    public HashMap<String, Object> mParams;
    /**
     * Built on the first image tap and reused; permission and activity results are passed to it
     * only once it exists.
     */
    private PhoneCameraUtil cameraUtil;
    // 当前选择的图片位置
    private int ivWhere;
    // 所选图片的本地路径
    private String ivPath1;
    /**
     * Set only by a successful upload; both this and dataFilePath must be non-empty before
     * activation.
     */
    public String dataFileId;
    public String dataFilePath;

    public ObuActivateLiveFragment() {
        mParams = new HashMap<>();
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.device_obu_live;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Activation stays disabled until setInfoObuDevice or setObuInfo runs.
        btnObuLive.setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void fromNetGetData() {

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnScanBlue:
                if (null != pageClickListener)
                    pageClickListener.operate(3001, "扫描设备");
                break;
            case R.id.btnGetCar:
                if (null != pageClickListener)
                    pageClickListener.operate(3001, "读取车辆");
                break;
            case R.id.ivPicData:
                // Slot 1 is the only image slot; onActivityResult checks ivWhere == 1 before using
                // the photo.
                openCamera("", 1);
                break;
            case R.id.btnObuLive:
                // The checks stop at the first failure, so one message shows at a time. For
                // example, with orderId and vehiclePlate present but obuNo missing, only the OBU
                // number toast appears.
                if (mParams.get("orderId") == null || TextUtils.isEmpty(mParams.get("orderId").toString())) {
                    showToast("请获取车辆信息");
                    return;
                } else if (mParams.get("vehiclePlate") == null || TextUtils.isEmpty(mParams.get("vehiclePlate").toString())) {
                    showToast("请获取车辆信息");
                    return;
                } else if (mParams.get("obuNo") == null || TextUtils.isEmpty(mParams.get("obuNo").toString())) {
                    showToast("请获取16位OBU序列号");
                    return;
                } else if (TextUtils.isEmpty(dataFileId) || TextUtils.isEmpty(dataFilePath)) {
                    showToast("请上传车辆图片信息");
                    return;
                } else {
                    // The photo id and path are added to mParams only when a listener exists, just
                    // before the command is sent.
                    if (null != pageClickListener) {
                        mParams.put("picId", dataFileId);
                        mParams.put("localPath", dataFilePath);
                        pageClickListener.operate(3001, "doDeviceOBU激活");
                    }
                }
                break;
        }
    }

    public void setConnectStatusChange(String status, String devName) {
        // Skips the update while the views are not bound.
        if (btnGetCar == null || tvDeviceStatus == null) {
            return;
        }
        // Only 连接成功 enables reading the vehicle. Any other status disables both actions and clears
        // the shown OBU details.
        if (TextUtils.equals(status, "连接成功")) {
            btnGetCar.setEnabled(true);
        } else {
            btnGetCar.setEnabled(false);
            btnObuLive.setEnabled(false);
            tvInfoObu.setText("");
        }

        tvDeviceStatus.setText(devName + status);
    }

    /**
     * Copies seven keys into the existing mParams instead of replacing it; absent keys are stored
     * as null. The plate is read with toString, so it must be present.
     */
    public void setInfoObuDevice(HashMap<String, Object> params) {
        String s = params.get("vehiclePlate").toString();

        mParams.put("token", params.get("token"));
        mParams.put("obuNo", params.get("obuNo"));
        mParams.put("serialNumber", params.get("serialNumber"));
        mParams.put("vehiclePlate", s);
        mParams.put("vehiclePlateColor", params.get("vehiclePlateColor"));
        mParams.put("vehicleType", params.get("vehicleType"));
        mParams.put("orderId", params.get("orderId"));
        // A plate whose text contains null is rejected with a failure dialog. The values copied
        // above stay in mParams, but the activate button is not enabled.
        if (s == null || s.contains("null")) {
            showToastSweetFail("设备发行数据错误,请重新发行", true);
            return;
        }

        tvCarInfo.setText(s);

        // obuNo and serialNumber must be non-null here, or toString throws.
        String obuNo = params.get("obuNo").toString();
        String serialNumber = params.get("serialNumber").toString();

        tvInfoObu.setText("设备信息:"
                + "\n表面编号:" + obuNo
                + "\n合同序列号:" + serialNumber);

        btnObuLive.setEnabled(true);
    }

    private void openCamera(String title, int which) {
        // Records which slot asked for a photo, builds the dialog only once, and shows it on every
        // tap.
        ivWhere = which;
        if (cameraUtil == null) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cameraUtil.dialogDismiss();
                    // Dialog buttons are told apart by tag: camera starts the permission-checked
                    // camera path and PhotoAlbum the album picker. A click with no tag only closes
                    // the dialog.
                    if (v.getTag() == null) {
                        return;
                    }
                    if (TextUtils.equals("camera", v.getTag().toString())) {
                        // 打开相机
                        cameraUtil.getImageCameraPermission();
                    } else if (TextUtils.equals("PhotoAlbum", v.getTag().toString())) {
                        // 打开相册
                        cameraUtil.getImagePicture();
                    }
                }
            });
        }
        cameraUtil.dialogShow(title);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper's listener shows any message it reports as a toast.
        if (cameraUtil != null) {
            cameraUtil.onRequestPermissionsResult(requestCode, grantResults, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int type, String msg) {
                    showToast(msg);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cameraUtil != null) {
            // Return type 1 is set before the result is handed over. In the callback, type 1 with
            // a non-empty msg means a photo was picked, and msg is its local path.
            cameraUtil.setReturnPicType(1);
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int type, String msg) {
                    if (type == 1 && !TextUtils.isEmpty(msg)) {
                        // 选择照片成功
                        if (ivWhere == 1) {
                            ivPath1 = msg;
                            // The upload starts before the preview loads. A failed upload leaves
                            // the preview shown while dataFileId keeps its earlier value.
                            initNetDataFileUpload();
                            ConstantImg.load(mContext, ivPicData, msg, R.mipmap.z_img_def_ic);
                        }
                    } else {
                        showToast(msg);
                    }
                }
            });
        }
    }

    private void initNetDataFileUpload() {
        // Uses the U_TOKEN preference; when it is empty, nothing is uploaded.
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            showToast("token信息为空");
            return;
        }
        showViewLoading(true);
        LoaderApi4Obu.getInstance().fileUpload(token, ivPath1)
                .subscribe(new Action1<FileUploadBean>() {
                    @Override
                    public void call(FileUploadBean bean) {
                        showViewLoading(false);
                        // Only the code 1000000 counts as success; any other code is shown in a
                        // dialog with the server message.
                        if (TextUtils.equals("1000000", bean.getSuccess())) {
                            dataFileId = bean.getData().getFileId();
                            dataFilePath = bean.getData().getLocalPath();
                        } else {
                            showToastSweetDialog(bean.getSuccess(), "错误:" + bean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Loading is hidden on the error path as well as the success path, so the
                        // spinner does not stay up.
                        showViewLoading(false);
                        showToastSweetDialog("网络异常", "服务器连接失败！！");
                    }
                });
    }

    @Override
    public void setConnectStatus(String status, String devName) {
        setConnectStatusChange(status, devName);
    }

    @Override
    public void setObuInfo(HashMap<String, Object> params) {
        // Shows the OBU details from a read and enables activation, but does not write into
        // mParams, so the activate checks still rely on earlier data.
        String serialNumber = params.get("serialNumber").toString();
        String vehiclePlate = params.get("vehiclePlate").toString();
        String vehiclePlateColor = ConvertUtil.getVehiclePlateColor(params.get("vehiclePlateColor").toString());
        tvInfoObu.setText("表面编号:" + serialNumber
                + "\n车牌:" + vehiclePlate
                + "\n车牌颜色:" + vehiclePlateColor);

        btnObuLive.setEnabled(true);
    }

    @Override
    public void clearSence() {
        // Resets to the disconnected look; the status line and mParams are left as they are.
        btnGetCar.setEnabled(false);
        btnObuLive.setEnabled(false);
        tvInfoObu.setText("");
    }
}
