/*
 * Shows one card account with its parent total account, and lets the user move an amount from the
 * total account onto the card, reload the card, open the top-up screen, or ask the host to
 * continue a card deposit. setAccountCard takes the card bean, fills the card fields and starts a
 * total-account query, whose reply fills the account and holder fields and stores the total
 * balance. The split request checks the entered amount against that stored balance and, on
 * success, writes the new balances back into the bean and the labels. Every request is added to
 * mSubscriptions, which is cleared when the view is destroyed.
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

/**
 * 功    能:圈存交易   圈存信息查询界面
 */
public class CircleAccountByNoCardFragment extends DyBasePager {

    /**
     * Returned by ButterKnife.bind in onCreateViewContent and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * The view fields are filled by CircleAccountByNoCardFragment_ViewBinding and set back to null
     * by its unbind.
     */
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

    /**
     * Set only by setAccountCard; a successful split updates its balances in place, and the
     * deposit button reads its card balance.
     */
    private UserAccountCardBean mCardBean;
    /**
     * Token read from preferences in fromNetGetData and sent as "token" with every request; it is
     * null until that method runs.
     */
    private String dataUid;
    /**
     * Total balance exactly as the server sends it; it stays null until a total-account query
     * succeeds, and the split check parses it as a double.
     */
    private String mAccountBalance;
    // the requests still running, cancelled when the view goes
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected int onCreateViewId() {
        return R.layout.card_deposit_card_account;
    }

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("卡账信息");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View source) {
                if (source.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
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
     * 赋值卡账数据 显示界面内容
     */
    public void setAccountCard(UserAccountCardBean bean) {
        // Writes to the bound views, so it must run after onCreateViewContent; it also starts
        // another total-account query.
        mCardBean = bean;
        initNetDataQuerySumInfo(mCardBean.getAccountNo());

        tvCardNo.setText(txtNull("卡片编号:", mCardBean.getPhyCardNum()));
        // State "0" shows the split row and enables deposit; "1" and any other value hide the row
        // and disable deposit, and an unknown state is shown as its raw text.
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
        // The balance goes through convertMoneyF2y before display, the same way the total balance
        // does.
        tvCardBalance.setText(txtNull("卡账余额:", MathDoubleUtil.convertMoneyF2y(mCardBean.getCardBalance())));
        String mVehiclePlate = txtNull("车牌号码:", mCardBean.getVehiclePlate());
        // The plate-color text is appended even when the plate is empty, giving the tip followed
        // directly by the color.
        mVehiclePlate += ConvertUtil.getVehiclePlateColor(mCardBean.getVehiclePlateColor());
        tvVehiclePlate.setText(mVehiclePlate);
    }

    @Override
    protected void onCreateViewContent(View lodView) {
        unbinder = ButterKnife.bind(this, lodView);

        // The split row stays hidden until setAccountCard sees state "0".
        linearPenny.setVisibility(View.INVISIBLE);
        // EditCashierInputFilter restricts what can be typed as the split amount.
        edtSubAccount.setFilters(new InputFilter[]{new EditCashierInputFilter()});
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, unlike unsubscribe, cancels pending requests yet leaves the composite usable if
        // the view is created again; doing it before unbind keeps callbacks from writing to views
        // that are about to be nulled.
        mSubscriptions.clear();
        unbinder.unbind();
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");

        // Re-runs the total-account query now that the token is loaded, but only when a bean with
        // an account number was already set.
        if (mCardBean != null && !TextUtils.isEmpty(mCardBean.getAccountNo())) {
            initNetDataQuerySumInfo(mCardBean.getAccountNo());
        }
    }

    /**
     * Called by the view binding for four clickable views.
     */
    public void onViewClicked(View view) {
        long balance;
        switch (view.getId()) {
            // Tapping the card state reloads the card from the server by its physical card number.
            case R.id.tvCardState:
                if (mCardBean != null && !TextUtils.isEmpty(mCardBean.getPhyCardNum())) {
                    initNetDataQueryCardAccountInfo(mCardBean.getPhyCardNum());
                } else {
                    showToast("卡片编号为空");
                }
                break;
            case R.id.btnDepositMoney:
                if (mCardBean != null && !TextUtils.isEmpty(mCardBean.getPhyCardNum())) {
                    // A missing or unparsable card balance stays 0, so deposit is refused: "0" or
                    // "abc" shows the dialog, while "150" calls operate(10311, card number).
                    balance = 0;
                    try {
                        balance = Long.parseLong(mCardBean.getCardBalance());
                    } catch (Exception ignored) {
                    }
                    if (balance > 0) {
                        if (pageClickListener != null) {
                            pageClickListener.operate(10311, mCardBean.getPhyCardNum());
                        }
                    } else {
                        showToastSweetDialog("温馨提示", "卡账余额为空,请先分账操作");
                    }
                } else {
                    showToast("卡片编号为空");
                }
                break;
            case R.id.btnSubAccount:
                // Only emptiness is checked here; the amount itself is checked in
                // initNetDataApplySubAccount after the user confirms the dialog.
                if (TextUtils.isEmpty(edtSubAccount.getText())) {
                    edtSubAccount.requestFocus();
                    edtSubAccount.setError("请输入储蓄卡额度");
                } else {
                    showToastDialog("确认分账", "确认将从总账户分" + edtSubAccount.getText() + "该卡", "取消", "确认",
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    initNetDataApplySubAccount();
                                }
                            });
                }
                break;
            case R.id.btnRecharge:
                // Opens DepositUnionPayActivity with the account number as "accountNo".
                if (mCardBean != null && !TextUtils.isEmpty(mCardBean.getAccountNo())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("accountNo", mCardBean.getAccountNo());
                    OpenStartUtil.start(getActivity(), DepositUnionPayActivity.class, bundle);
                } else {
                    showToast("账户号为空");
                }
                break;
        }
    }

    /**
     * 查询账户号总账信息  获取账户相关信息
     */
    @SuppressWarnings("All")
    private void initNetDataQuerySumInfo(String accountNo) {
        HashMap<String, Object> mData = new HashMap<>();
        mData.put("token", dataUid);
        mData.put("accountNo", accountNo);
        // The loading view is shown here and both callbacks hide it.
        showViewLoading(true);
        mSubscriptions.add(LoaderApi3Card.getInstance().querySumInfoByAccountNo(mData)
                .subscribe(new Action1<ResultSussDataObj<DepositAccountByIdBean>>() {
                    @Override
                    public void call(ResultSussDataObj<DepositAccountByIdBean> result) {
                        showViewLoading(false);
                        // The request counts as a success only on code "1000000" with data; any
                        // other reply leaves the screen unchanged and shows no message.
                        if (TextUtils.equals("1000000", result.getSuccess()) && result.getData() != null) {
                            DepositAccountByIdBean bean = result.getData();
                            String mType;
                            // User type "1" shows as personal and "6" as a unit; any other value
                            // is shown raw, so "3" becomes "(3)".
                            if (TextUtils.equals(bean.getUserType(), "1")) {
                                mType = "(个人)";
                            } else if (TextUtils.equals(bean.getUserType(), "6")) {
                                mType = "(单位)";
                            } else {
                                mType = "(" + bean.getUserType() + ")";
                            }
                            tvAccountNo.setText(txtNull("账户号:", bean.getAccountNo()) + mType);
                            // Kept as raw text for the balance check in
                            // initNetDataApplySubAccount.
                            mAccountBalance = bean.getAccountBalance();
                            tvAccountBalance.setText(txtNull("总账余额:", MathDoubleUtil.convertMoneyF2y(bean.getAccountBalance())));//准备分账余额

                            tvDateLast.setText(txtNull("上次变更时间:", bean.getLastBalanceTime()));//最后一次修改账户金额时间

                            String idType = ConvertUtil.getDescIdType(result.getData().getIdType());
                            tvIdType.setText(idType);//证件类型
                            tvIdNum.setText(txtNull("证件号:", bean.getIdNum()));//证件号码
                            tvUserName.setText(txtNull("姓名:", bean.getName()));//姓名
                            tvUserTel.setText(txtNull("电话:", bean.getTel()));//电话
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
     * 根据卡片编号查询卡账信息
     */
    @SuppressWarnings("All")
    private void initNetDataQueryCardAccountInfo(String phyCardNum) {
        HashMap<String, Object> mData = new HashMap<>();
        mData.put("token", dataUid);
        mData.put("phyCardNum", phyCardNum);
        showViewLoading(true);
        mSubscriptions.add(LoaderApi3Card.getInstance().queryCardAccountInfo(mData)
                .subscribe(new Action1<ResultSussDataObj<UserAccountCardBean>>() {
                    @Override
                    public void call(ResultSussDataObj<UserAccountCardBean> result) {
                        showViewLoading(false);
                        // On success the whole card section is refilled, and this also starts a
                        // fresh total-account query through setAccountCard.
                        if (TextUtils.equals("1000000", result.getSuccess()) && result.getData() != null) {
                            setAccountCard(result.getData());
                        } else {
                            showToast(result.getMsg());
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
     * 圈存交易（总账户分账）
     */
    @SuppressWarnings("All")
    private void initNetDataApplySubAccount() {
        // Checked again here because the dialog callback can run after the bean has changed.
        if (mCardBean == null || TextUtils.isEmpty(mCardBean.getPhyCardNum())) {
            showToast("卡片编号为空");
            return;
        }

        // Both values are parsed in one try block, so a failure in either one makes money 0. With
        // valid input but a null stored balance, parseDouble throws, and the user sees the
        // empty-amount error.
        int money = 0;
        double applyMoney = 0;
        try {
            money = MathDoubleUtil.convertMoneyY2f(edtSubAccount.getText().toString());
            applyMoney = Double.parseDouble(mAccountBalance);
        } catch (Exception ignored) {
            money = 0;
        }

        if (money <= 0) {
            edtSubAccount.requestFocus();
            edtSubAccount.setError("请输入储蓄卡额度");
            return;
        }

        // The int amount is compared with the raw server balance, the same value that is shown
        // through convertMoneyF2y; with a balance of "500" and an amount of 600, the split is
        // refused.
        if (money > applyMoney) {
            edtSubAccount.requestFocus();
            edtSubAccount.setError("总账户额度不足");
            return;
        }

        HashMap<String, Object> mData = new HashMap<>();
        mData.put("token", dataUid);
        mData.put("accountNo", mCardBean.getAccountNo());
        mData.put("money", money);
        mData.put("phyCardNum", mCardBean.getPhyCardNum());

        showViewLoading(true);
        mSubscriptions.add(LoaderApi3Card.getInstance().applyCardAccountInfo(mData)
                .subscribe(new Action1<ResultSussDataObj<ApplyCardAccountInfoBean>>() {
                    @Override
                    public void call(ResultSussDataObj<ApplyCardAccountInfoBean> result) {
                        showViewLoading(false);
                        // Only the code is checked before the data is read; the card balance is
                        // written back to the bean so the deposit button sees the new value.
                        if (TextUtils.equals("1000000", result.getSuccess())) {
                            mAccountBalance = result.getData().getAccountBalance();
                            tvAccountBalance.setText(txtNull("总账余额:", MathDoubleUtil.convertMoneyF2y(mAccountBalance)));//准备分账余额

                            mCardBean.setAccountBalance(mAccountBalance);
                            mCardBean.setCardBalance(result.getData().getAfterBalance());
                            tvCardBalance.setText(txtNull("卡账余额:", MathDoubleUtil.convertMoneyF2y(result.getData().getAfterBalance())));//卡账金额

                            edtSubAccount.setText("");//清楚申请额度
                            showToastSweetSuccess(result.getMsg(), false);
                        } else {
                            // On failure the server code is shown as the dialog title and its
                            // message as the body.
                            showToastSweetDialog(result.getSuccess(), result.getMsg());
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
     * 字符串首部 添加 tip
     */
    private String txtNull(String tip, String str) {
        // Returns the tip alone when the value is empty or the literal text "null", so
        // txtNull("电话:", "null") gives "电话:".
        String append = tip;
        if (!TextUtils.isEmpty(str) && !TextUtils.equals("null", str)) {
            append += str;
        }
        return append;
    }
}
