/*
 * Shows the invite-record list with a title bar, pull-to-refresh and load-more paging. recyclerSet
 * wires the recycler's listeners and an adapter that shares the listData list. fromNetGetData
 * reads the saved token and starts from page 1 only while listData is empty. mPageNo and mPageAll
 * drive paging: refresh resets to page 1, and load-more advances only while mPageNo is below
 * mPageAll. initNetData puts the token into a parameter map.
 */
package com.ixtefen.lr.etc.home.share;

import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.home.share.bean.ShareInviteLogBean;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享记录
 */
public class ShareLogFragment extends DyBasePagerRecycler {
    private ShareLogAdapter mAdapter;

    private int mPageNo = 1;//当前页
    /**
     * With both values at 1, load-more reports the end at once until mPageAll is raised.
     */
    private int mPageAll = 1;//总页数
    /**
     * The adapter holds this same object, so it must not be replaced. A new list would leave the
     * adapter bound to the old one.
     */
    private List<ShareInviteLogBean.InfoBean.ListBean> listData = new ArrayList();
    private String dataToken;
    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected View titleBarSet() {
        //标题栏
        DyTitleWhite titleView = new DyTitleWhite(mContext);
        titleView.showStatusBarHeight(true);
        titleView.setTxtTitleName("邀请记录");
        titleView.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View vClick) {
                // Only the back button is handled. With a host listener it sends "finish", which
                // ActivityShare treats as a back press. Without a listener, the attached activity
                // is finished directly.
                if (vClick.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleView;
    }

    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // 得到底部布局实例
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        //下拉刷新
        bRecycler.setOnRefreshListener(new IrRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the footer so an earlier LOADING or THE_END state is not shown during a
                // refresh.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                //刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bRecycler.setRefreshing(false);
                    }
                }, 1000);
                // The page is reset to 1 before the request parameters are built, so a refresh
                // always restarts from the first page.
                mPageNo = 1;
                initNetData();
            }
        });

        //上拉加载更多
        bRecycler.setOnLoadMoreListener(new IrLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                //加载(网络)数据
                if (mPageNo < mPageAll) {
                    ++mPageNo;
                    initNetData();
                    //加载完成
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1000);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });

        mAdapter = new ShareLogAdapter(mContext, listData);
        // Row clicks reach this listener, which ignores them.
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int index, String tab, String code) {
            }
        });

        bRecycler.setIAdapter(mAdapter);
        //设置上拉加载更多(加载更多显示),false不显示
        bRecycler.setLoadMoreEnabled(true);
        //设置下拉刷新(刷新显示),false不显示
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected View headView(ViewGroup vg) {
        return null;
    }

    @Override
    protected void fromNetGetData() {
        // The token is read again on each call, so a token stored since the last visit is used.
        dataToken = SharePreferenceUtil.getPersonal("U_TOKEN");
        // The guard stops a repeat visit from reloading while rows are already present.
        if (listData.isEmpty()) {
            mPageNo = 1;
            initNetData();
        }
    }

    /**
     * 组装网络请求参数
     */
    private void initNetData() {
        HashMap hashMap = new HashMap();
        hashMap.put("token", dataToken);
    }
}
