/*
 * Two-step screen for resetting a forgotten payment password. Step one shows the phone and SMS
 * code rows and a "下一步" button. Step two shows the two new-password rows and a "确定" button. The
 * button's label is the only step state, since onViewClicked and the title-bar back handler both
 * branch on it, so changing that text changes the flow. A matching password pair ends the flow
 * with result code 200 to the host activity.
 */
package com.ixtefen.lr.etc.home.mine.setting;

import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.StringCheckUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

/**
 * 忘记支付密码，重置支付密码
 */
public class PaymentCodeResetFragment extends DyBasePager {

    TextView tvSend;
    EditText edtPhone;
    EditText edtSms;
    LinearLayout layoutStep1Tell;
    LinearLayout layoutStep1Code;
    EditText edtPw1;
    LinearLayout layoutStep2P1;
    EditText edtPw2;
    LinearLayout layoutStep2P2;
    Button btnSubmit;
    Unbinder unbinder;
    /**
     * The expected verification value. Step one passes only when it equals the phone text joined
     * to the typed code, and it starts null.
     */
    private String dataSms;
    private String dataUid;
    private DyTitleWhite titleBar;
    /**
     * Counts down 60 s in 1 s ticks to drive the resend label. onTick shows whole seconds left, so
     * 59400 ms becomes 59秒 through integer division.
     */
    CountDownTimer mTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The try keeps a tick from crashing the app if tvSend cannot be updated, for example
            // when the field is null.
            try {
                tvSend.setText((millisUntilFinished / 1000) + "秒");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {

            try {
                // Re-enables the send label that initNetDataCode disabled, so that a new code can
                // be requested.
                tvSend.setEnabled(true);
                tvSend.setText("获取验证码");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected View titleBarSet() {
        titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("忘记支付密码");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    // On step one the back button leaves the page. On step two it only returns to
                    // step one, restoring the title, the rows and the button label.
                    if (TextUtils.equals("下一步", btnSubmit.getText())) {
                        if (pageClickListener != null) {
                            pageClickListener.operate(0, "finish");
                        } else if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {

                        if (titleBar != null) {
                            titleBar.setTxtTitleName("忘记支付密码");
                        }
                        layoutStep1Tell.setVisibility(View.VISIBLE);
                        layoutStep1Code.setVisibility(View.VISIBLE);
                        layoutStep2P1.setVisibility(View.GONE);
                        layoutStep2P2.setVisibility(View.GONE);
                        btnSubmit.setText("下一步");
                    }
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_payment_code_reset;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);

        // Always starts on step one, so the 下一步 label is in place before any click handler reads
        // it.
        layoutStep1Tell.setVisibility(View.VISIBLE);
        layoutStep1Code.setVisibility(View.VISIBLE);
        layoutStep2P1.setVisibility(View.GONE);
        layoutStep2P2.setVisibility(View.GONE);
        btnSubmit.setText("下一步");
        tvSend.setText("获取验证码");

        edtPw2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edtPw1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    }

    @Override
    protected void fromNetGetData() {
        // Reads the stored U_TOKEN preference into dataUid each time data is loaded.
        dataUid= SharePreferenceUtil.getInstance().getString("U_TOKEN");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                if (TextUtils.isEmpty(edtPhone.getText())) {
                    showToast("请输入手机号");
                    return;
                }
                if (!StringCheckUtil.isMobileNO(edtPhone.getText().toString())) {
                    showToast("手机号码错误");
                    return;
                }
                initNetDataCode();
                return;
            case R.id.btn_submit:
                if (TextUtils.equals("下一步", btnSubmit.getText())) {
                    if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                        showToast("请输入手机号");
                        return;
                    }
                    // A null or empty expected value counts as no code requested yet. This is
                    // checked before the typed code, so the user is told to fetch a code first.
                    if (TextUtils.isEmpty(dataSms)) {
                        showToast("请获取验证码");
                        return;
                    }
                    if (TextUtils.isEmpty(edtSms.getText())) {
                        showToast("请输入验证码");
                        return;
                    }
                    // Compares dataSms with the phone text followed by the typed code. For phone
                    // 100 and code 42 the match string is 10042, so a code that doesn't pair with
                    // the entered phone fails.
                    if (!TextUtils.equals(dataSms, edtPhone.getText() + "" + edtSms.getText().toString())) {
                        showToast("验证码错误，请匹配手机号验证码");
                        return;
                    }

                    // Hiding the step-one rows, showing the password rows and relabelling the
                    // button 确定 moves to step two. The next submit then goes to initNetDataPwd.
                    layoutStep1Tell.setVisibility(View.GONE);
                    layoutStep1Code.setVisibility(View.GONE);
                    layoutStep2P1.setVisibility(View.VISIBLE);
                    layoutStep2P2.setVisibility(View.VISIBLE);
                    btnSubmit.setText("确定");
                    if (titleBar != null) {
                        titleBar.setTxtTitleName("重置支付密码");
                    }

                } else {
                    initNetDataPwd();
                }

                break;
        }
    }

    //密码修改
    private void initNetDataPwd() {
        if (TextUtils.isEmpty(edtPw1.getText())) {
            showToast("请设置6位数字的支付密码");
            return;
        }
        // Rejects fewer than 6 characters. An empty field was already caught above with the same
        // message.
        if (edtPw1.length() < 6) {
            showToast("请设置6位数字的支付密码");
            return;
        }
        if (TextUtils.isEmpty(edtPw2.getText())) {
            showToast("请再次输入支付密码");
            return;
        }
        if (!TextUtils.equals(edtPw1.getText(), edtPw2.getText())) {
            showToast("两次密码不一致");
            return;
        }

        // Reports result code 200 with no data to the host activity. PaymentCodeFixFragment's
        // onActivityResult treats 200 for request 101 as a completed reset.
        OpenStartUtil.setResult(getActivity(), null, 200);
    }

    //获取验证码
    private void initNetDataCode() {
        // Disables the send label and shows loading. In the code here, only mTimer's onFinish
        // enables the label again.
        tvSend.setEnabled(false);
        showViewLoading(true);
    }

}
