/*
 * Shows the first check step of vehicle certification, where the user gives a plate number, plate
 * colour, ID type and ID number and may accept the product and service agreements. Fragment
 * arguments can prefill these fields and lock them. Picking a plate or a colour calls getIDInfo,
 * which looks up the customer by plate and colour and fills the ID fields from the reply. The next
 * button validates the input, asks for confirmation and reports code 1001 to pageClickListener.
 * dataIdType and dataColor hold the codes, the text views show their descriptions, and
 * getNetDataParams packs the current values into request parameters.
 */
package com.ixtefen.lr.etc.module.authenticate;

import android.dy.util.OnOperateListener;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.StringCheckUtil;
import android.dy.widget.SweetAlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.ixtefen.lr.etc.main.WebAgentActivity;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.widget.WindowVehiclePlateDialog;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * mContext, pageClickListener and the toast, dialog and loading helpers used below are all
 * inherited from DyBasePager.
 */
public class CertificationViewCheckFragment extends DyBasePager {

    @BindView(R.id.tvCarPlate)
    TextView tvCarPlate;
    @BindView(R.id.plate_color_iv)
    ImageView plateColorIv;
    @BindView(R.id.tvCarColor)
    TextView tvCarColor;
    @BindView(R.id.tvCardType)
    TextView tvCardType;
    @BindView(R.id.linearDepartment)
    LinearLayout linearDepartment;
    @BindView(R.id.edtCardNo)
    EditText edtCardNo;
    @BindView(R.id.edtDepartment)
    EditText edtDepartment;
    @BindView(R.id.btnGoNext)
    Button btnGoNext;
    @BindView(R.id.protocol_panel)
    LinearLayout protocolPanel;
    @BindView(R.id.radio_protocol)
    RadioButton radioProtocol;
    @BindView(R.id.policy_tv_ehu)
    TextView tvProtocolEhu;
    @BindView(R.id.policy_tv_service)
    TextView tvProtocolService;

    /**
     * Set by ButterKnife.bind in onCreateViewContent and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * The dialogs are created on first click and then reused, so each one keeps the listener it
     * was given at creation.
     */
    private WindowCarColorDialog dialogColor;
    private WindowIDTypeDialog dialogIdType;
    /**
     * Login token read from preferences; the next button refuses to continue while it is empty,
     * and getNetDataParams sends it as the token parameter.
     */
    private String dataUid;
    /**
     * Code of the chosen ID type, separate from the description shown in tvCardType; codes 5, 6
     * and 7 show the department row.
     */
    private String dataIdType;
    /**
     * Plate colour code; tvCarColor shows its description, and getIDInfo parses this string as an
     * int.
     */
    private String dataColor;
    private WindowVehiclePlateDialog mDialogPlate;

    @Override
    protected int onCreateViewId() {
        return R.layout.car_auth1_check_card;
    }

    @Override
    protected void onCreateViewContent(View mRootView) {
        // Binding must come first, because every annotated field used below is null until
        // ButterKnife fills it.
        unbinder = ButterKnife.bind(this, mRootView);
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.equals(SharePreferenceUtil.getPersonal("loginCompanyType"), "5")) {
            //公司类型为5时隐藏协议
            protocolPanel.setVisibility(View.GONE);
        }
        //传输过来的车牌信息
        if (getArguments() != null) {
            // getString returns null for an absent key, so dataColor and dataIdType can stay empty
            // here, and the next-button checks then stop the user.
            tvCarPlate.setText(getArguments().getString("vehiclePlate"));

            dataColor = getArguments().getString("vehiclePlateColor");
            tvCarColor.setText(ConvertUtil.getVehiclePlateColor(dataColor));

            tvCardType.setText(getArguments().getString("idCardName"));

            dataIdType = getArguments().getString("idCardType");
            // The same department-row rule appears in the ID type dialog and in getIDInfo, so all
            // three copies must change together.
            if (TextUtils.equals("5", dataIdType) || TextUtils.equals("6", dataIdType)
                    || TextUtils.equals("7", dataIdType)) {
                linearDepartment.setVisibility(View.VISIBLE);
            } else {
                linearDepartment.setVisibility(View.GONE);
            }

            edtCardNo.setText(getArguments().getString("idCardNumber"));

            // The read-only flag is compared by its string value "readOnly", not by mere presence.
            // The plate colour click target plateColorLinear is disabled here along with its text
            // and icon.
            if (TextUtils.equals(getArguments().getString("readOnly"), "readOnly")) {
                //车辆信息，身份信息都不能修改。
                tvCarPlate.setEnabled(false);
                // Disabled views receive no taps, so the plate, colour and ID type dialogs in
                // onViewClicked cannot open.
                tvCarColor.setEnabled(false);
                plateColorIv.setEnabled(false);
                mRootView.findViewById(R.id.plateColorLinear).setEnabled(false);
                tvCardType.setEnabled(false);
                edtCardNo.setEnabled(false);
                edtDepartment.setEnabled(false);
            }
        }
    }

    //点击事件
    @OnClick({R.id.tvCarPlate, R.id.tvCardType, R.id.plateColorLinear, R.id.btnGoNext
            , R.id.policy_tv_ehu, R.id.policy_tv_service})
    public void onViewClicked(View view) {
        // One handler serves every bound click target and tells them apart by view id.
        switch (view.getId()) {
            case R.id.tvCarPlate:
                //车牌号码
                if (mDialogPlate == null) {
                    // The plate text is set before getIDInfo runs, because the lookup reads the
                    // plate back from tvCarPlate.
                    mDialogPlate = new WindowVehiclePlateDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int code, String title, String msg) {
                            tvCarPlate.setText(msg);
                            getIDInfo();
                        }
                    });
                }
                mDialogPlate.show();
                break;
            case R.id.tvCardType:
                //证件类型
                if (dialogIdType == null) {
                    // Here title is the displayed name and msg is the type code kept in
                    // dataIdType; changing the type starts no lookup.
                    dialogIdType = new WindowIDTypeDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int resId, String title, String msg) {
                            tvCardType.setText(title);
                            dataIdType = msg;
                            if (TextUtils.equals("5", dataIdType)
                                    || TextUtils.equals("6", dataIdType)
                                    || TextUtils.equals("7", dataIdType)) {
                                linearDepartment.setVisibility(View.VISIBLE);
                            } else {
                                linearDepartment.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                dialogIdType.show();
                break;
            case R.id.plateColorLinear:
                //车牌颜色
                if (dialogColor == null) {
                    // For colours, code carries the icon resource, title the description and msg
                    // the colour code; dataColor must be set before getIDInfo, which needs it.
                    dialogColor = new WindowCarColorDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int code, String title, String msg) {
                            dataColor = msg;
                            tvCarColor.setText(title);
                            plateColorIv.setImageResource(code);
                            getIDInfo();
                        }
                    });
                }
                dialogColor.show();
                break;
            // Both agreements open in WebAgentActivity with a null sysWeb value.
            case R.id.policy_tv_ehu:
                appPolicyShow("产品协议", "https://portal.example/docs/toProductAgreement.html", null);
                break;
            case R.id.policy_tv_service:
                appPolicyShow("服务协议", "https://portal.example/docs/toServiceAgreement.html", null);
                break;
            case R.id.btnGoNext:
                // The checks stop at the first missing value with one toast, and break leaves the
                // switch without submitting.
                if (TextUtils.isEmpty(dataUid)) {
                    showToast("未获取用户登录信息");
                    break;
                }
                if (TextUtils.isEmpty(tvCarPlate.getText())) {
                    showToast("请输入车牌号码");
                    break;
                }
                if (TextUtils.isEmpty(dataColor)) {
                    showToast("请输入车牌颜色");
                    break;
                }
                if (TextUtils.isEmpty(dataIdType)) {
                    showToast("请选择证件类型");
                    break;
                }
                // The ID number is trimmed only for this check; getNetDataParams sends it
                // untrimmed but upper-cased.
                if (TextUtils.isEmpty(edtCardNo.getText().toString().trim())) {
                    showToast("请输入证件号码");
                    break;
                }
                // With no pageClickListener set, the checks above still run but nothing further is
                // shown or submitted.
                if (pageClickListener != null) {
                    // Consent is required only while the protocol panel is visible, so once
                    // onCreateViewContent has hidden it an unchecked box is ignored.
                    if (!radioProtocol.isChecked() && protocolPanel.getVisibility()
                            == View.VISIBLE) {
                        showToastSweetDialog("温馨提示", "请查看并同意产品和服务协议");
                        break;
                    }
                    // The ID number format is validated only for type code 0; numbers for other
                    // types are accepted as typed.
                    if (TextUtils.equals(dataIdType, "0") && !StringCheckUtil.IDCardValidate(edtCardNo.getText().toString())) {
                        showToastSweetDialog("温馨提示", "身份证验证错误，请核对");
                        break;
                    }
                    // Submitting goes through a confirm dialog; only the click listener passed
                    // here dismisses it and reports code 1001 to pageClickListener.
                    showToastDialog("信息确认", "车牌号:" + tvCarPlate.getText().toString()
                                    + ",车牌颜色:" + tvCarColor.getText().toString()
                                    + ";请确保信息正确!",
                            "检查一下", "确认提交",
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    pageClickListener.operate(1001, "用户检测");
                                }
                            }
                    );
                }
                break;
            default:
              break;
        }
    }

    /**
     * Opens WebAgentActivity with the title, the page address and the optional sysWeb value in the
     * bundle; operateWeb may be null.
     */
    private void appPolicyShow(String title, String loadUrl, String operateWeb) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("loadUrl", loadUrl);
        bundle.putString("sysWeb", operateWeb);
        OpenStartUtil.start(getActivity(), WebAgentActivity.class, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, so no code in this fragment may touch them
        // from this point on.
        unbinder.unbind();
    }

    /**
     * Runs only once both plate and colour are set, so choosing the first of the two sends no
     * request; the reply then replaces the ID type, its description and the ID number.
     */
    private void getIDInfo() {
        if (!TextUtils.isEmpty(dataColor) && !TextUtils.isEmpty(tvCarPlate.getText())) {
            showViewLoading(true);
            String vehiclePlate = tvCarPlate.getText().toString();
            // The colour is sent as an int here, while getNetDataParams sends the same value as a
            // string.
            int plateColor = Integer.parseInt(dataColor);

            HashMap<String, Object> params = new HashMap<>();
            params.put("vehiclePlate", vehiclePlate);
            params.put("vehiclePlateColor", plateColor);
            LoaderApiSignBank.getInstance()
                    .queryCustomerDetailByCar(params)
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            showViewLoading(false);
                            // Any exception while reading the reply, such as an unexpected result
                            // type or a missing idType or idNum key, is caught and shown as a
                            // toast.
                            try {
                                ResultSussDataObj result = (ResultSussDataObj) o;
                                // Only this exact success string fills the fields; any other value
                                // shows the server's message instead.
                                if (TextUtils.equals(result.getSuccess(), "1000000")) {
                                    //查询结果成功
                                    Map map = (Map) result.getData();
                                    String type = map.get("idType").toString();
                                    String num = map.get("idNum").toString();
                                    // idType arrives as a string and is parsed only to look up its
                                    // description, while the string itself becomes dataIdType.
                                    tvCardType.setText(Constant.GetPeronIDDescByTeype(Integer.parseInt(type)));
                                    dataIdType = type;
                                    if (TextUtils.equals("5", dataIdType)
                                            || TextUtils.equals("6", dataIdType)
                                            || TextUtils.equals("7", dataIdType)) {
                                        linearDepartment.setVisibility(View.VISIBLE);
                                    } else {
                                        linearDepartment.setVisibility(View.GONE);
                                    }
                                    edtCardNo.setText(num);
                                } else {
                                    showToast("无此车辆信息：" + result.getMsg());
                                }
                            } catch (Exception e) {
                                showToast("无此车辆信息：" + e.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            showViewLoading(false);
                            showToast("无此车辆信息：" + e.getMessage());
                        }
                    });
        }
    }

    @Override
    protected void fromNetGetData() {
        // Refreshes dataUid from preferences, the same read onCreateViewContent does.
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
    }

    /**
     * The ID number is upper-cased, and an empty department field is replaced by the fixed text
     * 本部.
     */
    public HashMap<String, Object> getNetDataParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("vehiclePlate", tvCarPlate.getText().toString());
        params.put("vehiclePlateColor", dataColor);
        params.put("idType", dataIdType);
        params.put("idNum", edtCardNo.getText().toString().toUpperCase());
        params.put("token", dataUid);
        if (TextUtils.isEmpty(edtDepartment.getText())) {
            params.put("department", "本部");
        } else {
            params.put("department", edtDepartment.getText().toString());
        }
        return params;
    }
}
