/*
 * Shows one channel's team earnings as a single-column paged list with pull-to-refresh and
 * load-more. The channel comes from the fragment arguments in headView, and the token comes from
 * stored preferences in fromNetGetData. Both feed initNetData together with the current page
 * number. The refresh and load-more listeners reset or advance mPageNo before calling initNetData,
 * and listData is the list the adapter is built with.
 */
package com.ixtefen.lr.etc.home.mine.team;

import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.home.mine.adapter.TeamEarnListAdapter;
import com.ixtefen.lr.etc.home.mine.bean.TradeRecordListBean;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 团队收益列表
 */
public class TeamEarnListFragment extends DyBasePagerRecycler {
    private String dataUid;
    /**
     * Both counters start at 1; mPageNo is the page to request and mPageAll is the limit checked
     * before loading more.
     */
    private int mPageNo = 1, mPageAll = 1;
    private LoadMoreFooterView loadMoreFooterView;
    private List<TradeRecordListBean.InfoBean.ListBean> listData = new ArrayList<>();
    private TeamEarnListAdapter mAdapter;
    private String dataChannel;

    @Override
    protected View headView(ViewGroup viewGroup) {
        // The channel is read here, so dataChannel stays null until this runs; initNetData leaves
        // out the channel parameter while it is null or empty.
        if (getArguments() != null) {
            dataChannel = getArguments().getString("channel");
        }
        return null;
    }

    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        bRecycler.setOnRefreshListener(new IrRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // Ends the refresh indicator after a fixed one-second delay, independent of when
                // any data arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bRecycler.setRefreshing(false);
                    }
                }, 1000);
                mPageNo = 1;
                initNetData();
            }
        });
        bRecycler.setOnLoadMoreListener(new IrLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Advances only while below mPageAll. With mPageNo 1 and mPageAll 3 it requests
                // page 2; at mPageNo 3 no request is made and the footer switches to THE_END.
                if (mPageNo < mPageAll) {
                    mPageNo++;
                    initNetData();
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
        mAdapter = new TeamEarnListAdapter(mContext, listData);
        // Item operations reported by the adapter are received but ignored on this page.
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int i, String s, String s1) {
            }
        });
        bRecycler.setIAdapter(mAdapter);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        // Loads only while no rows are held, so repeated calls on a filled list do not request
        // again; the token is still reread each time.
        if (listData.isEmpty()) {
            mPageNo = 1;
            initNetData();
        }
    }

    /**
     * Collects the request parameters into a local map: the token, the page, and channl_type only
     * when a channel is set.
     */
    private void initNetData() {
        HashMap<String, Object> temp = new HashMap<>();
        temp.put("token", dataUid);
        temp.put("page", mPageNo);
        if (!TextUtils.isEmpty(dataChannel)) {
            temp.put("channl_type", dataChannel);
        }
    }

}
