/*
 * Hosts the passage-record screen and implements the contract's view so the presenter can drive
 * the UI. It first puts a card-reading fragment in the journey_content container, and toJourney
 * later swaps in a JourneyFragment that lists records from the presenter. Presenter callbacks go
 * to the matching fragment: card results and bluetooth status to the read-card fragment, refresh
 * and load-more state to the list fragment. The list fragment exists only after toJourney, so
 * those callbacks check it for null first. Bluetooth status comes from the bound service through
 * stateChanged and onBindService.
 */
package com.ixtefen.lr.etc.module.journey;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.BaseTransmissionActivity;
import com.ixtefen.lr.etc.business.bean2.entity.CardInfo;
import com.ixtefen.lr.etc.widgets.CustomProgressDialog;

/**
 * 通行流水
 */
public class JourneyActivity extends BaseTransmissionActivity implements JourneyContract.View {

    ImageButton backImageButton;

    TextView titleTextView;

    private FragmentManager fragmentManager;

    private JourneyReadCardFragment journeyReadCardFragment;

    private JourneyFragment journeyFragment;
    private JourneyContract.Presenter journeyPresenter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etc_lj_journey);
        // Binding must follow setContentView so titleTextView exists before its text is set below.
        ButterKnife.bind(this);
        titleTextView.setText("通行流水");
        // The presenter is created before any fragment because JourneyFragment fetches it through
        // getJourneyPresenter when it builds its view.
        journeyPresenter = new JourneyPresenter(this);
        fragmentManager = getSupportFragmentManager();
        journeyReadCardFragment = JourneyReadCardFragment.newInstance();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.journey_content, journeyReadCardFragment);
        transaction.commit();
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
        }
    }

    public JourneyContract.Presenter getJourneyPresenter() {
        return journeyPresenter;
    }

    @Override
    public void stateChanged(int connectResult) {
        // Status updates are dropped until the read-card fragment exists, since it is the only
        // place they are shown.
        if (null == journeyReadCardFragment) return;
        setConnectStatusChange(connectResult);
    }

    @Override
    public void onBindService() {
        if (null == journeyReadCardFragment) return;
        // When already connected, the success text is shown with the device name; otherwise the
        // service's current status code goes through the same mapping stateChanged uses.
        if (getBindService().isConnected()) {
            journeyReadCardFragment.setBluetoothState(getBindService().getDeviceName() + " 连接成功");
        } else {
            setConnectStatusChange(getBindService().getStatusConnect());
        }
    }

    // Maps the bluetooth connection status code to a state text; unknown codes show nothing
    private void setConnectStatusChange(int connectStatus) {
        // Codes 1000, 1003 and 1005 keep this initial text because their shared case only breaks.
        String state = " 正在连接";
        switch (connectStatus) {
            case 1000:
            case 1003:
            case 1005:
                break;
            case 1002:
                state = " 连接断开";
                break;
            case 1004:
                state = " 连接失败";
                break;
            case 1006:
                state = " 验证失败";
                break;
            case 1007:
                state = " 连接成功";
                break;
            case 1008:
                state = "初始化失败";
                break;
            default:
                state = "";
                break;
        }
        // The device name is put in front of every shown text, so code 1004 gives the device name
        // followed by the failure text.
        if (!TextUtils.isEmpty(state)) {
            if (null != journeyReadCardFragment)
                journeyReadCardFragment.setBluetoothState(getBindService().getDeviceName() + state);
        }
    }

    @Override
    public void showProgressDialog(boolean show) {
        if (show) {
            // A repeated show request while the dialog is visible reuses it instead of stacking a
            // second one.
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            progressDialog = new CustomProgressDialog(JourneyActivity.this, R.style.CustomDialog);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the reference lets the next show request create a fresh dialog.
                progressDialog = null;
            }
        }
    }

    @Override
    public void startReadCard() {
        // Card reads start and finish through the same showInfo call, with null when a read begins
        // and the card data when it succeeds.
        journeyReadCardFragment.showInfo(null);
    }

    @Override
    public void readCardSuccess(CardInfo cardInfo) {
        journeyReadCardFragment.showInfo(cardInfo);
    }

    @Override
    public void showInternetError(String errorMsg) {
        // The toast text is fixed and errorMsg is not displayed.
        Toast.makeText(this, "获取流水失败", Toast.LENGTH_SHORT).show();
        if (null != journeyFragment) {
            journeyFragment.getMoreJourneysFailed();
        }
    }

    @Override
    public void showCardError(String errorMsg) {
        // Card errors show their message text in a modal dialog with a single confirm button.
        new AlertDialog.Builder(this).setTitle("提示").setMessage(errorMsg).setPositiveButton("确定", null).show();
    }

    @Override
    public void refreshJourneys() {
        if (null != journeyFragment) {
            journeyFragment.refreshJourneys();
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (null != journeyFragment) {
            journeyFragment.setLoadMoreEnabled(enabled);
        }
    }


    public void toJourney() {
        // Each call creates a new list fragment to replace the read-card one. The read-card field
        // is kept, so status updates are still passed to that fragment after the swap.
        journeyFragment = JourneyFragment.newInstance();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.journey_content, journeyFragment);
        fragmentTransaction.commit();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
