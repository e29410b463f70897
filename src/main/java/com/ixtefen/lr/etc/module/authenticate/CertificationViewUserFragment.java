/*
 * Collects the data for member verification, for a personal member or a company member, and hands
 * it on once the user confirms. setUiUserCarIDCardInfo must run first: it stores the ID type and
 * number that submit requires, and it fixes which member type can be chosen. Photos are picked
 * through PhoneCameraUtil, and the shared ivWhere field records which image slot the next result
 * belongs to. In the production environment, the front picture goes through a token call and then
 * an OCR call, and the answer pre-fills the form. On submit, the checks for the chosen type run,
 * mapParams is rebuilt, and after a confirm dialog the page listener receives operate(2001, ...).
 */
package com.ixtefen.lr.etc.module.authenticate;

import android.content.Intent;
import android.dy.Config;
import android.dy.picture.PhoneCameraUtil;
import android.dy.util.ConstantImg;
import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.dy.widget.SweetAlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApiORC;
import com.ixtefen.lr.etc.bean.ocr.BaiduTokenBean;
import com.ixtefen.lr.etc.bean.ocr.OCRIDLicenseBean;
import com.ixtefen.lr.etc.utils.Base64Util;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.utils.FileUtil;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CertificationViewUserFragment extends DyBasePager {
    @BindView(R.id.edtRealName)
    EditText edtRealName;
    @BindView(R.id.edtMobile)
    EditText edtMobile;
    @BindView(R.id.tvUserIdNum)
    TextView tvUserIdNum;
    @BindView(R.id.ivIdFront)
    ImageView ivIdFront;
    @BindView(R.id.ivIdBack)
    ImageView ivIdBack;
    @BindView(R.id.btnGoNext)
    Button btnGoNext;
    @BindView(R.id.edtFixTel)
    EditText edtFixTel;
    @BindView(R.id.edtInvoiceUnit)
    EditText edtInvoiceUnit;
    @BindView(R.id.tvCompanyType)
    TextView tvCompanyType;
    @BindView(R.id.edtCompanyBank)
    EditText edtCompanyBank;
    @BindView(R.id.edtCompanyBankAdr)
    EditText edtCompanyBankAdr;
    @BindView(R.id.edtCompanyBankNum)
    EditText edtCompanyBankNum;
    @BindView(R.id.edtCompanyTax)
    EditText edtCompanyTax;
    @BindView(R.id.tvRealName)
    TextView tvRealName;
    @BindView(R.id.edtAddress)
    EditText edtAddress;
    @BindView(R.id.memberGroupLinear)
    LinearLayout memberGroupLinear;
    @BindView(R.id.mRadio6)
    RadioButton mRadio6;
    @BindView(R.id.memberGroupRadio)
    RadioGroup memberGroupRadio;
    @BindView(R.id.mRadio1)
    RadioButton mRadio1;

    /**
     * dataIdType and dataIdNum are set only by setUiUserCarIDCardInfo, and submit refuses to
     * continue while either is empty. dataCompanyType holds the value code returned by the company
     * type dialog, while tvCompanyType shows its label.
     */
    private String dataIdType, dataIdNum, dataCompanyType;
    Unbinder unbinder;
    private PhoneCameraUtil cameraUtil;
    /**
     * The slot of the next picked picture: 1 for the front image, 2 for the back image. openCamera
     * sets it before the chooser appears, so that onActivityResult can route the returned path.
     */
    private int ivWhere;
    /**
     * Local paths of the picked pictures. ivPath1 is reset to "" whenever the member type changes,
     * because the front slot then holds a different document.
     */
    private String ivPath1, ivPath2;
    /**
     * Built on the first tap of the company type field and reused after that, so the same dialog
     * instance is shown each time.
     */
    private WindowCompanyTypeDialog dialogCompany;
    // the recognition requests, cancelled when the view goes
    private CompositeSubscription ocrSubscriptions = new CompositeSubscription();
    /**
     * 1 个人会员
     * 6 公司单位
     */
    public String mMemberType = "1";
    /**
     * Rebuilt on each submit that passes the checks, before the confirm dialog appears. It is
     * public and keeps its contents after the dialog closes, so the values are still present when
     * operate(2001, ...) fires.
     */
    public HashMap<String, Object> mapParams = new HashMap<>();

    @Override
    protected int onCreateViewId() {
        return R.layout.car_auth_info_base;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // The binding must happen before any bound view field is used. The unbinder is kept so
        // onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);

        int type = Integer.parseInt(SharePreferenceUtil.getPersonal("loginCompanyType"));

        // Login company types 1, 2, 3 and 5 leave the mobile field empty. Every other type
        // pre-fills it with the stored customer phone.
        if (type != 1 && type != 2 && type != 3 && type != 5) {
            edtMobile.setText(SharePreferenceUtil.getPersonal("customerTel"));
        }


        // Switching the radio updates mMemberType, the labels and hints, and the image slots
        // through setTextViewHintInfo. That method assigns mMemberType again with the same value.
        memberGroupRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.memberType0) {
                    mMemberType = "1";//个人会员
                    setTextViewHintInfo(true);
                } else if (checkedId == R.id.memberType1) {
                    mMemberType = "6";//公司会员
                    setTextViewHintInfo(false);
                }
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view bindings are released here, and the OCR requests still running are cancelled
        // first, so no answer touches views that are no longer bound.
        ocrSubscriptions.clear();
        unbinder.unbind();
    }

    @Override
    protected void fromNetGetData() {

    }

    @OnClick({R.id.btnGoNext, R.id.ivIdFront, R.id.tvCompanyType, R.id.ivIdBack})
    public void onViewClicked(View view) {
        // For submit, the shared checks run first, then the checks for the member type. The first
        // failed check shows its toast and returns, so only one message appears at a time.
        switch (view.getId()) {
            case R.id.btnGoNext:
                if (TextUtils.isEmpty(dataIdType)) {
                    showToast("请选择证件类型");
                    return;
                }
                if (TextUtils.isEmpty(dataIdNum)) {
                    showToast("证件号码有误");
                    return;
                }
                if (TextUtils.isEmpty(edtRealName.getText())) {
                    showToast("请填写名称");
                    return;
                }
                if (TextUtils.isEmpty(edtAddress.getText())) {
                    showToast("请填写地址");
                    return;
                }
                if (TextUtils.isEmpty(edtMobile.getText())) {
                    showToast("请填写联系方式");
                    return;
                }

                if (TextUtils.equals("1", mMemberType)) {//个人
                    // A personal member needs both the front and the back picture.
                    if (TextUtils.isEmpty(ivPath1)) {
                        showToast("请上传证件照首页");
                        return;
                    }
                    if (TextUtils.isEmpty(ivPath2)) {
                        showToast("请上传证件照副页");
                        return;
                    }
                    // With no pageClickListener set, a submit that passes the checks does nothing:
                    // no map is built and no dialog is shown.
                    if (pageClickListener != null) {
                        String realName = edtRealName.getText().toString();
                        String mobile = edtMobile.getText().toString();

                        // mapParams is cleared first, so no value from an earlier submit attempt,
                        // such as bank fields from the other member type, stays in the map.
                        mapParams.clear();
                        mapParams.put("idType", dataIdType);
                        mapParams.put("idNum", dataIdNum);
                        mapParams.put("tel", mobile);
                        mapParams.put("name", realName);
                        mapParams.put("address", edtAddress.getText().toString());

                        mapParams.put("imgPath1", ivPath1);
                        mapParams.put("imgPath2", ivPath2);

                        // The confirm text repeats the ID label, the name and the mobile number.
                        // Only the confirm button's listener is given here, and it dismisses the
                        // dialog and then notifies the page.
                        showToastDialog("信息确认", tvUserIdNum.getText().toString() + ",姓名:" + realName + ",手机:" + mobile + ";请确保信息正确!", "检查一下",
                                "确认提交", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        // Code 2001 is the upload instruction. Its message ends in
                                        // "personal" or "company" depending on the branch.
                                        pageClickListener.operate(2001, "用户信息上传personal");
                                    }
                                });
                    }
                } else if (TextUtils.equals("6", mMemberType)) {//企业
                    // A company member also needs an invoice title, a fixed phone, a company type,
                    // a front picture (the business licence slot) and a taxpayer code. The bank
                    // fields are optional.
                    if (TextUtils.isEmpty(edtInvoiceUnit.getText())) {
                        showToast("请输入发票抬头");
                        return;
                    }
                    if (TextUtils.isEmpty(edtFixTel.getText())) {
                        showToast("请输入固定电话");
                        return;
                    }
                    // Both the shown label and the stored value code are checked, because the
                    // label text alone does not prove a value was chosen.
                    if (TextUtils.isEmpty(tvCompanyType.getText()) || TextUtils.isEmpty(dataCompanyType)) {
                        showToast("请选择单位类型");
                        return;
                    }
                    if (TextUtils.isEmpty(ivPath1)) {
                        showToast("请上传证件照片");
                        return;
                    }
                    if (TextUtils.isEmpty(edtCompanyTax.getText())) {
                        showToast("请输入纳税人识别号");
                        return;
                    }

                    if (pageClickListener != null) {
                        mapParams.clear();
                        /*事业单位*/
                        String bank = edtCompanyBank.getText().toString();
                        String bankAddr = edtCompanyBankAdr.getText().toString();
                        String bankAccount = edtCompanyBankNum.getText().toString();
                        // The code is upper-cased before it is sent, so typed letters always go
                        // out in one case. For example, "91abc" is sent as "91ABC".
                        String taxpayerCode = edtCompanyTax.getText().toString().toUpperCase();
                        // Each bank field is added only when it is non-empty, so a blank field
                        // leaves its key out of the map instead of sending an empty string.
                        if (!TextUtils.isEmpty(bank)) {
                            mapParams.put("bank", bank);//开户银行
                        }
                        if (!TextUtils.isEmpty(bankAddr)) {
                            mapParams.put("bankAddr", bankAddr);//开户地址
                        }
                        if (!TextUtils.isEmpty(bankAccount)) {
                            mapParams.put("bankAccount", bankAccount);//开户账号
                        }
                        //企业类型，固定电话，发票抬头
                        mapParams.put("taxpayerCode", taxpayerCode);

                        String realName = edtRealName.getText().toString();
                        String mobile = edtMobile.getText().toString();


                        mapParams.put("idType", dataIdType);
                        mapParams.put("idNum", dataIdNum);
                        mapParams.put("tel", mobile);
                        mapParams.put("name", realName);
                        mapParams.put("address", edtAddress.getText().toString());

                        mapParams.put("fixTel", edtFixTel.getText().toString());
                        mapParams.put("invoiceUnit", edtInvoiceUnit.getText().toString());
                        mapParams.put("companyType", dataCompanyType);


                        // Only imgPath1 is sent for a company, because the back image slot is
                        // hidden for companies.
                        mapParams.put("imgPath1", ivPath1);

                        showToastDialog("信息确认", tvUserIdNum.getText().toString() + ",姓名:" + realName + ",手机:" + mobile + ";请确保信息正确!", "检查一下",
                                "确认提交", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        pageClickListener.operate(2001, "用户信息上传company");
                                    }
                                });
                    }
                } else {
                    // Reached only when mMemberType holds something other than "1" or "6". The
                    // field is public, so other code can set it.
                    showToast("选择用户类别");
                }
                break;
            case R.id.ivIdFront:
                // The chooser is opened with an empty title. The number passed is the slot the
                // returned picture fills.
                openCamera("", 1);
                break;
            case R.id.ivIdBack:
                openCamera("", 2);
                break;
            case R.id.tvCompanyType:
                if (dialogCompany == null) {
                    // The dialog callback puts the chosen label (msg) into the text view and keeps
                    // the code (value) for submit.
                    dialogCompany = new WindowCompanyTypeDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int instruct, String msg, String value) {
                            tvCompanyType.setText(msg);
                            dataCompanyType = value;
                        }
                    });
                }
                dialogCompany.show();
                break;
        }
    }

    /**
     * Callers must supply both "idType" and "idNum", because each is read with toString(). The
     * number is also the one that an OCR-read ID card must match.
     */
    public void setUiUserCarIDCardInfo(HashMap<String, Object> map) {

        dataIdType = map.get("idType").toString();
        dataIdNum = map.get("idNum").toString();

        String cardNumInfo = "证件号码:" + dataIdNum;
        String desc = ConvertUtil.getDescIdType(dataIdType);
        tvUserIdNum.setText(cardNumInfo + desc);

        // ID types 5, 6 and 7 force the company member type. Any other type forces personal. The
        // other radio button is disabled, so the user cannot switch. For example, idType "6"
        // checks mRadio6 and disables mRadio1.
        if ((TextUtils.equals("5", dataIdType)) || (TextUtils.equals("6", dataIdType)) || (TextUtils.equals("7", dataIdType))) {
            //证件类型5、6、7：选中单位会员，个人选项不可用
            setTextViewHintInfo(false);
            mRadio6.setChecked(true);
            mRadio1.setEnabled(false);
        } else {
            setTextViewHintInfo(true);
            mRadio1.setChecked(true);
            mRadio6.setEnabled(false);
        }
    }

    /**
     * 变更提示信息
     *
     * @param memberType true 为个人，false 为单位
     */
    private void setTextViewHintInfo(boolean memberType) {
        // Besides the labels, this method resets ivPath1 and puts back the placeholder that
        // matches the type. A front photo taken under the other type must therefore be taken
        // again. The back image is shown only for personal members.
        if (memberType) {//个人
            mMemberType = "1";
            edtRealName.setHint("请输入真实姓名");
            tvRealName.setText("真实姓名");
            edtMobile.setHint("请输入手机号码");
            memberGroupLinear.setVisibility(View.GONE);
            /*修改个人，第二张展示任务*/
            ivPath1 = "";
            ivIdFront.setImageResource(R.mipmap.pic_sfzjz);
            ivIdBack.setVisibility(View.VISIBLE);
        } else {//公司
            mMemberType = "6";
            edtRealName.setHint("请输入单位名称");
            tvRealName.setText("单位名称");
            edtMobile.setHint("请输入单位联系人号码");
            memberGroupLinear.setVisibility(View.VISIBLE);
            /*修改公司*/
            ivPath1 = "";
            ivIdFront.setImageResource(R.mipmap.pic_yyzz);
            ivIdBack.setVisibility(View.GONE);

        }
    }

    /**
     * The slot is stored before the chooser is shown. The PhoneCameraUtil and its dialog listener
     * are created only once, on the first call.
     */
    private void openCamera(String title, int isWhere) {
        this.ivWhere = isWhere;
        if (cameraUtil == null) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cameraUtil.dialogDismiss();
                    // The chooser's views are told apart by tag. "camera" goes through the camera
                    // permission request and "PhotoAlbum" goes to picture selection. An untagged
                    // view only closes the dialog.
                    if (v.getTag() == null)
                        return;
                    if (TextUtils.equals("camera", v.getTag().toString())) {
                        cameraUtil.getImageCameraPermission();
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
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded only once the camera helper exists, which means after
        // openCamera has run. The helper's messages are shown as toasts.
        if (cameraUtil != null)
            cameraUtil.onRequestPermissionsResult(requestCode, grantResults, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int instruct, String message) {
                    showToast(message);
                }
            });
    }

    /**
     * Maps the OCR image_status codes to toasts. "normal" never arrives here because the caller
     * sends it to decodeIdSuccess. Any other status not listed shows nothing.
     */
    private void showErrorMessageByDecodeResult(OCRIDLicenseBean result) {
        if (result.getImage_status().equals("reversed_side")) {
            ToastUtils.getInstance().msg("识别错误：请选择身份证正面");
        } else if (result.getImage_status().equals("non_idcard")) {
            ToastUtils.getInstance().msg("识别错误：上传的图片中不包含身份证");
        } else if (result.getImage_status().equals("blurred")) {
            ToastUtils.getInstance().msg("识别错误：照片模糊");
        } else if (result.getImage_status().equals("other_type_card")) {
            ToastUtils.getInstance().msg("识别错误：请选择身份证正面");
        } else if (result.getImage_status().equals("over_exposure") || result.getImage_status().equals("over_dark")) {
            ToastUtils.getInstance().msg("识别错误：照片模糊无法识别");
        } else if (result.getImage_status().equals("unknown")) {
            ToastUtils.getInstance().msg("识别错误：识别错误");
        }
    }

    /**
     * Expects "words_result" to map each field name to a map that holds a "words" entry. The unit
     * name fills both the invoice title and the name. The credit code fills the taxpayer code, and
     * the address fills the address field. If either top-level key is missing, a single error
     * toast is shown and no field changes.
     */
    private void decodeBussinessLicense(Map result) {
        if (result.containsKey("words_result_num") && result.containsKey("words_result")) {

            Map words_result = (Map) result.get("words_result");
            if (words_result.containsKey("单位名称")) {
                edtInvoiceUnit.setText(((Map) words_result.get("单位名称")).get("words").toString());
                edtRealName.setText(((Map) words_result.get("单位名称")).get("words").toString());
            }
            if (words_result.containsKey("社会信用代码")) {
                edtCompanyTax.setText(((Map) words_result.get("社会信用代码")).get("words").toString());
            }
            if (words_result.containsKey("地址")) {
                edtAddress.setText(((Map) words_result.get("地址")).get("words").toString());
            }

        } else {
            ToastUtils.getInstance().msg("营业执照识别错误");
        }
    }

    private void decodeIdSuccess(OCRIDLicenseBean result) {

        // A result without an ID number is rejected before any field is touched.
        if (!result.getWords_result().containsKey("公民身份号码")) {
            ToastUtils.getInstance().msg("识别错误：身份证号码解析失败");
            return;
        }

        // The number read from the card must equal dataIdNum exactly, including letter case. For
        // example, a stored number ending in "x" does not match a read number ending in "X". On a
        // mismatch, nothing is filled.
        if (!((Map) result.getWords_result().get("公民身份号码")).get("words").toString().equals(dataIdNum)) {
            ToastUtils.getInstance().msg("身份证与用户不符，请重新上传");
            return;
        }

        // After a match, the recognised name and address replace whatever the user typed. A
        // missing key leaves that field unchanged.
        if (result.getWords_result().containsKey("姓名")) {
            edtRealName.setText(((Map) result.getWords_result().get("姓名")).get("words").toString());
        }
        if (result.getWords_result().containsKey("住址")) {
            edtAddress.setText(((Map) result.getWords_result().get("住址")).get("words").toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cameraUtil != null) {
            // The return type is set before each result is handed over. A status of 1 with
            // non-empty content means content is the picture path. Any other outcome shows content
            // as a message.
            cameraUtil.setReturnPicType(1);
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int status, String content) {
                    if (status == 1 && !TextUtils.isEmpty(content)) {
                        if (ivWhere == 1) {
                            ivPath1 = content;//身份证正面
                            ConstantImg.load(mContext, ivIdFront, content, R.mipmap.z_img_def_ic);

                            // Outside the production environment, the front picture is only stored
                            // and shown, with no recognition.
                            if (!Config.isProductionEnvironment()) {
                                return;
                            }
                            // Recognition runs only for ID types "0" and "5". For all other types,
                            // the picture is only stored.
                            if (!(TextUtils.equals(dataIdType, "0") || TextUtils.equals(dataIdType, "5"))) {
                                return;
                            }
                            //仅证件类型0或5时进行识别
                            showViewLoading(true);
                            try {
                                // The whole file is read into memory, Base64-encoded and sent as a
                                // JPEG data URI.
                                String result = Base64Util.encode(FileUtil.readFileByBytes(ivPath1));
                                result = "data:image/jpeg;base64," + result;
                                // A separate variable is needed because the anonymous callbacks
                                // below can capture only a variable that is never reassigned.
                                String finalResult = result;
                                // The token is requested first, and the OCR request is made inside
                                // its callback using that token. Both subscriptions go into
                                // ocrSubscriptions, so onDestroyView can cancel them.
                                ocrSubscriptions.add(LoaderApiORC.getInstance().BaiduToken().subscribe(new Action1<BaiduTokenBean>() {
                                    @Override
                                    public void call(BaiduTokenBean baiduTokenBean) {
                                        // A non-empty error description means the token call
                                        // failed, so no OCR request is made.
                                        if (!TextUtils.isEmpty(baiduTokenBean.getError_description())) {
                                            showViewLoading(false);
                                            ToastUtils.getInstance().msg("识别错误：" + baiduTokenBean.getError_description());
                                            return;
                                        }
                                        // The member type is read when the token arrives, not when
                                        // the picture was picked. It decides between the ID card
                                        // request and the business licence request.
                                        if (TextUtils.equals(mMemberType, "1")) {
                                            ocrSubscriptions.add(LoaderApiORC.getInstance().IDLicenseOCR(finalResult, "front", baiduTokenBean.getAccess_token()).subscribe(new Action1<OCRIDLicenseBean>() {
                                                @Override
                                                public void call(OCRIDLicenseBean result) {
                                                    showViewLoading(false);
                                                    // Only the "normal" status is decoded. Any other
                                                    // status is turned into an error toast.
                                                    if (result.getImage_status().equals("normal")) {
                                                        decodeIdSuccess(result);
                                                    } else {
                                                        showErrorMessageByDecodeResult(result);
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    showViewLoading(false);
                                                    // The numbers in the messages tell the failures
                                                    // apart: "1" is the token call and "2" is the ID
                                                    // card OCR. A business licence failure has no
                                                    // number.
                                                    ToastUtils.getInstance().msg("识别错误2：" + throwable.getMessage());
                                                }
                                            }));

                                        } else {
                                            ocrSubscriptions.add(LoaderApiORC.getInstance().BussinessLicenseOCR(finalResult, baiduTokenBean.getAccess_token()).subscribe(new Action1<Map>() {
                                                @Override
                                                public void call(Map result) {
                                                    showViewLoading(false);
                                                    decodeBussinessLicense(result);
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    showViewLoading(false);
                                                    ToastUtils.getInstance().msg("识别错误：" + throwable.getMessage());
                                                }
                                            }));
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        showViewLoading(false);
                                        ToastUtils.getInstance().msg("识别错误1：" + throwable.getMessage());
                                    }
                                }));
                            } catch (Exception e) {
                                showViewLoading(false);
                                ToastUtils.getInstance().msg("图片编码错误");
                            }
                        } else if (ivWhere == 2) {
                            // The back picture is only stored and shown. It is never sent for
                            // recognition.
                            ivPath2 = content;
                            LogUtil.d("camera", "path2:" + ivPath2);
                            ConstantImg.load(mContext, ivIdBack, content, R.mipmap.z_img_def_ic);
                        }
                    } else {
                        showToast(content);
                    }
                }
            });
        }
    }
}
