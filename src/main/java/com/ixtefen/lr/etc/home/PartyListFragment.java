/*
 * Shows a paged list of activities. fromNetGetData fetches page 1 only while listData is empty.
 * Pull-to-refresh resets mPageNo to 1, and load-more increments it while it is below mPageAll.
 * initNetData sends the page number in a map and clears the list on a page-1 response. On status
 * "9999" with non-null info it appends the rows and updates the page count. On failure it steps
 * the page back. Item actions reported by the adapter are not acted on.
 */
package com.ixtefen.lr.etc.home;

import android.dy.util.OnOperateListener;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.base.api.LoaderApiMessage;
import com.ixtefen.lr.etc.home.adapter.PartyListAdapter;
import com.ixtefen.lr.etc.home.bean.PartyBean;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class PartyListFragment extends DyBasePagerRecycler {

    /**
     * Next page to request; reset to 1 by refresh and by the first load.
     */
    private int mPageNo = 1;
    /**
     * Page total from the last accepted response; load-more compares mPageNo against it.
     */
    private int mPageAll = 1;
    /**
     * Shared with PartyListAdapter, so it is cleared and appended in place.
     */
    private List<PartyBean.InfoBean.ListBean> listData = new ArrayList<>();
    private PartyListAdapter mAdapter;

    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("活动中心");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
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
                // Hides the footer so a leftover THE_END or LOADING state is not shown after
                // refresh.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The spinner stops after a fixed 1000 ms, not when the response arrives.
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
                // Example: with mPageAll 2, one scroll fetches page 2 and the next shows THE_END
                // without a request.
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

        mAdapter = new PartyListAdapter(mContext, listData);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String action, String content) {

            }
        });
        bRecycler.setIAdapter(mAdapter);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);

    }

    @Override
    protected View headView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected void fromNetGetData() {
        // Loads only when nothing is shown yet, keeping already loaded rows when the page is shown
        // again.
        if (listData.isEmpty()) {
            mPageNo = 1;
            initNetData();
        }
    }

    /**
     * Sends "page" in the request map and keeps the loading view up until a callback hides it.
     */
    private void initNetData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", mPageNo);
        showViewLoading(true);
        LoaderApiMessage.getInstance().activityListIng(map)
                .subscribe(new Action1<PartyBean>() {
                    @Override
                    public void call(PartyBean partyBean) {
                        showViewLoading(false);
                        // Checked at response time; a first-page response empties the list even
                        // when its status is not "9999".
                        if (mPageNo == 1)
                            listData.clear();
                        // Rows and the page count are taken only for status "9999" with non-null
                        // info.
                        if (TextUtils.equals("9999", partyBean.getStatus()) && partyBean.getInfo() != null) {
                            listData.addAll(partyBean.getInfo().getList());
                            mPageAll = partyBean.getInfo().getPage();
                        }
                        // Runs after every response so the adapter matches listData.
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        // Reverts the load-more increment so the same page is requested on the
                        // next scroll; mPageNo never drops below 1.
                        if (mPageNo > 1)
                            mPageNo--;
                    }
                });
    }
}
