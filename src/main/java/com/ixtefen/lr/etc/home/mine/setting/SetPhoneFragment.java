/*
 * Runs a two-step phone number change screen: the user first proves the saved number with an SMS
 * code, then enters a new number and proves it with a second SMS code. The submit button's text
 * doubles as the step marker, with 下一步 meaning step one and 确定 meaning step two, and the back
 * handler, the countdown timer and the click handler all branch on it. Each code request stores
 * the phone it was sent to joined with the returned code, and submission checks the typed phone
 * and code against that joined string. One shared 60-second timer drives whichever send label
 * belongs to the current step.
 */
package com.ixtefen.lr.etc.home.mine.setting;

import android.dy.util.SharePreferenceUtil;
import android.dy.util.StringCheckUtil;
import android.dy.util.StringSubUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.CountDownTimer;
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
import com.ixtefen.lr.etc.base.api.LoaderApi1Enter;

import rx.Subscription;

/**
 * 修改手机号码
 */
public class SetPhoneFragment extends DyBasePager {
    TextView tvPhone;
    LinearLayout layoutStep1Tell;
    EditText edtSms;
    TextView tvSend;
    LinearLayout layoutStep1Code;
    EditText edtPhone;
    LinearLayout layoutStep2Tell;
    EditText edtSms2;
    TextView tvSend2;
    LinearLayout layoutStep2Code;
    Button btnSubmit;
    Unbinder unbinder;

    // 标题头
    private DyTitleWhite titleBar;

    private String dataPhone;   //原手机号
    /**
     * Holds the old phone joined with the code returned by the server, e.g. 13800000000 and 1234
     * give 138000000001234; null until a request succeeds.
     */
    private String dataSms;     //原手机验证码
    private String dataSms2;    //新手机验证码

    /**
     * Logged-in user id read from preferences in fromNetGetData; the final submit step refuses to
     * proceed while it is empty.
     */
    private String dataUid;
    /**
     * Latest SMS request, kept so onDestroyView can unsubscribe it after the view is gone.
     */
    private Subscription smsSubscription;

    @Override
    protected View titleBarSet() {
        titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("修改手机号");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.title_bar_back:
                        // On step one the back button leaves the screen, preferring the host's
                        // page listener over finishing the activity directly.
                        if (TextUtils.equals("下一步", btnSubmit.getText())) {
                            if (pageClickListener != null) {
                                pageClickListener.operate(0, "finish");
                            } else {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        } else {
                            // On step two, back returns to step one instead of leaving; cancelling
                            // the timer stops ticks but does not run onFinish, so the label texts
                            // are reset by hand below.
                            layoutStep1Tell.setVisibility(View.VISIBLE);
                            layoutStep1Code.setVisibility(View.VISIBLE);
                            layoutStep2Tell.setVisibility(View.GONE);
                            layoutStep2Code.setVisibility(View.GONE);
                            btnSubmit.setText("下一步");
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            tvSend.setText("获取验证码");
                            tvSend2.setText("获取验证码");
                        }

                        break;
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        if (getArguments() != null) {
            printLog("修改手机号");
        }
        return R.layout.mine_setting_tell;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);

        // The saved phone decides the starting step: with none stored, step one is skipped and the
        // screen opens directly on new-number entry.
        dataPhone = SharePreferenceUtil.getInstance().getString("uPhone");

        if (TextUtils.isEmpty(dataPhone)) {     //手机号丢失
            layoutStep1Tell.setVisibility(View.GONE);
            layoutStep1Code.setVisibility(View.GONE);
            layoutStep2Tell.setVisibility(View.VISIBLE);
            layoutStep2Code.setVisibility(View.VISIBLE);
            btnSubmit.setText("确定");
        } else {
            tvPhone.setText(StringSubUtil.changStrPass(dataPhone));
            layoutStep1Tell.setVisibility(View.VISIBLE);
            layoutStep1Code.setVisibility(View.VISIBLE);
            layoutStep2Tell.setVisibility(View.GONE);
            layoutStep2Code.setVisibility(View.GONE);
            btnSubmit.setText("下一步");
        }

        tvSend.setText("获取验证码");
        tvSend2.setText("获取验证码");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so its callbacks no longer run against the views being released
        // below.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (smsSubscription != null) smsSubscription.unsubscribe();
        unbinder.unbind();
    }

    @Override
    protected void fromNetGetData() {
        // Only reads the cached user id; nothing is fetched from the network here.
        dataUid = SharePreferenceUtil.getInstance().getString("uId");
    }

    //倒计时
    CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                if (TextUtils.equals("下一步", btnSubmit.getText())) {
                    tvSend.setText((millisUntilFinished / 1000) + "秒");
                } else {
                    tvSend2.setText((millisUntilFinished / 1000) + "秒");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            try {
                // Re-enables the current step's send label so a new code can be requested.
                if (TextUtils.equals("下一步", btnSubmit.getText())) {
                    tvSend.setEnabled(true);
                    tvSend.setText("获取验证码");
                } else {
                    tvSend2.setEnabled(true);
                    tvSend2.setText("获取验证码");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Step one: checks run in order and only the first failure shows its toast; the
                // typed code must match when joined after the saved phone, so a code sent to any
                // other number fails.
                if (TextUtils.equals("下一步", btnSubmit.getText())) {
                    if (TextUtils.isEmpty(dataPhone)) {
                        showToast("请输入手机号");
                    } else if (TextUtils.isEmpty(dataSms)) {
                        showToast("请获取验证码");
                    } else if (TextUtils.isEmpty(edtSms.getText())) {
                        showToast("请输入验证码");
                    } else if (!TextUtils.equals(dataSms, dataPhone + edtSms.getText().toString())) {
                        showToast("验证码错误，请匹配手机号验证码");
                    } else {
                        layoutStep1Tell.setVisibility(View.GONE);
                        layoutStep1Code.setVisibility(View.GONE);
                        layoutStep2Tell.setVisibility(View.VISIBLE);
                        layoutStep2Code.setVisibility(View.VISIBLE);
                        btnSubmit.setText("确定");
                        // The button already reads 确定 here, so the manual onFinish after cancel
                        // re-enables and resets the step-two send label rather than the step-one
                        // label.
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer.onFinish();
                        }
                        tvSend.setText("获取验证码");
                        tvSend2.setText("获取验证码");
                    }
                } else {
                    if (TextUtils.isEmpty(edtPhone.getText())) {
                        showToast("请输入手机号");
                    } else if (TextUtils.isEmpty(dataSms2)) {
                        showToast("请获取验证码");
                    } else if (TextUtils.isEmpty(edtSms2.getText())) {
                        showToast("请输入验证码");
                    } else if (!TextUtils.equals(dataSms2, edtPhone.getText() + edtSms2.getText().toString())) {
                        showToast("验证码错误，请匹配手机号验证码");
                    } else {
                        initNetDataSave();
                    }
                }
                break;
            case R.id.tv_send:
                // The step-one send always uses the saved phone, never typed input.
                if (TextUtils.isEmpty(dataPhone)) {
                    showToast("未绑定手机号");
                } else if (!StringCheckUtil.isMobileNO(dataPhone)) {
                    showToast("手机号码错误");
                } else {
                    initNetDataCode(1);
                }
                break;
            case R.id.tv_send2:
                if (TextUtils.isEmpty(edtPhone.getText())) {
                    showToast("请输入手机号");
                } else if (!StringCheckUtil.isMobileNO(edtPhone.getText().toString())) {
                    showToast("手机号码错误");
                } else {
                    initNetDataCode(2);
                }
                break;
        }
    }

    private void initNetDataSave() {
        // Checks the user id, then the new phone, then the code, showing a toast for the first one
        // missing.
        if (TextUtils.isEmpty(dataUid)) {
            showToast("未获取到登录信息");
            showToast("用户信息丢失");
        } else if (TextUtils.isEmpty(edtPhone.getText())) {
            showToast("请输入新手机号");
        } else if (TextUtils.isEmpty(edtSms2.getText())) {
            showToast("请输入短信验证码");
        }
    }

    private void initNetDataCode(int iSend) {
        // Disables only the send label being used and shows loading; an iSend other than 1 or 2
        // skips this but still falls through to the step-two phone and label below.
        if (iSend == 1) {
            tvSend.setEnabled(false);
            showViewLoading(true);
        } else if (iSend == 2) {
            tvSend2.setEnabled(false);
            showViewLoading(true);
        }
        String phone = iSend == 1 ? dataPhone : edtPhone.getText().toString();
        TextView tvSendNow = iSend == 1 ? tvSend : tvSend2;
        // The subscription is stored so onDestroyView can cancel it.
        smsSubscription = LoaderApi1Enter.getInstance().smsIndex(phone).subscribe(codeDataObj -> {
            showViewLoading(false);
            // Success needs code 200 and a non-empty returned code; anything else re-enables the
            // label and shows the server message or a default text.
            if (codeDataObj.getCode() == 200 && !TextUtils.isEmpty(codeDataObj.getData().getMsmCode())) {
                if (iSend == 1) {
                    dataSms = phone + codeDataObj.getData().getMsmCode();
                } else {
                    dataSms2 = phone + codeDataObj.getData().getMsmCode();
                }
                showToast("短信验证码已发送，请注意查收");
                // Cancelling before starting restarts the count from a full 60 seconds even if a
                // previous countdown is still running.
                mTimer.cancel();
                mTimer.start();
            } else {
                tvSendNow.setEnabled(true);
                showToast(TextUtils.isEmpty(codeDataObj.getMsg()) ? "短信发送失败！" : codeDataObj.getMsg());
            }
        }, e -> {
            // On a request error the label is re-enabled so the user can retry.
            showViewLoading(false);
            tvSendNow.setEnabled(true);
            showToast("网络错误！！");
        });
    }
}
