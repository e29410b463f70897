/*
 * Shows a paged list of articles from LoaderApiMessage in a single-column recycler, with
 * pull-to-refresh and load-more. recyclerSet wires the listeners and the adapter. fromNetGetData
 * starts the first load only while nothing is held, and initNetData requests page mPageNo with 10
 * items per page. The fragment and MsgListArticleAdapter share the listData list, so items added
 * here appear once notifyDataSetChanged runs. mPageNo and mPageAll together decide whether
 * load-more asks for another page or shows the end footer.
 */
package com.ixtefen.lr.etc.home.message;

import android.dy.util.OnOperateListener;
import android.dy.util.OpenStartUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.base.api.LoaderApiMessage;
import com.ixtefen.lr.etc.home.message.adapter.MsgListArticleAdapter;
import com.ixtefen.lr.etc.home.message.bean.ArticleListBean;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class MsgListFragment extends DyBasePagerRecycler {
    /**
     * Page to request next; refresh and the first load reset it to 1.
     */
    private int mPageNo = 1;
    /**
     * Page count from the last accepted response; it starts at 1, so load-more shows the end
     * footer until a response raises it.
     */
    private int mPageAll = 1;
    private MsgListArticleAdapter mAdapter;
    /**
     * The same list instance the adapter renders; only initNetData changes its contents.
     */
    private List<ArticleListBean.InfoBean.ListBean> listData = new ArrayList<>();


    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        // A grid with one span lays the items out as a plain vertical list.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        bRecycler.setOnRefreshListener(new IrRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The refresh spinner is cleared after a fixed 1000 ms, whether or not the request
                // has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bRecycler.setRefreshing(false);
                    }
                }, 1000);
                // Going back to page 1 makes the response handler clear listData before adding, so
                // a refresh replaces the items instead of appending to them.
                mPageNo = 1;
                initNetData();
            }
        });
        bRecycler.setOnLoadMoreListener(new IrLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: once page 1 reports 3 pages, load-more fetches pages 2 and 3; at
                // mPageNo 3 the footer switches to THE_END and no request is made.
                if (mPageNo < mPageAll) {
                    // The page number is advanced before the request. If the request fails it
                    // is stepped back, so that page is asked for again on the next load-more.
                    mPageNo++;
                    initNetData();
                    // The loading footer is hidden after 1000 ms, independent of when the page
                    // arrives.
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
        mAdapter = new MsgListArticleAdapter(mContext, listData);
        // A tap opens ActivityMessage with the row's item id, which the adapter passes as code,
        // and a fixed tab title; the position and tab from the adapter are not used.
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String tab, String code) {
                Bundle bundle = new Bundle();
                bundle.putString("tab", "公告详情");
                bundle.putString("id", code);
                OpenStartUtil.start(getActivity(), ActivityMessage.class, bundle);
            }
        });
        bRecycler.setIAdapter(mAdapter);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }


    /**
     * Loads page 1 only when the list is empty, so repeated calls keep the items already shown.
     */
    @Override
    protected void fromNetGetData() {
        if (listData.isEmpty()) {
            mPageNo = 1;
            initNetData();
        }
    }

    /**
     * Requests page mPageNo with a limit of 10, and shows the loading view until either the
     * success or the error handler runs.
     */
    private void initNetData() {
        HashMap<String, Object> query = new HashMap<>();
        query.put("page", mPageNo);
        query.put("limit", 10);

        showViewLoading(true);
        LoaderApiMessage.getInstance().articleListIng(query)
                .subscribe(new Action1<ArticleListBean>() {
                    @Override
                    public void call(ArticleListBean body) {
                        showViewLoading(false);
                        // Clearing only for page 1 keeps earlier pages when load-more appends. It
                        // happens before the status check, so a rejected page-1 response leaves an
                        // empty list, which the adapter shows as its placeholder row.
                        if (mPageNo == 1) {
                            listData.clear();
                        }
                        // Items and the page count are taken only when the status equals "9999"
                        // and info is present; otherwise the list and mPageAll stay as they were.
                        if (TextUtils.equals("9999", body.getStatus()) && body.getInfo() != null) {
                            listData.addAll(body.getInfo().getList());
                            mPageAll = body.getInfo().getPage();
                        }
                        // Called for every response, including rejected ones, so the adapter
                        // re-reads the shared list and its empty state.
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        // Undoes the increment made by a failed load-more; after a failed page-1
                        // load it stays at 1.
                        if (mPageNo > 1) mPageNo--;
                    }
                });

    }


}
