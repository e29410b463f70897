/*
 * Acts as the RechargeContract.View for RechargePresenter and hosts the step fragments, swapped in
 * R.id.recharge2_content. The presenter reports reading, balance, order, payment and load results
 * through the View methods, and the activity sends each one to the page that owns it. Card read
 * updates go to readCardFragment, payment results to payFragment and the final balance to
 * succeedFragment. The amount dialog turns the typed yuan into fen and rejects values outside the
 * allowed range before any order is placed. The payment callbacks rely on toPay having created
 * payFragment, and showBalance relies on toRechargeSucceed.
 */
package com.ixtefen.lr.etc.business.recharge2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.BaseTransmissionActivity;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeOrder;
import com.ixtefen.lr.etc.business.bean2.bean.RechargePay;
import com.ixtefen.lr.etc.business.bean2.entity.CardInfo;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.widgets.CustomProgressDialog;

/**
 * 卡片圈存
 * Hosts the recharge steps in one container: ReadCardFragment, then RechargePayFragment once an
 * order exists, then RechargeSucceedFragment after the card is written. The "transmissionType"
 * extra (1 Bluetooth, 2 NFC) is read by BaseTransmissionActivity. Amounts are in fen.
 */
public class RechargeActivity extends BaseTransmissionActivity implements RechargeContract.View {
    /**
     * Order amounts allowed, 100 to 10000 yuan.
     */
    private static final long MIN_AMOUNT = 10000;
    /**
     * Both limits are inclusive and are compared after the typed yuan have been converted to fen.
     */
    private static final long MAX_AMOUNT = 1000000;

    /**
     * Created in onCreate and handed out by getRechargePresenter; it stays null if the base class
     * finished the activity first, which is why onDestroy checks it.
     */
    private RechargeContract.Presenter rechargePresenter;
    private ReadCardFragment readCardFragment;
    /**
     * Set in toPay and cleared in toRechargeSucceed; while it is set, activity results other than
     * 2001 are forwarded to it.
     */
    private RechargePayFragment payFragment;
    private RechargeSucceedFragment succeedFragment;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class finishes at once when NFC is asked for but not available.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.recharge2_activity);
        ((TextView) findViewById(R.id.title_text)).setText("卡片圈存");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rechargePresenter = new RechargePresenter(this);
        readCardFragment = ReadCardFragment.newInstance();
        showPage(readCardFragment);
    }

    @Override
    protected void onDestroy() {
        if (rechargePresenter != null) {
            rechargePresenter.onStop();
        }
        super.onDestroy();
    }

    private void showPage(Fragment page) {
        // replace is called without a back stack, so the earlier step is dropped when the next
        // page is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.recharge2_content, page).commit();
    }

    public RechargeContract.Presenter getRechargePresenter() {
        return rechargePresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001 is the device scan handled by the base class; the UnionPay result goes to the pay
        // page, which relays it as a broadcast.
        if (requestCode != 2001 && payFragment != null) {
            payFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBindService() {
        // Runs once the service is bound. A link that is already up shows its device name at once;
        // otherwise the service's current status code goes through stateChanged.
        if (getBindService().isConnected()) {
            setBluetoothState(getBindService().getDeviceName() + " 连接成功");
        } else {
            stateChanged(getBindService().getStatusConnect());
        }
    }

    /**
     * Shows a connection state code on the read card page; unknown codes leave the text.
     */
    @Override
    public void stateChanged(int state) {
        String text;
        // Codes 1000, 1003 and 1005 share one text. For example, 1004 gives the device name
        // followed by " 连接失败".
        switch (state) {
            case 1000:
            case 1003:
            case 1005:
                text = " 正在连接";
                break;
            case 1002:
                text = " 连接断开";
                break;
            case 1004:
                text = " 连接失败";
                break;
            case 1006:
                text = " 验证失败";
                break;
            case 1007:
                text = " 连接成功";
                break;
            case 1008:
                text = "初始化失败";
                break;
            default:
                return;
        }
        setBluetoothState(getBindService().getDeviceName() + text);
    }

    private void setBluetoothState(String state) {
        // The state can arrive before the read card page has its view.
        if (readCardFragment != null && readCardFragment.getView() != null) {
            readCardFragment.setBluetoothState(state);
        }
    }

    @Override
    public void showProgressDialog(boolean show) {
        if (show) {
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            progressDialog = new CustomProgressDialog(this, R.style.CustomDialog);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void startReadCard() {
        // Passes null to the read page as a new read starts, then readCardSuccess passes the
        // result.
        readCardFragment.showInfo(null);
    }

    @Override
    public void readCardSuccess(CardInfo cardInfo) {
        readCardFragment.showInfo(cardInfo);
    }

    @Override
    public void showCardError(String errorMsg) {
        // Card errors stay on screen until dismissed, while network errors and plain messages only
        // show a toast.
        new AlertDialog.Builder(this).setTitle("提示").setMessage(errorMsg).setPositiveButton("确定", null).show();
    }

    @Override
    public void showInternetError(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The card passed the recharge check: shows the account balance and asks for the amount to
     * order, in yuan.
     */
    @Override
    public void getAccountBalanceSucceed(final long balance) {
        final EditText amountEditText = new EditText(this);
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setHint("请输入圈存金额(元)");
        new AlertDialog.Builder(this)
                .setTitle("圈存金额")
                .setMessage("账户余额：" + ConvertUtil.F2Y(balance) + "元")
                .setView(amountEditText)
                .setNegativeButton("取消", null)
                .setPositiveButton("下单", (dialog, which) -> {
                    String text = amountEditText.getText().toString();
                    // Yuan to fen, e.g. "12.34" gives 1234.
                    long amount;
                    try {
                        // Empty text, or input that does not parse such as a lone ".", becomes 0
                        // and fails the range check. Math.round keeps floating error from dropping
                        // a fen: 0.29 * 100 is 28.999…, which rounds to 29. For example, "200"
                        // gives 20000.
                        amount = TextUtils.isEmpty(text) ? 0 : Math.round(Double.parseDouble(text) * 100);
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                    if (amount < MIN_AMOUNT || amount > MAX_AMOUNT) {
                        Toast.makeText(this, "请输入100至10000元的圈存金额", Toast.LENGTH_SHORT).show();
                        // Opens the dialog again with the same balance so the user can type again;
                        // each retry is a new dialog.
                        getAccountBalanceSucceed(balance);
                        return;
                    }
                    // Only an amount inside the range reaches the presenter, and the created order
                    // comes back through toPay.
                    rechargePresenter.rechargeOrder(amount);
                })
                .show();
    }

    @Override
    public void toPay(RechargeOrder rechargeOrder) {
        // The order's amount, service charge and total are passed to the pay page as the order
        // reports them.
        payFragment = RechargePayFragment.newInstance(rechargeOrder.getOrderId(), rechargeOrder.getAmount(),
                rechargeOrder.getServerCharge(), rechargeOrder.getAllMoney());
        showPage(payFragment);
    }

    @Override
    public void toPayOrder(RechargePay rechargePay) {
        // This method and the two below are only valid after toPay has created payFragment.
        payFragment.toPayOrder(rechargePay);
    }

    @Override
    public void payFailed() {
        payFragment.payFailed();
    }

    @Override
    public void payVerifyFailed(String msg) {
        payFragment.payVerifyFailed(msg);
    }

    @Override
    public void toRecharge(long amount) {
        // Passes the paid amount back to the presenter's startRecharge.
        rechargePresenter.startRecharge(amount);
    }

    @Override
    public void toRechargeSucceed(long amount) {
        // Cleared so onActivityResult stops forwarding results to the pay page once it is gone.
        payFragment = null;
        succeedFragment = RechargeSucceedFragment.newInstance(amount);
        showPage(succeedFragment);
    }

    @Override
    public void showBalance(long balance) {
        // Needs succeedFragment, so it is only valid after toRechargeSucceed.
        succeedFragment.setBalance(balance);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
