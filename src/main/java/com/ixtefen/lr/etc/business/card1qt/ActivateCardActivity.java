/*
 * Drives a road-toll card through writing, activation and, for debit cards, a credit-limit request
 * and confirmation, over a Bluetooth reader service, while showing the user and vehicle records
 * passed in by intent. The button handler starts whichever step `mState` names, and
 * `ActivateCardPresenter` reports back through the View callbacks here. Success callbacks move
 * `mState` forward and start the next step themselves. Failure callbacks re-enable the button and
 * leave `mState` alone, so tapping again retries the same step. `mState` starts from the intent's
 * "written" extra and is saved across recreation.
 */
package com.ixtefen.lr.etc.business.card1qt;

import android.content.Context;
import android.content.Intent;
import android.dy.Config;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.DyBaseActivityBluetooth;
import com.ixtefen.lr.etc.base.transmission.TransmissionService;
import com.ixtefen.lr.etc.business.bean2.bean.CarInfo;
import com.ixtefen.lr.etc.business.bean2.bean.UserInfo;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widgets.CustomProgressDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开卡、写卡
 */
public class ActivateCardActivity extends DyBaseActivityBluetooth implements ActivateCardContract.View {

    /**
     * Views injected by ButterKnife.bind in onCreate; they are unusable before that call and are
     * read and written only on the UI thread in this class.
     */
    @BindView(R.id.title_back) ImageButton backButton;
    @BindView(R.id.title_text) TextView titleTextView;
    @BindView(R.id.activate_card_scan_device) Button scanButton;
    @BindView(R.id.activate_card_read_layout) LinearLayout readLayout;
    @BindView(R.id.activate_card_read_button) Button readButton;
    @BindView(R.id.activate_card_button) Button activateButton;
    @BindView(R.id.activate_card_state_text) TextView stateTextView;
    @BindView(R.id.activate_card_debit_limit_layout) LinearLayout debitLimitLayout;
    @BindView(R.id.activate_card_debit_limit_edit) EditText debitLimitEditText;
    @BindView(R.id.activate_card_type_text) TextView cardTypeTextView;
    @BindView(R.id.activate_card_number_text) TextView cardNumTextView;
    @BindView(R.id.activate_card_version_text) TextView cardVersionTextView;
    // 用户
    @BindView(R.id.activate_card_user_control_layout) RelativeLayout userControlLayout;
    @BindView(R.id.activate_card_user_control_image) ImageView userControlImageView;
    @BindView(R.id.activate_card_user_info_layout) LinearLayout userInfoLayout;
    // 个人用户
    @BindView(R.id.activate_card_user_sex_layout) LinearLayout sexLayout;// 单位不显示
    @BindView(R.id.activate_card_user_nationality_layout) LinearLayout nationalityLayout;// 单位不显示
    @BindView(R.id.activate_card_user_native_province_layout) LinearLayout nativeProvinceLayout;// 单位不显示
    @BindView(R.id.activate_card_user_domicile_place_layout) LinearLayout domicilePlaceLayout;// 单位不显示
    @BindView(R.id.activate_card_user_birthday_layout) LinearLayout birthdayLayout;// 单位不显示
    // 单位用户
    @BindView(R.id.activate_card_user_company_type_layout) LinearLayout companyTypeLayout;// 个人不显示
    @BindView(R.id.activate_card_user_business_contact_layout) LinearLayout businessContactLayout;// 个人不显示
    @BindView(R.id.activate_card_user_company_tel_layout) LinearLayout companyTelLayout;// 个人不显示
    @BindView(R.id.activate_card_user_proxy_layout) LinearLayout userProxyLayout;// 个人不显示
    @BindView(R.id.activate_card_user_proxy_image) ImageView userProxyImageView;
    @BindView(R.id.activate_card_user_license_layout) LinearLayout userLicLayout;// 个人不显示
    @BindView(R.id.activate_card_user_license_image) ImageView userLicImageView;
    // 公有属性
    @BindView(R.id.activate_card_user_type_text) TextView userTypeTextView;
    @BindView(R.id.activate_card_user_sex_text) TextView userSexTextView;
    @BindView(R.id.activate_card_user_nationality_text) TextView userNationalityTextView;
    @BindView(R.id.activate_card_user_native_province_text) TextView userNativeProvinceTextView;
    @BindView(R.id.activate_card_user_domicile_place_text) TextView userDomicilePlaceTextView;
    @BindView(R.id.activate_card_user_birthday_text) TextView userBirthdayTextView;
    @BindView(R.id.activate_card_user_company_type_text) TextView userCompanyTypeTextView;
    @BindView(R.id.activate_card_user_business_contact_text) TextView userBusinessContactTextView;
    @BindView(R.id.activate_card_user_company_tel_text) TextView userCompanyTelTextView;
    @BindView(R.id.activate_card_user_document_type_text) TextView userDocumentTypeTextView;
    @BindView(R.id.activate_card_user_document_num_text) TextView userDocumentNumTextView;
    @BindView(R.id.activate_card_user_tel_text) TextView userTelTextView;
    @BindView(R.id.activate_card_user_email_text) TextView userEmailTextView;
    @BindView(R.id.activate_card_user_address_text) TextView userAddressTextView;
    @BindView(R.id.activate_card_user_grade_text) TextView userGradeTextView;
    @BindView(R.id.activate_card_user_remark_text) TextView userRemarkTextView;
    @BindView(R.id.activate_card_user_sign_image) ImageView userSignImageView;
    @BindView(R.id.activate_card_user_front_image) ImageView userFrontImageView;
    @BindView(R.id.activate_card_user_back_image) ImageView userBackImageView;
    // 车辆
    @BindView(R.id.activate_card_vehicle_control_layout) RelativeLayout vehicleControlLayout;
    @BindView(R.id.activate_card_vehicle_control_image) ImageView vehicleControlImageView;
    @BindView(R.id.activate_card_vehicle_info_layout) LinearLayout vehicleInfoLayout;
    @BindView(R.id.activate_card_vehicle_plate_text) TextView vehiclePlateTextView;
    @BindView(R.id.activate_card_vehicle_plate_color_text) TextView vehiclePlateColorTextView;
    @BindView(R.id.activate_card_vehicle_common_text) TextView vehicleCommonTextView;
    @BindView(R.id.activate_card_vehicle_type_text) TextView vehicleTypeTextView;
    @BindView(R.id.activate_card_vehicle_load_text) TextView vehicleLoadTextView;
    @BindView(R.id.activate_card_vehicle_model_text) TextView vehicleModelTextView;
    @BindView(R.id.activate_card_vehicle_remark_text) TextView vehicleRemarkTextView;
    @BindView(R.id.activate_card_vehicle_front_image) ImageView vehicleFrontImageView;
    @BindView(R.id.activate_card_vehicle_back_image) ImageView vehicleBackImageView;

    /**
     * Steps of the activation flow, held in mState. The only moves made here are 0 to 1 after
     * writing, 1 to 2 after a debit activation, and 2 to 3 after the charge request. Stored cards
     * finish after step 1, and debit cards finish after step 3.
     */
    public static final int STATE_WRITE              = 0;
    public static final int STATE_ACTIVATE_CONFIRM   = 1;
    public static final int STATE_CHARGE_REQUEST     = 2;
    public static final int STATE_CHARGE_CONFIRM     = 3;

    /**
     * The step the action button will run next; failures leave it unchanged so the same step can
     * be retried.
     */
    private int mState = STATE_WRITE;// 0:写卡、1:开卡权限确认、2:记账金额申请、3:记账金额确认

    /**
     * Created last in onCreate, after the input checks, so it stays null if the activity finishes
     * early; onDestroy checks for that.
     */
    private ActivateCardPresenter  activateCardPresenter;
    private CustomProgressDialog   progressDialog;

    /**
     * Both order ids are passed to the presenter's constructor and again to activateConfirm.
     */
    private String                 activeOrderId;// 开卡工单号
    private String                 orderId;// 写卡工单号
    private UserInfo               userInfo;// 用户信息
    private CarInfo                carInfo;// 车辆信息
    /**
     * Read from the intent only for agents; operators always send an empty string in its place to
     * the presenter.
     */
    private String                 applicationListId;// 申请流水号

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_card);
        ButterKnife.bind(this);

        // Defaults so the checks below see empty values when the intent is absent.
        activeOrderId = "";
        orderId = "";
        mState = STATE_WRITE;
        applicationListId = "";

        if (getIntent() != null) {
            activeOrderId = getIntent().getStringExtra("activeOrderId");
            orderId = getIntent().getStringExtra("orderId");
            userInfo = getIntent().getParcelableExtra("userInfo");
            carInfo = getIntent().getParcelableExtra("carInfo");
            // Lets the caller resume a partly finished card at a later step, for example 1 to go
            // straight to activation confirmation; missing means start by writing.
            mState = getIntent().getIntExtra("written", STATE_WRITE);
            if (isAgent()) {
                applicationListId = getIntent().getStringExtra("applicationListId");
            }
        }

        // Aborts with a toast when an order id is empty, either info object is missing, or an
        // agent has no application id; finish() plus return skips all view setup.
        if ("".equals(activeOrderId) || "".equals(orderId) || userInfo == null || carInfo == null ||
                (isAgent() && "".equals(applicationListId))) {
            Toast.makeText(mContext, "信息错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // A saved step wins over the intent's value, because after recreation the flow may already
        // have advanced past the step the intent asked for.
        if (savedInstanceState != null) {
            mState = savedInstanceState.getInt("mState");
        }

        // Labels the button for the current step; the success callbacks set the same labels when
        // they advance mState.
        if (mState == STATE_ACTIVATE_CONFIRM) {
            activateButton.setText("确认开卡");
        } else if (mState == STATE_WRITE) {
            activateButton.setText("开始写卡");
        } else if (mState == STATE_CHARGE_REQUEST) {
            activateButton.setText("记账卡金额写入申请");
        } else if (mState == STATE_CHARGE_CONFIRM) {
            activateButton.setText("记账卡金额写入确认");
        }
        titleTextView.setText("开卡写卡");

        // Fills both panels once from the intent data; nothing here refreshes them later.
        initUserInformation();
        initVehicleInformation();

        // The presenter keeps the two order ids and performs all card and network work, answering
        // through the View methods below.
        activateCardPresenter = new ActivateCardPresenter(this, activeOrderId, orderId);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("mState", mState);
        super.onSaveInstanceState(outState);
    }

    @Override protected void onDestroy() {
        if (activateCardPresenter != null) {
            activateCardPresenter.onStop();
        }
        super.onDestroy();
    }

    /**
     * Fills the user panel. Type 1 is personal and any other value is company, and each branch
     * hides the other branch's rows. Codes for sex, company type, document type and grade map to
     * labels; an unlisted code leaves that label as the layout set it.
     */
    private void initUserInformation() {
        if (userInfo == null) {
            return;
        }

        // For example, a user type of 2 takes the company branch and hides sex, nationality,
        // native province, domicile and birthday.
        if (userInfo.getUserType() == 1) {// 1：个人，其它：单位
            companyTypeLayout.setVisibility(View.GONE);
            businessContactLayout.setVisibility(View.GONE);
            companyTelLayout.setVisibility(View.GONE);
            userProxyLayout.setVisibility(View.GONE);
            userLicLayout.setVisibility(View.GONE);

            userTypeTextView.setText("个人");
            // 性别：0：女，1：男
            if (userInfo.getSex() == 0) {
                userSexTextView.setText("女");
            } else if (userInfo.getSex() == 1) {
                userSexTextView.setText("男");
            }
            userNationalityTextView.setText(userInfo.getNationality());
            userNativeProvinceTextView.setText(userInfo.getNativeProvince());
            userDomicilePlaceTextView.setText(userInfo.getDomicilePlace());
            userBirthdayTextView.setText(userInfo.getBirthday());
        } else {
            sexLayout.setVisibility(View.GONE);
            nationalityLayout.setVisibility(View.GONE);
            nativeProvinceLayout.setVisibility(View.GONE);
            domicilePlaceLayout.setVisibility(View.GONE);
            birthdayLayout.setVisibility(View.GONE);

            userTypeTextView.setText("单位");
            // 单位类型：0：政府机关，1：事业单位，2：国有企业，3：外资企业，4：民营企业，5：其它
            switch (userInfo.getCompanyType()) {
                case 0: {
                    userCompanyTypeTextView.setText("政府机关");
                    break;
                }
                case 1: {
                    userCompanyTypeTextView.setText("事业单位");
                    break;
                }
                case 2: {
                    userCompanyTypeTextView.setText("国有企业");
                    break;
                }
                case 3: {
                    userCompanyTypeTextView.setText("外资企业");
                    break;
                }
                case 4: {
                    userCompanyTypeTextView.setText("民营企业");
                    break;
                }
                case 5: {
                    userCompanyTypeTextView.setText("其它");
                    break;
                }
            }
            userBusinessContactTextView.setText(userInfo.getBusinessContact());
            userCompanyTelTextView.setText(userInfo.getFixedTel());
            // 委托书
            Glide.with(mContext).load(Config.getBaseUrlPic(userInfo.getProxyPath())).into(userProxyImageView);
            // 营业执照
            Glide.with(mContext).load(Config.getBaseUrlPic(userInfo.getBusinessLicPath())).into(userLicImageView);
        }

        // 证件类型：1：身份证，2：军官证，3：其它
        switch (userInfo.getIdType()) {
            case 1: {
                userDocumentTypeTextView.setText("身份证");
                break;
            }
            case 2: {
                userDocumentTypeTextView.setText("军官证");
                break;
            }
            case 3: {
                userDocumentTypeTextView.setText("其它");
                break;
            }
        }
        userDocumentNumTextView.setText(userInfo.getIdNum());
        userTelTextView.setText(userInfo.getTel());
        userAddressTextView.setText(userInfo.getAddress());
        // 级别：0：普通，1：VIP
        if (userInfo.getGrade() == 0) {
            userGradeTextView.setText("普通");
        } else if (userInfo.getGrade() == 1) {
            userGradeTextView.setText("VIP");
        }
        userRemarkTextView.setText(userInfo.getRemark());
        // 签名
        Glide.with(mContext).load(Config.getBaseUrlPic(userInfo.getSignPath())).into(userSignImageView);
        // 身份证正面
        Glide.with(mContext).load(Config.getBaseUrlPic(userInfo.getIdFrontPath())).into(userFrontImageView);
        // 身份证反面
        Glide.with(mContext).load(Config.getBaseUrlPic(userInfo.getIdBackPath())).into(userBackImageView);
        userProxyLayout.setVisibility(View.GONE);
        userLicLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the vehicle panel the same way: plate colour, common-plate flag and vehicle type codes
     * map to labels, and an unlisted code leaves the label unchanged.
     */
    private void initVehicleInformation() {
        if (carInfo == null) {
            return;
        }

        vehiclePlateTextView.setText(carInfo.getVehiclePlate());
        // 车牌颜色：0：蓝色，1：黄色 ， 2：黑色，3：白色
        switch (carInfo.getVehiclePlateColor()) {
            case 0: {
                vehiclePlateColorTextView.setText("蓝色");
                break;
            }
            case 1: {
                vehiclePlateColorTextView.setText("黄色");
                break;
            }
            case 2: {
                vehiclePlateColorTextView.setText("黑色");
                break;
            }
            case 3: {
                vehiclePlateColorTextView.setText("白色");
                break;
            }
        }
        // 是否普通车牌：0：否，1：是
        if (carInfo.getIsCommonPlate() == 0) {
            vehicleCommonTextView.setText("否");
        } else if (carInfo.getIsCommonPlate() == 1) {
            vehicleCommonTextView.setText("是");
        }
        // 车辆类型：1：客车，2：货车
        if (carInfo.getVehicleType() == 1) {
            vehicleTypeTextView.setText("客车");
        } else if (carInfo.getVehicleType() == 2) {
            vehicleTypeTextView.setText("货车");
        }
        vehicleLoadTextView.setText(carInfo.getNuclearLoad());
        vehicleModelTextView.setText(carInfo.getModel());
        vehicleRemarkTextView.setText(carInfo.getCarRemark());
        // 行驶证正面
        Glide.with(mContext).load(Config.getBaseUrlPic(carInfo.getDriveLicFrontPath())).into(vehicleFrontImageView);
        // 行驶证反面
        Glide.with(mContext).load(Config.getBaseUrlPic(carInfo.getDriveLicBackPath())).into(vehicleBackImageView);
    }

    /**
     * Single handler for every clickable view; view.getId() selects the action.
     */
    @OnClick({R.id.title_back,
            R.id.activate_card_scan_device,
            R.id.activate_card_read_button,
            R.id.activate_card_button,
            R.id.activate_card_user_control_layout,
            R.id.activate_card_vehicle_control_layout
    }) public void onViewClick(View view) {
        switch (view.getId()) {
            // Scanning and connecting are inherited; the results come back through bluetoothAuth,
            // stateChanged and onBindService.
            case R.id.activate_card_scan_device: {// 扫描蓝牙设备
                super.scanDevice();
                break;
            }
            // Clears the previous card's details and the limit input before reading, so stale
            // values never sit beside a new read. The result arrives in readCardSucceed, or
            // through error or errorToast.
            case R.id.activate_card_read_button: {// 读卡
                showProgressDialog(true);
                debitLimitLayout.setVisibility(View.GONE);
                debitLimitEditText.setText("");
                cardTypeTextView.setText("- - - - - -");
                cardNumTextView.setText("- - - - - -");
                cardVersionTextView.setText("- - - - - -");
                // 进行读卡操作
                activateCardPresenter.readCard();
                break;
            }
            case R.id.activate_card_button: {// 开卡/写卡
                // Guards run in order: a connected reader, a read card number, a known card type,
                // and, when writing a debit card, a limit. Each failure returns before the button
                // is disabled, so the user can correct and tap again.
                if (!getBindService().isConnected()) {
                    Toast.makeText(mContext, "未连接蓝牙设备", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The card number and type come from the presenter's last successful read.
                String cardNo = activateCardPresenter.getCardNo();
                if (cardNo == null || cardNo.equals("")) {
                    Toast.makeText(mContext, "请先读卡", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Card type 22 is a stored-value card and 23 is a debit card; any other value
                // stops the operation.
                int cardType = activateCardPresenter.getCardType();// 22：储值卡，23：记账卡
                if (cardType != 22 && cardType != 23) {// 未知卡类型
                    Toast.makeText(mContext, "未知卡片类型", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The limit is required only before writing a debit card; later steps ignore the
                // input.
                if (mState == STATE_WRITE) {
                    if (activateCardPresenter.getCardType() == 23) {// 记账卡
                        if (debitLimitEditText.getText().toString().equals("") ||
                                Long.parseLong(debitLimitEditText.getText().toString()) <= 0) {
                            debitLimitEditText.requestFocus();
                            debitLimitEditText.setError("请输入记账卡额度");
                            return;
                        }
                    }
                }

                // The button stays disabled until error, errorToast or showFailedDialog re-enables
                // it, or the flow finishes the activity, so one tap cannot start two steps.
                showProgressDialog(true);
                activateButton.setEnabled(false);

                // This JSON is only written to LogUtil as a trace of the chosen operation; the
                // presenter calls take their own arguments.
                JSONObject json = new JSONObject();
                try {
                    json.put("action", "activate");
                    json.put("username", Constant.getUsername(mContext));
                    json.put("deviceID", Constant.getDeviceId(mContext));
                    json.put("cardNo", activateCardPresenter.getCardNo());
                    json.put("plate", carInfo.getVehiclePlate());

                    switch (mState) {
                        // Debit cards pass the entered limit multiplied by 100, so entering 50
                        // sends 5000; stored cards take no amount. Success leads to
                        // writeInstructionSucceed.
                        case STATE_WRITE: {// 写卡
                            json.put("operation", "writeCard");
                            LogUtil.i("activate", json.toString());

                            // 储值卡22，记账卡23
                            if (activateCardPresenter.getCardType() == 23) {
                                // 设置额度
                                activateCardPresenter.startActivate(Long.parseLong(debitLimitEditText.getText().toString()) * 100,
                                        isOperator() ? "" : applicationListId);
                            } else {
                                activateCardPresenter.startActivate(isOperator() ? "" : applicationListId);
                            }
                            break;
                        }
                        // Reached when the flow resumed at this step or a previous confirmation
                        // failed; success leads to activateSucceedStored or activateSucceedDebit.
                        case STATE_ACTIVATE_CONFIRM: {// 权限确认
                            json.put("operation", "activateConfirm");
                            LogUtil.i("activate", json.toString());
                            activateCardPresenter.activateConfirm(activeOrderId, orderId, isOperator() ? "" : applicationListId);
                            break;
                        }
                        // Retries or resumes the debit charge request; success leads to
                        // activateChargeRequestSucceed.
                        case STATE_CHARGE_REQUEST: {// 记账卡金额申请
                            json.put("operation", "chargeRequest");
                            LogUtil.i("activate", json.toString());
                            activateCardPresenter.chargeRequest(isOperator() ? "" : applicationListId);
                            break;
                        }
                        // Retries or resumes the final charge confirmation; success leads to
                        // activateChargeConfirmSucceed.
                        case STATE_CHARGE_CONFIRM: {// 记账卡金额确认
                            json.put("operation", "chargeConfirm");
                            LogUtil.i("activate", json.toString());
                            activateCardPresenter.chargeConfirm(isOperator() ? "" : applicationListId);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Toggles the user panel and flips the arrow icon to match; the vehicle toggle below
            // works the same way.
            case R.id.activate_card_user_control_layout: {
                if (userInfoLayout.getVisibility() == View.GONE) {
                    userInfoLayout.setVisibility(View.VISIBLE);
                    userControlImageView.setImageResource(R.mipmap.up_arrow);
                } else {
                    userInfoLayout.setVisibility(View.GONE);
                    userControlImageView.setImageResource(R.mipmap.btn_jinjt);
                }
                break;
            }
            case R.id.activate_card_vehicle_control_layout: {
                if (vehicleInfoLayout.getVisibility() == View.GONE) {
                    vehicleInfoLayout.setVisibility(View.VISIBLE);
                    vehicleControlImageView.setImageResource(R.mipmap.up_arrow);
                } else {
                    vehicleInfoLayout.setVisibility(View.GONE);
                    vehicleControlImageView.setImageResource(R.mipmap.btn_jinjt);
                }
                break;
            }
            case R.id.title_back: {
                finish();
                break;
            }
        }
    }

    /**
     * Reading is possible only once the reader passes authentication, so the read button is
     * enabled only here and in onBindService.
     */
    @Override public void bluetoothAuth(boolean authenticated) {
        if (authenticated) {
            stateTextView.setText(getBindService().getDeviceName() + "  " + getBindService().getDeviceAddress());
            readButton.setEnabled(true);
        } else {
            stateTextView.setText("设备无法识别");
        }
    }

    @Override public void stateChanged(int status) {
        setConnectStatusChange(status);
    }

    /**
     * Covers a service that is already connected when binding completes, since no state-change
     * event would arrive for it; otherwise it shows the service's current status.
     */
    @Override public void onBindService() {
        if (getBindService().isConnected()) {
            stateTextView.setText(getBindService().getDeviceName() + "  " + getBindService().getDeviceAddress());
            readButton.setEnabled(true);
        } else {
            setConnectStatusChange(getBindService().getStatusConnect());
        }
    }

    /**
     * Maps service status codes to connecting, disconnected, failed, verification failed,
     * connected or initialisation failed text, prefixed with the device name. For example, 1004
     * shows the device name followed by the connection-failed text. Codes not listed give an empty
     * string, and then the status text is left as it was.
     */
    private void setConnectStatusChange(int state) {
        String stateStr;
        switch (state) {
            case 1000:
            case 1003:
            case 1005: {
                stateStr = " 正在连接";
                break;
            }
            case 1002: {
                stateStr = " 连接断开";
                break;
            }
            case 1004: {
                stateStr = " 连接失败";
                break;
            }
            case 1006: {
                stateStr = " 验证失败";
                break;
            }
            case 1007: {
                stateStr = " 连接成功";
                break;
            }
            case 1008: {
                stateStr = "初始化失败";
                break;
            }
            default: {
                stateStr = "";
                break;
            }
        }
        if (!TextUtils.isEmpty(stateStr)) {
            stateStr = getBindService().getDeviceName() + stateStr;
            stateTextView.setText(stateStr);
        }
    }

    /**
     * Gives the presenter the activity context it needs.
     */
    @Override public Context getContext() {
        return mContext;
    }

    /**
     * Showing is ignored while a dialog is already up, so repeated calls create only one. Hiding
     * clears the field so the next show builds a fresh dialog.
     */
    @Override public void showProgressDialog(boolean show) {
        if (show) {
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            progressDialog = new CustomProgressDialog(mContext, R.style.CustomDialog);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Exposes the inherited bound transmission service to the presenter, which performs the card
     * commands through it.
     */
    @Override public TransmissionService getService() {
        return getBindService();
    }

    /**
     * Hides the progress dialog and shows the card's type, number and version. The limit input
     * appears only for a debit card while still in the write step. An unknown type returns early,
     * leaving the number and version placeholders set by the read button.
     */
    @Override public void readCardSucceed(HashMap<String, String> map) {
        showProgressDialog(false);

        int type = Integer.parseInt(map.get("cardType"));
        switch (type) {
            case 22: {// 储值卡
                cardTypeTextView.setText("储值卡");
                break;
            }
            case 23: {// 记账卡
                cardTypeTextView.setText("记账卡");
                if (mState == STATE_WRITE) {
                    debitLimitLayout.setVisibility(View.VISIBLE);// 写卡前显示额度输入
                } else {
                    debitLimitLayout.setVisibility(View.GONE);// 其他状态不显示
                }
                break;
            }
            default: {
                cardTypeTextView.setText("未知卡片");
                return;
            }
        }
        cardNumTextView.setText(map.get("cardNo"));
        cardVersionTextView.setText(map.get("cardVersion"));
    }

    /**
     * The three write failure callbacks show the same message prefix followed by the presenter's
     * error text.
     */
    @Override public void write15Failed(String errorMsg) {
        showFailedDialog("请求写卡失败," + errorMsg);
    }

    @Override public void write16Failed(String errorMsg) {
        showFailedDialog("请求写卡失败," + errorMsg);
    }

    @Override public void write0eFailed(String errorMsg) {
        showFailedDialog("请求写卡失败," + errorMsg);
    }

    /**
     * Writing succeeded, so the step moves to activation confirmation and starts it at once,
     * without another tap; the progress dialog stays up through the chained call.
     */
    @Override public void writeInstructionSucceed() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "activate");
            json.put("result", "writeCardSucceed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.i("activate", json.toString());
        // 写卡成功，进入开卡确认
        mState = STATE_ACTIVATE_CONFIRM;
        activateButton.setText("确认开卡");
        activateCardPresenter.activateConfirm(activeOrderId, orderId, isOperator() ? "" : applicationListId);
    }

    /**
     * A stored-value card is complete after activation, so the flow jumps straight to the success
     * screen and closes this one.
     */
    @Override public void activateSucceedStored() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "activate");
            json.put("result", "ActivateStoredSucceed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.i("activate", json.toString());
        showProgressDialog(false);
        Intent intent = new Intent(mContext, ActivateSuccessActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * A debit card still needs its limit charged, so activation moves on to the charge request
     * automatically.
     */
    @Override public void activateSucceedDebit() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "activate");
            json.put("result", "ActivateDebitSucceed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.i("activate", json.toString());

        mState = STATE_CHARGE_REQUEST;
        activateButton.setText("记账卡金额写入申请");
        activateCardPresenter.chargeRequest(isOperator() ? "" : applicationListId);
    }

    @Override public void activateFailed(String errorMsg) {
        showFailedDialog("确认开卡失败");
    }

    /**
     * The request was accepted, so the step moves to the final confirmation and starts it at once.
     */
    @Override public void activateChargeRequestSucceed() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "activate");
            json.put("result", "ChargeRequestSucceed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.i("activate", json.toString());

        mState = STATE_CHARGE_CONFIRM;
        activateButton.setText("记账卡金额写入确认");
        activateCardPresenter.chargeConfirm(isOperator() ? "" : applicationListId);
    }

    @Override public void activateChargeRequestFailed(String errorMsg) {
        showFailedDialog("记账卡金额写入申请失败，" + errorMsg);
    }

    /**
     * Last step of the debit flow: opens the success screen and closes this activity.
     */
    @Override public void activateChargeConfirmSucceed() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "activate");
            json.put("result", "ChargeConfirmSucceed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.i("activate", json.toString());
        Intent intent = new Intent(mContext, ActivateSuccessActivity.class);
        startActivity(intent);
        finish();
    }

    @Override public void activateChargeConfirmFailed(String errorMsg) {
        showFailedDialog("记账卡金额写入确认失败，" + errorMsg);
    }

    /**
     * Unlike errorToast, this also hides the progress dialog and shows a modal message.
     */
    @Override public void error(String errorMsg) {
        showProgressDialog(false);
        activateButton.setEnabled(true);
        showFailedDialog(errorMsg);
    }

    /**
     * Lighter failure report: re-enables the button and shows a toast only, leaving the progress
     * dialog as it is.
     */
    @Override public void errorToast(String errorMsg) {
        activateButton.setEnabled(true);
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Common failure path: re-enables the button, logs the message as JSON and shows an alert with
     * a plain OK button. mState is not touched, so the next tap repeats the failed step.
     */
    private void showFailedDialog(String errorMsg) {
        activateButton.setEnabled(true);
        JSONObject json = new JSONObject();
        try {
            json.put("action", "activate");
            json.put("result", "error");
            json.put("errMsg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.i("activate", json.toString());

        new AlertDialog.Builder(mContext).setTitle("提示")
                .setMessage(errorMsg)
                .setPositiveButton("确定", null)
                .show();
    }

}
