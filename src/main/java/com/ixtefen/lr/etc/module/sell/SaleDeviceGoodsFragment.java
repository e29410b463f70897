/*
 * Lists sale goods for the logged-in user and starts payment for the one picked. fromNetGetData
 * reads the U_TOKEN preference and fetches; with no token, initNetData does nothing. Pull to
 * refresh and load more both call initNetData, which replaces the whole list and sets mPageAll to
 * 1. Tapping buy marks only that row selected, stores its index and id, and shows a pay dialog
 * built once. The dialog's choice reopens SaleDeviceActivity on the pay-QR tab with the goods
 * name, price, quantity 1 and the pay option.
 */
package com.ixtefen.lr.etc.module.sell;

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
import com.ixtefen.lr.etc.base.api.LoaderApi1Enter;
import com.ixtefen.lr.etc.bean.common.ResultCodeDataAry;
import com.ixtefen.lr.etc.bean.login.SellGoodsBean;
import com.ixtefen.lr.etc.module.sell.adapter.SaleDeviceGoodsAdapter;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 销售商品选择
 */

public class SaleDeviceGoodsFragment extends DyBasePagerRecycler {
    private SaleDeviceGoodsAdapter mAdapter;
    /**
     * initNetData sets mPageAll to 1, so with mPageNo at 1 load more goes straight to THE_END.
     */
    private int mPageNo = 1, mPageAll = 1;
    private LoadMoreFooterView loadMoreFooterView;
    private List<SellGoodsBean> mList1 = new ArrayList<>();
    private SaleDevicePayDialog mDialogPay;
    private String dataUid;
    /**
     * Row of the last buy tap; the reused dialog reads these at click time, so its callback always
     * uses the latest row.
     */
    private int mPayIndex;
    private String mPayDataId;

    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    @Override
    protected View titleBarSet() {
        final DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("购卡");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Back tells the host through operate(0, "finish"), and SaleDeviceActivity treats
                // any id but 202 as back; with no host the activity finishes directly.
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
    protected void recyclerSet(final IRecyclerView bRecycler) {
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        bRecycler.setOnRefreshListener(new IrRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The spinner stops after one second whether or not the request has returned.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //刷新结束
                        bRecycler.setRefreshing(false);
                    }
                }, 1000);
                // Refresh restarts at page 1.
                mPageNo = 1;
                //刷新时刷新数据
                initNetData();
            }
        });
        bRecycler.setOnLoadMoreListener(new IrLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多时刷新脚布局
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // E.g. mPageNo 1 and mPageAll 3 would fetch page 2, while at 1 and 1 the footer
                // shows the end.
                if (mPageNo < mPageAll) {
                    mPageNo++;
                    initNetData();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //设置不可见
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1000);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });

        mAdapter = new SaleDeviceGoodsAdapter(mContext, mList1);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(final int index, String id, final String dataId) {
                // An action other than "购买" or an empty dataId only shows a toast.
                if (TextUtils.equals(id, "购买") && !TextUtils.isEmpty(dataId)) {
                    //更改背景颜色
                    for (int i = 0; i < mList1.size(); i++) {
                        //点击那个购买按钮,背景颜色置换
                        if (i == index) {
                            mList1.get(i).setSelect(true);
                        } else {
                            mList1.get(i).setSelect(false);
                        }
                    }
                    // Single selection: every other row was cleared, and the whole list is redrawn
                    // so only the tapped row shows as selected.
                    mAdapter.notifyDataSetChanged();
                    //支付弹框
                    mPayIndex = index;
                    mPayDataId = dataId;
                    if (mDialogPay == null) {
                        mDialogPay = new SaleDevicePayDialog(mContext, new OnOperateListener() {
                            @Override
                            public void operate(int id, String simpleText, String remark) {
                                // Dialog id 1 or 2 becomes payState "1" or "2", so the pay page
                                // knows which option was chosen.
                                Bundle bundle = new Bundle();
                                bundle.putString("tab", "支付扫码");
                                bundle.putString("combinationId", mPayDataId);
                                bundle.putString("combinationName", mList1.get(mPayIndex).getName());
                                bundle.putString("quantity", "1");
                                bundle.putString("money", mList1.get(mPayIndex).getPrice());
                                //这里传递支付类型,要显示的界面不同
                                bundle.putString("payState", id + "");
                                // Starts a new SaleDeviceActivity, whose "tab" extra makes it open
                                // the pay-QR page.
                                OpenStartUtil.start(getActivity(), SaleDeviceActivity.class, bundle);
                            }
                        });
                    }
                    mDialogPay.show();

                } else {
                    showToast("无法购买此商品");
                }
            }
        });
        bRecycler.setIAdapter(mAdapter);

        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // Read on each full load; an empty token makes initNetData return with no request, leaving
        // the list unchanged.
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        mPageNo = 1;
        initNetData();
    }

    private void initNetData() {
        if (TextUtils.isEmpty(dataUid)) {
            return;
        }
        showViewLoading(true);
        LoaderApi1Enter.getInstance().getSellPromote(dataUid)
                .subscribe(new Action1<ResultCodeDataAry<SellGoodsBean>>() {
                               @Override
                               public void call(ResultCodeDataAry<SellGoodsBean> result) {
                                   showViewLoading(false);
                                   // Cleared on any response, so a non-200 code or null data
                                   // leaves the list empty; mPageNo is not sent with the request.
                                   mList1.clear();
                                   if (result.getCode() == 200) {
                                       if (result.getData() != null) {
                                           mList1.addAll(result.getData());
                                           mPageAll = 1;
                                       }
                                   }
                                   mAdapter.notifyDataSetChanged();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showViewLoading(false);
                                // Undoes a load-more increment so a retry asks for the same page;
                                // the list is left as it was.
                                if (mPageNo > 1) mPageNo--;
                            }
                        });

    }

}
