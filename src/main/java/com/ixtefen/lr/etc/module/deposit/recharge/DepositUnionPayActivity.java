/*
 * Recharges an account's total balance through the UnionPay payment library. onCreate reads the
 * account number from the intent and builds the presenter with a callback view, and the presenter
 * fills in the account details. Tapping pay creates an order, and payResult(1) keeps the order id
 * and launches the payment with its tn. The outcome comes back through onActivityResult or the
 * local "PAY_RESULT_ACP" broadcast, and both ask the presenter to check the order. The shared
 * localSuccess flag decides whether the button creates a new order or verifies the pending one,
 * and a "PAY_SUCCESS" callback clears it.
 */
package com.ixtefen.lr.etc.module.deposit.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dy.Config;
import android.dy.util.EditCashierInputFilter;
import android.dy.util.LogUtil;
import android.dy.util.MathDoubleUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleText;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivity;
import com.ixtefen.lr.etc.bean.recharge.DepositAccountByIdBean;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;

public class DepositUnionPayActivity extends DyBaseActivity {

    @BindView(R.id.mTitleBar)
    DyTitleText mTitleBar;
    @BindView(R.id.tvAccountNo)
    TextView tvAccountNo;
    @BindView(R.id.tvAccountBalance)
    TextView tvAccountBalance;
    @BindView(R.id.tvLastTime)
    TextView tvLastTime;
    @BindView(R.id.tvUserIdNum)
    TextView tvUserIdNum;
    @BindView(R.id.tvUserIdType)
    TextView tvUserIdType;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvUserTel)
    TextView tvUserTel;
    @BindView(R.id.recharge_pay_wx_radio)
    RadioButton rechargePayWxRadio;
    @BindView(R.id.recharge_pay_mode_group)
    RadioGroup rechargePayModeGroup;
    @BindView(R.id.edt_save_recharge)
    EditText mEdtMoney;
    @BindView(R.id.btnRechargePay)
    Button btnPay;
    /**
     * Taken from the "accountNo" intent extra and passed unchanged to every presenter call; it
     * stays null if the intent carries no extras.
     */
    private String mAccountNo;
    private DepositUnionPayModel mPresenter;
    /**
     * Set only when payResult(1) reports a new order, and read by every checkPayResult call, so it
     * is null until the first order is placed.
     */
    private String mOrderId;
    //标识是否是本地通信返回的数据
    private boolean localSuccess = false;

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Stores the verify-mode flag under the same key that onCreate reads back.
        outState.putBoolean("localSuccess", localSuccess);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId = 3;
        super.setSystemStateBar(1);//设置系统状态栏
        setContentView(R.layout.card_deposit_recharge_activity);
        ButterKnife.bind(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mAccountNo = getIntent().getExtras().getString("accountNo");
        }
        initConfigPresenter();
        mPresenter.checkAccountNoInfo(mAccountNo);
        // Restored before the button text is chosen, so a recreated screen keeps showing "验证支付结果"
        // (verify payment result) for an order still pending verification.
        if (savedInstanceState != null) {
            localSuccess = savedInstanceState.getBoolean("localSuccess");
        }
        if (localSuccess) {
            btnPay.setText("验证支付结果");
        } else {
            btnPay.setText("确认支付");
        }
        mTitleBar.showStatusBarHeight(true);
        mTitleBar.setTxtTitleName("总账充值");
        mTitleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    finish();
                }
            }
        });
        mEdtMoney.setFilters(new InputFilter[]{new EditCashierInputFilter()});
        // Registered here and unregistered in onDestroy; the broadcast is a second route by which
        // a payment outcome reaches this screen.
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PAY_RESULT_ACP");
        localBroadcastManager.registerReceiver(payReceiver, intentFilter);
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    private LocalBroadcastManager localBroadcastManager;
    //广播
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "success", "fail" and "cancel" change anything; any other code leaves the flag
            // and button as they were.
            if ("PAY_RESULT_ACP".equals(intent.getAction())) {
                String respCode = intent.getStringExtra("acp_pay_code");
                // On success the amount is cleared, the screen enters verify mode and the server
                // is asked about the order at once.
                if (respCode.equals("success")) {
                    mEdtMoney.setText("");
                    localSuccess = true;
                    btnPay.setText("验证支付结果");
                    mPresenter.checkPayResult(mOrderId);
                } else if (respCode.equals("fail")) {
                    localSuccess = false;
                    btnPay.setText("确认支付");
                    showToastSweet("支付失败");
                } else if (respCode.equals("cancel")) {
                    localSuccess = false;
                    btnPay.setText("确认支付");
                    showToastSweet("支付取消");
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the receiver and the presenter are released when the activity is destroyed.
        if (payReceiver != null) {
            localBroadcastManager.unregisterReceiver(payReceiver);
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.btnRechargePay, R.id.tvAccountNo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnRechargePay://支付
                // The same button has two roles: in verify mode it re-checks the stored order,
                // otherwise it creates a new order from the typed amount.
                if (localSuccess) {
                    mPresenter.checkPayResult(mOrderId);
                } else {
                    mPresenter.createPayOrder(mAccountNo, mEdtMoney.getText().toString());
                }
                break;
            case R.id.tvAccountNo:
                // Tapping the account row reloads the account details.
                mPresenter.checkAccountNoInfo(mAccountNo);
                break;
        }
    }

    private void initConfigPresenter() {
        // Every UI update from the presenter arrives through these ControllerView callbacks.
        mPresenter = new DepositUnionPayModel(new DepositUnionPayPresenter.ControllerView() {
            @Override
            public void loadingDialog(boolean open) {
                showViewLoading(open);
            }

            @Override
            public void requestError(String callMethod, String msg) {
                // A "finish" tag selects the two-argument toast with true; every other tag uses
                // the plain toast.
                if (TextUtils.equals("finish", callMethod)) {
                    showToastSweet(msg, true);
                } else {
                    showToastSweet(msg);
                }
            }

            @Override
            public void setAccountNoInfo(DepositAccountByIdBean data) {
                if (data == null) return;
                String accountType = "";
                // User type "1" is labelled personal and "6" organisation; any other code is shown
                // raw in brackets, so "3" becomes "(3)".
                if (TextUtils.equals(data.getUserType(), "1")) {
                    accountType = "(个人)";
                } else if (TextUtils.equals(data.getUserType(), "6")) {
                    accountType = "(单位)";
                } else {
                    accountType = "(" + data.getUserType() + ")";
                }
                String mAccountNo = txtNull("账户号:", data.getAccountNo()) + accountType;
                tvAccountNo.setText(mAccountNo);
                // The balance goes through MathDoubleUtil.convertMoneyF2y before display, the same
                // as in requestSuccess.
                tvAccountBalance.setText(txtNull("总账余额:", MathDoubleUtil.convertMoneyF2y(data.getAccountBalance())));
                tvLastTime.setText(txtNull("上次变更时间:", data.getLastBalanceTime()));
                String idType = "";
                // ID type codes 0–3 and 5–7 map to fixed labels; "4" or any unknown code falls
                // through to txtNull and is shown raw.
                if (TextUtils.equals("0", data.getIdType())) {
                    idType = "证件类型:身份证";
                } else if (TextUtils.equals("1", data.getIdType())) {
                    idType = "证件类型:军官证";
                } else if (TextUtils.equals("2", data.getIdType())) {
                    idType = "证件类型:护照";
                } else if (TextUtils.equals("3", data.getIdType())) {
                    idType = "证件类型:入境证（限港台居民）";
                } else if (TextUtils.equals("5", data.getIdType())) {
                    idType = "证件类型:营业执照(信用代码)";
                } else if (TextUtils.equals("6", data.getIdType())) {
                    idType = "证件类型:组织机构代码证";
                } else if (TextUtils.equals("7", data.getIdType())) {
                    idType = "证件类型:社会团体法人";
                } else {
                    idType = txtNull("证件类型:", data.getIdType());
                }
                tvUserIdType.setText(idType);
                tvUserIdNum.setText(txtNull("证件号:", data.getIdNum()));
                tvUserName.setText(txtNull("姓名:", data.getName()));
                tvUserTel.setText(txtNull("电话:", data.getTel()));
            }

            @Override
            public void requestSuccess(String callMethod, String msg) {
                // The callMethod tag selects the action: "总账充值SUCCESS" carries the new balance in
                // msg, and "PAY_SUCCESS" means the server confirmed payment, so verify mode ends.
                if (TextUtils.equals("总账充值SUCCESS", callMethod)) {
                    tvAccountBalance.setText(txtNull("总账余额:", MathDoubleUtil.convertMoneyF2y(msg)));
                } else if (TextUtils.equals("PAY_SUCCESS", callMethod)) {
                    btnPay.setText("确认支付");
                    localSuccess = false;
                    showToastSweet(msg, false);
                } else {
                    showToastSweet(msg);
                }
            }

            @Override
            public void payResult(int resultCid, HashMap<String, Object> hashMap) {
                // resultCid 1 means an order was created, 2 means payment succeeded, and any other
                // value is treated as failure.
                if (resultCid == 1) {
                    //第一步下单完成
                    if (hashMap == null || hashMap.get("orderId") == null) {
                        showToastSweet("未获取到支付单号");
                        return;
                    }
                    // The id is stored before the payment is launched, so the later result checks
                    // can refer to it.
                    mOrderId = hashMap.get("orderId").toString();
                    //调用银联控件
                    try {
                        // If "tn" is missing, toString throws inside this try, and the catch shows
                        // "支付失败" (payment failed) instead.
                        UPPayAssistEx.startPay(DepositUnionPayActivity.this
                                , null, null, hashMap.get("tn").toString(), Config.PAY_Union_MODE);
                    } catch (Exception e) {
                        showToastSweet("支付失败");
                        e.printStackTrace();
                    }
                } else if (resultCid == 2) {
                    //支付成功
                    localSuccess = true;
                    btnPay.setText("验证支付结果");
                } else {
                    //支付失败
                    localSuccess = false;
                    btnPay.setText("确认支付");
                    showToastSweet("支付失败");
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result with no extras returns without touching the flag or the button.
        if (intent == null || intent.getExtras() == null) return;
        String str = intent.getExtras().getString("pay_result");
        LogUtil.e("支付状态来了:" + str);
        mPresenter.sendRemoteLog("Entrapment", "银联插件通知支付状态 订单：" + mOrderId + " 状态：" + str);
        mEdtMoney.setText("");
        // The pay_result value is only logged; whatever it says, the screen enters verify mode and
        // the server decides the outcome.
        localSuccess = true;
        btnPay.setText("验证支付结果");
        mPresenter.checkPayResult(mOrderId);
    }

    /**
     * Returns the label alone when the value is empty or the literal "null". For example, ("电话:",
     * null) gives "电话:" and ("电话:", "123") gives "电话:123".
     */
    private String txtNull(String name, String txt) {
        if (TextUtils.isEmpty(txt) || TextUtils.equals("null", txt))
            return name;
        else
            return name + txt;
    }
}
