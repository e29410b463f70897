/*
 * Shows a paged news list and opens a detail activity for a tapped item. fromNetGetData loads page
 * 1 only while listData is empty, so returning to the page keeps rows already loaded. Refresh,
 * load-more and initNetData share mPageNo and mPageAll. Refresh resets to page 1 and load-more
 * advances while pages remain. A page-1 response clears the list before appending, and a failed
 * request steps the page back.
 */
package com.ixtefen.lr.etc.home;

import android.dy.util.OnOperateListener;
import android.dy.util.OpenStartUtil;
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
import com.ixtefen.lr.etc.base.api.LoaderApiMessage;
import com.ixtefen.lr.etc.bean.bussiness.NewsData;
import com.ixtefen.lr.etc.home.message.ActivityMessage;
import com.ixtefen.lr.etc.main.control.HomeNewsAdapter;
import com.ixtefen.lr.etc.main.entity.NewsListBean;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class NewsListFragment extends DyBasePagerRecycler {

    /**
     * Next page to request, counted from 1.
     */
    private int mPageNo = 1;
    /**
     * Page total from the last accepted response. It is 1 until then, so load-more shows THE_END
     * if it fires before any data arrives.
     */
    private int mPageAll = 1;
    /**
     * Shared with HomeNewsAdapter and changed in place, never replaced.
     */
    private List<NewsData> listData = new ArrayList<>();
    private HomeNewsAdapter mAdapter;

    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("新闻资讯");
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
                // Hides the footer so a THE_END from an earlier scroll does not remain after
                // refresh.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The spinner ends after a fixed 1000 ms regardless of the response.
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
                // Example: after page 1 reports 4 pages, scrolling fetches pages 2, 3 and 4; the
                // next scroll with mPageNo 4 shows THE_END.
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

        mAdapter = new HomeNewsAdapter(mContext, listData);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String action, String content) {
                if (TextUtils.equals(action, "detail")) {
                    // Opens ActivityMessage with a "tab" label and the item id taken from the
                    // adapter's content string.
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "新闻详情");
                    bundle.putString("id", content);
                    OpenStartUtil.start(getActivity(), ActivityMessage.class, bundle);
                }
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
        // Skips the request when rows already exist, so new data then comes only from
        // pull-to-refresh.
        if (listData.isEmpty()) {
            mPageNo = 1;
            initNetData();
        }
    }

    /**
     * Requests the news page by number using the current mPageNo and shows the loading view until
     * a callback hides it.
     */
    private void initNetData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", mPageNo);
        showViewLoading(true);
        LoaderApiMessage.getInstance().newsListIng(mPageNo)
                .subscribe(new Action1<NewsListBean>() {
                    @Override
                    public void call(NewsListBean newsListBean) {
                        showViewLoading(false);
                        // Decided by mPageNo at response time; a first-page response replaces the
                        // list rather than extending it, even when its status is not "9999".
                        if (mPageNo == 1)
                            listData.clear();
                        // Rows and the page count are taken only when the status is "9999" and info
                        // is not null.
                        if (TextUtils.equals("9999", newsListBean.getStatus()) && newsListBean.getInfo() != null) {
                            listData.addAll(newsListBean.getInfo().getList());
                            mPageAll = newsListBean.getInfo().getPage();
                        }
                        // Runs after every response, including ones that added no rows.
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        // Reverts the load-more increment so the failed page is retried on the
                        // next scroll; mPageNo never drops below 1.
                        if (mPageNo > 1) mPageNo--;
                    }
                });
    }
}
