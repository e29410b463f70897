/*
 * Shows a stored-value card's account details and drives a top-up. Each user action goes to
 * pageClickListener as an integer code plus a label; the fragment does no device or network work
 * itself. The host feeds results back through public setters. setNetCardInfo stores the account
 * bean that gates every button click, and setConnectStatusChange enables reading and checking once
 * a device connects. setUiCardInfo renders data read off the card, and successDeposit lowers the
 * shown balance after a top-up. ButterKnife binds the views in onCreateViewContent and releases
 * them in onDestroyView, so setters that touch views work only between those two calls.
 */
package com.ixtefen.lr.etc.module.deposit;

import android.annotation.SuppressLint;
import android.dy.util.EditCashierInputFilter;
import android.dy.util.MathDoubleUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.dy.widget.AutoClearEditText;
import android.nfc.NfcAdapter;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.bean.recharge.UserAccountCardBean;
import com.ixtefen.lr.etc.utils.ConvertUtil;

import java.util.HashMap;

public class DepositMvpViewWriteFragment extends DyBasePager {

    /**
     * Filled in by the ButterKnife binding; null before onCreateViewContent runs and again after
     * onDestroyView.
     */
    TextView tvCardNo;
    TextView tvCardState;
    TextView tvCardBalance;
    TextView tvVehiclePlate;
    AutoClearEditText edtDepositSize;
    TextView tvDeviceStatus;
    TextView tvInfoCard;
    Button btnScanDevice;
    Button btnCardRead;
    Button btnCheckDeposit;
    /**
     * Account bean set by setNetCardInfo; while it is null, onViewClicked rejects every button and
     * the connection radios leave the scan button enabled.
     */
    private UserAccountCardBean mCardBean;//本地对应卡识别
    /**
     * Top-up amount parsed from the input by MathDoubleUtil.convertMoneyY2f in onViewClicked,
     * reset to 0 when parsing fails; public, so code outside can read it after the 圈存检测 callback.
     */
    public long mMoneyQc;//圈存金额
    /**
     * Written by setPhyCardNumMoney and passed straight on to the listener with code 1004.
     */
    private String mPhyCardNum;//物理卡号
    RadioButton radioBtn1;//蓝牙
    RadioButton radioBtn2;//线缆
    RadioButton radioBtn3;//nfc
    RadioGroup radioGroupConnect;

    @Override
    protected View titleBarSet() {
        DyTitleWhite dyTitle = new DyTitleWhite(mContext);
        dyTitle.showStatusBarHeight(true);
        dyTitle.setTxtTitleName("储值卡充值");
        dyTitle.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        return dyTitle;
    }
    Unbinder unbinder;
    @Override
    protected int onCreateViewId() {
        return R.layout.card_deposit_ble_write;
    }

    @Override
    protected void onCreateViewContent(View mBody) {
        // Binding must come first, because every view field used below stays null until
        // ButterKnife assigns it; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, mBody);
        edtDepositSize.setFilters(new InputFilter[]{new EditCashierInputFilter()});

        // Reading and checking stay disabled until setConnectStatusChange reports a successful
        // connection.
        btnCardRead.setEnabled(false);
        btnCheckDeposit.setEnabled(false);

        // Bluetooth is the default, and it is checked before the listener is attached, so no
        // 设备连接方式 callback fires for it. The NFC option shows only when
        // NfcAdapter.getDefaultAdapter finds an adapter.
        radioBtn1.setChecked(true);
        radioBtn2.setVisibility(View.VISIBLE);
        if (NfcAdapter.getDefaultAdapter(mContext) != null) {
            radioBtn3.setVisibility(View.VISIBLE);
        } else {
            radioBtn3.setVisibility(View.GONE);
        }
        // Each choice reports a mode code with the label 设备连接方式: 0 for Bluetooth, 2 for cable, 3
        // for NFC.
        radioGroupConnect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.radioBtn1) {//蓝牙连接
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "设备连接方式");
                    }
                    // Scanning is allowed with no account loaded or with account state "0", the
                    // same rule setNetCardInfo applies.
                    btnScanDevice.setEnabled(mCardBean == null || TextUtils.equals("0", mCardBean.getState()));

                } else if (checkedId == R.id.radioBtn2) {//线缆连接
                    if (pageClickListener != null) {
                        pageClickListener.operate(2, "设备连接方式");
                    }
                    btnScanDevice.setEnabled(mCardBean == null || TextUtils.equals("0", mCardBean.getState()));

                } else if (checkedId == R.id.radioBtn3) {//nfc连接
                    // NFC needs no scan, so both device buttons are disabled and the status text
                    // waits for a card.
                    btnScanDevice.setEnabled(false);
                    btnCardRead.setEnabled(false);
                    tvDeviceStatus.setText("等待NFC连接卡片");
                    if (pageClickListener != null) {
                        pageClickListener.operate(3, "设备连接方式");
                    }

                }
            }
        });
    }

    @Override
    protected void fromNetGetData() {

    }

    /**
     * Click handler for all three buttons, attached by the ButterKnife binding. It refuses every
     * click until setNetCardInfo has supplied an account, then reports code 2003 with a label
     * naming the action.
     */
    public void onViewClicked(View view) {
        if (this.mCardBean == null) {
            showToastSweetDialog("温馨提示", "卡信息未获取");
            return;
        }
        switch (view.getId()) {
            case R.id.btnScanDevice: {
                if (pageClickListener != null) {
                    pageClickListener.operate(2003, "扫描设备");
                }
                break;
            }
            case R.id.btnCardRead: {//连接成功后
                if (pageClickListener != null) {
                    pageClickListener.operate(2003, "读取卡信息");
                }
                break;
            }
            case R.id.btnCheckDeposit: {
                // An empty box and a value that parses to zero or less both end with the same
                // 请输入圈存额度 error.
                if (TextUtils.isEmpty(edtDepositSize.getText())) {
                    edtDepositSize.requestFocus();
                    edtDepositSize.setError("请输入圈存额度");
                    return;
                }
                double mLocalCardMoney = 0;//卡片余额
                try {//判断卡片金额是否不足
                    // If the amount parses but the stored balance does not, the catch still zeroes
                    // mMoneyQc, so a bad balance shows up as the empty-amount error.
                    mMoneyQc = MathDoubleUtil.convertMoneyY2f(edtDepositSize.getText().toString());
                    mLocalCardMoney = Double.parseDouble(this.mCardBean.getCardBalance());
                } catch (Exception e) {
                    mMoneyQc = 0;
                }
                if (mMoneyQc <= 0) {
                    edtDepositSize.requestFocus();
                    edtDepositSize.setError("请输入圈存额度");
                    return;
                } else if (mLocalCardMoney < mMoneyQc) {
                    edtDepositSize.requestFocus();
                    edtDepositSize.setError("卡片额度不足");
                    return;
                }
                // The host gets the 圈存检测 request only after both checks pass.
                if (pageClickListener != null) {
                    pageClickListener.operate(2003, "圈存检测");
                }
            }
            break;
        }
    }

    //结束响应
    @Override
    public void onDestroyView() {
        // Unbinding clears the bound view fields and click listeners; a second call makes the
        // binding throw IllegalStateException.
        super.onDestroyView();
        unbinder.unbind();
    }

    //保存卡号并通知
    public void setPhyCardNumMoney(String info) {
        mPhyCardNum = info;
        if (pageClickListener != null) {
            pageClickListener.operate(1004, mPhyCardNum);
        }
    }

    //连接之后界面
    public void setConnectStatusChange(String str_state, String obj) {
        // Only the exact text 连接成功 enables reading and checking; any other state disables both.
        // The status line puts obj before the state, so obj "Reader " with 连接成功 shows "Reader
        // 连接成功".
        if (TextUtils.equals(str_state, "连接成功")) {
            btnCardRead.setEnabled(true);
            btnCheckDeposit.setEnabled(true);
        } else {
            btnCardRead.setEnabled(false);
            btnCheckDeposit.setEnabled(false);
        }
        tvDeviceStatus.setText(obj + str_state);
    }

    //返回充值成功
    public void successDeposit(String str_value) {
        // Subtracts the deposited amount from the stored balance as whole numbers, then reformats
        // it: a balance of "10000" with str_value "3000" leaves "7000". A null bean or a
        // non-integer string is caught and printed, leaving the balance unchanged, though the
        // input box is already cleared by then.
        try {
            edtDepositSize.setText("");
            long ori_size = Long.parseLong(mCardBean.getCardBalance());
            long ne_size = Long.parseLong(str_value);
            mCardBean.setCardBalance(ori_size - ne_size + "");
            tvCardBalance.setText(txtNull("卡账余额:",
                    MathDoubleUtil.convertMoneyF2y(mCardBean.getCardBalance())));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //返回卡片信息
    @SuppressLint("SetTextI18n")
    public void setUiCardInfo(HashMap<String, Object> map) {
        if (map == null) {
            tvInfoCard.setText("");
        } else {
            // cardType must be stored as an Integer for this cast; 22 and 23 get named types and
            // any other value is labelled unknown.
            int cardType = (int) map.get("cardType");//卡类型
            StringBuilder sb = new StringBuilder();
            sb.append("卡片类型:");
            if (22 == cardType) {
                sb.append("储值卡\n");
            } else if (23 == cardType) {
                sb.append("记账卡\n");
            } else {
                sb.append("未知卡片\n");
            }
            /*卡内余额*/
            String balance = MathDoubleUtil.convertMoneyF2y(map.get("balance").toString());
            // Keys read with append(map.get(...)) print the text "null" when absent, because
            // StringBuilder appends a null object that way.
            sb.append("卡号:").append(map.get("phyCardNum")).append("\t\t卡版本号")
                    .append(map.get("cardVersion")).append("\n")
                    .append("卡片余额:").append(balance).append("\n")
                    .append("姓名:").append(map.get("userName")).append("\n")
                    .append("证件号:").append(map.get("idNum")).append("\n")
                    .append(ConvertUtil.getDescIdType((map.get("idType").toString())))
                    .append("\n")
                    .append("车牌号:").append(map.get("plate"))
                    .append("\t\t车牌颜色:")
                    .append(ConvertUtil.getVehiclePlateColor(map.get("plateColor").toString()))
                    .append("\n");

            tvInfoCard.setText(sb.toString());
        }
    }

    /**
     * Returns the label alone when the content is empty or the literal text "null", otherwise
     * label plus content; ("卡账余额:", "12.50") gives "卡账余额:12.50".
     */
    private String txtNull(String field, String content) {
        if (TextUtils.isEmpty(content) || TextUtils.equals("null", content)) {
            return field;
        }
        return field + content;
    }

    public void setNetCardInfo(UserAccountCardBean readCardBean) {
        // The bean is stored even when null, which blocks onViewClicked again but leaves the text
        // views showing the previous account.
        mCardBean = readCardBean;
        if (mCardBean != null) {
            tvCardNo.setText(txtNull("卡片编号:", mCardBean.getPhyCardNum()));
            // State "0" reads as normal and allows scanning; "1" reads as cancelled; any other
            // code is shown raw, and both of those cases block scanning.
            if (TextUtils.equals("0", mCardBean.getState())) {
                tvCardState.setText("卡账状态:正常");
                btnScanDevice.setEnabled(true);
            } else if (TextUtils.equals("1", mCardBean.getState())) {
                tvCardState.setText("卡账状态:注销");
                btnScanDevice.setEnabled(false);
            } else {
                tvCardState.setText(txtNull("卡账状态:", mCardBean.getState()));
                btnScanDevice.setEnabled(false);
            }
            tvCardBalance.setText(txtNull("卡账余额:",
                    MathDoubleUtil.convertMoneyF2y(mCardBean.getCardBalance())));
            String mTxtCardPlateNo = txtNull("车牌号码:", mCardBean.getVehiclePlate());
            // The plate colour description is appended right after the plate text with no
            // separator.
            mTxtCardPlateNo += ConvertUtil.getVehiclePlateColor(mCardBean.getVehiclePlateColor());
            tvVehiclePlate.setText(mTxtCardPlateNo);
        }
    }
}
