/*
 * Collects a vehicle's details and driving-license images for submission, filling the form from
 * three sources: a remote lookup of an existing vehicle record, text recognition of photographed
 * license pages, and defaults chosen by vehicle category. The host starts the flow with
 * setUiUserCarIDCardInfo, which stores plate and color and runs queryCarInfo once. Photos taken
 * through openCamera come back in onActivityResult, which either starts recognition for the front
 * or back page or uploads a transport permit image. Pressing submit runs field checks, asks for
 * confirmation, stacks both license pages into one JPEG in mergeDriverLicenseAndPost, and then
 * initNetDataSubmitCar fills the public params map and signals pageClickListener. The data*
 * strings mirror the radio groups through their listeners, and changing the vehicle category
 * resets many fields, so code that checks a radio button writes dependent fields afterwards.
 */
package com.ixtefen.lr.etc.module.run_through.info;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.dy.Config;
import android.dy.picture.PhoneCameraUtil;
import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.dy.widget.SweetAlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApi1Enter;
import com.ixtefen.lr.etc.base.api.LoaderApi2Card;
import com.ixtefen.lr.etc.base.api.LoaderApiORC;
import com.ixtefen.lr.etc.bean.login.SellUploadBean;
import com.ixtefen.lr.etc.bean.ocr.BaiduTokenBean;
import com.ixtefen.lr.etc.bean.ocr.OCRDriverLicenseBean;
import com.ixtefen.lr.etc.module.authenticate.WindowCardTypeDialog;
import com.ixtefen.lr.etc.module.authenticate.WindowSignCardType;
import com.ixtefen.lr.etc.utils.Base64Util;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.utils.FileUtil;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.utils.Utils;
import com.ixtefen.lr.etc.widgets.ImageViewer;
import com.ixtefen.lr.etc.widgets.select.bottom.CommonAdaptorStyle1;
import com.ixtefen.lr.etc.widgets.select.bottom.CommonAdaptorStyle2;
import com.ixtefen.lr.etc.widgets.select.bottom.CommonBottomSelectDialog;
import com.ixtefen.lr.etc.widgets.select.bottom.SelectDataBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * mContext, pageClickListener and the loading, toast and dialog helpers used below are not
 * declared here, so they come from DyBasePager, whose layout, content and data hooks this class
 * implements.
 */
public class BasicThroughCarFinishFragment extends DyBasePager {

    /**
     * Log tag passed to every LogUtil.d call in this class.
     */
    private static final String TAG = "rendl";

    @BindView(R.id.tvVehicleDesc)
    TextView tvVehicleDesc;
    @BindView(R.id.radioGroupVehicle)
    RadioGroup radioGroupVehicle;
    @BindView(R.id.edtVehicleWeightLimits)
    EditText edtVehicleWeightLimits;
    @BindView(R.id.mLinearCarBig)
    LinearLayout mLinearCarBig;

    @BindView(R.id.cardBusinessGroup)
    RadioGroup cardBusinessGroup;    //卡业务

    @BindView(R.id.btnCarSubmit)
    Button btnCarSubmit;

    @BindView(R.id.tvCarLicensePlate)
    TextView tvCarLicensePlate;

    @BindView(R.id.protectFilmGroup)
    RadioGroup protectFilmGroup;
    @BindView(R.id.edtVehicleAxles)
    EditText edtVehicleAxles;
    @BindView(R.id.edtMaintenanceMass)
    EditText edtMaintenanceMass;
    @BindView(R.id.edtPermittedTowWeight)
    EditText edtPermittedTowWeight;
    @BindView(R.id.edtTotalMass)
    EditText edtTotalMass;
    @BindView(R.id.edtVehicleWheels)
    EditText edtVehicleWheels;
    @BindView(R.id.edtVehicleWheelBases)
    EditText edtVehicleWheelBases;
    @BindView(R.id.edtVehicleHeight)
    EditText edtVehicleHeight;
    @BindView(R.id.edtVehicleLong)
    EditText edtVehicleLong;
    @BindView(R.id.edtVehicleWidth)
    EditText edtVehicleWidth;
    @BindView(R.id.useTypeGroup)
    RadioGroup useTypeGroup;
    @BindView(R.id.tvCardUserType)
    TextView tvCardUserType;
    @BindView(R.id.ivPicData)
    ImageView ivPicData;
    @BindView(R.id.ivPicBackData)
    ImageView ivPicBackData;
    @BindView(R.id.edtVehicleEngineNumber)
    EditText edtVehicleEngineNumber;
    @BindView(R.id.edtVin)
    EditText edtVin;
    @BindView(R.id.edtVehicleSpecificInformation)
    EditText edtVehicleSpecificInformation;

    @BindView(R.id.mEdtLicenseVehicle)
    EditText mEdtLicenseVehicle;//车辆类型
    @BindView(R.id.tvLicenseIssueDate)
    TextView mTvLicenseIssueDate;
    @BindView(R.id.tvLicenseRegisterDate)
    TextView mTvLicenseRegisterDate;
    @BindView(R.id.mEdtLicenseAxisType)
    EditText mEdtLicenseAxisType;//车轴类型
    @BindView(R.id.mEdtSignAccount)
    EditText mEdtSignAccount;//签约账号
    @BindView(R.id.tvSignChannel)
    TextView mTvSignChannel;//签约渠道

    @BindView(R.id.scope_bussiness)
    TextView mScopeBussiness;//选择经营范围
    @BindView(R.id.mLinearSignAccount)
    LinearLayout mCarLinearSign;//签约账号
    @BindView(R.id.signCardType)
    RadioGroup signCardType;//签约账号类型
    @BindView(R.id.ivPicMerge)
    ImageView ivPicMergeExist;//已有行驶证图片
    @BindView(R.id.mLinearLicenseContainer)
    LinearLayout mExistLicenseContainer;//行驶证已存在时
    @BindView(R.id.mLinearPickLicenseContainer)
    LinearLayout mPickLicenseContainer;//行驶证选择时
    @BindView(R.id.mLinearTransportContainer)
    LinearLayout mPickTransportContainer;//道路运输证选择时
    @BindView(R.id.ivTransportPicData)
    ImageView ivPicTransport;//上传道路运输证

    /**
     * Filled only by initNetDataSubmitCar and then left for whoever handles the 3001 callback. It
     * is never cleared, so keys put on one submit, such as picUrl or transportPicUrl, stay present
     * on later submits.
     */
    public HashMap<String, Object> params = new HashMap<>();
    private PhoneCameraUtil cameraUtil;
    private String dataCarLicensePlate, dataColor;
    /**
     * dataSignChannel starts as "002" and dataSignCardType as "1"; these defaults are submitted
     * unless the sign-channel dialog or the sign-card-type radio group replaces them.
     */
    private String dataVehicleType, dataUseType, dataProtectFilm, dataCardBusiness, dataSignChannel = "002", dataSignCardType = "1";
    /**
     * Written from several places: setCarUseTypePeopleThing resets it to "0", the vehicleType2_2
     * and vehicleType4_4 buttons clear it to "", the user-type dialog and the business-scope
     * dialog set it, and queryCarInfo restores it from the lookup.
     */
    private String cardUserType;//卡业务用户类型
    /**
     * Set by openCamera before the picker opens, because onActivityResult only receives a path and
     * uses this value to decide which slot the image belongs to.
     */
    private int ivWhere;                        //图片上传位置  1:行驶证主页 2：行驶证副页 3：道路运输证
    /**
     * ivPath1 and ivPathBack are local image files for the two license pages; ivPathMerge is the
     * stacked file; existPicUrl and existPicUrlId come from the lookup and let submit skip both
     * photos.
     */
    private String ivPath1, ivPathBack, ivPathMerge = "", existPicUrl = "", existPicUrlId = "";
    /**
     * Set before the lookup request goes out, so the lookup runs at most once per fragment
     * instance, even when it fails.
     */
    private boolean alreadGetCarInfo = false;

    private DatePickerDialog dialogPicker;
    /**
     * Read by the date picker's listener so that one shared dialog can write into either date
     * field; 1 is the issue date and 2 is the register date.
     */
    private int datePickerIndex;
    private WindowCardTypeDialog dialogCard;
    private String MemberType;
    private WindowSignCardType dialogCardType;
    Unbinder unbinder;
    // the recognition requests, cancelled when the view goes
    private CompositeSubscription ocrSubscriptions = new CompositeSubscription();

    @Override
    protected int onCreateViewId() {
        return R.layout.car_auth_info_car;
    }

    @Override
    protected void fromNetGetData() {
    }

    /**
     * Views must be bound before initUiData runs, because it immediately sets texts and attaches
     * listeners on them.
     */
    @Override
    protected void onCreateViewContent(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        initUiData();
    }

    //选择日期 1:发证日期控件 2:注册日期控件
    private void showLicenseDateDialog(int index) {
        // The index is stored on every call, while the dialog is built only once, so its listener
        // always writes to the field that was tapped last. The initial date is the current date at
        // the time the dialog is first built.
        datePickerIndex = index;
        if (dialogPicker == null) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // One is added here and subtracted again in the constructor, so the dialog opens on
            // the current month.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            dialogPicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                    // The picker reports months from zero and the code pads month and day to two
                    // digits, so picking the third month and fifth day gives monthOfYear 2, which
                    // becomes "-03-05".
                    int selectedMonth = monthOfYear + 1;
                    String date = selectedYear + "-"
                            + (selectedMonth < 10 ? "0" + selectedMonth : selectedMonth) + "-"
                            + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
                    if (datePickerIndex == 1) {
                        mTvLicenseIssueDate.setText(date);
                    } else if (datePickerIndex == 2) {
                        mTvLicenseRegisterDate.setText(date);
                    }
                }
            }, year, month - 1, day);
        }
        dialogPicker.show();
    }

    /**
     * Both dialogs are created on first use in onViewClicked and then reused; each shows one of
     * the two list adapters below.
     */
    CommonBottomSelectDialog mSelectBussinessDialog, mShowTransportDialog;
    CommonAdaptorStyle1 commonAdaptorStyle1;//经营范围说明
    CommonAdaptorStyle2 commonAdaptorStyle2;//道路运输经营范围
    ArrayList<SelectDataBean> scopeDataList;

    /**
     * Each case is tied to a view id through the ButterKnife annotation; the submit case is the
     * only one that validates the form.
     */
    @OnClick({R.id.tvCardUserType, R.id.title_scope_bussiness,
            R.id.ivPicData, R.id.ivPicBackData, R.id.btnCarSubmit,
            R.id.tvLicenseIssueDate, R.id.tvLicenseRegisterDate, R.id.ivTransportPicData,
            R.id.tvSignChannel, R.id.scope_bussiness, R.id.ivPicMerge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //用户类型
            case R.id.tvCardUserType:
                // Created lazily and reused. The chosen entry's label goes to the user-type text
                // and its value to cardUserType, which the submit checks require.
                if (dialogCard == null) {
                    dialogCard = new WindowCardTypeDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int code, String str, String value) {
                            tvCardUserType.setText(str);
                            cardUserType = value;
                        }
                    });
                }
                dialogCard.show();
                break;
            case R.id.title_scope_bussiness:
                // Shows the fixed, read-only list of scope explanations built in initUiData; its
                // dismiss listener ignores the outcome.
                if (this.mShowTransportDialog == null) {
                    this.mShowTransportDialog = new CommonBottomSelectDialog(getContext(), new CommonBottomSelectDialog.ISelectViewListener() {
                        @Override
                        public void dismissWithOperate(int operate) {

                        }
                    }, this.commonAdaptorStyle1, "经营范围说明", false);
                }
                this.mShowTransportDialog.showStatus(3);
                this.mShowTransportDialog.show();
                commonAdaptorStyle1.notifyDataSetChanged();
                break;
            case R.id.scope_bussiness:
                // The choice is applied only when the dialog reports operate 1. The bean's sId
                // becomes cardUserType and overrides any earlier user-type pick; the user-type
                // label is derived from it, and the scope label takes the entry's content text.
                if (this.mSelectBussinessDialog == null) {
                    this.mSelectBussinessDialog = new CommonBottomSelectDialog(getContext(), new CommonBottomSelectDialog.ISelectViewListener() {
                        @Override
                        public void dismissWithOperate(int operate) {
                            if (operate == 1) {
                                SelectDataBean selectDataBean = commonAdaptorStyle2.getSelectBean();
                                if (selectDataBean != null) {
                                    cardUserType = selectDataBean.sId;
                                    // sId was built in initUiData from Integer values of
                                    // Constant.BussinessScope, so it parses as an int here.
                                    tvCardUserType.setText(Constant.getETCUserTypeDescByType(Integer.parseInt(cardUserType)));
                                    LogUtil.d(TAG, "user final select:" + cardUserType + " usertype:" + tvCardUserType.getText());
                                    mScopeBussiness.setText(((CommonAdaptorStyle2.Style2DataBean) selectDataBean.data).content);
                                }
                            }
                        }
                    }, this.commonAdaptorStyle2);
                }
                this.mSelectBussinessDialog.showStatus(3);
                this.mSelectBussinessDialog.show();
                commonAdaptorStyle2.notifyDataSetChanged();
                break;
            //拍摄行驶证图片 1:行驶证主页
            case R.id.ivPicData:
                // The number passed here is stored in ivWhere: 1 for the license front, 2 for the
                // back and 3 for the transport permit.
                openCamera("", 1);
                break;
            //拍摄行驶证图片 2:行驶证副页
            case R.id.ivPicBackData:
                openCamera("", 2);
                break;
            case R.id.ivTransportPicData:
                openCamera("", 3);
                break;
            //查看已有行驶证图片
            case R.id.ivPicMerge:
                // The tag holds the full image URL that queryCarInfo stored, and this view is
                // shown only after the lookup has filled it.
                new ImageViewer(mContext, ivPicMergeExist.getTag().toString()).show();
                break;
            case R.id.tvLicenseIssueDate:
                showLicenseDateDialog(1);
                break;
            case R.id.tvLicenseRegisterDate:
                showLicenseDateDialog(2);
                break;
            //签约渠道
            case R.id.tvSignChannel:
                if (dialogCardType == null) {
                    dialogCardType = new WindowSignCardType(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int code, String str, String value) {
                            mTvSignChannel.setText(str);
                            dataSignChannel = value;
                        }
                    });
                }
                dialogCardType.show();
                break;
            //提交车辆信息
            case R.id.btnCarSubmit:
                // Checks run in a fixed order; the first one that fails shows a dialog and ends
                // the click without submitting anything.
                if (TextUtils.isEmpty(dataCarLicensePlate)) {
                    showToastSweetDialog("参数检查", "请输入车牌号码");
                    return;
                }

                if (TextUtils.isEmpty(dataColor)) {
                    showToastSweetDialog("参数检查", "请输入车牌颜色");
                    return;
                }

                if (TextUtils.isEmpty(dataVehicleType)) {
                    showToastSweetDialog("参数检查", "请选择客货类别");
                    return;
                }

                // The scope and permit checks apply only while the transport section is visible,
                // which happens for the vehicleType2_2 and vehicleType4_4 buttons and after a
                // lookup that returns a non-zero card user type.
                if (this.mPickTransportContainer.getVisibility() == View.VISIBLE && TextUtils.isEmpty(cardUserType)) {
                    showToastSweetDialog("参数检查", "请选择车辆经营范围");
                    return;
                }

                if (this.mPickTransportContainer.getVisibility() == View.VISIBLE && TextUtils.isEmpty(transportPicUploadPath)) {
                    showToastSweetDialog("参数检查", "请上传道路运输证");
                    return;
                }

                if (TextUtils.isEmpty(edtVehicleSpecificInformation.getText())) {
                    showToastSweetDialog("参数检查", "请输入车辆品牌型号");
                    return;
                }

                if (TextUtils.isEmpty(dataUseType)) {
                    showToastSweetDialog("参数检查", "请选择用户类型");
                    return;
                }

                if (TextUtils.isEmpty(edtMaintenanceMass.getText())) {
                    showToastSweetDialog("参数检查", "请输入整备质量");
                    return;
                }

                if (TextUtils.isEmpty(edtPermittedTowWeight.getText())) {
                    showToastSweetDialog("参数检查", "请输入准牵引总质量");
                    return;
                }

                // "0" counts as missing. The message depends on category: type "1" asks for a seat
                // count, and every other type asks for load weight.
                if (TextUtils.isEmpty(edtVehicleWeightLimits.getText()) || TextUtils.equals("0", edtVehicleWeightLimits.getText())) {
                    if (dataVehicleType.equals("1"))
                        showToastSweetDialog("参数检查", "请输入座位数");
                    else showToastSweetDialog("参数检查", "请输入载重");
                    return;
                }

                if (TextUtils.isEmpty(dataProtectFilm)) {
                    showToastSweetDialog("参数检查", "请输入是否安装防爆膜");
                    return;
                }

                if (TextUtils.isEmpty(edtTotalMass.getText())) {
                    showToastSweetDialog("参数检查", "请输入总质量");
                    return;
                }

                if (TextUtils.isEmpty(edtVehicleAxles.getText())) {
                    showToastSweetDialog("参数检查", "请输入轴数");
                    return;
                }

                if (TextUtils.isEmpty(edtVehicleEngineNumber.getText())) {
                    showToastSweetDialog("参数检查", "请输入发动机号");
                    return;
                }

                // Anything longer than 16 characters is rejected instead of cut, so a 17-character
                // engine number blocks submit until the user shortens it.
                if (edtVehicleEngineNumber.getText().length() > 16) {
                    showToastSweetDialog("温馨提示", "发动机号错误,（见行驶证发动机号)若长度大于16位取前16位");
                    return;
                }

                if (TextUtils.isEmpty(edtVin.getText())) {
                    showToastSweetDialog("参数检查", "请输入车辆识别代号");
                    return;
                }

                // The VIN follows the same 16-character limit, and the user must do the cutting.
                if (edtVin.getText().length() > 16) {
                    showToastSweetDialog("温馨提示", "（见行驶证车辆识别代号)若长度大于16位，高管局要求向前或向后截取16位");
                    return;
                }

                if (TextUtils.isEmpty(edtVehicleHeight.getText())) {
                    showToastSweetDialog("参数检查", "请输入车高");
                    return;
                }

                if (TextUtils.isEmpty(edtVehicleLong.getText())) {
                    showToastSweetDialog("参数检查", "请输入车长(单位mm)");
                    return;
                }

                if (TextUtils.isEmpty(edtVehicleWidth.getText())) {
                    showToastSweetDialog("参数检查", "请输入车宽(单位mm)");
                    return;
                }

                if (TextUtils.isEmpty(edtVehicleWheelBases.getText())) {
                    showToastSweetDialog("参数检查", "请输入轴距");
                    return;
                }

                if (TextUtils.isEmpty(edtVehicleWheels.getText())) {
                    showToastSweetDialog("参数检查", "请输入轮数");
                    return;
                }

                if (TextUtils.isEmpty(cardUserType)) {
                    showToastSweetDialog("参数检查", "请选择卡业务用户类型");
                    return;
                }

                if (TextUtils.isEmpty(dataCardBusiness)) {
                    showToastSweetDialog("参数检查", "请选择卡业务");
                    return;
                }

                // Either both local photos or an existing picture from the lookup will do; with
                // existPicUrl set, neither photo is needed.
                if (TextUtils.isEmpty(ivPath1) && TextUtils.isEmpty(existPicUrl)) {
                    showToastSweetDialog("参数检查", "请上传行驶证主页照片");
                    return;
                }

                if (TextUtils.isEmpty(ivPathBack) && TextUtils.isEmpty(existPicUrl)) {
                    showToastSweetDialog("参数检查", "请上传行驶证副页照片");
                    return;
                }

                // Nothing is sent until the user confirms; the listener closes the dialog and then
                // starts the merge and submit chain.
                showToastDialog("信息确认", "如果提交资料与车型不符，客户需要承担相应的法律责任并追缴通行费", "检查一下", "确认提交", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        mergeDriverLicenseAndPost();
                    }
                });
                break;
        }
    }

    /**
     * Clearing the recognition subscriptions stops their callbacks from writing into views that
     * are about to be unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ocrSubscriptions.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 查询车辆信息
     */
    private void queryCarInfo() {
        // Later calls to setUiUserCarIDCardInfo update the plate label but do not repeat the
        // lookup.
        if (alreadGetCarInfo) {
            return;
        }

        alreadGetCarInfo = true;

        showViewLoading(true);
        // This local map hides the params field, so the lookup request does not add to the submit
        // parameters.
        HashMap<String, Object> params = new HashMap<>();
        params.put("vehiclePlate", dataCarLicensePlate);
        // dataColor has to be a numeric string here, or parseInt throws before the request is
        // made.
        params.put("vehiclePlateColor", Integer.parseInt(dataColor));

        // The response arrives as an untyped Map. All parsing is inside one try, so a missing key
        // or a wrong type stops filling at that point and is only logged.
        LoaderApi2Card.getInstance().getCarInfo(params).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                showViewLoading(false);
                try {
                    Map ret = (Map) o;
                    int carNetFlag = Integer.parseInt(ret.get("success").toString());
                    // Only a success value of 1000000 fills the form; any other value leaves it
                    // empty and editable.
                    if (carNetFlag == 1000000) {
                        LogUtil.d(TAG, "start decode car info");

                        //展示获取车辆的网络信息
                        mPickLicenseContainer.setVisibility(View.GONE);
                        mExistLicenseContainer.setVisibility(View.VISIBLE);

                        Map info = (Map) ret.get("data");
                        Map carInfo = (Map) info.get("carInfo");
                        String imgPath = carInfo.get("picUrl").toString();
                        existPicUrlId = carInfo.get("picUrlId").toString();
                        existPicUrl = imgPath;

                        // Backslashes in the stored path become forward slashes before
                        // Config.getBaseUrlPic forms the full URL.
                        String imgUrl = Config.getBaseUrlPic(imgPath.replace("\\", "/"));
                        Glide.with(mContext).load(Uri.parse(imgUrl)).placeholder(R.mipmap.z_img_load_def).error(R.mipmap.z_img_def_rect).into(ivPicMergeExist);
                        // The URL is kept as the view's tag so that tapping the picture can open
                        // it in ImageViewer.
                        ivPicMergeExist.setTag(imgUrl);

                        int vehicleType = Integer.parseInt(carInfo.get("vehicleType").toString());
                        int vehicleWeightLimits = Integer.parseInt(carInfo.get("vehicleWeightLimit").toString());
                        int cardUserTypeCode = Integer.parseInt(carInfo.get("cardUserType").toString());
                        //设置车辆类型，检测运输证

                        if (vehicleType == 1) {
                            mPickTransportContainer.setVisibility(View.GONE);
                            // Checking a radio button fires the category listener, which runs
                            // setCarUseTypePeopleThing and clears the weight field and
                            // cardUserType. That is why those values are written only after this
                            // branch.
                            if (vehicleWeightLimits > 9) {
                                ((RadioButton) radioGroupVehicle.findViewById(R.id.vehicleType3)).setChecked(true);
                            } else
                                ((RadioButton) radioGroupVehicle.findViewById(R.id.vehicleType1)).setChecked(true);
                        } else if (vehicleType == 2) {
                            if (cardUserTypeCode == 0) {
                                ((RadioButton) radioGroupVehicle.findViewById(R.id.vehicleType2)).setChecked(true);
                            } else {
                                // loadTransportPic makes the permit section visible and records
                                // the stored path, so the submit check for an uploaded permit
                                // passes without a new photo.
                                loadTransportPic(carInfo.get("transportPicUrl").toString());
                                // The permit image and the scope label are disabled so that values
                                // from the record cannot be changed.
                                ivPicTransport.setEnabled(false);

                                ((RadioButton) radioGroupVehicle.findViewById(R.id.vehicleType2_2)).setChecked(true);
                                mScopeBussiness.setText(Constant.getBussinessDescByUserType(cardUserTypeCode));
                                mScopeBussiness.setEnabled(false);
                            }
                        } else {
                            if (cardUserTypeCode == 0) {
                                ((RadioButton) radioGroupVehicle.findViewById(R.id.vehicleType4)).setChecked(true);
                            } else {
                                loadTransportPic(carInfo.get("transportPicUrl").toString());
                                ivPicTransport.setEnabled(false);

                                ((RadioButton) radioGroupVehicle.findViewById(R.id.vehicleType4_4)).setChecked(true);
                                mScopeBussiness.setText(Constant.getBussinessDescByUserType(cardUserTypeCode));
                                mScopeBussiness.setEnabled(false);
                            }
                        }

                        // Written after the radio selection, because the category listener empties
                        // this field.
                        edtVehicleWeightLimits.setText(vehicleWeightLimits + "");
                        edtVehicleSpecificInformation.setText(carInfo.get("vehicleSpecificInformation").toString());

                        tvCardUserType.setText(Constant.getETCUserTypeDescByType(cardUserTypeCode));
                        // Restores the value that the category listener reset to "0" or "".
                        cardUserType = String.valueOf(cardUserTypeCode);

                        edtMaintenanceMass.setText(carInfo.get("maintenanceMass").toString());
                        edtPermittedTowWeight.setText(carInfo.get("permittedTowWeight").toString());
                        // Any value other than "0" checks protectFilm1, and that button's listener
                        // then sets dataProtectFilm to "1".
                        dataProtectFilm = carInfo.get("protectFilm").toString();
                        if (TextUtils.equals(dataProtectFilm, "0")) {
                            ((RadioButton) protectFilmGroup.findViewById(R.id.protectFilm0)).setChecked(true);
                        } else {
                            ((RadioButton) protectFilmGroup.findViewById(R.id.protectFilm1)).setChecked(true);
                        }

                        edtTotalMass.setText(carInfo.get("totalMass").toString());
                        // The same rule applies to use type: "0" checks useType0, and anything
                        // else checks useType1.
                        dataUseType = carInfo.get("useType").toString();
                        if (TextUtils.equals(dataUseType, "0")) {
                            ((RadioButton) useTypeGroup.findViewById(R.id.useType0)).setChecked(true);
                        } else {
                            ((RadioButton) useTypeGroup.findViewById(R.id.useType1)).setChecked(true);
                        }

                        edtVehicleAxles.setText(carInfo.get("vehicleAxles").toString());
                        edtVehicleEngineNumber.setText(carInfo.get("vehicleEngineNumber").toString());
                        edtVehicleHeight.setText(carInfo.get("vehicleHeight").toString());
                        edtVehicleLong.setText(carInfo.get("vehicleLong").toString());
                        edtVehicleWidth.setText(carInfo.get("vehicleWidth").toString());
                        edtVehicleWheelBases.setText(carInfo.get("vehicleWheelBases").toString());
                        edtVehicleWheels.setText(carInfo.get("vehicleWheels").toString());
                        edtVin.setText(carInfo.get("vin").toString());
                        mEdtLicenseVehicle.setText(carInfo.get("licenseVehicleType").toString());

                        // A date from the record locks its field. When FomatETCDate returns an
                        // empty string the field stays empty and editable, so the user can pick a
                        // date.
                        String registerDate = ConvertUtil.FomatETCDate(carInfo.get("registerDate").toString());
                        if (TextUtils.isEmpty(registerDate)) {
                            mTvLicenseRegisterDate.setText("");
                            mTvLicenseRegisterDate.setEnabled(true);
                        } else {
                            mTvLicenseRegisterDate.setText(registerDate);
                            mTvLicenseRegisterDate.setEnabled(false);
                        }

                        String issueDate = ConvertUtil.FomatETCDate(carInfo.get("issueDate").toString());
                        if (TextUtils.isEmpty(issueDate)) {
                            mTvLicenseIssueDate.setText("");
                            mTvLicenseIssueDate.setEnabled(true);
                        } else {
                            mTvLicenseIssueDate.setText(issueDate);
                            mTvLicenseIssueDate.setEnabled(false);
                        }

                        mEdtLicenseAxisType.setText(carInfo.get("axisType").toString());
                    }
                } catch (Exception e) {
                    LogUtil.d(TAG, "car info Exception :" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            // Only the loading view is hidden; alreadGetCarInfo is already true, so the lookup is
            // not retried.
            @Override
            public void call(Throwable throwable) {
                showViewLoading(false);
                LogUtil.d(TAG, throwable.getMessage());
            }
        });
    }

    /**
     * A server-side path, either from the lookup or from a successful permit upload; submit
     * requires it while the transport section is visible.
     */
    String transportPicUploadPath;

    /**
     * The section is shown and the path is stored even when the path is empty. An empty path then
     * fails the permit check at submit, and no image is loaded.
     */
    private void loadTransportPic(String path) {
        mPickTransportContainer.setVisibility(View.VISIBLE);

        transportPicUploadPath = path;
        if (TextUtils.isEmpty(path)) return;

        String imgUrl = Config.getBaseUrlPic(path.replace("\\", "/"));
        Glide.with(mContext).load(Uri.parse(imgUrl)).placeholder(R.mipmap.z_img_load_def).error(R.mipmap.z_img_def_rect).into(ivPicTransport);
    }

    /**
     * Called first so that the form opens with passenger defaults and with dataVehicleType set to
     * "1".
     */
    private void initUiData() {
        setCarUseTypePeopleThing("1");

        // Only shows an error on the field: above 99 for seats when the type is "1", otherwise
        // above 16777215 for load. For example, typing 120 while passenger is selected shows the
        // seat error.
        edtVehicleWeightLimits.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (TextUtils.isEmpty(editable))
                    return;

                int limit = Integer.parseInt(editable.toString());
                if (TextUtils.equals("1", dataVehicleType)) {
                    if (limit > 99) {
                        edtVehicleWeightLimits.requestFocus();
                        edtVehicleWeightLimits.setError("座位数最99个");
                    }
                } else {
                    if (limit > 16777215) {
                        edtVehicleWeightLimits.requestFocus();
                        edtVehicleWeightLimits.setError("载重最大16777215千克");
                    }
                }
            }
        });

        // Maps category buttons to dataVehicleType: 1 and 3 give "1", 2 and 2_2 give "2", 4 and
        // 4_4 give "3". The _2 and _4 variants also clear cardUserType after the reset, so the
        // scope dialog must be used before submit.
        radioGroupVehicle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioGroupId) {
                if (radioGroupId == R.id.vehicleType1 || radioGroupId == R.id.vehicleType3) {
                    setCarUseTypePeopleThing("1");
                    mPickTransportContainer.setVisibility(View.GONE);
                } else if (radioGroupId == R.id.vehicleType4) {
                    setCarUseTypePeopleThing("3");
                    mPickTransportContainer.setVisibility(View.GONE);
                } else if (radioGroupId == R.id.vehicleType2) {
                    setCarUseTypePeopleThing("2");
                    mPickTransportContainer.setVisibility(View.GONE);
                } else if (radioGroupId == R.id.vehicleType2_2) {
                    setCarUseTypePeopleThing("2");
                    cardUserType = "";
                    mPickTransportContainer.setVisibility(View.VISIBLE);
                } else if (radioGroupId == R.id.vehicleType4_4) {
                    setCarUseTypePeopleThing("3");
                    cardUserType = "";
                    mPickTransportContainer.setVisibility(View.VISIBLE);
                }

            }
        });


        //卡业务
        dataCardBusiness = "2";
        cardBusinessGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioGroupId) {
                if (radioGroupId == R.id.cardBusiness1) {
                    dataCardBusiness = "1";
                } else if (radioGroupId == R.id.cardBusiness2) {
                    dataCardBusiness = "2";
                }

            }
        });

        //防爆膜
        dataProtectFilm = "0";
        protectFilmGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioGroupId) {
                if (radioGroupId == R.id.protectFilm0) {
                    dataProtectFilm = "0";
                } else if (radioGroupId == R.id.protectFilm1) {
                    dataProtectFilm = "1";
                }

            }
        });

        //用户类型
        dataUseType = "0";
        useTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioGroupId) {
                if (radioGroupId == R.id.useType0) {
                    dataUseType = "0";
                } else if (radioGroupId == R.id.useType1) {
                    dataUseType = "1";
                }

            }
        });

        //签约账号类型
        signCardType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioGroupId) {
                if (radioGroupId == R.id.signCardTypeRadio1) {
                    dataSignCardType = "1";
                } else if (radioGroupId == R.id.signCardTypeRadio2) {
                    dataSignCardType = "2";
                }

            }
        });
        //经营范围
        this.commonAdaptorStyle1 = new CommonAdaptorStyle1(this.getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ArrayList<SelectDataBean> mScopeList = new ArrayList<>();
        mScopeList.add(new SelectDataBean("1", new CommonAdaptorStyle1.Style1DataBean("非货物专用运输", "《道路运输证》上”经营范围“不包括“货物专用运输（集装箱）”"), false, 10, "0", 0));
        mScopeList.add(new SelectDataBean("1", new CommonAdaptorStyle1.Style1DataBean("专用集装箱运输", "《道路运输证》上”经营范围“仅包括”货物专用运输（集装箱）“"), false, 10, "0", 0));
        mScopeList.add(new SelectDataBean("1", new CommonAdaptorStyle1.Style1DataBean("混用集装箱运输", "《道路运输证》上”经营范围“包括”货物专用运输（集装箱）“及”普通货运“等其他项目"), false, 10, "0", 0));
        this.commonAdaptorStyle1.setmDataList(mScopeList);

        //道路运输经营范围
        this.commonAdaptorStyle2 = new CommonAdaptorStyle2(getContext());
        scopeDataList = new ArrayList<>();

        // Each scope entry uses its map key as the display text and the map's Integer value as
        // sId. The list order is the key iteration order of Constant.BussinessScope.
        for (String key : Constant.BussinessScope.keySet()) {
            scopeDataList.add(new SelectDataBean("" + Constant.BussinessScope.get(key).intValue(), new CommonAdaptorStyle2.Style2DataBean(key), false, 10, "0", 0));
        }

        this.commonAdaptorStyle2.setmDataList(scopeDataList);
    }

    //设置车辆的用户类型和客货类别
    private void setCarUseTypePeopleThing(String data) {
        // Every call resets cardUserType to "0" and empties the weight field, so any category
        // change throws away what was typed there.
        dataVehicleType = data;
        cardUserType = "0";
        // Passenger type gets fixed defaults and hides the large-vehicle section: masses 1000,
        // 1000 and 1500, wheelbase 2700, 2 axles, 4 wheels and axis type "D".
        if (TextUtils.equals("1", data)) {
            tvVehicleDesc.setText("座位数:");
            edtVehicleWeightLimits.setHint("请输入客车座位数");
            edtVehicleWeightLimits.setText("");
            mLinearCarBig.setVisibility(View.GONE);

            edtMaintenanceMass.setText("1000");
            edtPermittedTowWeight.setText("1000");
            edtTotalMass.setText("1500");
            edtVehicleWheelBases.setText("2700");
            edtVehicleAxles.setText("2");
            edtVehicleWheels.setText("4");
            mEdtLicenseAxisType.setText("D");
        } else {
            // Other types show the large-vehicle section and clear maintenance mass, total mass
            // and axles so they must be entered, while tow weight, wheelbase, wheels and axis type
            // get preset values.
            tvVehicleDesc.setText("货车载重:");
            edtVehicleWeightLimits.setHint("请输入载重,单位：千克(kg)");
            edtVehicleWeightLimits.setText("");
            mLinearCarBig.setVisibility(View.VISIBLE);

            edtMaintenanceMass.setText("");
            edtPermittedTowWeight.setText("30000");
            edtTotalMass.setText("");
            edtVehicleWheelBases.setText("96");
            edtVehicleAxles.setText("");
            edtVehicleWheels.setText("4");
            mEdtLicenseAxisType.setText("一类货车");
        }
    }

    /**
     * The entry point from the host. The map must contain vehiclePlate, vehiclePlateColor and
     * idType, or toString throws on a missing value. idType 5, 6 or 7 sets member type "6" and
     * sends code 2134 to the page listener.
     */
    public void setUiUserCarIDCardInfo(HashMap<String, Object> dataMap) {
        dataCarLicensePlate = dataMap.get("vehiclePlate").toString();
        dataColor = dataMap.get("vehiclePlateColor").toString();
        String color = ConvertUtil.getVehiclePlateColor(dataColor);

        // ConvertUtil.getVehiclePlateColor turns the color code into the text added after the
        // plate number.
        tvCarLicensePlate.setText("车牌号:" + dataCarLicensePlate + color + "\n");

        String idType = dataMap.get("idType").toString();
        if (TextUtils.equals("5", idType) || TextUtils.equals("6", idType) || TextUtils.equals("7", idType)) {
            setMemberType("6");
            if (pageClickListener != null)
                pageClickListener.operate(2134, "doCheckAgentInfo");
        } else {
            setMemberType("1");
        }

        // Runs the lookup at the end, after plate and color are stored, because queryCarInfo sends
        // both in its request.
        queryCarInfo();
    }

    public void setMemberType(String dataType) {
        this.MemberType = dataType;
        if (TextUtils.equals("6", MemberType)) {

        }

    }


    /**
     * A second round of checks, reached only after confirmation, covers the license fields; each
     * message is the empty field's own hint text.
     */
    private void initNetDataSubmitCar() {
        String carTotalMass = edtTotalMass.getText().toString();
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

        // dataVehicleType is only set by setCarUseTypePeopleThing with "1", "2" or "3", so this
        // parse succeeds.
        int vehcileType = Integer.parseInt(dataVehicleType);

        // Total mass has a floor of 1000, and text that does not parse also becomes 1000. For
        // example, "800" becomes "1000", "abc" becomes "1000", and "1500" is kept.
        try {
            if (Double.parseDouble(carTotalMass) < 1000) {
                carTotalMass = "1000";
            }
        } catch (Exception e) {
            carTotalMass = "1000";
        }

        //车辆自有属性
        params.put("cardBusiness", dataCardBusiness);
        params.put("vehiclePlate", dataCarLicensePlate);
        params.put("vehiclePlateColor", dataColor);
        params.put("vehicleType", vehcileType);
        // Free-text vehicle and license fields are sent in upper case; numeric fields are sent as
        // typed.
        params.put("vehicleSpecificInformation", edtVehicleSpecificInformation.getText().toString().toUpperCase());
        params.put("cardUserType", cardUserType);
        params.put("maintenanceMass", edtMaintenanceMass.getText().toString());
        params.put("permittedTowWeight", edtPermittedTowWeight.getText().toString());
        params.put("vehicleWeightLimits", edtVehicleWeightLimits.getText().toString());
        params.put("protectFilm", dataProtectFilm);
        params.put("totalMass", carTotalMass);
        params.put("useType", dataUseType);
        params.put("vehicleAxles", edtVehicleAxles.getText().toString());
        params.put("vehicleEngineNumber", edtVehicleEngineNumber.getText().toString().toUpperCase());
        params.put("vehicleHeight", edtVehicleHeight.getText().toString());
        params.put("vehicleLong", edtVehicleLong.getText().toString());
        params.put("vehicleWidth", edtVehicleWidth.getText().toString());
        params.put("vehicleWheelBases", edtVehicleWheelBases.getText().toString());
        params.put("vehicleWheels", edtVehicleWheels.getText().toString());
        params.put("vin", edtVin.getText().toString().toUpperCase());
        params.put("licenseVehicleType", mEdtLicenseVehicle.getText().toString().toUpperCase());//车辆类型
        params.put("registerDate", mTvLicenseRegisterDate.getText().toString().toUpperCase());//注册时间
        params.put("issueDate", mTvLicenseIssueDate.getText().toString().toUpperCase());//发证日期
        params.put("axisType", mEdtLicenseAxisType.getText().toString().toUpperCase());//车轴类型
        params.put("signChannel", dataSignChannel);//签约渠道
        // An empty sign account is replaced with placeholder text instead of being sent empty.
        params.put("signAccount", TextUtils.isEmpty(mEdtSignAccount.getText()) ? "未填写" : mEdtSignAccount.getText().toString());//签约渠道帐号
        params.put("signCardType", dataSignCardType);//签约帐号类型

        // The existing picture keys are added only when the lookup found a record.
        if (!TextUtils.isEmpty(existPicUrl)) {
            params.put("picUrl", existPicUrl);
            params.put("picUrlId", existPicUrlId);
        }
        // Always put: the merged file path after a successful merge, otherwise the field's current
        // value, which starts empty.
        params.put("imgPath1", ivPathMerge);

        if (!TextUtils.isEmpty(transportPicUploadPath)) {
            params.put("transportPicUrl", transportPicUploadPath);
        }

        // Submission depends entirely on the listener; without one, params are filled but nothing
        // is signalled.
        if (pageClickListener != null) {
            LogUtil.d(TAG, "vehicle params:" + JSON.toJSONString(params));
            pageClickListener.operate(3001, "车辆信息");
        }
    }

    /**
     * ivWhere is updated on every call, while the picker helper and its dialog are built only
     * once.
     */
    private void openCamera(String strDesc, int ivWhere) {
        this.ivWhere = ivWhere;

        if (cameraUtil == null) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());

            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cameraUtil.dialogDismiss();
                    // The dialog's buttons are told apart by view tags: "camera" asks for camera
                    // permission and "PhotoAlbum" opens the gallery; a view without a tag is
                    // ignored.
                    if (view.getTag() == null) return;
                    if (TextUtils.equals("camera", view.getTag().toString())) {
                        cameraUtil.getImageCameraPermission();
                    } else if (TextUtils.equals("PhotoAlbum", view.getTag().toString())) {
                        cameraUtil.getImagePicture();
                    }
                }
            });
        }

        cameraUtil.dialogShow(strDesc);
    }

    /**
     * Permission results are forwarded to the camera helper, and whatever text it reports back is
     * shown as a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (cameraUtil != null) {
            cameraUtil.onRequestPermissionsResult(requestCode, grantResults, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int requestCode, String choicePic) {
                    showToast(choicePic);
                }
            });
        }
    }

    /**
     * The return type is set before every result is forwarded. Request code 1 with a non-empty
     * path is a picked image; any other outcome shows the reported text as a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cameraUtil != null) {
            cameraUtil.setReturnPicType(1);
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int requestCode, final String path) {
                    if (requestCode == 1 && !TextUtils.isEmpty(path)) {
                        // ivWhere picks the slot: 1 and 2 preview the local file and start
                        // recognition for "front" or "back", and 3 uploads the file as the
                        // transport permit.
                        if (ivWhere == 1) {
                            ivPath1 = path;
                            Glide.with(mContext).load(ivPath1).placeholder(R.mipmap.z_img_def_rect).error(R.mipmap.z_img_def_rect).into(ivPicData);
                            startDriverLicenseOCR(ivPath1, "front");
                        } else if (ivWhere == 2) {
                            ivPathBack = path;
                            Glide.with(mContext).load(ivPathBack).placeholder(R.mipmap.z_img_def_rect).error(R.mipmap.z_img_def_rect).into(ivPicBackData);
                            startDriverLicenseOCR(ivPathBack, "back");
                        } else if (ivWhere == 3) {
                            LogUtil.d(TAG, "start upload bussiness scope picture:" + path);
                            // The upload authenticates with the stored U_TOKEN value. It counts as
                            // a success only when the success text equals "ok" ignoring case and
                            // the returned relative path is non-empty; that path then becomes
                            // transportPicUploadPath.
                            LoaderApi1Enter.getInstance().picUpload(SharePreferenceUtil.getPersonal("U_TOKEN"), path).subscribe(new Action1<SellUploadBean>() {
                                @Override
                                public void call(SellUploadBean ret) {
                                    LogUtil.d(TAG, "upload result:" + JSON.toJSONString(ret));
                                    showViewLoading(false);
                                    if (!TextUtils.isEmpty(ret.getSuccess()) && ret.getSuccess().equalsIgnoreCase("ok")) {
                                        if (TextUtils.isEmpty(ret.getData().getRelativePath())) {
                                            showToastSweetDialog("未获取图片路径", ret.getMsg());
                                        } else {
                                            transportPicUploadPath = ret.getData().getRelativePath();

                                            Glide.with(mContext).load(path).placeholder(R.mipmap.z_img_def_rect).error(R.mipmap.z_img_def_rect).into(ivPicTransport);
                                        }
                                    } else {
                                        showViewLoading(false);
                                        showToastSweetDialog("上传失败", ret.getMsg());
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    showViewLoading(false);
                                    showToastSweetDialog("网络异常", "上传失败");
                                }
                            });
                        }
                    } else {
                        showToast(path);
                    }
                }
            });
        }
    }

    /**
     * 将行驶证主页和副页合成一张图片后提交车辆信息；已有行驶证图片时直接提交
     */
    private void mergeDriverLicenseAndPost() {
        // 0 is View.VISIBLE, so an existing record submits at once without building a merged file.
        if (this.mExistLicenseContainer.getVisibility() == 0) {
            initNetDataSubmitCar();
            return;
        }

        // Cleared first so that a failed merge leaves no stale path behind.
        this.ivPathMerge = "";
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs on the io scheduler. The front page goes on top and the back page below it,
                // on a canvas as wide as the front. For example, 1000x700 and 1000x650 images give
                // 1000x1350, with the back drawn at y 700.
                Bitmap image1 = BitmapFactory.decodeFile(BasicThroughCarFinishFragment.this.ivPath1);
                Bitmap image2 = BitmapFactory.decodeFile(BasicThroughCarFinishFragment.this.ivPathBack);
                Bitmap combo = Bitmap.createBitmap(image1.getWidth(), image1.getHeight() + image2.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(combo);
                canvas.drawBitmap(image1, 0.0f, 0.0f, null);
                canvas.drawBitmap(image2, 0.0f, (float) image1.getHeight(), null);
                //图片路径，判空，新建文件夹
                String filedir = Environment.getExternalStorageDirectory() + File.separator + "hljEtc";
                File fildDir = new File(filedir);
                if (!fildDir.exists()) {
                    fildDir.mkdirs();
                }
                //旧文件先删除，然后重新生成文件
                File file = new File(filedir + "/", "deriver_license_merge.jpg");
                if (file.exists()) {
                    file.delete();
                }
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    // The bitmap goes through Utils.compressScale before being written as a JPEG
                    // at quality 90.
                    Utils.compressScale(combo).compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                    subscriber.onNext(filedir + "/deriver_license_merge.jpg");
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure only a toast is shown; nothing is submitted.
                ToastUtils.getInstance().msg("合成行驶证错误");
                BasicThroughCarFinishFragment.this.ivPathMerge = "";
            }

            @Override
            public void onNext(String path) {
                ToastUtils.getInstance().msg("合成行驶证成功");
                // Runs on the main thread, so initNetDataSubmitCar can read the views directly.
                BasicThroughCarFinishFragment.this.ivPathMerge = path;
                BasicThroughCarFinishFragment.this.initNetDataSubmitCar();
            }
        });
    }

    /**
     * Two chained requests: first an access token, then recognition of the base64 data URI using
     * that token. Both are added to ocrSubscriptions so that onDestroyView can cancel them.
     */
    private void startDriverLicenseOCR(String path, final String driverLicenseType) {
        showViewLoading(true);

        try {
            final String imgStr = "data:image/jpeg;base64," + Base64Util.encode(FileUtil.readFileByBytes(path));

            ocrSubscriptions.add(LoaderApiORC.getInstance().BaiduToken().subscribe(new Action1<BaiduTokenBean>() {
                @Override
                public void call(BaiduTokenBean baiduTokenBean) {
                    Log.d("rendl", "baidu token request success");
                    // A non-empty error_description means the token request failed, so recognition
                    // is not attempted.
                    if (!TextUtils.isEmpty(baiduTokenBean.getError_description())) {
                        showViewLoading(false);
                        ToastUtils.getInstance().msg("识别错误：" + baiduTokenBean.getError_description());
                    } else {
                        ocrSubscriptions.add(LoaderApiORC.getInstance().DriverLicenseOCR(imgStr, "true", driverLicenseType, baiduTokenBean.getAccess_token()).subscribe(new Action1<OCRDriverLicenseBean>() {
                            @Override
                            public void call(OCRDriverLicenseBean driverLicenseBean) {
                                showViewLoading(false);
                                // A result count of zero is treated as a failed recognition.
                                if (driverLicenseBean.getWords_result_num() == 0) {
                                    ToastUtils.getInstance().msg("行驶证识别错误");
                                } else {
                                    // words_result is parsed into a map from field name to an
                                    // object whose "words" entry holds the recognized text, which
                                    // getLicenseValueByKey reads.
                                    Map<String, Map<String, String>> driverLicenseResult = (Map) JSON.parse(driverLicenseBean.getWords_result());
                                    if (driverLicenseResult == null) {
                                        ToastUtils.getInstance().msg("解析驾驶证正面数据失败");
                                    } else {
                                        ToastUtils.getInstance().msg("行驶证识别成功");
                                        fillCarParamsWithOCRData(driverLicenseResult, driverLicenseType);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showViewLoading(false);
                                Log.d("rendl", "driver license fail: " + throwable.getMessage());
                            }
                        }));
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showViewLoading(false);
                    Log.d("rendl", "baidu token request fail:" + throwable.getMessage());
                }
            }));
        } catch (Exception e) {
            // This catch covers reading and encoding the file before any request starts.
            showViewLoading(false);
            ToastUtils.getInstance().msg("图片编码错误");
        }
    }

    /**
     * Returns "" when the key or its "words" entry is missing. With a pattern it returns the first
     * match, and since \d* can match empty text, only leading digits count: "1500kg" gives "1500",
     * while text that starts with a non-digit gives "".
     */
    private String getLicenseValueByKey(Map<String, Map<String, String>> map, String key, Pattern pattern) {
        Map<String, String> mapValue = map.get(key);
        if (mapValue == null) {
            return "";
        } else {
            String v = mapValue.get("words");
            if (v == null) {
                return "";
            }
            if (pattern != null) {
                Matcher m = pattern.matcher(v);
                if (m.find()) {
                    return m.group(0);
                } else {
                    return "";
                }
            } else {
                return v;
            }

        }
    }


    private void fillCarParamsWithOCRData(Map<String, Map<String, String>> map, String driverLicenseType) {

        // "front" fills identity fields and the vehicle category; any other value is treated as
        // the back page and fills masses, load and dimensions.
        if (TextUtils.equals(driverLicenseType, "front")) {
            //行驶证正面
            String carType = getLicenseValueByKey(map, "车辆类型", null);
            String carUserType = getLicenseValueByKey(map, "使用性质", null);
            String carMadeBy = getLicenseValueByKey(map, "品牌型号", null);

            // 处理发动机号码：去除特殊字符
            String engineNumber = getLicenseValueByKey(map, "发动机号码", null).replaceAll("[^a-zA-Z0-9]", "");

            String registorDate = getLicenseValueByKey(map, "发证日期", null);
            String issueDate = getLicenseValueByKey(map, "注册日期", null);

            //处理车辆识别代号：去除特殊字符
            String vin = getLicenseValueByKey(map, "车辆识别代号", null).replaceAll("[^a-zA-Z0-9]", "");
// 格式化注册日期
            if (!TextUtils.isEmpty(issueDate)) {
                // Expects the compact yyyyMMdd form and inserts dashes, so an eight-digit value
                // like 12345678 becomes "1234-56-78".
                String year = issueDate.substring(0, 4);
                String month = issueDate.substring(4, 6);
                String day = issueDate.substring(6, 8);
                issueDate = year + "-" + month + "-" + day; // 拼接格式化后的日期
            }

// 格式化发证日期
            if (!TextUtils.isEmpty(registorDate)) {
                String year = registorDate.substring(0, 4);
                String month = registorDate.substring(4, 6);
                String day = registorDate.substring(6, 8);
                registorDate = year + "-" + month + "-" + day; // 拼接格式化后的日期
            }


            //非货车：专项作业车选 vehicleType4，其余选 vehicleType1
            if (!carType.contains("货车")) {
                if (carType.contains("专项")) {
                    ((RadioButton) radioGroupVehicle.findViewById(R.id.vehicleType4)).setChecked(true);
                } else {
                    ((RadioButton) radioGroupVehicle.findViewById(R.id.vehicleType1)).setChecked(true);
                }
            }

            // Only the exact text for commercial use checks useType1; anything else, including an
            // empty result, checks useType0.
            if (TextUtils.equals(carUserType, "营运"))
                ((RadioButton) useTypeGroup.findViewById(R.id.useType1)).setChecked(true);
            else ((RadioButton) useTypeGroup.findViewById(R.id.useType0)).setChecked(true);

            edtVehicleEngineNumber.setText(engineNumber);

            mTvLicenseRegisterDate.setText(registorDate);
            mTvLicenseIssueDate.setText(issueDate);
            mEdtLicenseVehicle.setText(carType);
            edtVehicleSpecificInformation.setText(carMadeBy);
            edtVin.setText(vin);
        } else {
            //行驶证副页
            LogUtil.d(TAG, "decode back:" + JSON.toJSONString(map));
            // Numeric fields are taken through a digits pattern so that units after the number are
            // dropped.
            Pattern mPattern = Pattern.compile("\\d*");
            String TPV = getLicenseValueByKey(map, "准牵引总质量", mPattern);//准牵引重量
            String csc = getLicenseValueByKey(map, "外廓尺寸", null);//外廓尺寸
            String tm = getLicenseValueByKey(map, "总质量", mPattern);//总质量
            String rw = getLicenseValueByKey(map, "整备质量", mPattern);//整备质量

            String WederLimit = getLicenseValueByKey(map, "核定载人数", mPattern);//座位数
            String WederLimitt = getLicenseValueByKey(map, "核定载质量", mPattern);//载重

            if (!TextUtils.isEmpty(TPV))
                edtPermittedTowWeight.setText(TPV);//准牵引重量

            // For passenger categories the seat count chooses between vehicleType1 (9 or fewer)
            // and vehicleType3. For example, "7" keeps vehicleType1 and "19" selects vehicleType3;
            // the count is written afterwards because a category change clears the field.
            if (radioGroupVehicle.getCheckedRadioButtonId() == R.id.vehicleType1 || radioGroupVehicle.getCheckedRadioButtonId() == R.id.vehicleType3) {
                if (Integer.parseInt(WederLimit) <= 9) {
                    ((RadioButton) radioGroupVehicle.findViewById(R.id.vehicleType1)).setChecked(true);
                } else {
                    ((RadioButton) radioGroupVehicle.findViewById(R.id.vehicleType3)).setChecked(true);
                }
                edtVehicleWeightLimits.setText(WederLimit);//座位数
            } else {
                edtVehicleWeightLimits.setText(WederLimitt);//载重
            }

            // The outline size is split after "mm" is removed; "4500X1800X1500mm" gives length
            // 4500, width 1800 and height 1500, and any other number of parts leaves the fields
            // unchanged.
            if (csc != null && !csc.isEmpty()) {
                String s = csc.replace("mm", "");
                if (!s.isEmpty()) {
                    String[] split = s.split("X");
                    if (split.length == 3) {
                        edtVehicleLong.setText(split[0]);
                        edtVehicleWidth.setText(split[1]);
                        edtVehicleHeight.setText(split[2]);
                    }
                }
            }
            // A missing total mass or maintenance mass falls back to 1500 or 1000, the same values
            // the passenger defaults use.
            if (TextUtils.isEmpty(tm)) {
                tm = "1500";
            }

            if (TextUtils.isEmpty(rw)) {
                rw = "1000";
            }
            edtTotalMass.setText(tm);
            edtMaintenanceMass.setText(rw);
        }
    }
}
