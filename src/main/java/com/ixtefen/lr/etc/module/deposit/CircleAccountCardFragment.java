/*
 * Shows one stored-value card account next to its owning total account and lets the user move
 * money from the total account onto the card. A caller hands in the card with setAccountCard,
 * which fills the card rows and starts a query for the total account; when that query answers, it
 * fills the account and holder rows. Clicks arrive through onViewClicked and lead to the recharge
 * or deposit screens, a card re-query, or a confirmed transfer request whose answer updates both
 * balances. Each request is added to the shared subscription set and shows a loading view until
 * either callback fires, and the set is cleared when the view is destroyed.
 */
package com.ixtefen.lr.etc.module.deposit;

import android.dy.util.EditCashierInputFilter;
import android.dy.util.MathDoubleUtil;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.dy.widget.AutoClearEditText;
import android.dy.widget.SweetAlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApi3Card;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.recharge.ApplyCardAccountInfoBean;
import com.ixtefen.lr.etc.bean.recharge.DepositAccountByIdBean;
import com.ixtefen.lr.etc.bean.recharge.UserAccountCardBean;
import com.ixtefen.lr.etc.module.deposit.recharge.DepositUnionPayActivity;
import com.ixtefen.lr.etc.utils.ConvertUtil;

import java.util.HashMap;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CircleAccountCardFragment extends DyBasePager {

    TextView tvAccountNo;
    TextView tvAccountBalance;
    Button btnRecharge;
    TextView tvDateLast;
    TextView tvIdType;
    TextView tvIdNum;
    TextView tvUserName;
    TextView tvUserTel;
    TextView tvCardNo;
    TextView tvCardState;
    TextView tvCardBalance;
    LinearLayout linearPenny;
    AutoClearEditText edtSubAccount;
    Button btnSubAccount;
    TextView tvVehiclePlate;
    Button btnDepositMoney;
    Unbinder unbinder;
    /**
     * Login token read from personal preferences in fromNetGetData and sent as the token of every
     * request; a request made before that sends whatever the field holds, null at first.
     */
    private String dataUid;

    /**
     * Card currently on screen; null until setAccountCard runs, which is why every click path
     * checks it first.
     */
    private UserAccountCardBean mCardBean;
    /**
     * Total account balance as the string last returned by the sum query or by a transfer; it
     * stays null until one of them answers, which makes the transfer check's parse fail.
     */
    private String mAccountBalance;
    // the requests still running, cancelled when the view goes
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleWhite = new DyTitleWhite(mContext);
        titleWhite.showStatusBarHeight(true);
        titleWhite.setTxtTitleName("卡账信息");
        titleWhite.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Back goes to the hosting page's listener when one is set, so the host decides
                // how to close; otherwise the activity itself finishes.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                }
            }
        });
        return titleWhite;
    }

    /**
     * Writes to the bound views, so it must run after onCreateViewContent; the card rows below are
     * filled at once, while the total-account query started here fills the account and holder rows
     * when it answers.
     */
    public void setAccountCard(UserAccountCardBean cardBean) {
        mCardBean = cardBean;
        initNetDataQuerySumInfo(mCardBean.getAccountNo());

        tvCardNo.setText(txtNull("卡片编号:", mCardBean.getPhyCardNum()));

        // State "0" shows the transfer panel and enables the deposit button; "1" and any other
        // code hide the panel and disable the button, and other codes are shown raw, e.g. state
        // "5" gives the label followed by 5.
        if (TextUtils.equals("0", mCardBean.getState())) {
            tvCardState.setText("卡账状态:正常");
            linearPenny.setVisibility(View.VISIBLE);
            btnDepositMoney.setEnabled(true);
        } else if (TextUtils.equals("1", mCardBean.getState())) {
            tvCardState.setText("卡账状态:注销");
            linearPenny.setVisibility(View.INVISIBLE);
            btnDepositMoney.setEnabled(false);
        } else {
            tvCardState.setText(txtNull("卡账状态:", mCardBean.getState()));
            linearPenny.setVisibility(View.INVISIBLE);
            btnDepositMoney.setEnabled(false);
        }

        tvCardBalance.setText(txtNull("卡账余额:", MathDoubleUtil.convertMoneyF2y(cardBean.getCardBalance())));

        // The label, then the plate or nothing when it is empty, then the colour text from
        // ConvertUtil appended directly after it.
        String carPlateText = txtNull("车牌号码:", cardBean.getVehiclePlate()) +
                ConvertUtil.getVehiclePlateColor(cardBean.getVehiclePlateColor());
        tvVehiclePlate.setText(carPlateText);
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.card_deposit_card_account;
    }

    @Override
    protected void onCreateViewContent(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        // Kept hidden until a card with state "0" arrives through setAccountCard.
        linearPenny.setVisibility(View.INVISIBLE);
        edtSubAccount.setFilters(new InputFilter[]{new EditCashierInputFilter()});
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests before the bindings are cleared, so no callback writes to a
        // view field that unbind has just set to null.
        mSubscriptions.clear();
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnRecharge:
                // The recharge screen needs the account number; without a card or account number
                // only a toast is shown.
                if (mCardBean != null && !TextUtils.isEmpty(mCardBean.getAccountNo())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("accountNo", mCardBean.getAccountNo());
                    OpenStartUtil.start(getActivity(), DepositUnionPayActivity.class, bundle);
                } else {
                    showToast("账户号为空");
                }
                break;
            case R.id.btnDepositMoney:
                if (mCardBean != null && !TextUtils.isEmpty(mCardBean.getPhyCardNum())) {
                    // A missing or unparsable card balance counts as zero: "1500" opens the
                    // deposit screen, while "abc", null or "0" shows the prompt to split money
                    // onto the card first.
                    long cardBalanceLong = 0;
                    try {
                        cardBalanceLong = Long.parseLong(mCardBean.getCardBalance());
                    } catch (Exception ex) {
                        cardBalanceLong = 0;
                    }
                    if (cardBalanceLong > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("payCardNum", mCardBean.getPhyCardNum());
                        OpenStartUtil.start(getActivity(), DepositMvpActivity.class, bundle);
                    } else {
                        showToastSweetDialog("温馨提示", "卡账余额为空,请先分账操作");
                    }
                } else {
                    showToast("卡片编号为空");
                }
                break;
            case R.id.tvCardState:
                // Tapping the state row reloads the card from the server; a good answer goes back
                // through setAccountCard, which also reloads the total account.
                if (mCardBean != null && !TextUtils.isEmpty(mCardBean.getPhyCardNum())) {
                    initNetDataQueryCardAccountInfo(mCardBean.getPhyCardNum());
                } else {
                    showToast("卡片编号为空");
                }
                break;

            case R.id.btnSubAccount:
                // Only emptiness is checked here; the amount itself is validated after the user
                // confirms.
                if (TextUtils.isEmpty(edtSubAccount.getText())) {
                    edtSubAccount.requestFocus();
                    edtSubAccount.setError("请输入储蓄卡额度");
                    return;
                }
                showToastDialog("确认分账", "确认将从总账户分" + edtSubAccount.getText() + "该卡", "取消", "确认", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Only the confirm button sends the transfer, and the dialog is closed
                        // before the request starts.
                        sweetAlertDialog.dismiss();
                        initNetDataApplySubAccount();
                    }
                });
                break;
        }
    }

    @Override
    protected void fromNetGetData() {
        // Runs the total-account query only when a card is already set; without one,
        // setAccountCard starts it later.
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (mCardBean != null && !TextUtils.isEmpty(mCardBean.getAccountNo())) {
            initNetDataQuerySumInfo(mCardBean.getAccountNo());
        }
    }

    /**
     * 查询账户信息
     */
    private void initNetDataQuerySumInfo(String accountNo) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("token", dataUid);
        paramMap.put("accountNo", accountNo);
        // Both callbacks turn the loading view off again.
        showViewLoading(true);
        mSubscriptions.add(LoaderApi3Card.getInstance().querySumInfoByAccountNo(paramMap)
                .subscribe(new Action1<ResultSussDataObj<DepositAccountByIdBean>>() {
                    @Override
                    public void call(ResultSussDataObj<DepositAccountByIdBean> dataObj) {
                        showViewLoading(false);
                        // Any other success code or a missing data body leaves the rows unchanged
                        // and shows no message.
                        if (TextUtils.equals("1000000", dataObj.getSuccess()) && dataObj.getData() != null) {
                            DepositAccountByIdBean outBean = dataObj.getData();

                            String userTypeStr = "";
                            // User type "1" is labelled personal and "6" organisation; any other
                            // code is shown in parentheses, e.g. "3" gives "(3)".
                            if (TextUtils.equals(outBean.getUserType(), "1")) {
                                userTypeStr = "(个人)";
                            } else if (TextUtils.equals(outBean.getUserType(), "6")) {
                                userTypeStr = "(单位)";
                            } else {
                                userTypeStr = "(" + outBean.getUserType() + ")";
                            }

                            String accountNoStr = txtNull("账户号:", outBean.getAccountNo()) + userTypeStr;
                            tvAccountNo.setText(accountNoStr);

                            // Kept for the balance check in initNetDataApplySubAccount.
                            mAccountBalance = outBean.getAccountBalance();
                            tvAccountBalance.setText(txtNull("总账余额:", MathDoubleUtil.convertMoneyF2y(outBean.getAccountBalance())));

                            tvDateLast.setText(txtNull("上次变更时间:", outBean.getLastBalanceTime()));

                            // The ID type text comes wholly from ConvertUtil, with no label added
                            // here.
                            String idTypeStr = ConvertUtil.getDescIdType(dataObj.getData().getIdType());
                            tvIdType.setText(idTypeStr);
                            tvIdNum.setText(txtNull("证件号:", outBean.getIdNum()));
                            tvUserName.setText(txtNull("姓名:", outBean.getName()));
                            tvUserTel.setText(txtNull("电话:", outBean.getTel()));

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        showToastFail();
                    }
                }));
    }

    /**
     * 查询卡账信息
     */
    private void initNetDataQueryCardAccountInfo(String phyCardNum) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("token", dataUid);
        paramMap.put("phyCardNum", phyCardNum);
        showViewLoading(true);
        mSubscriptions.add(LoaderApi3Card.getInstance().queryCardAccountInfo(paramMap)
                .subscribe(new Action1<ResultSussDataObj<UserAccountCardBean>>() {
                    @Override
                    public void call(ResultSussDataObj<UserAccountCardBean> dataObj) {
                        showViewLoading(false);
                        if (TextUtils.equals("1000000", dataObj.getSuccess()) && dataObj.getData() != null) {
                            setAccountCard(dataObj.getData());
                        } else {
                            // A non-success answer shows the server's message instead of changing
                            // the card rows.
                            showToast(dataObj.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        showToastFail();
                    }
                }));

    }

    /**
     * Checks the typed amount against the total balance, then asks the server to move it onto the
     * card and shows the new balances.
     */
    private void initNetDataApplySubAccount() {
        if (mCardBean != null && !TextUtils.isEmpty(mCardBean.getPhyCardNum())) {
            int moneyValue = 0;
            double accountBalance = 0;
            // If either parse throws, both values fall back to zero, so the check below reports a
            // missing amount; e.g. with mAccountBalance still null, the parse fails and the user
            // sees the enter-amount error whatever was typed.
            try {
                moneyValue = MathDoubleUtil.convertMoneyY2f(edtSubAccount.getText().toString());
                accountBalance = Double.parseDouble(mAccountBalance);
            } catch (Exception ex) {
                moneyValue = 0;
                accountBalance = 0;
            }

            if (moneyValue > 0) {
                // The converted amount is compared directly with the parsed total balance: an
                // amount that converts to 500 against a balance of "300" stops here with the
                // insufficient-balance error.
                if (moneyValue > accountBalance) {
                    edtSubAccount.requestFocus();
                    edtSubAccount.setError("总账户额度不足");
                    return;
                }
            } else {
                edtSubAccount.requestFocus();
                edtSubAccount.setError("请输入储蓄卡额度");
                return;
            }

            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("token", dataUid);
            paramMap.put("accountNo", mCardBean.getAccountNo());
            // The converted integer is sent, not the text typed into the field.
            paramMap.put("money", moneyValue);
            paramMap.put("phyCardNum", mCardBean.getPhyCardNum());

            showViewLoading(true);
            mSubscriptions.add(LoaderApi3Card.getInstance().applyCardAccountInfo(paramMap)
                    .subscribe(new Action1<ResultSussDataObj<ApplyCardAccountInfoBean>>() {
                        @Override
                        public void call(ResultSussDataObj<ApplyCardAccountInfoBean> dataObj) {
                            showViewLoading(false);
                            if (TextUtils.equals("1000000", dataObj.getSuccess())) {
                                //成功
                                mAccountBalance = dataObj.getData().getAccountBalance();
                                tvAccountBalance.setText(txtNull("总账余额:", MathDoubleUtil.convertMoneyF2y(mAccountBalance)));
                                mCardBean.setAccountBalance(mAccountBalance);

                                // The new card balance is stored in the bean, so the deposit
                                // button's balance check sees it without a reload.
                                mCardBean.setCardBalance(dataObj.getData().getAfterBalance());
                                tvCardBalance.setText(txtNull("卡账余额:", MathDoubleUtil.convertMoneyF2y(dataObj.getData().getAfterBalance())));

                                // Clearing the input means a second confirm needs a fresh amount.
                                edtSubAccount.setText("");
                                showToastSweetSuccess(dataObj.getMsg(), false);

                            } else {
                                // On failure the server's code is used as the dialog title and its
                                // message as the body.
                                showToastSweetDialog(dataObj.getSuccess(), dataObj.getMsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showViewLoading(false);
                            showToastFail();
                        }
                    }));
        } else {
            showToast("卡片编号为空");
        }
    }

    private String txtNull(String title, String description) {
        // Returns the label alone when the value is empty, null or the literal text "null":
        // txtNull("电话:", "null") gives "电话:", while "123" gives "电话:123".
        if (!TextUtils.isEmpty(description) && !TextUtils.equals("null", description)) {
            return title + description;
        }
        return title;
    }
}
