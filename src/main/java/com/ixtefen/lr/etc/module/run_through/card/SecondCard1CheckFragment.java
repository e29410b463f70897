/*
 * Collects plate number, plate colour, ID type and ID number for the check step. Once both plate
 * and colour are chosen, a server lookup fills in the ID type and number. The next button
 * validates the fields in a fixed order and, after a confirm dialog, sends code 1001 to the page
 * listener; the activity then reads the values through getNetDataParams(). The selected codes are
 * kept in dataColor and dataIdType, separate from the labels shown on screen.
 * setShowInfoAndNoEditable() fills the same state from outside and locks the inputs.
 */
package com.ixtefen.lr.etc.module.run_through.card;

import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.StringCheckUtil;
import android.dy.widget.SweetAlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.module.authenticate.WindowCarColorDialog;
import com.ixtefen.lr.etc.module.authenticate.WindowIDTypeDialog;
import com.ixtefen.lr.etc.widget.WindowVehiclePlateDialog;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * 卡信息校验
 */
public class SecondCard1CheckFragment extends DyBasePager {
    @BindView(R.id.tvCarPlate)
    TextView tvCarPlate;
    @BindView(R.id.plateColorIv)
    ImageView plateColorIv;
    @BindView(R.id.tvCarColor)
    TextView tvCarColor;
    @BindView(R.id.edtCardNo)
    EditText edtCardNo;
    @BindView(R.id.tvCardType)
    TextView tvCardType;
    @BindView(R.id.edtDepartment)
    EditText edtDepartment;
    @BindView(R.id.linearDepartment)
    LinearLayout linearDepartment;
    @BindView(R.id.btnGoNext)
    Button btnGoNext;
    @BindView(R.id.protocolPanel)
    LinearLayout protocolPanel;
    Unbinder unbinder;
    /**
     * dataColor and dataIdType hold the codes picked in dialogs or returned by the lookup, while
     * the TextViews hold display labels; dataUid is the login token.
     */
    private String dataColor, dataIdType, dataUid;
    /**
     * The dialogs are built on first click and reused afterwards, so each keeps its listener for
     * the fragment's life.
     */
    private WindowCarColorDialog dialogColor;
    private WindowIDTypeDialog dialogIdType;
    private WindowVehiclePlateDialog mDialogPlate;

    @Override
    protected int onCreateViewId() {
        return R.layout.car_auth1_check_card;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
        protocolPanel.setVisibility(View.GONE);
        // The token is read again in fromNetGetData(), so a later refresh picks up a changed
        // login.
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        // Asks the host for preview data under the tag "getPreviewData"; nothing is requested when
        // no provider is set.
        if (pagerDataProvider != null)
            pagerDataProvider.getDataFromActivity(0, "getPreviewData", null);
    }

    @OnClick({R.id.btnGoNext, R.id.plateColorLinear, R.id.tvCardType, R.id.tvCarPlate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.plateColorLinear://选择车牌颜色
                if (dialogColor == null) {
                    dialogColor = new WindowCarColorDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int resourceID, String typeColor, String actionObject) {
                            // The listener receives the colour code as actionObject, the label as
                            // typeColor and the icon as resourceID, then tries the lookup.
                            dataColor = actionObject;
                            tvCarColor.setText(typeColor);
                            plateColorIv.setImageResource(resourceID);
                            getIDInfo();
                        }
                    });
                }
                dialogColor.show();
                break;
            case R.id.tvCarPlate://输入车牌
                if (mDialogPlate == null) {
                    mDialogPlate = new WindowVehiclePlateDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int resourceID, String typeColor, String actionObject) {
                            tvCarPlate.setText(actionObject);
                            // A plate change also retries the lookup, which only runs once a
                            // colour code exists too.
                            getIDInfo();
                        }
                    });
                }
                mDialogPlate.show();
                break;
            case R.id.tvCardType://选择证件类型
                if (dialogIdType == null) {
                    dialogIdType = new WindowIDTypeDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int resourceID, String typeColor, String actionObject) {
                            tvCardType.setText(typeColor);
                            dataIdType = actionObject;
                            // ID types "5", "6" and "7" show the department row; the lookup result
                            // applies the same rule.
                            if (TextUtils.equals("5", dataIdType) || TextUtils.equals("6", dataIdType) || TextUtils.equals("7", dataIdType))
                                linearDepartment.setVisibility(View.VISIBLE);
                            else
                                linearDepartment.setVisibility(View.GONE);
                        }
                    });
                }
                dialogIdType.show();
                break;
            case R.id.btnGoNext://用户检测
                // The checks run in order and stop at the first failure. For example, with a plate
                // entered but no colour chosen, only "请输入车牌颜色" is shown.
                if (TextUtils.isEmpty(dataUid))
                    showToast("未获取用户登录信息");
                else if (TextUtils.isEmpty(tvCarPlate.getText()))
                    showToast("请输入车牌号码");
                else if (TextUtils.isEmpty(dataColor))
                    showToast("请输入车牌颜色");
                else if (TextUtils.isEmpty(dataIdType))
                    showToast("请选择证件类型");
                else if (TextUtils.isEmpty(edtCardNo.getText()))
                    showToast("请输入证件号码");
                else if (pageClickListener != null) {
                    // Only ID type "0" gets the extra check with StringCheckUtil.IDCardValidate;
                    // if it fails, the method returns before the confirm dialog.
                    if (TextUtils.equals(dataIdType, "0")) {
                        if (!StringCheckUtil.IDCardValidate(edtCardNo.getText().toString())) {
                            showToastSweetDialog("温馨提示", "身份证验证错误，请核对");
                            return;
                        }
                    }
                    showToastDialog("信息确认", "车牌号:" + tvCarPlate.getText().toString() + ",车牌颜色:" + tvCarColor.getText().toString() + ";请确保信息正确!", "检查一下", "确认提交", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // Only the dialog's confirm button sends the event, and the activity
                            // handles 1001 by passing getNetDataParams() to the presenter.
                            pageClickListener.operate(1001, "用户检测");
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 根据车牌颜色,车牌号,调用接口获取证件类型和号码
     */
    private void getIDInfo() {
        // Without both a colour code and a plate, nothing is sent and no loading view appears.
        if (!TextUtils.isEmpty(dataColor) && !TextUtils.isEmpty(tvCarPlate.getText())) {
            showViewLoading(true);
            String plate = tvCarPlate.getText().toString();
            int colorType = Integer.parseInt(dataColor);
            HashMap<String, Object> params = new HashMap<>();
            params.put("vehiclePlate", plate);
            params.put("vehiclePlateColor", colorType);
            // Both the success and error callbacks hide the loading view before anything else.
            LoaderApiSignBank.getInstance().queryCustomerDetailByCar(params).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    showViewLoading(false);
                    try {
                        ResultSussDataObj userCarResp = (ResultSussDataObj) o;
                        // Success is a string comparison with "1000000"; any other value shows the
                        // not-found toast and leaves the fields as they are.
                        if (!TextUtils.equals(userCarResp.getSuccess(), "1000000"))
                            showToast("无此车辆信息");
                        else {
                            Map<String, Object> userInfoResp = (Map<String, Object>) userCarResp.getData();
                            // A missing "idType" or "idNum" key, or a non-numeric idType, throws
                            // and ends in the catch block's toast.
                            String idTypeAct = userInfoResp.get("idType").toString();
                            String idNumAct = userInfoResp.get("idNum").toString();
                            tvCardType.setText(Constant.GetPeronIDDescByTeype(Integer.parseInt(idTypeAct)));
                            dataIdType = idTypeAct;
                            if (TextUtils.equals("5", dataIdType) || TextUtils.equals("6", dataIdType) || TextUtils.equals("7", dataIdType))
                                linearDepartment.setVisibility(View.VISIBLE);
                            else
                                linearDepartment.setVisibility(View.GONE);
                            // The fetched number replaces whatever the user had typed.
                            edtCardNo.setText(idNumAct);
                        }
                    } catch (Exception e) {
                        showToast("无此车辆信息：" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showViewLoading(false);
                    showToast("无此车辆信息：" + throwable.getMessage());
                }
            });
        }
    }

    @Override
    protected void fromNetGetData() {
        // Refreshes the token read at view creation.
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
    }

    /**
     * Builds a new map from the current view state on every call. The plate colour goes in as the
     * code string, whereas the lookup sends it as an int. "color" carries the display label, and a
     * lowercase ID letter such as x is sent upper-cased.
     */
    public HashMap<String, Object> getNetDataParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("vehiclePlate", tvCarPlate.getText().toString());
        params.put("vehiclePlateColor", dataColor);
        params.put("idType", dataIdType);
        params.put("idNum", edtCardNo.getText().toString().toUpperCase());
        params.put("color", tvCarColor.getText().toString());
        params.put("token", dataUid);
        // A blank department is sent as "本部".
        if (TextUtils.isEmpty(edtDepartment.getText()))
            params.put("department", "本部");
        else
            params.put("department", edtDepartment.getText().toString());
        return params;
    }

    /**
     * 显示预览信息,并设为不可编辑
     */
    public void setShowInfoAndNoEditable(String idNum, String idType, String vehiclePlate, String plateColor) {
        // plateColor and idType must be numeric strings, because Integer.parseInt throws on
        // anything else, and getView() must already exist.
        tvCarPlate.setText(vehiclePlate);
        tvCarColor.setText(Constant.GetPlateColorByType(Integer.parseInt(plateColor)));
        edtCardNo.setText(idNum);
        tvCardType.setText(Constant.GetPeronIDDescByTeype(Integer.parseInt(idType)));
        plateColorIv.setImageResource(Constant.GetPlateColorResoureIDByColorType(Integer.parseInt(plateColor)));
        dataColor = plateColor;
        dataIdType = idType;
        tvCarPlate.setEnabled(false);
        tvCarColor.setEnabled(false);
        // The colour picker is disabled through its container, since clicks are registered on
        // plateColorLinear rather than on tvCarColor.
        getView().findViewById(R.id.plateColorLinear).setEnabled(false);
        tvCardType.setEnabled(false);
        edtCardNo.setEnabled(false);
    }
}
