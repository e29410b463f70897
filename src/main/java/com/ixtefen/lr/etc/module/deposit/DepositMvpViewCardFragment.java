/*
 * Fragment page that reads a vehicle card and tops it up. It only shows the data it is handed, and
 * sends each user request out through pageClickListener.operate as a numeric code plus a string.
 * The card number from the "payCardNum" argument is read in titleBarSet. onCreateViewContent
 * relies on that value having been read first: it decides whether the deposit panel shows and
 * sends operate(1003, number). The host feeds results back through setConnectStatusChange,
 * setUiCardInfo, setNetCardInfo and successDeposit, which update the views and the shared state
 * mPhyCardNum, mCardBean and mAccountNo. onViewClicked checks that state before it sends deposit,
 * scan, read or account requests.
 */
package com.ixtefen.lr.etc.module.deposit;

import android.dy.util.EditCashierInputFilter;
import android.dy.util.MathDoubleUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.dy.widget.AutoClearEditText;
import android.nfc.NfcAdapter;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class DepositMvpViewCardFragment extends DyBasePager {

    TextView tvCardNo;
    TextView tvCardState;
    TextView tvCardBalance;
    TextView tvVehiclePlate;
    AutoClearEditText edtDepositSize;
    Button btnCheckDeposit;
    RadioButton radioBtn1;
    Unbinder unbinder;
    RadioButton radioBtn2;
    RadioButton radioBtn3;
    RadioGroup radioGroupConnect;
    LinearLayout mLinearCard;
    Button btnGoDeposit;
    TextView tvAccountNo;
    Button btnGoAccount;
    TextView tvDeviceStatus;
    TextView tvInfoCard;
    Button btnScanDevice;
    Button btnCardRead;
    private DyTitleWhite titleBar;
    private String dataUid;
    /**
     * Set from the fragment argument, setPhyCardNumMoney or setUiCardInfo, and compared with
     * mCardBean's card number before a deposit is allowed.
     */
    private String mPhyCardNum;             //这里面是卡号
    private String mAccountNo;
    /**
     * Written in onViewClicked from the typed amount just before operate(2003, "圈存检测"), and reset
     * to 0 when parsing fails; public so the host can read it.
     */
    public long mMoneyQc;                   //圈存的金额
    /**
     * Null until setNetCardInfo supplies one; the deposit and go-deposit clicks refuse while it is
     * null, and successDeposit lowers its balance.
     */
    private UserAccountCardBean mCardBean;

    /**
     * True for the first two connection modes and false for the NFC mode.
     */
    private boolean mEnableBle;          //表示蓝牙的可用性




    @Override
    protected View titleBarSet() {
        // The title and the first layout both depend on this value, so it is read before the title
        // bar is built.
        if (getArguments() != null) {                       //传入的卡号
            mPhyCardNum = getArguments().getString("payCardNum");
        }

        titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        if (TextUtils.isEmpty(mPhyCardNum)) {
            titleBar.setTxtTitleName("读卡信息");
        } else {
            titleBar.setTxtTitleName("储值卡充值");

        }
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Only the back view is handled; other title clicks do nothing. If there is no
                // listener, the activity is finished directly.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        //                       在标题栏中点击返回这个箭头--将这个消息传递给activity去结束这个界面
                        pageClickListener.operate(0, "finish");

                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleBar;
    }

    /**
     * @return 真正显示在标题栏下面的界面
     */
    @Override
    protected int onCreateViewId() {
        return R.layout.card_deposit_ble_card;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void onCreateViewContent(View v) {
        // Every view field below stays null until this bind runs; the returned Unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, v);

        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        //默认不是扫描到设备
        btnCardRead.setEnabled(false);
        // Every typed deposit amount passes through EditCashierInputFilter.
        edtDepositSize.setFilters(new InputFilter[]{new EditCashierInputFilter()});
        // With no card number, the deposit panel is hidden and the go-deposit button stays
        // disabled until setConnectStatusChange reports a connection.
        if (TextUtils.isEmpty(mPhyCardNum)) {                   //原来没有充值卡号
            btnGoDeposit.setEnabled(false);
            btnGoDeposit.setVisibility(View.VISIBLE);
            mLinearCard.setVisibility(View.GONE);

        } else {                                                     //已有卡号
            btnGoDeposit.setVisibility(View.GONE);
            mLinearCard.setVisibility(View.VISIBLE);
            // setConnectStatusChange enables this button on a successful connection; until then no
            // deposit can be started.
            btnCheckDeposit.setEnabled(false);                      //卡的信息还没有获取--不能充值
            //有了老卡卡号直接获取信息
            if (pageClickListener != null) {
                pageClickListener.operate(1003, mPhyCardNum);
            }
        }

        // Checked before the change listener is attached below, so this default does not send
        // operate(0, ...).
        radioBtn1.setChecked(true);
        mEnableBle = true;

        radioBtn2.setVisibility(View.VISIBLE);

        // The NFC option appears only when getDefaultAdapter returns an adapter.
        if (NfcAdapter.getDefaultAdapter(mContext) != null) {                   //手机是否有nfc功能
            radioBtn3.setVisibility(View.VISIBLE);
        } else {
            radioBtn3.setVisibility(View.GONE);
        }


        //切换设备连接方式
        radioGroupConnect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first two modes send codes 0 and 2 and re-enable scanning. The NFC mode
                // disables both device buttons and sends code 3 after updating the status text.
                if (checkedId == R.id.radioBtn1) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "设备连接方式");
                    }
                    btnScanDevice.setEnabled(true);
                    mEnableBle = true;


                } else if (checkedId == R.id.radioBtn2) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(2, "设备连接方式");
                    }
                    btnScanDevice.setEnabled(true);
                    mEnableBle = true;

                } else if (checkedId == R.id.radioBtn3) {
                    //NFC方式不使用蓝牙扫描和读卡按钮
                    btnScanDevice.setEnabled(false);
                    btnCardRead.setEnabled(false);
                    tvDeviceStatus.setText("等待NFC连接卡片");
                    mEnableBle = false;
                    if (pageClickListener != null) {
                        pageClickListener.operate(3, "设备连接方式");
                    }
                }
            }
        });
    }

    /**
     * 获取网络数据
     */
    @Override
    protected void fromNetGetData() {

    }


    /**
     * Bound by the ViewBinding class to five buttons; each case checks the fragment state before
     * calling operate.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCheckDeposit:
                //点击储值卡充值按钮

                if (mCardBean == null) {
                    showToastSweetDialog("温馨提示", "卡信息未获取");
                    return;
                }
                //对比卡片与获取到卡的信息
                if (!TextUtils.equals(mPhyCardNum, mCardBean.getPhyCardNum())) {
                    showToastSweetDialog("温馨提示", "充值卡片与卡账不一致");
                    return;
                } else {
                    if (TextUtils.isEmpty(edtDepositSize.getText())) {      //读取到信息--进行判断储值金额
                        edtDepositSize.requestFocus();                                  //不能为空
                        edtDepositSize.setError("请输入圈存额度");

                    } else {

                        //根据储值额度
                        double szAvailable;

                        // Any parse failure sets both values to 0, which lands in the "请输入圈存额度"
                        // branch below.
                        try {
                            mMoneyQc = MathDoubleUtil.convertMoneyY2f(edtDepositSize.getText().toString());
                            szAvailable = Double.parseDouble(mCardBean.getCardBalance());
                        } catch (Exception e) {
                            mMoneyQc = 0;
                            szAvailable = 0.0;
                        }

                        if (mMoneyQc <= 0) {            //输入的储值余额
                            edtDepositSize.requestFocus();
                            edtDepositSize.setError("请输入圈存额度");
                        } else {
                            // The deposit request is sent only when balance ≥ amount; for example,
                            // balance "5000" and mMoneyQc 6000 shows "卡片额度不足".
                            if (szAvailable < mMoneyQc) {
                                edtDepositSize.requestFocus();
                                edtDepositSize.setError("卡片额度不足");
                            } else {
                                if (pageClickListener != null) {
                                    pageClickListener.operate(2003, "圈存检测");
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.btnGoAccount:
                // mAccountNo is filled only by setNetCardInfo when the account number is
                // non-empty.
                if (TextUtils.isEmpty(mAccountNo)) {
                    showToastSweetDialog("温馨提示", "无法找到账户信息");
                } else {
                    if (pageClickListener != null) {
                        pageClickListener.operate(1013, mAccountNo);
                    }
                }
                break;
            case R.id.btnGoDeposit:                             //界面切换--储值卡的话时
                if (TextUtils.isEmpty(mPhyCardNum)) {
                    showToast("请获取卡号");
                } else {
                    // Switching to the deposit panel needs both the card number and the fetched
                    // card bean.
                    if (mCardBean == null) {
                        showToast("请获取卡号");
                    } else {
                        titleBar.setTxtTitleName("储值卡充值");      //这里画面重新变为储值卡界面
                        btnGoDeposit.setVisibility(View.GONE);
                        mLinearCard.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btnScanDevice:
                //扫描设备
                if (pageClickListener != null) {
                    // Uses the same code 2003 as the deposit check and the card read; only the
                    // string differs.
                    pageClickListener.operate(2003, "扫描设备");
                }
                break;
            case R.id.btnCardRead:
                //读取卡片信息
                if (pageClickListener != null) {
                    pageClickListener.operate(2003, "读取卡查询");
                }

                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field; calling unbind a second time throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Replaces the card number and asks for its data again without changing any view.
     */
    public void setPhyCardNumMoney(String phyCard) {
        mPhyCardNum = phyCard;
        if (pageClickListener != null) {
            pageClickListener.operate(1003, mPhyCardNum);
        }
    }

    /*
    传入参数添加卡片，
    连接状态
    两种情况的参数赋值--就是卡片有没有连接上
     */
    public void setConnectStatusChange(String statusDesc, String name) {
        // Only the exact text "连接成功" enables the three buttons; any other status disables them.
        // The status line shows the name followed by statusDesc.
        if (TextUtils.equals(statusDesc, "连接成功")) {
            btnCardRead.setEnabled(true);
            btnGoDeposit.setEnabled(true);
            btnCheckDeposit.setEnabled(true);
        } else {
            btnCardRead.setEnabled(false);
            btnGoDeposit.setEnabled(false);
            btnCheckDeposit.setEnabled(false);
        }
        tvDeviceStatus.setText(name + statusDesc);
    }

    public void successDeposit(String traceNumber) {
        try {
            // The field is cleared first, so it stays empty even if the parsing below fails.
            edtDepositSize.setText("");
            // Both strings are parsed as long and subtracted; for example, balance "5000" and
            // traceNumber "1000" stores "4000". A null bean or a non-integer string only prints
            // the stack trace and leaves the balance view as it was.
            long amountAvailable = Long.parseLong(mCardBean.getCardBalance());
            long amountSuccess = Long.parseLong(traceNumber);
            mCardBean.setCardBalance((amountAvailable - amountSuccess) + "");
            tvCardBalance.setText(txtNull("卡账余额:", MathDoubleUtil.convertMoneyF2y(mCardBean.getCardBalance())));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //显示读到的卡片信息
    public void setUiCardInfo(HashMap<String, Object> hashMap) {
        // A null map clears only the info text; mPhyCardNum keeps its value.
        if (hashMap == null) {
            tvInfoCard.setText("");
        } else {

            // The map must hold non-null phyCardNum, balance, idType and plateColor values and an
            // Integer cardType, because they are read with toString or a cast.
            mPhyCardNum = hashMap.get("phyCardNum").toString();           //界面切换中获取卡号--获取卡信息赋值
            if (pageClickListener != null) {
                pageClickListener.operate(1003, mPhyCardNum);
            }

            int iCardType = (int) hashMap.get("cardType");
            StringBuilder sbInfo = new StringBuilder();

            sbInfo.append("卡片类型:");
            // Type 22 is shown as 储值卡, 23 as 记账卡, and any other value as unknown.
            if (22 == iCardType) {
                sbInfo.append("储值卡\n");
            } else if (23 == iCardType) {
                sbInfo.append("记账卡\n");
            } else {
                sbInfo.append("未知卡片\n");
            }

            sbInfo.append("卡号:").append(mPhyCardNum).append("\t\t卡版本号")
                    .append(hashMap.get("cardVersion")).append("\n");

            // Converted with convertMoneyF2y, as the account balance is in setNetCardInfo.
            String strBalance = MathDoubleUtil.convertMoneyF2y(hashMap.get("balance").toString());

            sbInfo.append("卡片余额:").append(strBalance).append("\n");

            sbInfo.append("姓名:").append(hashMap.get("userName")).append("\n");

            sbInfo.append("证件号:").append(hashMap.get("idNum")).append("\n");

            sbInfo.append(ConvertUtil.getDescIdType(hashMap.get("idType").toString())).append("\n");

            sbInfo.append("车牌号:").append(hashMap.get("plate"));

            String strPlateColor = ConvertUtil.getVehiclePlateColor(hashMap.get("plateColor").toString());

            sbInfo.append("\t\t车牌颜色:").append(strPlateColor).append("\n");

            tvInfoCard.setText(sbInfo.toString());

        }

    }

    /**
     * Drops empty or literal "null" values; for example, txtNull("卡账余额:", "null") gives "卡账余额:"
     * and txtNull("卡账余额:", "12.00") gives "卡账余额:12.00".
     */
    private String txtNull(String str, String value) {
        if (TextUtils.isEmpty(value) || TextUtils.equals("null", value)) {
            return str;
        } else {
            return str + value;
        }
    }


    public void setNetCardInfo(UserAccountCardBean accountCardBean) {

        mCardBean = accountCardBean;
        // A null bean resets the labels to bare captions and leaves the buttons as they were.
        if (mCardBean == null) {
            tvAccountNo.setText("账户号:");
            tvCardNo.setText("卡片编号:");

            tvCardState.setText("卡账状态:");
            tvCardBalance.setText("卡账余额:");

            tvVehiclePlate.setText("车牌号码:");
        } else {
            if (TextUtils.isEmpty(mCardBean.getAccountNo())) {
                tvAccountNo.setText("账户号:");
                // INVISIBLE keeps the button's space in the layout.
                btnGoAccount.setVisibility(View.INVISIBLE);
            } else {
                mAccountNo = mCardBean.getAccountNo();
                String accdevice = "" + txtNull("账户号:", mCardBean.getAccountNo());
                tvAccountNo.setText(accdevice);
                btnGoAccount.setVisibility(View.VISIBLE);
            }

            //显示卡账的卡片编号
            tvCardNo.setText(txtNull("卡片编号:", mCardBean.getPhyCardNum()));


            // Scanning is enabled only for state "0". State "1" and any other value disable it,
            // and the raw state text is shown for unknown values.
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
            tvCardBalance.setText(txtNull("卡账余额:", MathDoubleUtil.convertMoneyF2y(mCardBean.getCardBalance())));

            // The plate color description is appended even when the plate itself is empty.
            String cardNo1 = txtNull("车牌号码:", mCardBean.getVehiclePlate()) + ConvertUtil.getVehiclePlateColor(mCardBean.getVehiclePlateColor());
            tvVehiclePlate.setText(cardNo1);
        }
    }


}
