/*
 * Shows one card's number, balance and ordered top-up amount taken from the launching intent, and
 * on a button tap hands the amount to RechargePresenter, which works over the bound
 * TransmissionService. The presenter answers through three callbacks. Both error callbacks log a
 * JSON record, re-enable the button, hide the progress dialog and show a toast. The success
 * callback logs, opens RechargeSuccessActivity with the card number and amount, and closes this
 * screen.
 */
package com.ixtefen.lr.etc.business.recharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.DyBaseActivityBluetooth;
import com.ixtefen.lr.etc.base.transmission.TransmissionService;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widgets.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends DyBaseActivityBluetooth implements RechargeContract.View {

    TextView titleTextView;
    ImageButton backImageButton;

    TextView cardNoTextView;
    TextView balanceTextView;
    TextView amountTextView;

    Button rechargeButton;

    private String cardNo;
    private String localOrderId;
    private long balance;
    private long amount;

    private RechargeContract.Presenter rechargePresenter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Defaults are set first so that, without an intent, the check below sees empty or zero
        // values and closes the screen.
        cardNo = "";
        localOrderId = "";
        balance = 0;
        amount = 0;
        if (getIntent() != null) {
            cardNo = getIntent().getStringExtra("cardNo");
            localOrderId = getIntent().getStringExtra("localOrderId");
            // A missing balance extra becomes -1 and a missing amount becomes 0, and the check
            // below rejects both.
            balance = getIntent().getLongExtra("balance", -1);
            amount = getIntent().getLongExtra("amount", 0);
        }
        // Bad order data ends the screen before ButterKnife binds the views or the presenter is
        // created, so no click or callback runs without them.
        if (cardNo.equals("") || localOrderId.equals("") || amount <= 0 || balance < 0) {
            finish();
            return;
        }
        ButterKnife.bind(this);
        titleTextView.setText("圈存写卡");
        cardNoTextView.setText(cardNo);
        balanceTextView.setText(ConvertUtil.F2Y(balance) + "元");
        amountTextView.setText(ConvertUtil.F2Y(amount) + "元");
        // The presenter gets the card number, order id and starting balance here, and gets the
        // amount only later through startRecharge.
        rechargePresenter = new RechargePresenter(this,cardNo,localOrderId,balance);
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.recharge_button:
                // Disabling first stops a second tap from starting another recharge, and each
                // error callback turns the button back on.
                rechargeButton.setEnabled(false);
                showProgressDialog(true);
                rechargePresenter.startRecharge(amount);
                break;
        }
    }

    @Override
    public void onBindService() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public TransmissionService getService() {
        return getBindService();
    }

    @Override
    public void internetRequestError(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("action","recharge");
            json.put("result","error");
            json.put("errMsg",msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs a line such as {"action":"recharge","result":"error","errMsg":msg} under the tag
        // "recharge".
        LogUtil.i("recharge",json.toString());
        rechargeButton.setEnabled(true);
        showProgressDialog(false);
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void transmissionError(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("action","recharge");
            json.put("result","error");
            json.put("errMsg",msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.i("recharge",json.toString());
        rechargeButton.setEnabled(true);
        showProgressDialog(false);
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void rechargeSucceed(String cardNo, long amount) {
        JSONObject json = new JSONObject();
        try {
            json.put("action","recharge");
            json.put("result","succeed");
            json.put("cardNo",cardNo);
            json.put("amount",ConvertUtil.F2Y(amount));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.i("recharge",json.toString());
        // The button stays disabled because this screen finishes right after it starts the success
        // screen.
        showProgressDialog(false);
        Intent intent = new Intent(this,RechargeSuccessActivity.class);
        intent.putExtra("cardNo",cardNo);
        intent.putExtra("amount",amount);
        startActivity(intent);
        finish();
    }



    @Override
    public void stateChanged(int state) {

    }

    @Override
    public void bluetoothAuth(boolean pwd) {

    }

    /**
     * Showing does nothing while a dialog is already up. Hiding drops the reference, so the next
     * show builds a fresh CustomProgressDialog, and a second hide does nothing.
     */
    public void showProgressDialog(boolean show) {
        if(show) {
            if(progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            progressDialog = new CustomProgressDialog(this,R.style.CustomDialog);
            progressDialog.show();
        } else {
            if(progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

}
