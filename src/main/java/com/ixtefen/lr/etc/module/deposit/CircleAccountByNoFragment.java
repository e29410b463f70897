/*
 * Shows one deposit account, looked up by its account number, together with the cards attached to
 * it. The number arrives through the "accountNo" argument or through setAccountNo. fromNetGetData
 * or setAccountNo then sends two independent requests with the stored token: one fills the header
 * text views with the account summary, the other refills mList and refreshes the adapter. When a
 * row is acted on, the chosen card is kept in operateCard and the action goes to
 * pageClickListener, which can read the card back with getAccountCard. The recharge button opens
 * DepositUnionPayActivity for the same account number.
 */
package com.ixtefen.lr.etc.module.deposit;

import android.dy.util.MathDoubleUtil;
import android.dy.util.OnOperateListener;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.dy.widget.SweetAlertDialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApi3Card;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.recharge.DepositAccountByIdBean;
import com.ixtefen.lr.etc.bean.recharge.QueryAccountCardBean;
import com.ixtefen.lr.etc.bean.recharge.UserAccountCardBean;
import com.ixtefen.lr.etc.module.deposit.adapter.CircleAccountByNoAdapter;
import com.ixtefen.lr.etc.module.deposit.recharge.DepositUnionPayActivity;
import com.ixtefen.lr.etc.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 根据账户号操作
 */
public class CircleAccountByNoFragment extends DyBasePager {

    /**
     * Released in onDestroyView; the view fields below are filled by bind in onCreateViewContent
     * and set back to null by unbind.
     */
    Unbinder unbinder;
    TextView tvAccountNo;
    TextView tvAccountBalance;
    Button btnRecharge;
    TextView tvDateLast;
    TextView tvIdType;
    TextView tvIdNum;
    TextView tvUserName;
    TextView tvUserTel;
    RecyclerView mRecycler;

    /**
     * Account number used by both requests, the adapter and the recharge screen; while it is empty
     * no request is sent.
     */
    private String dataAccountNo;
    /**
     * Read from preferences only in fromNetGetData, so setAccountNo sends its requests only if
     * that has already run with a non-empty token.
     */
    private String dataUid;
    private CircleAccountByNoAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<UserAccountCardBean> mList = new ArrayList<>();
    /**
     * Card picked by the most recent adapter action; it stays set until another action replaces
     * it.
     */
    private UserAccountCardBean operateCard;
    /**
     * Raw balance as received in the last summary reply, before the display conversion is applied.
     */
    private String mAccountBalance;
    /**
     * Handle for the pending summary request, cancelled before a new one starts and when the view
     * is destroyed.
     */
    private Subscription mAccountSubscription;

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("账户信息");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Back hands a finish request to the host listener when one is set, and otherwise
                // closes the activity directly.
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        // The argument is read here, before the content is built, so onCreateViewContent can
        // already pass the number to the adapter.
        if (getArguments() != null) {
            dataAccountNo = getArguments().getString("accountNo");
        }
        return R.layout.card_deposit_by_no_activity;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
        // The adapter holds mList itself; each row reports its position as where, which
        // checkCardEntity uses as an index into mList.
        mAdapter = new CircleAccountByNoAdapter(getActivity(), mList);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int where, String action, String payload) {
                checkCardEntity(where, action, payload);
            }
        });
        mAdapter.setAccountNoAll(dataAccountNo);
        mRecycler.setVisibility(View.VISIBLE);
        mRecycler.setAdapter(mAdapter);
        // Keeping the list unfocusable stops it from taking focus from the rest of the page.
        mRecycler.setFocusable(false);
        mRecycler.setFocusableInTouchMode(false);
        // A span count of 1 lays the rows out in a single column.
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a summary reply still in flight so its callback does not write to the views that
        // unbind is about to clear.
        if (mAccountSubscription != null) {
            mAccountSubscription.unsubscribe();
        }
        unbinder.unbind();
    }

    /**
     * Called from the recharge button through the binding class; with no account number it only
     * shows a toast.
     */
    public void onViewClicked() {
        if (TextUtils.isEmpty(dataAccountNo)) {
            showToast("账户号为空");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("accountNo", dataAccountNo);
        OpenStartUtil.start(getActivity(), DepositUnionPayActivity.class, bundle);
    }

    @Override
    protected void fromNetGetData() {
        // The token has to be read before the two loaders run, because each returns without
        // sending anything when it is empty.
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        initNetDataAccount();
        initNetDataCardList();
    }

    /**
     * Lets the host switch this page to another account. It reuses the token that is already
     * stored, and an empty number shows a dialog instead of loading.
     */
    public void setAccountNo(String accountNo) {
        this.dataAccountNo = accountNo;
        if (TextUtils.isEmpty(dataAccountNo)) {
            showToastSweetDialog("温馨提示", "查询信息错误！！");
            return;
        }
        initNetDataAccount();
        initNetDataCardList();
    }

    /**
     * 校验并设置功能操作卡片
     */
    private void checkCardEntity(int where, String action, String payload) {
        // where is the row position reported by the adapter and must lie within mList. Code 1031
        // and the action go to the host, which can then call getAccountCard to get this card.
        operateCard = mList.get(where);
        if (operateCard != null && pageClickListener != null) {
            pageClickListener.operate(1031, action);
        } else {
            showToastSweetDialog("温馨提示", "无法操作卡片");
        }
    }

    public UserAccountCardBean getAccountCard() {
        return operateCard;
    }

    /**
     * 获取账户信息
     */
    private void initNetDataAccount() {
        // Both values are required; if either is empty nothing is requested and the views keep
        // their current text.
        if (TextUtils.isEmpty(dataUid) || TextUtils.isEmpty(dataAccountNo)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", dataUid);
        map.put("accountNo", dataAccountNo);
        // Shows the loading state; both callbacks below hide it again.
        showViewLoading(true);
        if (mAccountSubscription != null) {
            mAccountSubscription.unsubscribe();
        }
        mAccountSubscription = LoaderApi3Card.getInstance()
                .querySumInfoByAccountNo(map)
                .subscribe(new Action1<ResultSussDataObj<DepositAccountByIdBean>>() {
                    @Override
                    public void call(ResultSussDataObj<DepositAccountByIdBean> obj) {
                        showViewLoading(false);
                        // Views change only when the reply code equals "1000000" and data is
                        // present; any other reply just hides loading and leaves the views as they
                        // were.
                        if (TextUtils.equals("1000000", obj.getSuccess())
                                &&
                                obj.getData() != null) {
                            DepositAccountByIdBean dataObj = obj.getData();
                            String userType;
                            // User types "1" and "6" get fixed labels; any other value is shown
                            // raw in brackets, so "3" becomes "(3)".
                            if (TextUtils.equals(dataObj.getUserType(), "1")) {
                                userType = "(个人)";
                            } else if (TextUtils.equals(dataObj.getUserType(), "6")) {
                                userType = "(单位)";
                            } else {
                                userType = "(" + dataObj.getUserType() + ")";
                            }
                            // txtNull drops a missing value, so a null account number gives just
                            // the prefix followed by the type label.
                            String tvAcc = txtNull("账户号:", dataObj.getAccountNo()) + userType;
                            tvAccountNo.setText(tvAcc);
                            mAccountBalance = dataObj.getAccountBalance();
                            // The balance is shown after convertMoneyF2y; mAccountBalance keeps
                            // the unconverted value.
                            tvAccountBalance.setText(
                                    txtNull(
                                            "总账余额:",
                                            MathDoubleUtil.convertMoneyF2y(dataObj.getAccountBalance()))
                            );
                            tvDateLast.setText(txtNull("上次变更时间:", dataObj.getLastBalanceTime()));
                            // The id type is turned into its description by ConvertUtil and shown
                            // with no prefix and no txtNull check.
                            String idType = ConvertUtil.getDescIdType(obj.getData().getIdType());
                            tvIdType.setText(idType);
                            tvIdNum.setText(txtNull("证件号:", dataObj.getIdNum()));
                            tvUserName.setText(txtNull("姓名:", dataObj.getName()));
                            tvUserTel.setText(txtNull("电话:", dataObj.getTel()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request only hides loading and shows a generic failure toast;
                        // the views keep whatever they showed before.
                        showViewLoading(false);
                        showToastFail();
                    }
                });
    }

    /**
     * 获取对应的列表
     */
    private void initNetDataCardList() {
        if (TextUtils.isEmpty(dataUid) || TextUtils.isEmpty(dataAccountNo)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", dataUid);
        map.put("accountNo", dataAccountNo);
        showViewLoading(true);
        LoaderApi3Card.getInstance()
                .queryCardAccountList(map)
                .subscribe(new Action1<ResultSussDataObj<QueryAccountCardBean>>() {
                    @Override
                    public void call(ResultSussDataObj<QueryAccountCardBean> obj) {
                        showViewLoading(false);
                        // The list is cleared before the reply is checked, so a failed or empty
                        // reply leaves the adapter with no rows.
                        mList.clear();
                        if (TextUtils.equals("1000000", obj.getSuccess())
                                &&
                                obj.getData() != null
                                &&
                                obj.getData().getElements() != null
                                &&
                                obj.getData().getElements().size() > 0
                                ) {
                            mList.addAll(obj.getData().getElements());
                        } else {
                            // On an empty or unsuccessful reply, shows the server message with a
                            // retry button that dismisses the dialog and calls this method again.
                            showToastDialog("温馨提示", obj.getMsg(), "取消", "查询", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    initNetDataCardList();
                                }
                            });
                        }
                        // Runs in both branches, so the list also redraws when it was only
                        // cleared.
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        showToastFail();
                    }
                });
    }

    /**
     * Returns the prefix alone when the value is null, empty or the literal text "null"; for
     * example ("电话:", "null") gives "电话:", while ("电话:", "123") gives "电话:123".
     */
    private String txtNull(String tit, String str) {
        if (!TextUtils.isEmpty(str)
                &&
                !TextUtils.equals("null", str)) {
            return tit + str;
        } else {
            return tit;
        }
    }

}
