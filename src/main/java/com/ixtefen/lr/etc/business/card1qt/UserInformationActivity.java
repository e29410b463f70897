/*
 * Drives a user-information form for the order whose activeOrderId comes in the launching Intent,
 * in either a personal or an enterprise layout chosen by a radio group, and hands the entered data
 * to UserInformationPresenter. selectPersonal and selectEnterprise show, hide and clear fields,
 * and isOperator() decides which of the optional pictures are offered and sent. Each of up to nine
 * pictures is picked from the album or taken with the camera: selectPicture goes through the
 * permission checks to choosePicture or takePicture, and onActivityResult stores the file path in
 * that slot's field and previews it with Glide. The path fields are the shared state that
 * validation, submission and onSaveInstanceState all read. Submissions are validated locally, both
 * buttons are disabled while the presenter works, and its callbacks either re-enable them or open
 * VehicleInformationActivity and finish.
 */
package com.ixtefen.lr.etc.business.card1qt;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.BaseActivity;
import com.ixtefen.lr.etc.widgets.CustomProgressDialog;

import java.io.File;

/**
 * Implements UserInformationContract.View so the presenter can drive the progress dialog and
 * report results through the callbacks further down.
 */
public class UserInformationActivity extends BaseActivity implements UserInformationContract.View {

    /**
     * Camera request codes are the album codes plus PICTURE_SIZE, so subtracting it maps one to
     * the other: PICTURE_IDFRONT_REQUEST_CODE 1012 minus 10 gives ALBUM_IDFRONT_REQUEST_CODE 1002.
     * The same codes also serve as permission request codes, so a permission result knows which
     * slot and which source to resume.
     */
    public static final int PICTURE_SIZE = 10;
    //相册选择图片请求码
    public static final int ALBUM_SIGN_REQUEST_CODE = 1001;
    public static final int ALBUM_IDFRONT_REQUEST_CODE = 1002;
    public static final int ALBUM_IDBACK_REQUEST_CODE = 1003;
    public static final int ALBUM_PROXY_REQUEST_CODE = 1004;
    public static final int ALBUM_LIC_REQUEST_CODE = 1005;
    public static final int ALBUM_TRANSPORT_LIC_REQUEST_CODE = 1006;
    public static final int ALBUM_ENTERPRISE_CREDIT_REQUEST_CODE = 1007;
    public static final int ALBUM_CREDIT_REQUEST_CODE = 1008;
    public static final int ALBUM_TRADE_FLOW_REQUEST_CODE = 1009;
    //拍摄图片请求码
    public static final int PICTURE_SIGN_REQUEST_CODE = 1011;
    public static final int PICTURE_IDFRONT_REQUEST_CODE = 1012;
    public static final int PICTURE_IDBACK_REQUEST_CODE = 1013;
    public static final int PICTURE_PROXY_REQUEST_CODE = 1014;
    public static final int PICTURE_LIC_REQUEST_CODE = 1015;
    public static final int PICTURE_TRANSPORT_LIC_REQUEST_CODE = 1016;
    public static final int PICTURE_ENTERPRISE_CREDIT_REQUEST_CODE = 1017;
    public static final int PICTURE_CREDIT_REQUEST_CODE = 1018;
    public static final int PICTURE_TRADE_FLOW_REQUEST_CODE = 1019;
    //activity
    private String activeOrderId;
    //底部
    @BindView(R.id.activate_user_check_button)
    Button checkButton;
    @BindView(R.id.activate_user_submit_button)
    Button submitButton;
    //照片
    private String signPath;
    @BindView(R.id.activate_user_sign)
    ImageView signImageView;
    /**
     * Like signPath, each ...Path field holds the file path for one picture slot; it is null until
     * anything is chosen and empty after it is cleared, and validation treats both as missing.
     */
    private String idFrontPath;
    @BindView(R.id.activate_user_id_front)
    ImageView idFrontImageView;
    private String idBackPath;
    @BindView(R.id.activate_user_id_back)
    ImageView idBackImageView;
    private String proxyPath;
    @BindView(R.id.activate_user_proxy)
    ImageView proxyImageVIew;
    private String licPath;
    @BindView(R.id.activate_user_lic)
    ImageView licImageView;
    private String transportLicPath;
    @BindView(R.id.activate_user_transport_lic)
    ImageView transportLicImageView;
    private String enterpriseCreditPath;
    @BindView(R.id.activate_user_enterprise_credit)
    ImageView enterpriseCreditImageView;
    private String creditPath;
    @BindView(R.id.activate_user_credit)
    ImageView creditImageView;
    private String tradeFlowPath;
    @BindView(R.id.activate_user_trade_flow)
    ImageView tradeFlowImageView;
    //控件
    @BindView(R.id.title_back)
    ImageButton backButton;
    @BindView(R.id.title)
    TextView titleTextView;
    //证件
    @BindView(R.id.activate_user_check)
    EditText checkEditText;
    @BindView(R.id.activate_user_check_spinner)
    Spinner checkSpinner;
    /**
     * One-based type sent with the check button: the spinner listener sets it to position plus
     * one, and the default 1 matches the first row.
     */
    private int checkIndex = 1;
    //类型
    @BindView(R.id.activate_user_type_radio_group)
    RadioGroup userTypeRadioGroup;
    //个人信息
    @BindView(R.id.activate_user_nationality_layout)
    LinearLayout nationalityLayout;
    @BindView(R.id.activate_user_nationality)
    EditText nationalityEditText;
    @BindView(R.id.activate_user_native_province_layout)
    LinearLayout nativeProvinceLayout;
    @BindView(R.id.activate_user_native_province)
    EditText nativeProvinceEditText;
    @BindView(R.id.activate_user_birthday_layout)
    LinearLayout birthdayLayout;
    @BindView(R.id.activate_user_birthday)
    EditText birthdayEditText;
    @BindView(R.id.activate_user_sex_layout)
    LinearLayout sexLayout;
    @BindView(R.id.activate_user_sex_radio_group)
    RadioGroup sexRadioGroup;
    @BindView(R.id.activate_user_domicile_place_layout)
    LinearLayout domicilePlaceLayout;
    @BindView(R.id.activate_user_domicile_place)
    EditText domicilePlaceEditText;
    //共用信息
    @BindView(R.id.activate_user_username)
    TextView usernameTextView;
    @BindView(R.id.activate_user_username_edit)
    EditText usernameEditText;
    @BindView(R.id.activate_user_document_num)
    EditText documentNumEditText;
    @BindView(R.id.activate_user_tel)
    EditText telEditText;
    @BindView(R.id.activate_user_email)
    EditText emailEditText;
    @BindView(R.id.activate_user_document_type_spinner)
    Spinner documentTypeSpinner;
    /**
     * One-based like checkIndex; checkPersonalInfo accepts 1 to 3 and checkEnterpriseInfo accepts
     * only 3, the third row.
     */
    private int documentTypeIndex = 1;
    @BindView(R.id.activate_user_addr)
    EditText addressEditText;
    @BindView(R.id.activate_user_remark)
    EditText remarkEditText;
    //企业信息
    @BindView(R.id.activate_user_enterprise_type_layout)
    LinearLayout enterpriseTypeLayout;
    @BindView(R.id.activate_user_enterprise_spinner)
    Spinner enterpriseSpinner;
    /**
     * Zero-based, taken straight from the enterprise spinner position; checkEnterpriseInfo accepts
     * 0 to 5.
     */
    private int companyTypeIndex = 0;
    @BindView(R.id.activate_user_business_contact_layout)
    LinearLayout businessContactLayout;
    @BindView(R.id.activate_user_business_contact)
    EditText businessContactEditText;
    @BindView(R.id.activate_user_fixed_tel_layout)
    LinearLayout fixedTelLayout;
    @BindView(R.id.activate_user_fixed_tel)
    EditText fixedTelEditText;

    @BindView(R.id.activate_user_proxy_layout)
    LinearLayout proxyLayout;

    @BindView(R.id.activate_user_lic_layout)
    LinearLayout licLayout;

    @BindView(R.id.activate_user_transport_lic_layout)
    LinearLayout transportLicLayout;

    @BindView(R.id.activate_user_enterprise_credit_layout)
    LinearLayout enterpriseCreditLayout;

    @BindView(R.id.activate_user_credit_layout)
    LinearLayout creditLayout;

    @BindView(R.id.activate_user_trade_flow_layout)
    LinearLayout tradeFlowLayout;

    //进度
    private ProgressDialog progressDialog;
    //方法
    private UserInformationPresenter userInformationPresenter;

    /**
     * Requested together on the camera path by checkPermission, which then uses the camera request
     * code so the result can resume takePicture.
     */
    private static String[] PERMISSIONS_CAMERA_AND_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA };
    /**
     * Requested on the album path by checkStoragePermission, with the album request code so the
     * result can resume choosePicture.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_user_information);
        ButterKnife.bind(this);
        //activity
        activeOrderId = "";
        if (getIntent() != null) {
            activeOrderId = getIntent().getStringExtra("activeOrderId");
        }
        // An empty order id ends the screen before any listener or the presenter is set up, which
        // is why onDestroy checks the presenter for null.
        if ("".equals(activeOrderId)) {
            Toast.makeText(this, "信息错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        //恢复数据
        if (savedInstanceState != null) {
            signPath = savedInstanceState.getString("signPath");
            idFrontPath = savedInstanceState.getString("idFrontPath");
            idBackPath = savedInstanceState.getString("idBackPath");
            proxyPath = savedInstanceState.getString("proxyPath");
            licPath = savedInstanceState.getString("licPath");
            transportLicPath = savedInstanceState.getString("transportLicPath");
            enterpriseCreditPath = savedInstanceState.getString("enterpriseCreditPath");
            creditPath = savedInstanceState.getString("creditPath");
            tradeFlowPath = savedInstanceState.getString("tradeFlowPath");
            // ImageViews do not keep their pictures across recreation, so every restored non-empty
            // path is loaded into its preview again.
            if (!"".equals(signPath)) {
                Glide.with(this).load(signPath).into(signImageView);
            }
            if (!"".equals(idFrontPath)) {
                Glide.with(this).load(idFrontPath).into(idFrontImageView);
            }
            if (!"".equals(idBackPath)) {
                Glide.with(this).load(idBackPath).into(idBackImageView);
            }
            if (!"".equals(proxyPath)) {
                Glide.with(this).load(proxyPath).into(proxyImageVIew);
            }
            if (!"".equals(licPath)) {
                Glide.with(this).load(licPath).into(licImageView);
            }
            if (!"".equals(transportLicPath)) {
                Glide.with(this).load(transportLicPath).into(transportLicImageView);
            }
            if (!"".equals(enterpriseCreditPath)) {
                Glide.with(this).load(enterpriseCreditPath).into(enterpriseCreditImageView);
            }
            if (!"".equals(creditPath)) {
                Glide.with(this).load(creditPath).into(creditImageView);
            }
            if (!"".equals(tradeFlowPath)) {
                Glide.with(this).load(tradeFlowPath).into(tradeFlowImageView);
            }
        }
        //初始化
        titleTextView.setText("用户资料");
        //选项被选择时触发事件
        checkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives checkIndex 1 and position 2 gives 3; the value goes to
                // checkUser unchanged.
                checkIndex = position + 1;
                // Assumes each spinner row is a TextView. The selected row, when present, is
                // restyled every time the selection changes.
                TextView textView = (TextView) view;
                if (textView == null) return;
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        documentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same one-based mapping as checkIndex: when selectEnterprise picks row 2 this
                // becomes 3, the only value checkEnterpriseInfo accepts.
                documentTypeIndex = position + 1;
                TextView textView = (TextView) view;
                if (textView == null) return;
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //选择
        userTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, such as -1 for a group with nothing checked, leaves the layout as
                // it is.
                if (checkedId == R.id.activate_user_type_personal) {
                    selectPersonal();
                } else if (checkedId == R.id.activate_user_type_enterprise) {
                    selectEnterprise();
                }
            }
        });
        // Checking personal here goes through the listener registered just above, which calls
        // selectPersonal to set up the personal layout, so the listener has to be in place before
        // this call.
        userTypeRadioGroup.check(R.id.activate_user_type_personal);
        // Paths restored above are put back, since selectPersonal has just cleared them.
        if (savedInstanceState != null) {
            proxyPath = savedInstanceState.getString("proxyPath");
            licPath = savedInstanceState.getString("licPath");
            transportLicPath = savedInstanceState.getString("transportLicPath");
            enterpriseCreditPath = savedInstanceState.getString("enterpriseCreditPath");
        }
        enterpriseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Zero-based, unlike the other two spinners, so the first row sends 0 to
                // postEnterpriseInfo.
                companyTypeIndex = position;
                TextView textView = (TextView) view;
                if (textView == null) return;
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Created last; every presenter call from onViewClick and onDestroy depends on this field.
        userInformationPresenter = new UserInformationPresenter(this);
    }

    /**
     * Only tests for an empty string; on failure it focuses the field and sets the error on it so
     * the user sees which input is missing. It shares its name with the checkEditText field, which
     * Java allows because methods and fields are looked up separately.
     */
    public boolean checkEditText() {
        if (checkEditText.getText().toString().equals("")) {
            checkEditText.requestFocus();
            checkEditText.setError("请输入证件号码");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // onStop is only called when onCreate got far enough to build the presenter.
        if (userInformationPresenter != null) {
            userInformationPresenter.onStop();
        }
        super.onDestroy();
    }

    /**
     * Dispatches clicks by view id. Picture views open the source chooser with their camera
     * request code; the two buttons validate, disable both buttons and call the presenter, and the
     * buttons stay disabled until fillInformation or error re-enables them or a success callback
     * finishes the activity.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.activate_user_sign:
                selectPicture(PICTURE_SIGN_REQUEST_CODE);
                break;
            case R.id.activate_user_id_front:
                selectPicture(PICTURE_IDFRONT_REQUEST_CODE);
                break;
            case R.id.activate_user_id_back:
                selectPicture(PICTURE_IDBACK_REQUEST_CODE);
                break;
            case R.id.activate_user_proxy:
                selectPicture(PICTURE_PROXY_REQUEST_CODE);
                break;
            case R.id.activate_user_lic:
                selectPicture(PICTURE_LIC_REQUEST_CODE);
                break;
            case R.id.activate_user_transport_lic:
                selectPicture(PICTURE_TRANSPORT_LIC_REQUEST_CODE);
                break;
            case R.id.activate_user_enterprise_credit:
                selectPicture(PICTURE_ENTERPRISE_CREDIT_REQUEST_CODE);
                break;
            case R.id.activate_user_credit:
                selectPicture(PICTURE_CREDIT_REQUEST_CODE);
                break;
            case R.id.activate_user_trade_flow:
                selectPicture(PICTURE_TRADE_FLOW_REQUEST_CODE);
                break;
            case R.id.activate_user_check_button:
                // The check sends only the order id, the one-based type from checkSpinner and the
                // typed number.
                if (!checkEditText()) return;
                checkButton.setEnabled(false);
                submitButton.setEnabled(false);
                userInformationPresenter.checkUser(activeOrderId, checkIndex, checkEditText.getText().toString());
                break;
            case R.id.activate_user_submit_button:
                // The path taken follows the radio group at the moment of the click, so the
                // matching validator and presenter call are always picked together.
                if (userTypeRadioGroup.getCheckedRadioButtonId() == R.id.activate_user_type_personal) {
                    if (!checkPersonalInfo()) return;

                    checkButton.setEnabled(false);
                    submitButton.setEnabled(false);
                    // Sex is sent as 1 for the male button and 0 otherwise. The credit and trade
                    // flow paths are sent only when isOperator() is false and as empty strings
                    // when it is true; the two conditional expressions are written differently but
                    // test the same thing.
                    userInformationPresenter.postPersonalInfo(activeOrderId, usernameEditText.getText().toString(),
                            documentTypeIndex, documentNumEditText.getText().toString(), telEditText.getText().toString(), 0,
                            sexRadioGroup.getCheckedRadioButtonId() == R.id.activate_user_sex_male ? 1 : 0,
                            addressEditText.getText().toString(), nationalityEditText.getText().toString(), nativeProvinceEditText.getText().toString(),
                            domicilePlaceEditText.getText().toString(), birthdayEditText.getText().toString(),
                            emailEditText.getText().toString(), remarkEditText.getText().toString(),
                            signPath,
                            idFrontPath, idBackPath,
                            isOperator() ? "" : creditPath,
                            !isOperator() ? tradeFlowPath : ""
                    );
                } else if (userTypeRadioGroup.getCheckedRadioButtonId() == R.id.activate_user_type_enterprise) {
                    if (!checkEnterpriseInfo()) return;
                    checkButton.setEnabled(false);
                    submitButton.setEnabled(false);
                    // Company type is the zero-based spinner position. The four pictures after the
                    // licence go as empty strings when isOperator() is true, matching the rows
                    // selectEnterprise hides in that case.
                    userInformationPresenter.postEnterpriseInfo(activeOrderId, usernameEditText.getText().toString(),
                            documentTypeIndex, documentNumEditText.getText().toString(), telEditText.getText().toString(), 0,
                            companyTypeIndex, addressEditText.getText().toString(),
                            businessContactEditText.getText().toString(),
                            fixedTelEditText.getText().toString(),
                            emailEditText.getText().toString(), remarkEditText.getText().toString(),

                            signPath,
                            idFrontPath, idBackPath,
                            proxyPath, licPath,
                            isOperator() ? "" : transportLicPath,
                            isOperator() ? "" : enterpriseCreditPath,
                            isOperator() ? "" : creditPath,
                            isOperator() ? "" : tradeFlowPath
                            );
                } else {
                    // Only reached when neither type button is checked.
                    Toast.makeText(this, "请选择用户类型", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error shows at a
     * time. Text fields get an inline error and focus; spinner, radio and picture problems get a
     * toast because there is no text field to mark.
     */
    private boolean checkPersonalInfo() {
        // Accepts 1 to 3, which the spinner listener produces for positions 0 to 2.
        if (documentTypeIndex <= 0 || documentTypeIndex > 3) {
            Toast.makeText(this, "请选择证件类型", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(documentNumEditText.getText().toString())) {
            documentNumEditText.requestFocus();
            documentNumEditText.setError("请输入证件号码");
            return false;
        }
        if ("".equals(usernameEditText.getText().toString())) {
            usernameEditText.requestFocus();
            usernameEditText.setError("请输入用户名");
            return false;
        }
        if ("".equals(telEditText.getText().toString())) {
            telEditText.requestFocus();
            telEditText.setError("请输入手机号");
            return false;
        }

        // selectPersonal checks the male button, so this fails only when the group is left with no
        // checked button.
        if (sexRadioGroup.getCheckedRadioButtonId() != R.id.activate_user_sex_male
                && sexRadioGroup.getCheckedRadioButtonId() != R.id.activate_user_sex_female) {
            Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(addressEditText.getText().toString())) {
            addressEditText.requestFocus();
            addressEditText.setError("请输入地址");
            return false;
        }

        // A null path means no picture was ever chosen and an empty one means the slot was
        // cleared; both count as missing.
        if (this.signPath == null || "".equals(this.signPath)) {
            Toast.makeText(this, "请上传签名文件", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (this.idFrontPath == null || "".equals(this.idFrontPath)) {
            Toast.makeText(this, "请上传身份证正面", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (this.idBackPath == null || "".equals(this.idBackPath)) {
            Toast.makeText(this, "请上传身份证反面", Toast.LENGTH_SHORT).show();
            return false;
        }
        // These two pictures are demanded only when isAgent() is true. When isOperator() is true,
        // selectPersonal hides and empties them and the submit call sends blanks in their place.
        if (isAgent()) {
            if (this.creditPath == null || "".equals(this.creditPath)) {
                Toast.makeText(this, "请上传法人/个人信用报告", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (isAgent()) {
            if (this.tradeFlowPath == null || "".equals(this.tradeFlowPath)) {
                Toast.makeText(this, "请上传近三个月银行流水", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private boolean checkEnterpriseInfo() {
        // Enterprise users must keep type 3, spinner row 2, which selectEnterprise selects and
        // then locks by disabling the spinner.
        if (documentTypeIndex != 3) {
            Toast.makeText(this, "请选择正确的证件类型", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(documentNumEditText.getText().toString())) {
            documentNumEditText.requestFocus();
            documentNumEditText.setError("请输入证件号码");
            return false;
        }
        if ("".equals(usernameEditText.getText().toString())) {
            usernameEditText.requestFocus();
            usernameEditText.setError("请输入用户名");
            return false;
        }
        if ("".equals(telEditText.getText().toString())) {
            telEditText.requestFocus();
            telEditText.setError("请输入手机号码");
            return false;
        }
        // Zero-based range 0 to 5, so six spinner positions pass.
        if (companyTypeIndex < 0 || companyTypeIndex > 5) {
            Toast.makeText(this, "请选择单位类型", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(addressEditText.getText().toString())) {
            addressEditText.requestFocus();
            addressEditText.setError("请输入地址");
            return false;
        }
        if ("".equals(businessContactEditText.getText().toString())) {
            businessContactEditText.requestFocus();
            businessContactEditText.setError("请输入业务联系人");
            return false;
        }
        if ("".equals(fixedTelEditText.getText().toString())) {
            fixedTelEditText.requestFocus();
            fixedTelEditText.setError("请输入单位电话");
            return false;
        }
        // Enterprise users need the same three pictures as personal ones plus the proxy and
        // licence pictures; the four after those depend on isAgent().
        if (this.signPath == null || "".equals(this.signPath)) {
            Toast.makeText(this, "请上传签名文件", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (this.idFrontPath == null || "".equals(this.idFrontPath)) {
            Toast.makeText(this, "请上传身份证正面", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (this.idBackPath == null || "".equals(this.idBackPath)) {
            Toast.makeText(this, "请上传身份证反面", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (this.proxyPath == null || "".equals(this.proxyPath)) {
            Toast.makeText(this, "请上传委托书", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (this.licPath == null || "".equals(this.licPath)) {
            Toast.makeText(this, "请上传营业执照", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (isAgent()) {
            if (this.transportLicPath == null || "".equals(this.transportLicPath)) {
                Toast.makeText(this, "请上传道路运输经营许可证", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (isAgent()) {
            if (this.enterpriseCreditPath == null || "".equals(this.enterpriseCreditPath)) {
                Toast.makeText(this, "请上传企业信用报告", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (isAgent()) {
            if (this.creditPath == null || "".equals(this.creditPath)) {
                Toast.makeText(this, "请上传法人/个人征信证明", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (isAgent()) {
            if (this.tradeFlowPath == null || "".equals(this.tradeFlowPath)) {
                Toast.makeText(this, "请上传近三个月银行流水", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    @Override
    public void showProgressDialog(boolean active) {
        // A dialog that is already showing is kept, so repeated calls with true never stack
        // dialogs. With false the dialog is dismissed and dropped, so the next true builds a new
        // one.
        if (active) {
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            progressDialog = new CustomProgressDialog(UserInformationActivity.this, R.style.CustomDialog);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Resets the form to the personal layout: enterprise rows are hidden and their inputs,
     * previews and paths cleared, and personal rows are shown and emptied. The document number is
     * cleared here and in selectEnterprise, so a number typed for one user type is not sent under
     * the other.
     */
    private void selectPersonal() {
        // Row 0 makes the listener set documentTypeIndex to 1, and the spinner is enabled again
        // after selectEnterprise locked it.
        documentTypeSpinner.setSelection(0);
        documentTypeSpinner.setEnabled(true);
        documentNumEditText.setText("");
        usernameTextView.setText("车主姓名：");
        enterpriseTypeLayout.setVisibility(View.GONE);
        enterpriseSpinner.setSelection(0);
        businessContactLayout.setVisibility(View.GONE);
        businessContactEditText.setText("");
        fixedTelLayout.setVisibility(View.GONE);
        fixedTelEditText.setText("");
        proxyLayout.setVisibility(View.GONE);
        proxyImageVIew.setImageBitmap(null);
        proxyPath = "";
        licLayout.setVisibility(View.GONE);
        licImageView.setImageBitmap(null);
        licPath = "";
        transportLicLayout.setVisibility(View.GONE);
        transportLicImageView.setImageBitmap(null);
        transportLicPath = "";
        enterpriseCreditLayout.setVisibility(View.GONE);
        enterpriseCreditImageView.setImageBitmap(null);
        enterpriseCreditPath = "";
        // When isOperator() is true, credit and trade flow are hidden and their paths emptied so
        // submission sends blanks; otherwise they stay visible and only their previews are cleared
        // while the paths are kept.
        if (isOperator()) {
            creditLayout.setVisibility(View.GONE);
            creditImageView.setImageBitmap(null);
            creditPath = "";
            tradeFlowLayout.setVisibility(View.GONE);
            tradeFlowImageView.setImageBitmap(null);
            tradeFlowPath = "";
        } else {
            creditLayout.setVisibility(View.VISIBLE);
            creditImageView.setImageBitmap(null);
            tradeFlowLayout.setVisibility(View.VISIBLE);
            tradeFlowImageView.setImageBitmap(null);
        }
        nationalityLayout.setVisibility(View.VISIBLE);
        nationalityEditText.setText("");
        nativeProvinceLayout.setVisibility(View.VISIBLE);
        nativeProvinceEditText.setText("");
        birthdayLayout.setVisibility(View.VISIBLE);
        birthdayEditText.setText("");
        sexLayout.setVisibility(View.VISIBLE);
        // Male is preset, so checkPersonalInfo's sex test passes unless the user clears the
        // choice.
        sexRadioGroup.check(R.id.activate_user_sex_male);
        domicilePlaceLayout.setVisibility(View.VISIBLE);
        domicilePlaceEditText.setText("");
    }

    /**
     * Mirror of selectPersonal for enterprise users: personal rows are hidden and cleared,
     * enterprise rows shown, and the sex group is reset to male even though it is hidden.
     */
    private void selectEnterprise() {
        // Row 2 maps to documentTypeIndex 3 through the spinner listener, the value
        // checkEnterpriseInfo requires, and disabling the spinner keeps the user from changing it.
        documentTypeSpinner.setSelection(2);
        documentTypeSpinner.setEnabled(false);
        documentNumEditText.setText("");
        usernameTextView.setText("单位名称：");

        nationalityLayout.setVisibility(View.GONE);
        nationalityEditText.setText("");
        nativeProvinceLayout.setVisibility(View.GONE);
        nativeProvinceEditText.setText("");
        birthdayLayout.setVisibility(View.GONE);
        birthdayEditText.setText("");
        sexLayout.setVisibility(View.GONE);
        sexRadioGroup.check(R.id.activate_user_sex_male);
        domicilePlaceLayout.setVisibility(View.GONE);
        domicilePlaceEditText.setText("");

        enterpriseTypeLayout.setVisibility(View.VISIBLE);
        enterpriseSpinner.setSelection(0);
        businessContactLayout.setVisibility(View.VISIBLE);
        businessContactEditText.setText("");
        fixedTelLayout.setVisibility(View.VISIBLE);
        fixedTelEditText.setText("");
        proxyLayout.setVisibility(View.VISIBLE);
        proxyImageVIew.setImageBitmap(null);
        licLayout.setVisibility(View.VISIBLE);
        licImageView.setImageBitmap(null);
        // Proxy and licence previews are cleared here but their paths are left alone; the four
        // optional pictures follow the same isOperator() rule as in selectPersonal.
        if (isOperator()) {
            transportLicLayout.setVisibility(View.GONE);
            transportLicImageView.setImageBitmap(null);
            transportLicPath = "";
            enterpriseCreditLayout.setVisibility(View.GONE);
            enterpriseCreditImageView.setImageBitmap(null);
            enterpriseCreditPath = "";
            creditLayout.setVisibility(View.GONE);
            creditImageView.setImageBitmap(null);
            creditPath = "";
            tradeFlowLayout.setVisibility(View.GONE);
            tradeFlowImageView.setImageBitmap(null);
            tradeFlowPath = "";
        } else {
            transportLicLayout.setVisibility(View.VISIBLE);
            transportLicImageView.setImageBitmap(null);
            enterpriseCreditLayout.setVisibility(View.VISIBLE);
            enterpriseCreditImageView.setImageBitmap(null);
            creditLayout.setVisibility(View.VISIBLE);
            creditImageView.setImageBitmap(null);
            tradeFlowLayout.setVisibility(View.VISIBLE);
            tradeFlowImageView.setImageBitmap(null);
        }
    }

    /**
     * The presenter found data already on file for this order, so the screen skips straight to
     * vehicle details with the same three extras the success callbacks pass; finish keeps back
     * navigation from returning here.
     */
    @Override
    public void hasCompleted(String orderId, String userId) {
        Toast.makeText(this, "个人信息已存在，请完善车辆信息", Toast.LENGTH_SHORT).show();
        Intent intent  = new Intent(this, VehicleInformationActivity.class);
        intent.putExtra("activeOrderId", activeOrderId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("userId", userId);
        startActivity(intent);
        finish();
    }

    /**
     * No record exists yet, so both buttons come back and the user completes and submits the form.
     */
    @Override
    public void fillInformation() {
        checkButton.setEnabled(true);
        submitButton.setEnabled(true);
        Toast.makeText(this, "请完善个人信息", Toast.LENGTH_SHORT).show();
    }

    /**
     * Re-enables both buttons so the user can retry, and shows the presenter's message in a dialog
     * the user has to dismiss.
     */
    @Override
    public void error(String errorMessage) {
        checkButton.setEnabled(true);
        submitButton.setEnabled(true);
        new AlertDialog.Builder(this).setTitle("提示").setMessage(errorMessage).setPositiveButton("确定", null).show();
    }

    /**
     * The buttons are not re-enabled because the activity finishes right after starting the next
     * screen.
     */
    @Override
    public void postPersonalInfoSuccess(String orderId, String userId) {
        Toast.makeText(this, "上传个人信息成功", Toast.LENGTH_SHORT).show();
        Intent intent  = new Intent(this, VehicleInformationActivity.class);
        intent.putExtra("activeOrderId", activeOrderId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("userId", userId);
        startActivity(intent);
        finish();
    }

    /**
     * Same hand-off as postPersonalInfoSuccess; only the toast differs.
     */
    @Override
    public void postEnterpriseInfoSuccess(String orderId, String userId) {
        Toast.makeText(this, "上传企业信息成功", Toast.LENGTH_SHORT).show();
        Intent intent  = new Intent(this, VehicleInformationActivity.class);
        intent.putExtra("activeOrderId", activeOrderId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("userId", userId);
        startActivity(intent);
        finish();
    }

    //选择图片来源
    private void selectPicture(final int request) {
        // Shows a two-choice dialog for one picture slot. request is always a camera code and the
        // album choice subtracts PICTURE_SIZE, so 1015 becomes 1005, ALBUM_LIC_REQUEST_CODE. When
        // a permission has to be requested first, the chosen flow resumes from
        // onRequestPermissionsResult.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_choose_picture, null);
        TextView albumTextView = (TextView) view.findViewById(R.id.dialog_choose_picture_album);
        TextView cameraTextView = (TextView) view.findViewById(R.id.dialog_choose_picture_camera);
        albumTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before any permission prompt or picker opens, so it does
                // not stay on screen behind them.
                if (!checkStoragePermission(request - PICTURE_SIZE)) {
                    return;
                }
                choosePicture(request - PICTURE_SIZE);
            }
        });
        cameraTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!checkPermission(request)) {
                    return;
                }
                takePicture(request);
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    //选择相册
    public void choosePicture(int requestCode) {
        // The chosen image comes back in onActivityResult under the album code, where its file
        // path is looked up in MediaStore.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }

    //拍摄照片
    public void takePicture(int requestCode) {
        // Nothing is launched when external storage is not mounted, and the user gets no message.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            //创建保存照片的地址
            String path = Environment.getExternalStorageDirectory()
                    + File.separator + "hljEtc";
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            path = path + System.currentTimeMillis() + ".jpg";

            // The camera returns no path, so the slot's field gets the target path before launch;
            // onActivityResult loads it from the field, and onSaveInstanceState keeps it if the
            // activity is recreated while the camera is open. A code outside the nine leaves every
            // field unchanged.
            switch (requestCode) {
                case PICTURE_SIGN_REQUEST_CODE:
                    signPath = path;
                    break;
                case PICTURE_IDFRONT_REQUEST_CODE:
                    idFrontPath = path;
                    break;
                case PICTURE_IDBACK_REQUEST_CODE:
                    idBackPath = path;
                    break;
                case PICTURE_PROXY_REQUEST_CODE:
                    proxyPath = path;
                    break;
                case PICTURE_LIC_REQUEST_CODE:
                    licPath = path;
                    break;
                case PICTURE_TRANSPORT_LIC_REQUEST_CODE:
                    transportLicPath = path;
                    break;
                case PICTURE_ENTERPRISE_CREDIT_REQUEST_CODE:
                    enterpriseCreditPath = path;
                    break;
                case PICTURE_CREDIT_REQUEST_CODE:
                    creditPath = path;
                    break;
                case PICTURE_TRADE_FLOW_REQUEST_CODE:
                    tradeFlowPath = path;
                    break;
                default:
            }
            // Before Android 7 a file Uri can be handed to the camera app. From 7 on, sharing a
            // file Uri with another app throws FileUriExposedException, so a content Uri from
            // FileProvider is used with read and write grants.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
            } else {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The authority is the package name plus .provider and has to match a FileProvider
                // declared in the manifest whose paths cover this folder, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(this, this.getPackageName()+".provider",new File(path));//通过FileProvider创建一个content类型的Uri
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            //将照片路径传入intent，会在onActivityResult中呈现
            startActivityForResult(intent, requestCode);
        }
    }

    //权限申请
    public boolean checkPermission(int requestCode) {
        // Runtime permissions exist from API 23; below that they are granted at install and this
        // returns true at once. A false return means a request was sent, and its result arrives in
        // onRequestPermissionsResult with the same requestCode.
        if (Build.VERSION.SDK_INT >= 23) {
            int write = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (write != PackageManager.PERMISSION_GRANTED || camera != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_CAMERA_AND_STORAGE, requestCode);
                return false;
            }
        }
        return true;
    }

    public boolean checkStoragePermission(int requestCode) {
        // Same pattern as checkPermission for the album flow; only write access is tested before
        // asking.
        if (Build.VERSION.SDK_INT >= 23) {
            int write = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (write != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, requestCode);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code tells which flow and which slot asked, so a granted result resumes
        // exactly that pick or capture.
        switch (requestCode) {
            case ALBUM_SIGN_REQUEST_CODE:
            case ALBUM_IDFRONT_REQUEST_CODE:
            case ALBUM_IDBACK_REQUEST_CODE:
            case ALBUM_PROXY_REQUEST_CODE:
            case ALBUM_LIC_REQUEST_CODE:
            case ALBUM_TRANSPORT_LIC_REQUEST_CODE:
            case ALBUM_ENTERPRISE_CREDIT_REQUEST_CODE:
            case ALBUM_CREDIT_REQUEST_CODE:
            case ALBUM_TRADE_FLOW_REQUEST_CODE:
                // Only the first result is looked at. For the album that is READ_EXTERNAL_STORAGE,
                // even though the check beforehand tested write. A cancelled request has none.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the album pick with the same code, which onActivityResult then uses
                    // to pick the slot.
                    choosePicture(requestCode);
                } else {
                    Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            case PICTURE_SIGN_REQUEST_CODE:
            case PICTURE_IDFRONT_REQUEST_CODE:
            case PICTURE_IDBACK_REQUEST_CODE:
            case PICTURE_PROXY_REQUEST_CODE:
            case PICTURE_LIC_REQUEST_CODE:
            case PICTURE_TRANSPORT_LIC_REQUEST_CODE:
            case PICTURE_ENTERPRISE_CREDIT_REQUEST_CODE:
            case PICTURE_CREDIT_REQUEST_CODE:
            case PICTURE_TRADE_FLOW_REQUEST_CODE:
                // The first result is a storage permission, so CAMERA is checked as well.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    takePicture(requestCode);
                } else {
                    Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the nine picture paths are saved. The keys have to match those read back in
        // onCreate, including the second read of four of them after selectPersonal.
        outState.putString("signPath", signPath);
        outState.putString("idFrontPath", idFrontPath);
        outState.putString("idBackPath", idBackPath);
        outState.putString("proxyPath", proxyPath);
        outState.putString("licPath", licPath);
        outState.putString("transportLicPath", transportLicPath);
        outState.putString("enterpriseCreditPath", enterpriseCreditPath);
        outState.putString("creditPath", creditPath);
        outState.putString("tradeFlowPath", tradeFlowPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture changes no view. For the camera, the path set in takePicture
        // is cleared, since no photo was saved there.
        if (resultCode != RESULT_OK) {
            clearPicturePath(requestCode);
            return;
        }

        // Album results carry a content Uri, which is turned into a file path by reading
        // MediaStore's DATA column. Camera results are handled further down from the path stored
        // in takePicture.
        if (requestCode == ALBUM_SIGN_REQUEST_CODE
                || requestCode == ALBUM_IDFRONT_REQUEST_CODE
                || requestCode == ALBUM_IDBACK_REQUEST_CODE
                || requestCode == ALBUM_PROXY_REQUEST_CODE
                || requestCode == ALBUM_LIC_REQUEST_CODE
                || requestCode == ALBUM_TRANSPORT_LIC_REQUEST_CODE
                || requestCode == ALBUM_ENTERPRISE_CREDIT_REQUEST_CODE
                || requestCode == ALBUM_CREDIT_REQUEST_CODE
                || requestCode == ALBUM_TRADE_FLOW_REQUEST_CODE) {
            try {
                // A null Intent makes this throw, and the catch below swallows it, leaving the
                // slot as it was.
                Uri uri = data.getData();
                String[] pathArray = {MediaStore.Images.Media.DATA};
                // A null cursor means the provider returned nothing; the method returns with no
                // change.
                Cursor cursor = getContentResolver().query(uri, pathArray, null, null, null);
                if (cursor == null) {
                    return;
                }
                // An empty cursor also leaves the field and preview unchanged.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // The request code picks which path field and preview receive the result; the
                    // path is kept as a string so it can be validated, saved across recreation and
                    // passed to the presenter.
                    switch (requestCode) {
                        case ALBUM_SIGN_REQUEST_CODE:
                            signPath = cursor.getString(index);
                            Glide.with(this).load(signPath).into(signImageView);
                            break;
                        case ALBUM_IDFRONT_REQUEST_CODE:
                            idFrontPath = cursor.getString(index);
                            Glide.with(this).load(idFrontPath).into(idFrontImageView);
                            break;
                        case ALBUM_IDBACK_REQUEST_CODE:
                            idBackPath = cursor.getString(index);
                            Glide.with(this).load(idBackPath).into(idBackImageView);
                            break;
                        case ALBUM_PROXY_REQUEST_CODE:
                            proxyPath = cursor.getString(index);
                            Glide.with(this).load(proxyPath).into(proxyImageVIew);
                            break;
                        case ALBUM_LIC_REQUEST_CODE:
                            licPath = cursor.getString(index);
                            Glide.with(this).load(licPath).into(licImageView);
                            break;
                        case ALBUM_TRANSPORT_LIC_REQUEST_CODE:
                            transportLicPath = cursor.getString(index);
                            Glide.with(this).load(transportLicPath).into(transportLicImageView);
                            break;
                        case ALBUM_ENTERPRISE_CREDIT_REQUEST_CODE:
                            enterpriseCreditPath = cursor.getString(index);
                            Glide.with(this).load(enterpriseCreditPath).into(enterpriseCreditImageView);
                            break;
                        case ALBUM_CREDIT_REQUEST_CODE:
                            creditPath = cursor.getString(index);
                            Glide.with(this).load(creditPath).into(creditImageView);
                            break;
                        case ALBUM_TRADE_FLOW_REQUEST_CODE:
                            tradeFlowPath = cursor.getString(index);
                            Glide.with(this).load(tradeFlowPath).into(tradeFlowImageView);
                            break;
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PICTURE_SIGN_REQUEST_CODE) {
            // Loads the file the camera wrote to the path chosen in takePicture.
            if (this.signPath != null) {
                Glide.with(this).load(this.signPath).into(this.signImageView);
            }
        } else if (requestCode == PICTURE_IDFRONT_REQUEST_CODE) {
            if (this.idFrontPath != null) {
                Glide.with(this).load(this.idFrontPath).into(this.idFrontImageView);
            }
        } else if (requestCode == PICTURE_IDBACK_REQUEST_CODE) {
            if (this.idBackPath != null) {
                Glide.with(this).load(this.idBackPath).into(this.idBackImageView);
            }
        } else if (requestCode == PICTURE_PROXY_REQUEST_CODE) {
            if (this.proxyPath != null) {
                Glide.with(this).load(this.proxyPath).into(this.proxyImageVIew);
            }
        } else if (requestCode == PICTURE_LIC_REQUEST_CODE) {
            if (this.licPath != null) {
                Glide.with(this).load(this.licPath).into(this.licImageView);
            }
        } else if (requestCode == PICTURE_TRANSPORT_LIC_REQUEST_CODE) {
            if (this.transportLicPath != null) {
                Glide.with(this).load(this.transportLicPath).into(this.transportLicImageView);
            }
        } else if (requestCode == PICTURE_ENTERPRISE_CREDIT_REQUEST_CODE) {
            if (this.enterpriseCreditPath != null) {
                Glide.with(this).load(this.enterpriseCreditPath).into(this.enterpriseCreditImageView);
            }
        } else if (requestCode == PICTURE_CREDIT_REQUEST_CODE) {
            if (this.creditPath != null) {
                Glide.with(this).load(this.creditPath).into(this.creditImageView);
            }
        } else if (requestCode == PICTURE_TRADE_FLOW_REQUEST_CODE) {
            if (this.tradeFlowPath != null) {
                Glide.with(this).load(this.tradeFlowPath).into(this.tradeFlowImageView);
            }
        }
    }

    /**
     * Only camera codes match here; album codes fall to the default and keep their path, since a
     * cancelled album pick never changed it.
     */
    private void clearPicturePath(int requestCode) {
        switch (requestCode) {
            case PICTURE_SIGN_REQUEST_CODE: signPath = ""; break;
            case PICTURE_IDFRONT_REQUEST_CODE: idFrontPath = ""; break;
            case PICTURE_IDBACK_REQUEST_CODE: idBackPath = ""; break;
            case PICTURE_PROXY_REQUEST_CODE: proxyPath = ""; break;
            case PICTURE_LIC_REQUEST_CODE: licPath = ""; break;
            case PICTURE_TRANSPORT_LIC_REQUEST_CODE: transportLicPath = ""; break;
            case PICTURE_ENTERPRISE_CREDIT_REQUEST_CODE: enterpriseCreditPath = ""; break;
            case PICTURE_CREDIT_REQUEST_CODE: creditPath = ""; break;
            case PICTURE_TRADE_FLOW_REQUEST_CODE: tradeFlowPath = ""; break;
            default:
        }
    }

    /**
     * Gives the presenter a Context through the view contract, with the activity itself serving as
     * that Context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
