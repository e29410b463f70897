/*
 * Collects a vehicle's details, a vehicle photo and mileage-signing data in one form page, checks
 * them, and packs them into the public params map. The host first calls setUiUserCarIDCardInfo to
 * supply the plate, plate colour and ID type. The user then fills the form, picks options through
 * radio groups, list dialogs and a date picker, and attaches a photo through PhoneCameraUtil. The
 * photo path comes back through onActivityResult. Submitting runs two rounds of checks with a
 * confirmation dialog between them, then fills params and signals the host through
 * pageClickListener with code 3001.
 */
package com.ixtefen.lr.etc.module.authenticate;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.dy.picture.PhoneCameraUtil;
import android.dy.util.OnOperateListener;
import android.dy.widget.SweetAlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.utils.ConvertUtil;

import java.util.Calendar;
import java.util.HashMap;

/**
 * =====Name======== 用户车辆认证
 * ==description===
 * 1.需要认证是车辆信息
 */

public class CertificationViewCarFragment extends DyBasePager {
    private String MemberType;//账号类型：1=个人 6=代办
    /**
     * Slot that the next returned picture belongs to; openCamera sets it and onActivityResult
     * reads it, and only slot 1 is handled.
     */
    private int ivWhere;//上传图片的位置
    /**
     * Local path of the vehicle photo; submit is refused while it is empty.
     */
    private String ivPath1;

    /**
     * Filled only by initNetDataSubmitCar just before the 3001 notification, which itself passes
     * only a code and a label. Keys from an earlier submit stay in the map because it is never
     * cleared.
     */
    public HashMap<String, Object> params = new HashMap<>();//上传的参数

    //通用布局
    TextView tvCarLicensePlate;//车牌号与颜色
    TextView tvVehicleDesc;

    //车辆信息
    EditText edtVin;
    EditText edtVehicleAxles;
    EditText edtVehicleWheels;
    EditText edtVehicleHeight;
    EditText edtVehicleLong;
    EditText edtVehicleWidth;
    EditText edtVehicleWheelBases;
    RadioGroup cardBusinessGroup;
    RadioGroup protectFilmGroup;
    RadioGroup useTypeGroup;
    /**
     * Holds the third argument of the card user type dialog callback, not the text shown in
     * tvCardUserType.
     */
    private String cardUserType;//用户类型
    EditText edtVehicleWeightLimits;//载重/座位数
    EditText edtMaintenanceMass;//整备质量
    EditText edtPermittedTowWeight;//准牵引总质量
    EditText edtTotalMass;//总质量

    ImageView ivPicData;//车辆图片
    Button btnCarSubmit;

    private String dataCarLicensePlate;//车牌号
    private String dataColor;//车牌颜色
    private String dataCardBusiness;//卡业务  1 或 2
    /**
     * Set only by setCarUseTypePeopleThing. It decides which limit the weight/seat watcher applies
     * and which vehicleType is sent.
     */
    private String dataVehicleType;//客货车类型 1客车，2货车，3座位数最多99的客车
    private String dataProtectFilm;//是否带有防爆膜 0-否
    private String dataUseType;//使用性质  0 或 1
    private PhoneCameraUtil cameraUtil;
    private WindowCardTypeDialog dialogCard;//点击用户类型
    Unbinder unbinder;

    //里程签约
    LinearLayout mCarLinearSign;
    TextView mTvSignChannel;//签约通道
    EditText mEdtLicenseVehicle;//车辆类型
    TextView mTvLicenseRegisterDate;//注册日期
    TextView mTvLicenseIssueDate;//发证日期
    EditText mEdtLicenseAxisType;//车轴类型

    //里程签约->签约通道
    private String dataSignChannel;//签约通道
    RadioGroup signCardType;//签约卡类型：1 或 2
    EditText mEdtSignAccount;//签约账户
    private String dataSignCardType;//签约卡类型
    private WindowSignCardType dialogCardType;//点击签约通道
    private DatePickerDialog dialogPicker;//日期选择
    /**
     * Read inside the shared date dialog's callback when a date is set, so a single dialog
     * instance can fill either date field: 1 is the issue date and 2 is the register date.
     */
    private int datePickerIndex;//当前为哪个日期选择器

    //大车认证信息
    LinearLayout mLinearCarBig;
    EditText edtVehicleEngineNumber;//发动机号码
    RadioGroup radioGroupVehicle;//车辆类型
    EditText edtVehicleSpecificInformation;//车辆品牌型号
    TextView tvCardUserType;//卡片用户类型

    @Override
    protected int onCreateViewId() {
        return R.layout.car_auth_info_car;
    }

    @Override
    protected void onCreateViewContent(View contentView) {
        // The Unbinder is kept so onDestroyView can release the bindings. initUiData comes after
        // binding because it uses the view fields.
        unbinder = ButterKnife.bind(this, contentView);
        initUiData();

    }

    /**
     * 选择日期
     */
    private void showLicenseDateDialog(int dateIndex) {
        // Stored before show() because the dialog is built only once, and its callback reads this
        // field to decide which TextView to fill.
        datePickerIndex = dateIndex;
        // Created lazily and then reused, so its starting date is the day of first creation. Later
        // openings start where the dialog was last left.
        if (dialogPicker == null) {
            Calendar calendar = Calendar.getInstance();// 取当前日期。
            int yy = calendar.get(Calendar.YEAR);//1900+
            int mm = calendar.get(Calendar.MONTH) + 1;//0-11+1
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar months are 0-based: mm adds 1 here and the constructor argument subtracts
            // it again, so the dialog opens on the current month.
            dialogPicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // The picker reports a 0-based month. For example, month 2 and day 5 become 3
                    // and 5, then are padded to "-03-05" after the year.
                    month++;
                    String monthStr, dayStr;
                    if (month < 10)
                        monthStr = "0" + month;
                    else monthStr = "" + month;
                    if (day < 10) dayStr = "0" + day;
                    else dayStr = "" + day;
                    String dataShow = year + "-" + monthStr + "-" + dayStr;
                    // Any other index leaves both fields untouched.
                    if (datePickerIndex == 1) {
                        mTvLicenseIssueDate.setText(dataShow);
                    } else if (datePickerIndex == 2) {
                        mTvLicenseRegisterDate.setText(dataShow);
                    }
                }
            }, yy, mm - 1, dd);
        }
        dialogPicker.show();
    }

    @OnClick({R.id.ivPicData, R.id.btnCarSubmit, R.id.tvCardUserType,
            R.id.tvLicenseIssueDate, R.id.tvLicenseRegisterDate, R.id.tvSignChannel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only one photo slot exists, so the picker is opened with an empty title and slot 1.
            case R.id.ivPicData:
                openCamera("", 1);
                break;

            // The checks run in a fixed order and stop at the first failure, so the user sees one
            // message at a time. Fields preset by setCarUseTypePeopleThing or initUiData pass
            // without user input.
            case R.id.btnCarSubmit:
                if (TextUtils.isEmpty(dataCarLicensePlate)) {
                    showToast("请输入车牌号码");
                    return;
                }
                if (TextUtils.isEmpty(dataColor)) {
                    showToast("请输入车牌颜色");
                    return;
                }
                if (TextUtils.isEmpty(dataVehicleType)) {
                    showToast("请选择客货类别");
                    return;
                }
                if (TextUtils.isEmpty(edtVehicleSpecificInformation.getText())) {
                    showToast("请输入车辆品牌型号");
                    return;
                }
                if (TextUtils.isEmpty(dataUseType)) {
                    showToast("请选择用户类型");
                    return;
                }

                if (TextUtils.isEmpty(edtMaintenanceMass.getText())) {
                    showToast("请输入整备质量");
                    return;
                }
                if (TextUtils.isEmpty(edtPermittedTowWeight.getText())) {
                    showToast("请输入准牵引总质量");
                    return;
                }
                if (TextUtils.isEmpty(edtVehicleWeightLimits.getText())) {
                    showToast("请输入载重/座位数");
                    return;
                }

                if (TextUtils.isEmpty(dataProtectFilm)) {
                    showToast("请输入是否安装防爆膜");
                    return;
                }
                if (TextUtils.isEmpty(edtTotalMass.getText())) {
                    showToast("请输入总质量");
                    return;
                }
                if (TextUtils.isEmpty(dataUseType)) {
                    showToast("请选择使用性质");
                    return;
                }
                if (TextUtils.isEmpty(edtVehicleAxles.getText())) {
                    showToast("请输入轴数");
                    return;
                }

                if (TextUtils.isEmpty(edtVehicleEngineNumber.getText())) {
                    showToast("请输入发动机号");
                    return;
                }
                // Text longer than 16 characters is rejected with a dialog rather than shortened.
                // The user must cut it to 16 characters as the message asks.
                if (edtVehicleEngineNumber.getText().length() > 16) {
                    showToastSweetDialog("温馨提示",
                            "发动机号错误,（见行驶证发动机号)若长度大于16位取前16位");
                    return;
                }
                if (TextUtils.isEmpty(edtVin.getText())) {
                    showToast("请输入车辆识别代号");
                    return;
                }
                // Same rule as the engine number, but with a limit of 25 characters.
                if (edtVin.getText().length() > 25) {
                    showToastSweetDialog("温馨提示",
                            "车辆识别代号错误,（见行驶证车辆识别代号)若长度大于25位取前25位");
                    return;
                }

                if (TextUtils.isEmpty(edtVehicleHeight.getText())) {
                    showToast("请输入车高");
                    return;
                }
                if (TextUtils.isEmpty(edtVehicleLong.getText())) {
                    showToast("请输入车长(单位mm)");
                    return;
                }
                if (TextUtils.isEmpty(edtVehicleWidth.getText())) {
                    showToast("请输入车宽(单位mm)");
                    return;
                }
                if (TextUtils.isEmpty(edtVehicleWheelBases.getText())) {
                    showToast("请输入轴距");
                    return;
                }
                if (TextUtils.isEmpty(edtVehicleWheels.getText())) {
                    showToast("请输入轮数");
                    return;
                }

                //卡签发
                if (TextUtils.isEmpty(cardUserType)) {
                    showToast("请选择卡业务用户类型");
                    return;
                }
                if (TextUtils.isEmpty(dataCardBusiness)) {
                    showToast("请选择卡业务");
                    return;
                }
                if (TextUtils.isEmpty(ivPath1)) {
                    showToast("请上传图片信息");
                    return;
                }
                // Only after the user confirms does the second round in initNetDataSubmitCar run.
                // That round covers the mileage-signing fields, so a missing sign channel is
                // reported only after confirming.
                showToastDialog("信息确认", "提交车辆信息,请确保信息正确!",
                        "检查一下", "确认提交",
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                initNetDataSubmitCar();
                            }
                        });
                break;

            case R.id.tvCardUserType:
                // The dialog is built once and reused. Its callback shows the chosen label and
                // stores the code separately in cardUserType.
                if (dialogCard == null) {
                    dialogCard = new WindowCardTypeDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int position, String data, String position1) {
                            tvCardUserType.setText(data);
                            cardUserType = position1;
                        }
                    });
                }
                dialogCard.show();
                break;

            case R.id.tvLicenseIssueDate:
                showLicenseDateDialog(1);
                break;

            case R.id.tvLicenseRegisterDate:
                showLicenseDateDialog(2);
                break;

            case R.id.tvSignChannel:
                // Same lazy pattern as the card user type dialog. The chosen code goes to
                // dataSignChannel and the label to mTvSignChannel, and the second submit round
                // checks that label.
                if (dialogCardType == null) {
                    dialogCardType = new WindowSignCardType(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int position, String data, String position1) {
                            mTvSignChannel.setText(data);
                            dataSignChannel = position1;
                        }
                    });
                }
                dialogCardType.show();
                break;
        }
    }


    @Override
    protected void fromNetGetData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards the case where onCreateViewContent never ran, so no binding exists to release.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initUiData() {

        // Runs before the watcher below is attached, so clearing the weight/seat field here
        // triggers no check. The form starts in the passenger-car layout with its preset values.
        setCarUseTypePeopleThing("1");
        edtVehicleWeightLimits.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, which setCarUseTypePeopleThing does on every type change,
                // fires this watcher with empty text. Returning here avoids parsing it.
                if (TextUtils.isEmpty(s)) return;
                int position = Integer.parseInt(s.toString());
                // The limit depends on the current vehicle type: 7 seats for type 1, 99 seats for
                // type 3, and the weight bound shown in the message for type 2. setError only
                // marks the field and does not stop submission.
                if (TextUtils.equals("1", dataVehicleType)) {
                    if (position > 7) {
                        edtVehicleWeightLimits.requestFocus();
                        edtVehicleWeightLimits.setError("座位数最大7个");
                    }
                } else if (TextUtils.equals("2", dataVehicleType)) {
                    if (position > 16777215) {
                        edtVehicleWeightLimits.requestFocus();
                        edtVehicleWeightLimits.setError("载重最大16777215千克");
                    }
                } else if (TextUtils.equals("3", dataVehicleType)) {
                    if (position > 99) {
                        edtVehicleWeightLimits.requestFocus();
                        edtVehicleWeightLimits.setError("座位数最大99个");
                    }
                }
            }
        });
        // Each radio button maps to one vehicle type code. Note that vehicleType3 maps to code "3"
        // and vehicleType2 to code "2", whatever their order in the layout.
        radioGroupVehicle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.vehicleType1) {
                    setCarUseTypePeopleThing("1");
                } else if (checkedId == R.id.vehicleType3) {
                    setCarUseTypePeopleThing("3");
                } else if (checkedId == R.id.vehicleType2) {
                    setCarUseTypePeopleThing("2");
                }
            }
        });

        // Each default below is set before its listener is attached, so the value is non-empty and
        // passes the submit checks even if the user never touches the group.
        dataCardBusiness = "2";
        cardBusinessGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.cardBusiness1) {
                    dataCardBusiness = "1";
                } else if (checkedId == R.id.cardBusiness2) {
                    dataCardBusiness = "2";
                }
            }
        });

        dataProtectFilm = "0";
        protectFilmGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.protectFilm0) {
                    dataProtectFilm = "0";
                } else if (checkedId == R.id.protectFilm1) {
                    dataProtectFilm = "1";
                }
            }
        });

        dataUseType = "0";
        useTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.useType0) {
                    dataUseType = "0";
                } else if (checkedId == R.id.useType1) {
                    dataUseType = "1";
                }
            }
        });

        //签约卡类型
        dataSignCardType = "1";
        signCardType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.signCardTypeRadio1) {
                    dataSignCardType = "1";
                } else if (checkedId == R.id.signCardTypeRadio2) {
                    dataSignCardType = "2";
                }
            }
        });
    }


    /**
     * 修改车辆类型 1：客车  2，货车  3，座位数最多99的客车
     *
     * @param type 车辆类型
     */
    private void setCarUseTypePeopleThing(String type) {
        // For code "1", mLinearCarBig is hidden and the fields the user cannot see are filled with
        // fixed values: masses and wheelbase 0, 2 axles, 4 wheels and axis type "A". Without these
        // the empty-field checks would block submit. Codes "3" and anything else show that section
        // and clear those fields for manual entry. They differ only in the label and hint of the
        // weight/seat field.
        dataVehicleType = type;
        if (TextUtils.equals("1", type)) {
            tvVehicleDesc.setText("座位数:");
            edtVehicleWeightLimits.setHint("请输入客车座位数");
            edtVehicleWeightLimits.setText("");
            mLinearCarBig.setVisibility(View.GONE);
            edtMaintenanceMass.setText("0");
            edtPermittedTowWeight.setText("0");
            edtTotalMass.setText("0");
            edtVehicleWheelBases.setText("0");
            edtVehicleAxles.setText("2");
            edtVehicleWheels.setText("4");
            mEdtLicenseAxisType.setText("A");
        } else if (TextUtils.equals("3", type)) {
            tvVehicleDesc.setText("座位数:");
            edtVehicleWeightLimits.setHint("请输入客车座位数");
            edtVehicleWeightLimits.setText("");
            mLinearCarBig.setVisibility(View.VISIBLE);
            edtMaintenanceMass.setText("");
            edtPermittedTowWeight.setText("");
            edtTotalMass.setText("");
            edtVehicleWheelBases.setText("");
            edtVehicleAxles.setText("");
            edtVehicleWheels.setText("");
            mEdtLicenseAxisType.setText("");
        } else {
            tvVehicleDesc.setText("货车载重:");
            edtVehicleWeightLimits.setHint("请输入载重,单位：千克(kg)");
            edtVehicleWeightLimits.setText("");
            mLinearCarBig.setVisibility(View.VISIBLE);
            edtMaintenanceMass.setText("");
            edtPermittedTowWeight.setText("");
            edtTotalMass.setText("");
            edtVehicleWheelBases.setText("");
            edtVehicleAxles.setText("");
            edtVehicleWheels.setText("");
            mEdtLicenseAxisType.setText("");
        }
    }

    /**
     * 设置用户ID提交的信息
     */
    public void setUiUserCarIDCardInfo(HashMap<String, Object> item) {
        //车辆认证->车辆认证信息
        //车辆
        dataCarLicensePlate = item.get("vehiclePlate").toString();
        // Both values are read with toString, so item must hold non-null vehiclePlate,
        // vehiclePlateColor and idType entries. ConvertUtil turns the colour code into the text
        // shown after the plate.
        dataColor = item.get("vehiclePlateColor").toString();
        String carLicensePlate = dataCarLicensePlate;
        String color = ConvertUtil.getVehiclePlateColor(dataColor);
        tvCarLicensePlate.setText("车牌号:" + carLicensePlate + color + "\n");


        // ID types 5, 6 and 7 switch the page to member type "6" and send code 2134 to the host.
        // Every other type, including unknown ones, becomes "1".
        String idType = item.get("idType").toString();//证件类型
        if (TextUtils.equals("5", idType)
                || TextUtils.equals("6", idType)
                || TextUtils.equals("7", idType)) {
            setMemberType("6");//代办人类型
            if (pageClickListener != null)
                pageClickListener.operate(2134, "doCheckAgentInfo");
        } else {
            setMemberType("1");//个人类型
        }
    }


    /**
     * 设置用户类型
     *
     * @param MemberType 账户类型  1个人 6代办
     */
    public void setMemberType(String MemberType) {
        this.MemberType = MemberType;
        if (TextUtils.equals("6", MemberType)) {

        }
    }


    /**
     * 提交车辆信息功能
     */

    private void initNetDataSubmitCar() {
        // Each check uses the view's own hint as the prompt text, so the hints in the layout
        // double as error messages.
        if (TextUtils.isEmpty(mEdtLicenseVehicle.getText())) {
            showToastSweetDialog("提示", mEdtLicenseVehicle.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(mTvLicenseIssueDate.getText())) {
            showToastSweetDialog("提示", mTvLicenseIssueDate.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(mTvLicenseRegisterDate.getText())) {
            showToastSweetDialog("提示", mTvLicenseRegisterDate.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(mEdtLicenseAxisType.getText())) {
            showToastSweetDialog("提示", mEdtLicenseAxisType.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(mTvSignChannel.getText())) {
            showToastSweetDialog("提示", mTvSignChannel.getHint().toString());
            return;
        }
        //类型3按客车提交
        int type = Integer.parseInt(dataVehicleType);
        // Type 3 is a passenger car, so it is sent as 1. After that, only 1 and 2 pass the range
        // check.
        if (type == 3) type = 1;
        if (type > 2 || type < 1) {
            showToastSweetDialog("提示", "客货类别信息有误");
            return;
        }

        params.put("cardBusiness", dataCardBusiness);//卡业务
        params.put("vehiclePlate", dataCarLicensePlate);
        params.put("vehiclePlateColor", dataColor);
        params.put("vehicleType", type);// 车辆类型  1：客车 2：货车
        // Free-text identifiers (brand/model, engine number, VIN and the license fields) are
        // upper-cased before sending. Numeric fields are sent exactly as typed.
        params.put("vehicleSpecificInformation", edtVehicleSpecificInformation.getText().toString().toUpperCase());//车辆品牌型号

        params.put("cardUserType", cardUserType);
        params.put("maintenanceMass", edtMaintenanceMass.getText().toString());//整备质量
        params.put("permittedTowWeight", edtPermittedTowWeight.getText().toString());//准牵引总质量
        params.put("vehicleWeightLimits", edtVehicleWeightLimits.getText().toString());//载重/座位数
        params.put("protectFilm", dataProtectFilm);
        params.put("totalMass", edtTotalMass.getText().toString());//总质量
        params.put("useType", dataUseType);//使用性质
        params.put("vehicleAxles", edtVehicleAxles.getText().toString());//轴数

        params.put("vehicleEngineNumber", edtVehicleEngineNumber.getText().toString().toUpperCase());//发动机号
        params.put("vehicleHeight", edtVehicleHeight.getText().toString());//车高
        params.put("vehicleLong", edtVehicleLong.getText().toString());//车长
        params.put("vehicleWidth", edtVehicleWidth.getText().toString());//车宽
        params.put("vehicleWheelBases", edtVehicleWheelBases.getText().toString());//车轴距
        params.put("vehicleWheels", edtVehicleWheels.getText().toString());//轮数

        params.put("vin", edtVin.getText().toString().toUpperCase());//车辆识别代号

        //里程签约信息
        params.put("licenseVehicleType", mEdtLicenseVehicle.getText().toString().toUpperCase());//车辆类型
        params.put("registerDate", mTvLicenseRegisterDate.getText().toString().toUpperCase());//注册日期
        params.put("issueDate", mTvLicenseIssueDate.getText().toString().toUpperCase());//发证日期
        params.put("axisType", mEdtLicenseAxisType.getText().toString().toUpperCase());//车轴类型

        //签约通道信息
        params.put("signChannel", dataSignChannel);
        // An empty sign account is sent as the placeholder text instead of an empty string.
        String signAccount = TextUtils.isEmpty(mEdtSignAccount.getText())
                ? "未填写" : mEdtSignAccount.getText().toString();//签约账户
        params.put("signAccount", signAccount);
        params.put("signCardType", dataSignCardType);//签约卡类型

        params.put("imgPath1", ivPath1);//车辆图片信息
        // Called last, so the host sees a fully filled params map when it gets code 3001.
        if (pageClickListener != null) {
            pageClickListener.operate(3001, "车辆信息");//进行提交车辆信息
        }

    }


    //上传图片信息
    private void openCamera(String title, int ivWhere) {
        // Stored before the dialog opens, so the result in onActivityResult can be matched to the
        // slot that asked for it.
        this.ivWhere = ivWhere;
        // Built once per fragment. The chooser listener dismisses the chooser first, then starts
        // the camera or the album based on the tapped view's tag, and ignores views with no tag.
        if (cameraUtil == null) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cameraUtil.dialogDismiss();
                    if (v.getTag() == null) return;
                    if (TextUtils.equals("camera", v.getTag().toString())) {
                        cameraUtil.getImageCameraPermission();//开启摄像头
                    } else if (TextUtils.equals("PhotoAlbum", v.getTag().toString())) {
                        cameraUtil.getImagePicture();
                    }
                }
            });
        }
        cameraUtil.dialogShow(title);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passed to cameraUtil so a camera permission granted after getImageCameraPermission can
        // continue. Any message it reports is shown as a toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (cameraUtil != null) {
            cameraUtil.onRequestPermissionsResult(requestCode, grantResults, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int what, String string) {
                    showToast(string);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cameraUtil != null) {
            // The return picture type is set before each result is handed over. In the callback,
            // what == 1 with a non-empty string is a picture path, and any other report is shown
            // as a toast.
            cameraUtil.setReturnPicType(1);
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int what, String string) {
                    if (what == 1 && !TextUtils.isEmpty(string)) {
                        // Only slot 1 stores the path and shows it. The same default image is used
                        // while loading and when loading fails.
                        if (ivWhere == 1) {
                            ivPath1 = string;
                            Glide.with((Context) mContext).load(ivPath1).
                                    placeholder(R.mipmap.z_img_def_rect)
                                    .error(R.mipmap.z_img_def_rect).into(ivPicData);
                        }
                    } else {
                        showToast(string);
                    }
                }
            });
        }
    }
}
