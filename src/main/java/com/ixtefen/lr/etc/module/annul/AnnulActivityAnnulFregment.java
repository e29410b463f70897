/*
 * Second page of the cancellation. setInitData fills the card, OBU serial and phone from an
 * EtcInfoBean. The page can request an SMS code for that phone, and on confirm it packs card,
 * phone, code and name into mMetaData and signals the host with 6001. setInitData must run before
 * any click, because both click paths and setMeta read mData. A 60-second timer keeps the code
 * button disabled between requests.
 */
package com.ixtefen.lr.etc.module.annul;

import android.dy.util.SharePreferenceUtil;
import android.dy.util.StringSubUtil;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApi1Enter;
import com.ixtefen.lr.etc.bean.card.EtcInfoBean;
import com.ixtefen.lr.etc.bean.common.ResultCodeDataObj;
import com.ixtefen.lr.etc.bean.login.IndexSmsBean;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.HashMap;

import rx.functions.Action1;

public class AnnulActivityAnnulFregment extends DyBasePager {
    EditText mEtc;
    EditText mObu;
    EditText mPhone;
    EditText mVerify;
    TextView mGetVerify;
    EditText mEdtName;
    Unbinder unbinder;
    private String dataUid, dataSms;
    private String smsCode;
    private EtcInfoBean mData;
    /**
     * Counts down 60 s in 1 s steps. onTick shows whole seconds left (59000 ms becomes 59), and
     * onFinish re-enables the button. Exceptions from updating the label are caught and printed,
     * so the timer never throws.
     */
    CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                mGetVerify.setText(millisUntilFinished / 1000 + "秒");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            try {
                mGetVerify.setEnabled(true);
                mGetVerify.setText("获取验证码");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected int onCreateViewId() {
        return R.layout.card_annul_verify;
    }

    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tvGetVerify:
                LogUtil.d("rendl", "get sms for phone:" + mData.getRm().getTel());
                initNetDataCode();
                break;
            case R.id.btnAnnul:
                String mVerifyStr = mVerify.getText().toString();
                LogUtil.d("rendl", "annul click sms verify");
                // Only the presence of a code is checked here. An empty field stops with a toast
                // and the host is not signalled.
                if (!TextUtils.isEmpty(mVerifyStr)) {
                    // setMeta must run before operate, because the host reads this page's map in
                    // its 6001 handler.
                    setMeta();
                    pageClickListener.operate(6001, "doAnnulEtc");
                } else {
                    showToast("请输入短信验证码");
                }
                break;
        }
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
    }

    @Override
    protected void setMeta() {
        // A fresh map is built on each attempt, so values from an earlier attempt do not carry
        // over.
        mMetaData = new HashMap<String, Object>();
        mMetaData.put("faceCardNum", mData.getRm().getFaceCardNum());
        // serialNumber is left out of the map when the card has no OBU, instead of being sent as
        // empty.
        if (!TextUtils.isEmpty(mData.getRm().getSerialNumber())) {
            mMetaData.put("serialNumber", mData.getRm().getSerialNumber());
        }
        mMetaData.put("tel", mData.getRm().getTel());
        mMetaData.put("msmCode", mVerify.getText().toString().trim());
        // The name is read from the edit field, so a name the user corrected is the one sent.
        mMetaData.put("name", mEdtName.getText().toString());
    }

    void setInitData(EtcInfoBean mData) {
        this.mData=mData;
        mEtc.setText(mData.getRm().getFaceCardNum());
        mEdtName.setText(mData.getRm().getName());
        if (TextUtils.isEmpty(mData.getRm().getSerialNumber())) {
            mObu.setText("未开通OBU");
        } else {
            mObu.setText(mData.getRm().getSerialNumber());
        }
        String phone =mData.getRm().getTel();
        // Numbers longer than seven characters are shown through changStrPass and allow an SMS
        // request. Shorter ones get a hint appended and disable the code button, so no code can be
        // requested.
        if (phone.length()>7) {
            mPhone.setText(StringSubUtil.changStrPass(phone));
            mGetVerify.setEnabled(true);
        } else {
            mPhone.setText(phone + "(请先修改手机号再注销)");
            mGetVerify.setEnabled(false);
        }
    }

    private void initNetDataCode() {
        // The button is disabled before the request, so repeated taps cannot start a second
        // request while one is pending.
        mGetVerify.setEnabled(false);
        showViewLoading(true);
        LoaderApi1Enter.getInstance().smsIndex(mData.getRm().getTel()).subscribe(
                new Action1<ResultCodeDataObj<IndexSmsBean>>() {
                    @Override
                    public void call(ResultCodeDataObj<IndexSmsBean> data) {
                        showViewLoading(false);
                        // Success needs code 200 and a non-empty msmCode. Anything else re-enables
                        // the button and shows the server's message, or a fallback if it is empty.
                        if (data.getCode() == 200 && !TextUtils.isEmpty(data.getData().getMsmCode())) {
                            LogUtil.d("rendl", "data.getData().getMsmCode()");
                            smsCode = data.getData().getMsmCode();
                            mGetVerify.setEnabled(false);
                            showToast("短信验证码已发送，请注意查收");
                            //开始倒计时
                            mTimer.cancel();
                            // Cancelling before starting restarts a running countdown from the
                            // full 60 s.
                            mTimer.start();
                        } else {
                            mGetVerify.setEnabled(true);
                            if (!TextUtils.isEmpty(data.getMsg())) {
                                showToast(data.getMsg());
                            } else {
                                showToast("短信发送失败！");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network failure hides the loader and re-enables the button, so the
                        // user can retry at once.
                        showViewLoading(false);
                        mGetVerify.setEnabled(true);
                        showToast("网络错误！！");
                    }
                });
    }
}
