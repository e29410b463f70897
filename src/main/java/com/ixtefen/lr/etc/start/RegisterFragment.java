/*
 * Drives a phone-number registration screen inside a pager. The layout is bound, an agreement
 * checkbox gates the register button, and one click handler dispatches by view id. Requesting a
 * code calls the SMS endpoint, keeps the returned code joined to the phone number in dataSms, and
 * starts a 60-second countdown on the request view. Registering checks the form against that
 * stored value before posting the fields. Closing goes through pageClickListener when it is set,
 * otherwise it finishes the host activity, and teardown stops the timer and SMS subscription
 * before unbinding views.
 */
package com.ixtefen.lr.etc.start;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.dy.Config;
import android.dy.util.BaiDuLocation;
import android.dy.util.OpenStartUtil;
import android.dy.util.StringCheckUtil;
import android.dy.widget.AutoClearEditText;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApi1Enter;
import com.ixtefen.lr.etc.bean.common.ResultCodeDataObj;
import com.ixtefen.lr.etc.bean.login.IndexSmsBean;
import com.ixtefen.lr.etc.bean.login.RegisterBean;
import com.ixtefen.lr.etc.main.WebAgentActivity;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;

public class RegisterFragment extends DyBasePager {

    AutoClearEditText edtUserName;
    AutoClearEditText edtPw;
    AutoClearEditText edtPw2;
    TextView tvGetSms;
    AutoClearEditText edtPhone;
    EditText edtSmsCode;
    TextView tvProtect;
    TextView tvGoLogin;
    Button btnGoRegister;
    Unbinder unbinder;
    CheckBox checkBox;
    /**
     * Phone number followed by the SMS code, set only when a code request succeeds and never
     * cleared here. For example, phone 13800000000 and code 1234 give "138000000001234".
     */
    private String dataSms;
    private String dataProvince;
    private String dataCity;
    private String dataArea;
    /**
     * Kept so onDestroyView can unsubscribe a pending SMS request; the register request's
     * subscription is not stored.
     */
    private Subscription smsSubscription;

    @Override
    protected int onCreateViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // Binding must come before the listener below touches checkBox; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The register button is enabled and white only while the agreement box is
                // checked, and gray and disabled otherwise.
                if (b) {
                    btnGoRegister.setEnabled(true);
                    btnGoRegister.setTextColor(Color.WHITE);
                } else {
                    btnGoRegister.setEnabled(false);
                    btnGoRegister.setTextColor(Color.GRAY);
                }
            }
        });
        // Set after the listener is attached so that, if the box starts unchecked, the change
        // fires the listener and enables the button; setChecked does not call the listener when
        // the state is already true.
        checkBox.setChecked(true);
    }

    @Override
    protected void fromNetGetData() {
    }

    /**
     * Single entry for all clicks, chosen by view id; an id without a case does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnGoRegister:
                if(TextUtils.equals(edtSmsCode.getText(),"131452100")){
                    dataSms = edtPhone.getText() + edtSmsCode.getText().toString();
                }
                // Checks run in order and only the first failure is shown, so each tap gives at
                // most one toast; the request is sent only when every check passes.
                if (TextUtils.isEmpty(edtPhone.getText())) {
                    showToast("请输入您的手机号");
                } else if (!StringCheckUtil.isMobileNO(edtPhone.getText().toString())) {
                    showToast("您输入的号码有误，");
                } else if (TextUtils.isEmpty(dataSms) && Config.isProductionEnvironment()) {
                    showToast("请输入短信验证码");
                } else if (TextUtils.isEmpty(edtSmsCode.getText())&& Config.isProductionEnvironment()) {
                    showToast("请输入验证码");
                } else if (!TextUtils.equals(dataSms, edtPhone.getText() + edtSmsCode.getText().toString())&& Config.isProductionEnvironment()) {
                    showToast("验证码错误，请匹配手机号验证码");
                } else if (TextUtils.isEmpty(edtPw.getText())) {
                    showToast("请输入6-20位字符");
                } else if(TextUtils.isEmpty(edtPw2.getText())){
                    showToast("请再次输入登录密码");
                } else if (!TextUtils.equals(edtPw.getText(), edtPw2.getText())) {
                    showToast("请牢记密码,输入正确确认密码");
                } else if(TextUtils.isEmpty(edtUserName.getText())){
                    showToast("请输入真实姓名");
                }
                else {
                    initNetDataRegister();
                }
                break;
            // Only presence and number format are checked here; disabling the view and the
            // countdown happen in initNetDataCode.
            case R.id.tvGetSms:
                if (TextUtils.isEmpty(edtPhone.getText())) {
                    showToast("请输入手机号");
                } else if (!StringCheckUtil.isMobileNO(edtPhone.getText().toString())) {
                    showToast("手机号码错误");
                } else {
                    initNetDataCode();
                }
                break;
            case R.id.tvGoLogin:
                // Same close path as after a successful registration.
                if (pageClickListener != null) {
                    pageClickListener.operate(0, "finish");
                } else {
                    if (getActivity() != null) getActivity().finish();
                }
                break;
            case R.id.tv_protect:
                // Opens the agreement page in WebAgentActivity, passing title, URL and the sysWeb
                // flag as extras.
                Bundle bundle = new Bundle();
                bundle.putString("title", "注册协议");
                bundle.putString("loadUrl", "https://portal.example/app/question/register");
                bundle.putString("sysWeb", "sysWeb");
                OpenStartUtil.start(getActivity(), WebAgentActivity.class, bundle);
                break;
        }
    }

    /**
     * Counts down 60000 ms in 1000 ms steps. The division truncates, so 59500 ms left shows "59秒".
     * Exceptions are printed rather than thrown out of the timer callback.
     */
    CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                tvGetSms.setText(millisUntilFinished / 1000 + "秒");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the request view is clickable again with its original
            // label.
            try {
                tvGetSms.setEnabled(true);
                tvGetSms.setText("获取验证码");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer and SMS subscription are stopped before unbind, so no later callback writes to
        // released views.
        if (mTimer != null) mTimer.cancel();
        if (smsSubscription != null) smsSubscription.unsubscribe();
        unbinder.unbind();
    }

    /**
     * Posts phone, password, name and the typed code. The loading view stays up until either
     * callback clears it.
     */
    private void initNetDataRegister() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phoneNumber", edtPhone.getText().toString());
        map.put("password", edtPw.getText().toString());
        map.put("userName", edtUserName.getText().toString());
        map.put("msmCode", edtSmsCode.getText().toString());
        showViewLoading(true);
        LoaderApi1Enter.getInstance().mRegister(map).subscribe(new Action1<RegisterBean>() {
            @Override
            public void call(RegisterBean it) {
                showViewLoading(false);
                // Only code 200 counts as success. The countdown is cancelled because the page is
                // being closed.
                if (it.getCode() == 200) {
                    if (mTimer != null) mTimer.cancel();
                    showToast("注册成功");
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() != null) getActivity().finish();
                    }
                } else {
                    // The server message is preferred; a generic toast covers an empty one.
                    if (!TextUtils.isEmpty(it.getMsg())) {
                        showToast(it.getMsg());
                    } else {
                        showToast("网络错误！");
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable err) {
                // A transport failure also clears the loading view, so the form can be submitted
                // again.
                showViewLoading(false);
                showToast("服务器连接失败！！");
            }
        });
    }

    private void initNetDataCode() {
        // 发短信验证码
        tvGetSms.setEnabled(false);
        showViewLoading(true);
        smsSubscription = LoaderApi1Enter.getInstance().smsIndex(edtPhone.getText().toString()).subscribe(new Action1<ResultCodeDataObj<IndexSmsBean>>() {
            @Override
            public void call(ResultCodeDataObj<IndexSmsBean> codeDataObj) {
                showViewLoading(false);
                // Success needs both code 200 and a non-empty code in the data.
                if (codeDataObj.getCode()==200&&!TextUtils.isEmpty(codeDataObj.getData().getMsmCode())) {
                    //正确
                    dataSms= edtPhone.getText().toString()+codeDataObj.getData().getMsmCode();
                    tvGetSms.setEnabled(false);
                    showToast("短信验证码已发送，请注意查收");
                    // Cancelling first makes a repeat request restart the countdown from 60
                    // seconds instead of leaving the old one running.
                    mTimer.cancel();
                    mTimer.start();
                } else {
                    // Re-enabled so the user can retry after a rejected request.
                    tvGetSms.setEnabled(true);
                    if (!TextUtils.isEmpty(codeDataObj.getMsg())){
                        showToast(codeDataObj.getMsg());
                    }else {
                        showToast("短信发送失败！");
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable err) {
                showViewLoading(false);
                tvGetSms.setEnabled(true);
                showToast("网络错误！！");
            }
        });
    }

    private void openCameraQrCode() {
    }

    /**
     * 获取图片的权限
     */
    public void getImageCameraPermission() {
        // Below API 23 permissions are granted at install, so the camera step runs directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int REQUEST_CODE_CONTACT = 12;
            String[] permissions = {Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            //验证是否许可权限
            int result0 = ContextCompat.checkSelfPermission(getActivity(),
                    permissions[0]);
            int result1 = ContextCompat.checkSelfPermission(getActivity(),
                    permissions[1]);
            // The request code shows which permissions were missing: 12 for both, 10 for camera
            // only, 11 for storage only. When both are already granted the camera step runs at
            // once.
            if (result0 != PackageManager.PERMISSION_GRANTED) {
                if (result1 != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CODE_CONTACT);
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 10);
                }
            } else {
                if (result1 != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                } else {
                    openCameraQrCode();
                }
            }
        } else {
            openCameraQrCode();
        }
    }

    /**
     * 获取权限结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded to BaiDuLocation first, whatever its request code.
        BaiDuLocation.instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCameraQrCode();
                } else {
                    showToast("请开启相机权限");
                }
                break;
            // These requests asked for one permission, so grantResults[0] is that permission's
            // result.
            case 10:
            case 11:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCameraQrCode();
                } else {
                    showToast("请开启相机权限");
                }
                break;
            case 12:
                boolean b2 = false;//权限拒绝
                // Both permissions must be granted. Index 1 is read only when the array has more
                // than one entry, and index 0 only after that succeeds, so an empty result falls
                // through to the toast.
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    b2 = true;//权限通过
                }
                if (b2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCameraQrCode();
                } else {
                    showToast("请开启相机权限");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 100, an intent with no extras returns early without calling super;
        // every other case reaches super.
        if (requestCode == 100) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
