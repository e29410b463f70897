/*
 * Drives the screen that reads a card before a recharge. It shows the Bluetooth reader's state,
 * starts a card read, displays the returned card and channel details, and then hands off to one of
 * three follow-up screens. Clicks arrive through onViewClick, which passes the work to a
 * ReadCardPresenter created in onCreate. The presenter answers through the ReadCardContract.View
 * methods implemented here. The read button is enabled once the bound service reports an
 * identified or connected device, and the next button only after a successful read; one progress
 * dialog is shared by the read and recharge-check steps.
 */
package com.ixtefen.lr.etc.business.recharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.DyBaseActivityBluetooth;
import com.ixtefen.lr.etc.base.transmission.TransmissionService;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeCardCheck;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.widgets.CustomProgressDialog;

import java.util.HashMap;

public class ReadCardActivity extends DyBaseActivityBluetooth implements ReadCardContract.View {

    /**
     * These widget fields are left package-private so that ReadCardActivity_ViewBinding, in the
     * same package, can assign them when ButterKnife.bind runs.
     */
    ImageButton backImageButton;
    TextView titleTextView;

    Button scanButton;
    Button readButton;
    TextView stateTextView;
    TextView cardUserTextView;
    TextView cardNumTextView;
    TextView cardVersionTextView;
    TextView cardBalanceTextView;
    TextView cardPlateTextView;
    TextView cardPlateColorTextView;
    TextView cardTypeTextView;
    LinearLayout cardInfoLayout;

    LinearLayout channelLayout;
    TextView channelNameTextView;
    TextView channelBalanceTextView;

    Button nextButton;

    /**
     * Holds the card data from the last accepted read; it is created once in onCreate and stopped
     * in onDestroy.
     */
    private ReadCardPresenter readCardPresenter;
    /**
     * The dialog currently shown, or null when none; showProgressDialog returns early instead of
     * opening a second one while this one is showing.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_card);
        // Binding must come before the title is set, since titleTextView stays null until
        // ButterKnife.bind fills it.
        ButterKnife.bind(this);

        titleTextView.setText("圈存读卡");
        readCardPresenter = new ReadCardPresenter(this);
    }

    @Override
    protected void onDestroy() {
        if (readCardPresenter != null) {
            // Clearing the presenter's subscriptions stops pending read and network results from
            // being delivered to this activity's views after it is destroyed.
            readCardPresenter.onStop();
        }
        super.onDestroy();
    }

    @Override
    public void bluetoothAuth(boolean isIdentify) {
        if (isIdentify) {
            stateTextView.setText(this.getBindService().getDeviceName() + "  " + this.getBindService().getDeviceAddress());
            readButton.setEnabled(true);
        } else {
            stateTextView.setText("设备无法识别");
        }
    }

    @Override
    public void stateChanged(int state) {
        this.setConnectStatusChange(state);
    }

    @Override
    public void onBindService() {

        // Covers a service that is already connected when binding completes; otherwise the current
        // status code is shown through the same mapping that stateChanged uses.
        if (this.getBindService().isConnected()) {
            stateTextView.setText(this.getBindService().getDeviceName() + "  " + this.getBindService().getDeviceAddress());
            readButton.setEnabled(true);
        } else {
            this.setConnectStatusChange(this.getBindService().getStatusConnect());
        }
    }

    /**
     * Maps a connection status code to a label prefixed with the device name, e.g. 1003 gives the
     * name followed by " 正在连接". Codes outside the listed cases give an empty string, so the label
     * keeps its previous text.
     */
    private void setConnectStatusChange(int status) {
        String resultString = "";
        switch (status) {
            case 1007:
                resultString = " 连接成功";
                break;
            case 1000:
            case 1003:
            case 1005:
                resultString = " 正在连接";
                break;
            case 1002:
                resultString = " 连接断开";
                break;
            case 1004:
                resultString = " 连接失败";
                break;
            case 1006:
                resultString = " 验证失败";
                break;
            case 1008:
                resultString = "初始化失败";
                break;
            default:
                resultString = "";
                break;
        }
        if (!TextUtils.isEmpty(resultString)) {
            resultString = this.getBindService().getDeviceName() + resultString;
            stateTextView.setText(resultString);
        }
    }

    /**
     * Receives clicks from the four views wired up by ReadCardActivity_ViewBinding.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.read_scan_device:
                this.scanDevice();
                break;
            case R.id.read_button:
                showProgressDialog(true);
                // Before a new read, the next button is disabled and the card and channel panels
                // are hidden and emptied, so nothing from the previous card stays on screen if
                // this read fails.
                nextButton.setEnabled(false);

                cardInfoLayout.setVisibility(View.GONE);
                cardUserTextView.setText("");
                cardNumTextView.setText("");
                cardVersionTextView.setText("");
                cardBalanceTextView.setText("");
                cardPlateTextView.setText("");
                cardPlateColorTextView.setText("");

                channelLayout.setVisibility(View.GONE);
                channelNameTextView.setText("");
                channelBalanceTextView.setText("");

                readCardPresenter.readCard();
                break;
            case R.id.read_card_next_button:
                // The presenter resets the card number to an empty string at the start of every
                // read and sets it only when a read is accepted, so this check blocks moving on
                // until a read has completed.
                if (readCardPresenter.getmCardNo() == null || readCardPresenter.getmCardNo().equals("")) {
                    Toast.makeText(getContext(), "请先读卡", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 23: account card (记账卡)
                if(readCardPresenter.getCardType() == 23){
                    Toast.makeText(getContext(), "记账卡不可圈存", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog stays up until the recharge check leads to internetRequestError or to
                // one of the screens opened by placeOrder, payOrder or rechargeOrder.
                showProgressDialog(true);
                readCardPresenter.rechargeDetection();
                break;
        }
    }

    //显示加载框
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
    public TransmissionService getService() {
        return this.getBindService();
    }

    @Override
    public void readCardSuccess(HashMap<String, String> map, RechargeCardCheck rechargeCardCheck) {
        cardInfoLayout.setVisibility(View.VISIBLE);

        cardUserTextView.setText(map.get("username"));
        cardNumTextView.setText(map.get("cardNo"));
        cardVersionTextView.setText(map.get("cardVersion"));
        // The map's balance is an integer string; ConvertUtil.F2Y formats it before the unit
        // suffix is appended.
        cardBalanceTextView.setText(ConvertUtil.F2Y(Long.parseLong(map.get("balance"))) + "元");
        cardPlateTextView.setText(map.get("licencePlate"));
        cardPlateColorTextView.setText(map.get("licencePlateColor"));
        // The raw type number is written first and replaced by a label only for 22 and 23, so any
        // other type stays shown as its number.
        cardTypeTextView.setText(map.get("cardType"));

        int cardType = Integer.parseInt(map.get("cardType"));
        if (cardType == 22) {
            cardTypeTextView.setText("储值卡");
        } else if (cardType == 23) {
            cardTypeTextView.setText("记账卡");
        }

        // The channel panel appears only when a server check result is passed in, as on the
        // presenter's loginType 1 path; with null it stays hidden from the reset in onViewClick.
        if (rechargeCardCheck != null) {
            channelLayout.setVisibility(View.VISIBLE);
            channelNameTextView.setText(rechargeCardCheck.getChannelName());
            channelBalanceTextView.setText(ConvertUtil.F2Y(rechargeCardCheck.getChannelBalance()) + "元");
        }

        nextButton.setEnabled(true);
        showProgressDialog(false);
    }

    @Override
    public void readCardFailed() {
        // Only dismisses the dialog and shows a message; the next button stays disabled from the
        // read click.
        showProgressDialog(false);
        Toast.makeText(this, "读卡失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void rechargeOrder(String localOrderId, long amount) {
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("localOrderId", localOrderId);
        intent.putExtra("cardNo", readCardPresenter.getmCardNo());
        intent.putExtra("balance", readCardPresenter.getBalance());
        intent.putExtra("amount", amount);
        startActivity(intent);
        finish();
    }

    @Override
    public void payOrder(String localOrderId, long amount) {
        Intent intent = new Intent(this, RechargePayActivity.class);
        intent.putExtra("localOrderId", localOrderId);
        intent.putExtra("cardNo", readCardPresenter.getmCardNo());
        intent.putExtra("plate", readCardPresenter.getPlate());
        intent.putExtra("balance", readCardPresenter.getBalance());
        intent.putExtra("amount", amount);
        startActivity(intent);
        finish();
    }

    @Override
    public void placeOrder() {
        Intent intent = new Intent(this, RechargeOrderActivity.class);
        intent.putExtra("cardNo", readCardPresenter.getmCardNo());
        intent.putExtra("plate", readCardPresenter.getPlate());
        intent.putExtra("balance", readCardPresenter.getBalance());
        startActivity(intent);
        finish();
    }

    @Override
    public void internetRequestError(String error) {
        showProgressDialog(false);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
