/*
 * Runs the payment step of a recharge. It shows the card, the balance and the amounts it was
 * created with, starts a UnionPay payment, and asks the hosting RechargeActivity's presenter to
 * check the result. A click calls rechargePay or payCheck. toPayOrder, payFailed and
 * payVerifyFailed are public callbacks that change the same state. The SDK result comes back
 * through onActivityResult, which rebroadcasts it locally to payReceiver. The localSuccess flag is
 * shared by the receiver, the click handler and the callbacks, and it decides whether the button
 * starts a payment or rechecks one.
 */
package com.ixtefen.lr.etc.business.recharge2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dy.Config;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.BaseFragment;
import com.ixtefen.lr.etc.business.bean2.bean.RechargePay;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.unionpay.UPPayAssistEx;

public class RechargePayFragment extends BaseFragment {
    @BindView(R.id.recharge_pay_card_no)
    TextView cardNoTextView;
    @BindView(R.id.recharge_pay_balance)
    TextView balanceTextView;
    @BindView(R.id.recharge_pay_amount)
    TextView amountTextView;
    @BindView(R.id.recharge_total_charge)
    TextView totalChargeTextView;
    @BindView(R.id.recharge_pay_button)
    Button payButton;
    @BindView(R.id.recharge_pay_mode_group)
    RadioGroup payModeRadioGroup;
    @BindView(R.id.recharge_pay_wx_radio)
    RadioButton payWxRadioButton;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Becomes true once the SDK reports success or a later check fails. While it is true the
     * button runs payCheck again instead of starting another payment for the same orderId.
     */
    private boolean localSuccess = false;

    /**
     * The amounts stay as longs in the arguments. rechargePay receives payAmount and payCheck
     * receives rechargeAmount. For example, with rechargeAmount 10000 and payAmount 10200, the
     * payment is for 10200 and the check is for 10000.
     */
    public static RechargePayFragment newInstance(String orderId, long rechargeAmount, long serviceAmount, long payAmount) {
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putLong("rechargeAmount", rechargeAmount);
        args.putLong("serviceAmount", serviceAmount);
        args.putLong("payAmount", payAmount);

        RechargePayFragment fragment = new RechargePayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_pay, null, false);
        ButterKnife.bind(this, view);

        // Restoring the flag keeps the verify label and the recheck behaviour when the fragment is
        // recreated after a successful SDK result.
        if (savedInstanceState != null) {
            localSuccess = savedInstanceState.getBoolean("localSuccess");
        }
        if (localSuccess) {
            payButton.setText("验证支付结果");
        } else {
            payButton.setText("确认支付");
        }

        // The receiver is registered here and unregistered in onDestroyView, so it lives only as
        // long as the view whose button it updates.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PAY_RESULT_ACP");
        localBroadcastManager.registerReceiver(payReceiver, intentFilter);

        // 数据显示
        cardNoTextView.setText(((RechargeActivity) getActivity()).getRechargePresenter().getCardInfo().getPhyCardNum());
        balanceTextView.setText(ConvertUtil.F2Y(((RechargeActivity) getActivity()).getRechargePresenter().getCardInfo().getBalance()) + "元");
        amountTextView.setText(ConvertUtil.F2Y(getArguments().getLong("rechargeAmount")) + "元");
        totalChargeTextView.setText(ConvertUtil.F2Y(getArguments().getLong("payAmount")) + "元");

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("localSuccess", localSuccess);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        if (payReceiver != null) {
            localBroadcastManager.unregisterReceiver(payReceiver);
        }
        super.onDestroyView();
    }

    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("PAY_RESULT_ACP".equals(intent.getAction())) {
                String payResult = intent.getStringExtra("acp_pay_code");
                // Only the codes success, fail and cancel are handled. Any other value leaves the
                // flag and the label as they were.
                if (payResult.equals("success")) {
                    localSuccess = true;
                    payButton.setText("验证支付结果");

                    ((RechargeActivity) getActivity()).getRechargePresenter().payCheck(getArguments().getString("orderId"), getArguments().getLong("rechargeAmount"));
                } else if (payResult.equals("fail")) {
                    ((RechargeActivity) getActivity()).showProgressDialog(false);

                    // Fail and cancel differ only in the toast text. Both hide the progress dialog
                    // and reset to a fresh payment.
                    localSuccess = false;
                    payButton.setText("确认支付");
                    Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                } else if (payResult.equals("cancel")) {
                    ((RechargeActivity) getActivity()).showProgressDialog(false);

                    localSuccess = false;
                    payButton.setText("确认支付");
                    Toast.makeText(getActivity(), "支付取消", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @OnClick({R.id.recharge_pay_button})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_pay_button:
                // Both branches use the same orderId, and the flag chooses between checking an
                // earlier payment and paying anew.
                if (localSuccess) {
                    ((RechargeActivity) getActivity()).getRechargePresenter().payCheck(getArguments().getString("orderId"), getArguments().getLong("rechargeAmount"));
                } else {
                    ((RechargeActivity) getActivity()).getRechargePresenter().rechargePay(getArguments().getString("orderId"), getArguments().getLong("payAmount"));
                }
                break;
        }
    }


    public void toPayOrder(RechargePay rechargePay) {
        // Hands the transaction number from rechargePay to the UnionPay SDK. The outcome arrives
        // later in onActivityResult, not as a return value.
        UPPayAssistEx.startPay(getActivity(), null, null, rechargePay.getTn(), Config.PAY_Union_MODE);
    }

    public void payFailed() {
        // Resetting the flag makes the next click call rechargePay again.
        localSuccess = false;
        payButton.setText("确认支付");
        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
    }

    public void payVerifyFailed(String msg) {
        // Keeps the flag true because the SDK already reported success, so the next click only
        // retries payCheck.
        localSuccess = true;
        payButton.setText("验证支付结果");
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without result data nothing is broadcast, so the flag and the label stay unchanged.
        if (data == null) {
            return;
        }
        // Sends the SDK's pay_result string through the same local broadcast that payReceiver
        // listens for, so results reach one handler.
        Intent intent = new Intent("PAY_RESULT_ACP");
        intent.putExtra("acp_pay_code", data.getExtras().getString("pay_result"));
        localBroadcastManager.sendBroadcast(intent);
    }
}
