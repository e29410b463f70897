package com.ixtefen.lr.etc.module.bond;

import android.content.Intent;
import android.dy.Config;
import android.dy.util.SharePreferenceUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickObjectListener;
import com.ixtefen.lr.etc.bean.bussiness.ChannelInfoListBean;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;

/**
 * 通行费
 * Hosts SecurityDepositSummaryFragment: shows the balance of the customer's toll account and
 * recharges it through UnionPay (order, pay, verify) with SecurityDepositSummaryRechargeModel.
 */
public class SecurityDepositActivity extends DyBaseActivityVp implements DyPagerClickObjectListener,
        SecurityDepositySummaryRechargePresenter.IViewProvider {

    private SecurityDepositSummaryFragment mSummaryPage;
    private SecurityDepositSummaryRechargeModel mPresenter;
    /**
     * Order of the payment in progress, checked once UnionPay reports back.
     */
    private String mOrderId;
    /**
     * paying is true from the recharge tap until requestSuccess, requestError or a failed or
     * cancelled payment. Only while it is true does onActivityResult react.
     */
    private boolean paying;

    @Override
    protected void getExtras() {
        whereId = 2;
        super.setSystemStateBar(1);
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        mSummaryPage = new SecurityDepositSummaryFragment();
        mSummaryPage.setPageClickListener(this);
        mSummaryPage.setPangeClickObjectListener(this);
        return mSummaryPage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SecurityDepositSummaryRechargeModel(this);
    }

    /**
     * The balance is queried again each time the screen comes back, e.g. after paying.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Without a customerID there is no toll account, so the balance is not queried and the
        // summary keeps its previous data.
        String customerId = SharePreferenceUtil.getPersonal("customerID");
        if (TextUtils.isEmpty(customerId)) {
            showToastSweet("未开通通行费账户");
        } else {
            mPresenter.queryChannelInfo(customerId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void operate(int code, String content) {
        // The code is ignored; only "finish" has an effect.
        if (TextUtils.equals("finish", content)) {
            finish();
        }
    }

    /**
     * Code 1 is the recharge button: "error" for an amount that is not a number, otherwise the
     * amount in yuan as typed.
     */
    @Override
    public void operate(int code, String content, Object object) {
        if (code != 1) return;
        if (TextUtils.equals("error", content)) {
            showToastSweet("请输入正确的充值金额");
            return;
        }
        String userId = (String) mSummaryPage.getmMetaData().get("userId");
        // This is set before the order request, so a requestError also re-enables the pay button.
        paying = true;
        mPresenter.createUserPayOrder(userId, (String) object, Constant.UNION_PAY_BOND,
                SharePreferenceUtil.getPersonal("customerChannelID"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UnionPay reports "success", "fail" or "cancel" under pay_result.
        if (data == null || data.getExtras() == null || !paying) return;
        String payResult = data.getExtras().getString("pay_result");
        if (TextUtils.equals(Constant.ACP_PAY_CODE_SUCCESS, payResult)) {
            // The client-side success is not final. The server confirms it for mOrderId, and
            // paying stays true until requestSuccess or requestError.
            mPresenter.checkPayResult(mOrderId);
        } else {
            // On fail or cancel the button is re-enabled and the next payment starts from a new
            // order.
            paying = false;
            mSummaryPage.setPayButtonEnable(true);
            showToastSweet(TextUtils.equals(Constant.ACP_PAY_CODE_CANCLE, payResult) ? "支付取消" : "支付失败");
        }
    }

    //---------------------------- IViewProvider ----------------------------
    @Override
    public void loadingDialog(boolean loading) {
        showViewLoading(loading);
    }

    @Override
    public void requestError(String code, String errorMsg) {
        showToastSweet(errorMsg);
        if (paying) {
            paying = false;
            mSummaryPage.setPayButtonEnable(true);
        }
    }

    @Override
    public void queryChannelInfoSuccess(ChannelInfoListBean.ChannelInfo data) {
        mSummaryPage.setChannelInfo(data);
    }

    /**
     * Code 1: the order exists, so UnionPay is started with its tn.
     */
    @Override
    public void payResult(int code, HashMap<String, Object> data) {
        showViewLoading(false);
        if (code == 1) {
            // The orderId must be stored before startPay, because onActivityResult checks the
            // payment with it. A missing "orderId" or "tn" throws NullPointerException here.
            mOrderId = data.get("orderId").toString();
            mSummaryPage.setPayButtonEnable(false);
            UPPayAssistEx.startPay(this, null, null, data.get("tn").toString(), Config.PAY_Union_MODE);
        }
    }

    @Override
    public void requestSuccess(String code, String msg) {
        // paying is cleared first, so a later error of the balance query does not touch the pay
        // button.
        paying = false;
        showToastSuccess(msg, false);
        // Shows the new balance; setChannelInfo also enables the button again.
        mPresenter.queryChannelInfo(SharePreferenceUtil.getPersonal("customerID"));
    }
}
