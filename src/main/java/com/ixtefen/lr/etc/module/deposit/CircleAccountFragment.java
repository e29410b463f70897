/*
 * Shows the signed-in user's deposit accounts in a pull-to-refresh list and lets each row expand
 * to show its cards, fetching them the first time a row is opened. fromNetGetData reads the token
 * and runs the account query, and its response replaces mList1 in place. The adapter shares that
 * list, so each change is followed by notifyDataSetChanged. Row actions open other screens, toggle
 * a row's cards, or pick a card into operateCard and notify the host page listener. The host can
 * then read that card through getAccountCard. The back button defers to the page listener when one
 * is set.
 */
package com.ixtefen.lr.etc.module.deposit;

import android.dy.util.OnOperateListener;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.base.api.LoaderApi3Card;
import com.ixtefen.lr.etc.bean.common.ResultSussDataAry;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.recharge.QueryAccountCardBean;
import com.ixtefen.lr.etc.bean.recharge.UserAccountBean;
import com.ixtefen.lr.etc.bean.recharge.UserAccountCardBean;
import com.ixtefen.lr.etc.module.deposit.adapter.DepositPageAccountAdapter;
import com.ixtefen.lr.etc.module.deposit.recharge.DepositUnionPayActivity;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class CircleAccountFragment extends DyBasePagerRecycler {
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * Set only in fromNetGetData and sent as the token of both queries.
     */
    private String dataUid;//用户token
    private DepositPageAccountAdapter mAdapter;
    /**
     * mPageAll is set back to 1 on every successful account load, so with mPageNo at 1 the
     * load-more check finds no further page.
     */
    private int mPageNo = 1; //分页加载-当前显示页面
    private int mPageAll = 1; //分页加载-总页数
    /**
     * The adapter is built on this same list object, so the list is cleared and refilled in place
     * rather than replaced.
     */
    private List<UserAccountBean> mList1 = new ArrayList<>();
    /**
     * Card chosen by checkCardEntity. It is reset to null at the start of each attempt, so a
     * failed lookup never leaves an earlier card here.
     */
    private UserAccountCardBean operateCard;//操作卡账

    @Override
    protected View titleBarSet() {
        DyTitleWhite mTitleBar = new DyTitleWhite(mContext);
        mTitleBar.showStatusBarHeight(true);
        mTitleBar.setTxtTitleName("账户信息");
        mTitleBar.setShowIcon(true, true);
        mTitleBar.setSetIconLeftTxtRight(0, "卡查询");
        mTitleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    //有页面监听时交给监听处理回退
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else if (view.getId() == R.id.title_bar_set) {
                    // The right-hand title action opens DepositMvpActivity with no extras.
                    OpenStartUtil.start(getActivity(), DepositMvpActivity.class);
                }
            }
        });
        return mTitleBar;
    }

    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        // A span count of 1 gives a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        bRecycler.setLayoutManager(layoutManager);
        // The footer is cached so both listeners below can change its status.
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        //刷新监听
        bRecycler.setOnRefreshListener(new IrRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The refresh spinner is cleared after a fixed one second, whenever the account
                // response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bRecycler.setRefreshing(false);
                    }
                }, 1 * 1000);
                // Refresh always restarts from the first page before reloading.
                mPageNo = 1;
                initNetDataAccount();
            }
        });
        bRecycler.setOnLoadMoreListener(new IrLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //显示Footer
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Advances only when another page is known. For example, mPageNo 1 and mPageAll 1
                // goes straight to THE_END without a request.
                if (mPageNo < mPageAll) {
                    mPageNo++;
                    initNetDataAccount();
                    // The footer is hidden after one second, whatever the request outcome.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1 * 1000);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });
        //内容Adapter
        mAdapter = new DepositPageAccountAdapter(mContext, mList1);
        // Place state stays 0 until the first account response arrives. That response sets it to 1
        // whether or not data came back.
        mAdapter.setPlaceState(0);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String operateType, String accountNo) {
                // Dispatches on the action text the adapter sends. The recharge branch reads the
                // account number from the row at position, not from the accountNo argument.
                if (TextUtils.equals(operateType, "去圈存")) {
                    checkCardEntity(position, operateType, accountNo);
                } else if (TextUtils.equals(operateType, "绑定账号")) {
                    OpenStartUtil.start(getActivity(), DepositBindAccountActivity.class);
                } else if (TextUtils.equals(operateType, "充值")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("accountNo", mList1.get(position).getAccountNo());
                    OpenStartUtil.start(getActivity(), DepositUnionPayActivity.class, bundle);
                } else if (TextUtils.equals(operateType, "显示卡账")) {
                    // Tapping an open row only closes it, and no request is made.
                    if (mList1.get(position).isShowCard()) {
                        mList1.get(position).setShowCard(false);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Cards already loaded are reused: the tapped row opens and every other
                        // row closes. For example, tapping row 2 while row 0 is open leaves only
                        // row 2 open.
                        if (mList1.get(position).getCards() != null && mList1.get(position).getCards().size() > 0) {
                            for (int i = 0; i < mList1.size(); i++) {
                                if (i == position) {
                                    mList1.get(i).setShowCard(true);
                                } else {
                                    mList1.get(i).setShowCard(false);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // With no cards cached yet they are fetched, and the row opens only if
                            // that request returns at least one card.
                            initNetDataCardList(position, accountNo);
                        }
                    }
                }
            }
        });
        bRecycler.setIAdapter(mAdapter);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        mPageNo = 1;
        initNetDataAccount();
    }

    /**
     * Here position indexes a card inside the matching account's card list, not an account row. An
     * out-of-range index, or an account with no cards, leaves operateCard null. If several rows
     * share the accountNo, the last one with enough cards wins.
     */
    private void checkCardEntity(int position, String operateType, String accountNo) {
        operateCard = null;
        for (int i = 0; i < mList1.size(); i++) {
            if (TextUtils.equals(accountNo, mList1.get(i).getAccountNo())) {
                if (mList1.get(i).getCards() != null && mList1.get(i).getCards().size() > position) {
                    operateCard = mList1.get(i).getCards().get(position);
                }
            }
        }
        // Without a page listener the card is still stored, but the user sees the failure dialog.
        if (operateCard != null && pageClickListener != null) {
            pageClickListener.operate(2001, operateType);
        } else {
            showToastSweetDialog("温馨提示", "无法操作卡片");
        }
    }

    public UserAccountCardBean getAccountCard() {
        return operateCard;
    }

    /**
     * Sends only the token and no page number, so each response is treated as the whole list.
     */
    private void initNetDataAccount() {//查询用户账号
        HashMap<String, Object> mBodyMap = new HashMap<>();
        mBodyMap.put("token", dataUid);

        showViewLoading(true);
        LoaderApi3Card.getInstance().queryUserAccountList(mBodyMap)
                .subscribe(new Action1<ResultSussDataAry<UserAccountBean>>() {
                    @Override
                    public void call(final ResultSussDataAry<UserAccountBean> stringResultSussDataAry) {
                        showViewLoading(false);
                        // The list is cleared before the success check, so a reply other than
                        // "200", or null data, empties the display.
                        mList1.clear();
                        if (TextUtils.equals("200", stringResultSussDataAry.getSuccess())) {
                            if (stringResultSussDataAry.getData() != null) {
                                mList1.addAll(stringResultSussDataAry.getData());
                                mPageAll = 1;
                            }
                        }
                        // Called on every reply, including failure codes, so the adapter leaves
                        // its initial place state.
                        mAdapter.setPlaceState(1);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        // On network error only the loader is hidden and a load-more page is
                        // stepped back; the list keeps its old contents.
                        showViewLoading(false);
                        if (mPageNo > 1) mPageNo--;
                    }
                });
    }

    /**
     * Loads the cards of one account and opens row mPosition when at least one card comes back.
     * The row index is the one captured when the request was made.
     */
    private void initNetDataCardList(final int mPosition, String accountNo) {//查询账户卡片
        // A missing token or account number stops here with a dialog, before the loader is shown.
        if (TextUtils.isEmpty(dataUid)) {
            showToastSweetDialog("温馨提示", "用户信息缺失");
            return;
        }
        if (TextUtils.isEmpty(accountNo)) {
            showToastSweetDialog("温馨提示", "accountNo为空");
            return;
        }
        HashMap<String, Object> mBodyMap = new HashMap<>();
        mBodyMap.put("token", dataUid);
        mBodyMap.put("accountNo", accountNo);
        showViewLoading(true);
        LoaderApi3Card.getInstance().queryCardAccountList(mBodyMap)
                .subscribe(new Action1<ResultSussDataObj<QueryAccountCardBean>>() {
                    @Override
                    public void call(final ResultSussDataObj<QueryAccountCardBean> stringResultSussDataObj) {
                        showViewLoading(false);
                        // This endpoint signals success with "1000000", unlike the "200" used by
                        // the account list.
                        if (TextUtils.equals("1000000", stringResultSussDataObj.getSuccess())
                                && stringResultSussDataObj.getData() != null && stringResultSussDataObj.getData().getElements() != null && stringResultSussDataObj.getData().getElements().size() > 0) {
                            mList1.get(mPosition).setCards(stringResultSussDataObj.getData().getElements());
                            for (int i = 0; i < mList1.size(); i++) {
                                if (i == mPosition) {
                                    mList1.get(i).setShowCard(true);
                                } else {
                                    mList1.get(i).setShowCard(false);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A failure code or an empty card list shows the server message and
                            // leaves every row's open state unchanged.
                            showToast(stringResultSussDataObj.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        showViewLoading(false);
                        // A network error hides the loader and shows the generic failure toast,
                        // and the rows are left as they were.
                        showToastFail();
                    }
                });
    }

}
