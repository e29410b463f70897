/*
 * Shows an already-placed recharge order and takes the user through payment for it with the WeChat
 * SDK. onCreate reads the card number, order id, plate, amount and balance from the launching
 * Intent, and finishes at once if any is missing or out of range. The pay button asks
 * RechargePayPresenter for payment parameters, and obtainPaymentParametersSucceed turns them into
 * a PayReq sent through the WeChat API. The result comes back as a local broadcast that
 * payReceiver handles. On success it sets localSuccess, so later taps verify the payment with the
 * server instead of paying again, and a verified payment opens RechargeActivity with the same
 * order data.
 */
package com.ixtefen.lr.etc.business.recharge;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.DyBaseActivityBluetooth;
import com.ixtefen.lr.etc.business.bean2.bean.RechargePay;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.widgets.CustomProgressDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class RechargePayActivity extends DyBaseActivityBluetooth implements RechargePayContract.View {

    @BindView(R.id.title_text)
    TextView titleTextView;
    @BindView(R.id.title_back)
    ImageButton backImageButton;
    @BindView(R.id.recharge_pay_card_no)
    TextView cardNoTextView;
    @BindView(R.id.recharge_pay_balance)
    TextView balanceTextView;
    @BindView(R.id.recharge_pay_plate)
    TextView plateTextView;
    @BindView(R.id.recharge_pay_amount)
    TextView amountTextView;
    @BindView(R.id.recharge_pay_button)
    Button payButton;
    @BindView(R.id.recharge_pay_mode_group)
    RadioGroup payModeRadioGroup;
    @BindView(R.id.recharge_pay_wx_radio)
    RadioButton payWxRadioButton;

    /**
     * Null whenever no dialog is showing; showProgressDialog creates a new instance each time one
     * is needed.
     */
    private ProgressDialog progressDialog;
    private LocalBroadcastManager localBroadcastManager;
    private RechargePayPresenter rechargePayPresenter;

    private String cardNo;
    private String localOrderId;
    private String plate;
    private long amount;
    private long balance;

    /**
     * The only pay type this screen selects; as mPayType is an int field that starts at 0, WeChat
     * is also the default.
     */
    private final int WX_PAY_TYPE = 0;
    private int mPayType;

    /**
     * True once the WeChat SDK has reported success or a verify call has failed. While it is true,
     * the pay button calls payVerify instead of pay, so the order is not paid twice. payFailed and
     * a failed or cancelled WeChat result reset it.
     */
    private boolean localSuccess = false;
    private IWXAPI api;

    /**
     * 微信app支付广播
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The action must match the one registered in onCreate; other broadcasts are ignored.
            if (TextUtils.equals(intent.getAction(), "PAY_RESULT_WX_API")) {
                // A missing errCode defaults to -1 and is therefore handled as a payment failure.
                int errCode = intent.getIntExtra("errCode", -1);
                // Verification starts at once, and the progress dialog shown on tap stays open
                // until a presenter callback dismisses it.
                if(errCode == 0) {
                    localSuccess = true;
                    payButton.setText("验证支付结果");
                    rechargePayPresenter.payVerify();
                } else if(errCode == -1 ) {
                    localSuccess = false;
                    payButton.setText("确认支付");
                    showProgressDialog(false);
                    Toast.makeText(RechargePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                } else if(errCode == -2) {
                    localSuccess = false;
                    payButton.setText("确认支付");
                    showProgressDialog(false);
                    Toast.makeText(RechargePayActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_pay);
        ButterKnife.bind(this);
        // Defaults are set first so that fields stay defined when getIntent() returns null, which
        // then fails the validity check below.
        cardNo = "";
        localOrderId = "";
        plate = "";
        amount = 0;
        balance = 0;
        if(getIntent() != null) {
            cardNo = getIntent().getStringExtra("cardNo");
            localOrderId = getIntent().getStringExtra("localOrderId");
            balance = getIntent().getLongExtra("balance", -1);
            plate = getIntent().getStringExtra("plate");
            amount = getIntent().getLongExtra("amount", 0);
        }
        // Missing extras come back as null from getStringExtra and are treated as empty; a
        // missing balance defaults to -1 so it fails the balance < 0 check.
        if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(localOrderId) || (amount <= 0) || (balance < 0) || TextUtils.isEmpty(plate)) {
            // Returning here skips registering the receiver and creating the presenter and the
            // WeChat API, so those fields stay null for this instance.
            finish();
            return;
        }

        // When the activity is recreated, it restores whether WeChat had already reported success,
        // so the button resumes in verify mode.
        if(savedInstanceState != null) {
            localSuccess = savedInstanceState.getBoolean("localSuccess");
            mPayType = savedInstanceState.getInt("payType", WX_PAY_TYPE);
        }

        if(localSuccess) {
            payButton.setText("验证支付结果");
        } else {
            payButton.setText("确认支付");
        }

        // A LocalBroadcastManager receiver only gets broadcasts sent through the same manager
        // within this app's process.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PAY_RESULT_WX_API");
        localBroadcastManager.registerReceiver(payReceiver, intentFilter);
        // IWXAPI 是第三方app和微信通信的openapi接口
        api = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");

        titleTextView.setText("圈存支付");

        cardNoTextView.setText(cardNo);
        balanceTextView.setText(ConvertUtil.F2Y(balance) + "元");
        plateTextView.setText(plate);
        amountTextView.setText(ConvertUtil.F2Y(amount) + "元");

        // Both branches check the WeChat radio; any other restored pay type is coerced back to
        // WX_PAY_TYPE.
        if(mPayType == WX_PAY_TYPE) {
            payModeRadioGroup.check(R.id.recharge_pay_wx_radio);
        } else {
            mPayType = WX_PAY_TYPE;
            payModeRadioGroup.check(R.id.recharge_pay_wx_radio);
        }

        // The listener is attached after the initial check, so restoring the selection does not
        // trigger it.
        payModeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.recharge_pay_wx_radio) {
                    mPayType = WX_PAY_TYPE;
                }
            }
        });

        // Created last, after the card number and order id have passed validation.
        rechargePayPresenter = new RechargePayPresenter(this, cardNo, localOrderId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Together with the restore step in onCreate, this keeps a pending verification from being
        // lost on recreation.
        outState.putBoolean("localSuccess", localSuccess);
        outState.putInt("payType", mPayType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // the receiver is only registered when onCreate got valid extras
        if(payReceiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(payReceiver);
        }
        if(rechargePayPresenter != null) {
            // Clearing the presenter's subscriptions stops network callbacks from reaching this
            // destroyed activity.
            rechargePayPresenter.onStop();
        }
        super.onDestroy();
    }

    @OnClick({R.id.recharge_pay_button, R.id.title_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.recharge_pay_button:
                // The install check runs before the progress dialog is shown, so a missing app
                // does not leave a dialog open.
                if(mPayType == WX_PAY_TYPE && !api.isWXAppInstalled()) {
                    Toast.makeText(this, "微信未安装", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 加载动画
                showProgressDialog(true);
                // One button serves both phases: paying a fresh order, or re-checking a payment
                // WeChat already reported as successful.
                if (localSuccess) {
                    rechargePayPresenter.payVerify();
                } else {
                    rechargePayPresenter.pay(mPayType, amount);
                }
                break;
        }
    }

    @Override
    public void obtainPaymentParametersSucceed(RechargePay rechargePay) {
        // Each field is copied from the server's RechargePay response. sendReq hands control to
        // the WeChat app, and the outcome arrives later through payReceiver, so the progress
        // dialog stays up here.
        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = rechargePay.getPartnerid();
        req.prepayId = rechargePay.getPrepayid();
        req.nonceStr = rechargePay.getNoncestr();
        req.timeStamp = rechargePay.getTimestamp();
        req.packageValue = rechargePay.getPackages();
        req.sign = rechargePay.getSign();
        api.sendReq(req);
    }

    @Override
    public void obtainPaymentParametersFailed(String msg) {
        showProgressDialog(false);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void paySucceed() {
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        // Passes the balance and amount read in onCreate along with the order id and card number;
        // the plate is not forwarded.
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("localOrderId", localOrderId);
        intent.putExtra("cardNo", cardNo);
        intent.putExtra("balance", balance);
        intent.putExtra("amount", amount);
        startActivity(intent);
        finish();
    }

    @Override
    public void payFailed() {
        // The server answered but did not confirm payment, so the next tap starts a new payment
        // instead of verifying.
        localSuccess = false;
        payButton.setText("确认支付");
        showProgressDialog(false);
        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void payVerifyFailed(String msg) {
        // A failed verification request keeps the verify mode, so the next tap checks the same
        // order again instead of paying anew.
        localSuccess = true;
        payButton.setText("验证支付结果");
        showProgressDialog(false);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * true shows a dialog only when none is showing, which avoids stacking dialogs. false
     * dismisses the current one and drops the reference.
     */
    public void showProgressDialog(boolean flag) {
        if(flag) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new CustomProgressDialog(this, R.style.CustomDialog);
                progressDialog.show();
            }
        } else {
            if(progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }


    @Override
    public Context getContext() {
        // The presenter uses this context to read the stored token and the device IP.
        return this;
    }

    @Override
    public void onBindService() {

    }

    @Override
    public void bluetoothAuth(boolean success) {

    }

    @Override
    public void stateChanged(int state) {

    }
}
