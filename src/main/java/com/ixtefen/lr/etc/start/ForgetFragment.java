/*
 * Password reset page. A valid phone number requests an SMS code and starts a 60-second countdown
 * on tvGetSms. Submit checks the fields, then sends phone, new password and code to
 * mRetrievePassword. On success the page leaves through pageClickListener or by finishing the
 * activity. mTimer and the enabled state of tvGetSms are shared by the SMS request, the countdown
 * and onDestroyView.
 */
package com.ixtefen.lr.etc.start;

import android.dy.util.StringCheckUtil;
import android.dy.widget.AutoClearEditText;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApi1Enter;
import com.ixtefen.lr.etc.bean.common.ResultCodeDataObj;
import com.ixtefen.lr.etc.bean.login.IndexSmsBean;

import rx.functions.Action1;

/**
 * 忘记密码：短信验证码 + 两次新密码
 */
public class ForgetFragment extends DyBasePager {

    AutoClearEditText edtTell;
    AutoClearEditText edtSms;
    TextView tvGetSms;
    AutoClearEditText edtPw;
    ImageView ivVisible;
    AutoClearEditText edtPw2;
    Button btnSubmit;
    Unbinder unbinder;
    /**
     * Starts false, so both password fields begin masked; one toggle switches both fields at once.
     */
    private boolean pwVisible;

    @Override
    protected int onCreateViewId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void fromNetGetData() {
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvGetSms1:
                // Empty is checked before format, so a blank field gets its own message and never
                // reaches isMobileNO.
                if (TextUtils.isEmpty(edtTell.getText())) {
                    showToast("请输入手机号");
                } else if (!StringCheckUtil.isMobileNO(edtTell.getText().toString())) {
                    showToast("手机号码错误");
                } else {
                    initNetDataCode();
                }
                break;
            case R.id.iv_visible:
                pwVisible = !pwVisible;
                // HideReturnsTransformationMethod shows the text as typed;
                // PasswordTransformationMethod masks it.
                edtPw.setTransformationMethod(pwVisible ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                edtPw2.setTransformationMethod(pwVisible ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                break;
            case R.id.btnGoSubmit:
                // Checks run in this order, and the first failure shows its toast and stops. Only
                // the two passwords being equal is checked, not their length.
                if (TextUtils.isEmpty(edtTell.getText())) {
                    showToast("请输入您的手机号");
                } else if (!StringCheckUtil.isMobileNO(edtTell.getText().toString())) {
                    showToast("您输入的号码有误，");
                } else if (TextUtils.isEmpty(edtSms.getText())) {
                    showToast("请输入验证码");
                } else if (TextUtils.isEmpty(edtPw.getText())) {
                    showToast("请输入6-20位字符");
                } else if (TextUtils.isEmpty(edtPw2.getText())) {
                    showToast("请再次输入登录密码");
                } else if (!TextUtils.equals(edtPw.getText(), edtPw2.getText())) {
                    showToast("请牢记密码,输入正确确认密码");
                } else {
                    initNetDataRetrieve();
                }
                break;
        }
    }

    /**
     * Counts 60 s in 1 s ticks. Integer division shows whole seconds, so 59 999 ms left reads
     * "59秒". View calls are caught so a failure there is only printed.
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
        // The timer is cancelled before unbind so no later tick runs against the cleared view
        // fields.
        if (mTimer != null) mTimer.cancel();
        unbinder.unbind();
    }

    private void initNetDataRetrieve() {
        // Both the result and the error callback turn the loading view off again.
        showViewLoading(true);
        LoaderApi1Enter.getInstance().mRetrievePassword(edtTell.getText().toString(),
                edtPw.getText().toString(), edtSms.getText().toString()).subscribe(new Action1<ResultCodeDataObj<Object>>() {
            @Override
            public void call(ResultCodeDataObj<Object> it) {
                showViewLoading(false);
                // Only code 200 counts as success. Otherwise the server message is shown, or a
                // generic text when it is empty.
                if (it.getCode() == 200) {
                    // The countdown is stopped before the page is left.
                    if (mTimer != null) mTimer.cancel();
                    showToast("密码修改成功");
                    // The host is told "finish" when a listener is set; otherwise the activity
                    // finishes itself, if it is still attached.
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() != null) getActivity().finish();
                    }
                } else if (!TextUtils.isEmpty(it.getMsg())) {
                    showToast(it.getMsg());
                } else {
                    showToast("网络错误！");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable err) {
                showViewLoading(false);
                showToast("服务器连接失败！！");
            }
        });
    }

    private void initNetDataCode() {
        // 发短信验证码
        tvGetSms.setEnabled(false);
        showViewLoading(true);
        LoaderApi1Enter.getInstance().smsIndex(edtTell.getText().toString()).subscribe(new Action1<ResultCodeDataObj<IndexSmsBean>>() {
            @Override
            public void call(ResultCodeDataObj<IndexSmsBean> codeDataObj) {
                showViewLoading(false);
                if (codeDataObj.getCode() == 200) {
                    showToast("短信验证码已发送，请注意查收");
                    // Cancel before start makes a repeated send restart the count from 60 instead
                    // of running a second timer.
                    mTimer.cancel();
                    mTimer.start();
                } else {
                    // On a refused send the button is enabled again right away, so the user can
                    // retry without waiting.
                    tvGetSms.setEnabled(true);
                    if (!TextUtils.isEmpty(codeDataObj.getMsg())) {
                        showToast(codeDataObj.getMsg());
                    } else {
                        showToast("短信发送失败！");
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable err) {
                showViewLoading(false);
                // A network error also enables the button again, since no countdown was started.
                tvGetSms.setEnabled(true);
                showToast("网络错误！！");
            }
        });
    }
}
