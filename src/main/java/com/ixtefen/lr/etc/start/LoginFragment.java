/*
 * Logs a user in by phone number and password, but only after fine location permission is granted
 * and, on API 23 and above, the GPS provider is on. The login button and the delayed auto-login
 * both enter through checkPermissions(); the flow then continues either directly, through the
 * permission result, or through the location-settings screen's activity result, all ending in
 * initNetDataLogin(). A successful login stores the account values in personal preferences, opens
 * the main screen, starts two follow-up requests that store customer and user ids, and finishes
 * the host. The saved phone and password are read back by setLoginPw() on the next start to fill
 * the form and allow auto-login.
 */
package com.ixtefen.lr.etc.start;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.dy.Config;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.MainActivity;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApi1Enter;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.common.ResultCodeDataObj;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.login.LoginBean;
import com.ixtefen.lr.etc.main.WebAgentActivity;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 用户登录
 */
public class LoginFragment extends DyBasePager {

    /**
     * View references are set by the binder in onCreateViewContent and released through unbinder
     * in onDestroyView.
     */
    Unbinder unbinder;
    ImageView ivBack;
    Button btnGoLogin;
    TextView tvGoRegister;
    TextView tvGoForget;
    EditText edtPhone;
    EditText edtPw;
    RadioGroup mRadioGroup;


    /**
     * Code 1 marks the return from the location settings screen; code 2 marks the location
     * permission request.
     */
    private final int REQUEST_CODE_OPEN_GPS = 1;
    private final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    @Override
    protected void fromNetGetData() {

    }

    @Override
    protected int onCreateViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);

        // Builds outside the production config show a test label so the environment is visible on
        // the button.
        if (Config.isProductionEnvironment()) {
            this.btnGoLogin.setText("登录");
        } else {
            this.btnGoLogin.setText("登录（测试）");
        }

        // Must run before the auto-login check below, because it is the only place that sets
        // canAutoLogin.
        setLoginPw();

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });

        if (canAutoLogin) {
            // After a 500 ms delay, auto-login takes the same permission and GPS path as the login
            // button.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPermissions();
                    LogUtil.d("applog", "start auto login with name");
                }
            }, 500);
        }
    }

    /**
     * Set by setLoginPw() when a non-empty saved password exists; it is never cleared here.
     */
    private boolean canAutoLogin;

    /**
     * Locks the inputs while a login request is in flight; only the failure paths unlock them,
     * since on success the host is finished.
     */
    public void setLogining(boolean isLogining) {
        this.edtPhone.setEnabled(!isLogining);
        this.edtPw.setEnabled(!isLogining);
        this.mRadioGroup.setEnabled(!isLogining);
        this.btnGoLogin.setEnabled(!isLogining);
        showViewLoading(isLogining);
    }

    /**
     * Reads the values written by a previous successful login; any exception is printed and leaves
     * the form as it was, with auto-login off.
     */
    public void setLoginPw() {
        try {
            // 上一次登陆过
            String lastname = SharePreferenceUtil.getPersonal("loginName");
            String lastcode = SharePreferenceUtil.getPersonal("loginCode");
            if (lastname != ""){
                this.edtPhone.setText(lastname);
                this.edtPw.setText(lastcode);
                if (!TextUtils.isEmpty(lastcode)){
                    canAutoLogin = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Register and forgot requests go to the host with page types 201 and 202; without a listener
     * those links do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                if (pageClickListener != null) {
                    // The host treats (0, "finish") as a back press rather than closing the screen
                    // outright.
                    pageClickListener.operate(0, "finish");
                } else if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.btnGoLogin:
                // Only emptiness is checked here; non-empty input moves on to the permission and
                // GPS checks before any request is sent.
                if (TextUtils.isEmpty(this.edtPhone.getText())) {
                    showToast("请输入您的手机号");
                } else if (TextUtils.isEmpty(this.edtPw.getText())) {
                    showToast("请输入6-20位字符");
                } else {
                    checkPermissions();
                }
                break;
            case R.id.tvGoRegister:
                if (pageClickListener != null) {
                    pageClickListener.operate(201, "用户注册");
                }
                break;
            case R.id.tvGoForget:
                if (pageClickListener != null) {
                    pageClickListener.operate(202, "忘记密码");
                }
                break;

            case R.id.policy_tv_user:// 服务条款
                // Policy pages open in WebAgentActivity with a title, a page address and a null
                // sysWeb value.
                appPolicyShow("服务协议", "https://portal.example/docs/toServiceAgreement.html", null);

                break;
            case R.id.policy_tv_privacy: // 隐私协议
                appPolicyShow("隐私协议", "https://portal.example/docs/toPrivacyPolicy.html", null);
                break;
        }
    }

    /**
     * Packs the title, address and sysWeb value into a bundle under the keys the web activity is
     * started with.
     */
    private void appPolicyShow(String title, String url, String sysWeb) {
        Bundle mBundle = new Bundle();
        mBundle.putString("title", title);
        mBundle.putString("loadUrl", url);
        mBundle.putString("sysWeb", sysWeb);
        OpenStartUtil.start(getActivity(), WebAgentActivity.class, mBundle);
    }

    private void checkPermissions() {
        // Only fine location is checked; a granted permission continues at once, otherwise the
        // request is made with code 2 and the answer returns through onRequestPermissionsResult.
        final String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        List<String> needApplyList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (ContextCompat.checkSelfPermission(mContext, perm) == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(perm);
            } else {
                needApplyList.add(perm);
            }
        }
        if (!needApplyList.isEmpty()) {
            String[] temp = needApplyList.toArray(new String[needApplyList.size()]);
            ActivityCompat.requestPermissions(getActivity(), temp, REQUEST_CODE_PERMISSION_LOCATION);
        }
    }

    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // On API 23 and above with GPS off, a dialog that cannot be dismissed leaves two
                // choices: cancel closes the host activity, settings opens the location screen
                // with code 1. Below API 23 GPS is not checked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.notifyTitle)
                            .setMessage(R.string.gpsNotifyMsg)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            })
                            .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                }
                            })
                            .setCancelable(false)
                            .show();

                } else {
                    initNetDataLogin();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the permission dialog, login proceeds only when GPS is already on; otherwise
        // nothing more happens until the user acts again.
        if (checkGPSIsOpen()) {
            initNetDataLogin();
        }
    }

    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS off.
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from location settings logs in if GPS is now enabled; otherwise a toast is
        // shown and the form stays unlocked.
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            if (checkGPSIsOpen()) {
                initNetDataLogin();
            } else {
                showToast("未开启定位服务");
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateViewContent having run, since that is where unbinder is set.
        this.unbinder.unbind();
    }

    // 登录，成功后保存数据
    private void initNetDataLogin() {
        setLogining(true);
        showViewLoading(true); // 显示网络加载
        HashMap<String, Object> inFields = new HashMap<>();
        inFields.put("phoneNumber", this.edtPhone.getText().toString());
        inFields.put("password", this.edtPw.getText().toString());
        LoaderApi1Enter.getInstance().mLogin(inFields).subscribe(
                new Action1<ResultCodeDataObj<LoginBean>>() {
                    @Override
                    public void call(ResultCodeDataObj<LoginBean> stringResultCodeDataObj) {
                        showViewLoading(false);
                        if (stringResultCodeDataObj.getCode() == 200) {
                            Log.d("applog", "login result: " + stringResultCodeDataObj.getCode());
                            LoginBean loginBean = stringResultCodeDataObj.getData();

                            showToast("登录成功！");
                            // 保存数据
                            SharePreferenceUtil.setPersonal("uPhone", edtPhone.getText().toString());
                            SharePreferenceUtil.setPersonal("USER_NAME", loginBean.getUserName());
                            SharePreferenceUtil.setPersonal("U_TOKEN", loginBean.getToken());
                            SharePreferenceUtil.setPersonal("uId", loginBean.getToken());
                            SharePreferenceUtil.setPersonal("loginName", edtPhone.getText().toString());
                            SharePreferenceUtil.setPersonal("loginCode", edtPw.getText().toString());
                            SharePreferenceUtil.setPersonal("loginUserCpyId", loginBean.getCompanyId());
                            SharePreferenceUtil.setPersonal("loginCompanyType", loginBean.getCompanyType());
                            SharePreferenceUtil.setPersonal("uRole", loginBean.getUserRole());
                            Config.ClearLoginCompanyInfo(); // 登陆成功 刷新公司信息规则

                            // The main screen is started before the follow-up requests, which
                            // store their results in preferences whenever they complete.
                            OpenStartUtil.start(getActivity(), MainActivity.class);
                            // 请求获取客户ID，客户姓名，地址，手机号，身份证号，渠道id
                            LoaderApiSignBank.getInstance().queryCustomerInfo().subscribe(
                                    new Action1<ResultSussDataObj<Map>>() {
                                        @Override
                                        public void call(ResultSussDataObj<Map> mapResultSussDataObj) {
                                            LogUtil.d("applog", mapResultSussDataObj.toString());
                                            Map sussDataMap = mapResultSussDataObj.getData();

                                            // Customer fields are copied only when success equals
                                            // "1000000"; every key except channelType is read
                                            // unconditionally, and an absent or empty channelType
                                            // is stored as "-1".
                                            if (TextUtils.equals("1000000", mapResultSussDataObj.getSuccess())) {
                                                // 保存客户信息
                                                SharePreferenceUtil.setPersonal("customerID", sussDataMap.get("customerId").toString());
                                                SharePreferenceUtil.setPersonal("customerName", sussDataMap.get("name").toString());
                                                SharePreferenceUtil.setPersonal("customerTel", sussDataMap.get("tel").toString());
                                                SharePreferenceUtil.setPersonal("customerChannelID", sussDataMap.get("channelId").toString());
                                                SharePreferenceUtil.setPersonal("customerIDType", sussDataMap.get("idType").toString());
                                                SharePreferenceUtil.setPersonal("customerIDNum", sussDataMap.get("idNum").toString());
                                                SharePreferenceUtil.setPersonal("customerAddr", sussDataMap.get("addr").toString());
                                                if (sussDataMap.containsKey("channelType") && !TextUtils.isEmpty(sussDataMap.get("channelType").toString())) {
                                                    SharePreferenceUtil.setPersonal("customerProductType", sussDataMap.get("channelType").toString());
                                                } else {
                                                    SharePreferenceUtil.setPersonal("customerProductType", "-1");
                                                }

                                            } else {
                                                // Any other success code clears the company
                                                // information again.
                                                Config.ClearLoginCompanyInfo();
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            LogUtil.d("applog", "Get customer info error:" + throwable.getMessage());
                                        }
                                    });

                            // 在请求一次用于获取用户id
                            HashMap<String, Object> paramsMap = new HashMap<>();
                            // Sent with an empty parameter map; userId is read from the nested
                            // data map only when success equals "1000000".
                            LoaderApiSignBank.getInstance().getUserInfo(paramsMap).subscribe(
                                    new Action1<Map>() {
                                        @Override
                                        public void call(Map map) {
                                            LogUtil.d("applog", "Get userid done:" + map.toString());
                                            if (TextUtils.equals("1000000", map.get("success").toString())) {
                                                Map valueMap = (Map) map.get("data");
                                                String userid = valueMap.get("userId").toString();
                                                LogUtil.d("applog", "user id:" + userid);
                                                SharePreferenceUtil.setPersonal("userId", userid);
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            LogUtil.d("applog", "Get userid  error:" + throwable.getMessage());
                                        }
                                    });

                            // The host is finished only while this page is still attached to it.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            // A server-side failure shows the server message when present and a
                            // generic network message otherwise.
                            setLogining(false);
                            if (!TextUtils.isEmpty(stringResultCodeDataObj.getMsg())) {
                                showToast(stringResultCodeDataObj.getMsg());
                            } else {
                                showToast("网络错误！");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d("applog", "login error: " + throwable.getMessage());
                        // Transport failures unlock the form and hide the loading view, so the
                        // user can try again.
                        setLogining(false);
                        showViewLoading(false);
                        showToast("登录失败");
                    }
                });
    }

}
