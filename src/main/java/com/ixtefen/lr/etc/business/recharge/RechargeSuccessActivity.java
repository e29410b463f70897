/*
 * Shows the result screen after a top-up. It takes the card number and amount from the launching
 * intent and shows them. Once the transmission service is bound, it reads the card's current
 * balance through a presenter. onCreate builds the presenter with the card number and opens a
 * progress dialog, and onBindService starts the read. readCardSucceed or transmissionError then
 * closes the dialog and shows either the balance or a failure toast. The presenter reaches the
 * service and context through this view's getService and getContext.
 */
package com.ixtefen.lr.etc.business.recharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.DyBaseActivityBluetooth;
import com.ixtefen.lr.etc.base.transmission.TransmissionService;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.widgets.CustomProgressDialog;

import java.util.HashMap;

public class RechargeSuccessActivity extends DyBaseActivityBluetooth implements RechargeSuccessContract.View {
    @BindView(R.id.title_text)
    TextView titleTextView;
    @BindView(R.id.title_back)
    ImageButton backImageButton;
    @BindView(R.id.recharge_success_return_button)
    Button returnButton;
    @BindView(R.id.recharge_success_card_no)
    TextView cardNoTextView;
    @BindView(R.id.recharge_success_amount)
    TextView amountTextView;
    @BindView(R.id.recharge_success_balance)
    TextView balanceTextView;

    /**
     * Created in onCreate; onBindService dereferences it, so it must be set before the binding
     * callback arrives.
     */
    private RechargeSuccessPresenter rechargeSuccessPresenter;
    private String mCardNo;
    /**
     * Amount in the unit ConvertUtil.F2Y takes; zero means none was given and leaves the amount
     * text as laid out.
     */
    private long amount;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);
        // These defaults keep the later equals and zero checks valid when there is no intent or no
        // extra.
        mCardNo = "";
        amount = 0;
        if (getIntent() != null) {
            // getStringExtra returns null when "cardNo" is missing, so the empty default is kept
            // then.
            mCardNo = getIntent().getStringExtra("cardNo");
            if (mCardNo == null) {
                mCardNo = "";
            }
            amount = getIntent().getLongExtra("amount", 0);
        }
        ButterKnife.bind(this);
        titleTextView.setText("圈存成功");
        // An empty card number leaves the layout's card-number text untouched.
        if (!mCardNo.equals("")) {
            cardNoTextView.setText(mCardNo);
        }
        if (amount != 0) {
            amountTextView.setText(ConvertUtil.F2Y(amount) + "元");
        }
        rechargeSuccessPresenter = new RechargeSuccessPresenter(this, mCardNo);
        // The dialog stays up until the balance read started in onBindService reports back through
        // readCardSucceed or transmissionError.
        showProgressDialog(true);
    }

    @Override
    public void onBindService() {
        rechargeSuccessPresenter.readCard();
    }

    @OnClick({R.id.recharge_success_return_button, R.id.title_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
            case R.id.recharge_success_return_button:
                finish();
                break;
        }
    }

    @Override
    public void showProgressDialog(boolean show) {
        // Keeps at most one dialog: a show request while one is already showing does nothing, and
        // hide clears the field so the next show creates a fresh dialog.
        if (show) {
            if (progressDialog != null && progressDialog.isShowing()) {

            } else {
                progressDialog = new CustomProgressDialog(this, R.style.CustomDialog);
                progressDialog.show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void stateChanged(int stateCode) {

    }

    @Override
    public TransmissionService getService() {
        return getBindService();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void bluetoothAuth(boolean isAuth) {

    }

    @Override
    public void readCardSucceed(HashMap<String, String> map) {
        showProgressDialog(false);
        // The presenter always puts "balance" into the map before calling onNext, so this lookup
        // finds a formatted value.
        balanceTextView.setText(map.get("balance"));
    }

    @Override
    public void transmissionError(String msg) {
        showProgressDialog(false);
        // The msg argument is not used, so a card-number mismatch and a read failure produce the
        // same toast.
        Toast.makeText(getContext(), "读取卡余额失败", Toast.LENGTH_SHORT).show();
    }
}
