/*
 * Shows a paged list of messages from LoaderApiMessage.messageListIng with pull-to-refresh and
 * load-more. It keeps the same flow as the article list: recyclerSet wires the listeners and
 * adapter, and fromNetGetData loads page 1 only while the list is empty. initNetData fetches 10
 * items for page mPageNo. The listData list is shared with MsgListNoticeAdapter, and mPageAll,
 * taken from each accepted response, caps how far load-more can go.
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
import com.ixtefen.lr.etc.home.message.adapter.MsgListNoticeAdapter;
import com.ixtefen.lr.etc.home.message.bean.MessageListBean;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class MsgListNoticeFragment extends DyBasePagerRecycler {
    /**
     * Page number sent with the next request; 1 after a refresh or the first load.
     */
    private int mPageNo = 1;
    /**
     * Total pages reported by the server; until a response sets it, the value 1 makes load-more
     * end immediately.
     */
    private int mPageAll = 1;
    private MsgListNoticeAdapter mAdapter;
    /**
     * Passed by reference to the adapter, which reads it on each notify.
     */
    private List<MessageListBean.InfoBean.ListBean> listData = new ArrayList<>();


    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        // One span, so each message takes a full row.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();

        bRecycler.setOnRefreshListener(new IrRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The spinner stops after 1000 ms on a timer, separate from the request's
                // completion.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bRecycler.setRefreshing(false);
                    }
                }, 1000);
                // Page 1 tells the response handler to drop the old items, so a refresh replaces
                // the list.
                mPageNo = 1;
                initNetData();
            }
        });
        bRecycler.setOnLoadMoreListener(new IrLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: with mPageAll 4 and mPageNo 4, the end footer is shown and no request
                // is sent; at mPageNo 2 page 3 is fetched.
                if (mPageNo < mPageAll) {
                    // The page is advanced before the request completes, and a failed load-more
                    // steps it back.
                    mPageNo++;
                    initNetData();
                    // The footer is hidden after one second, whether or not the page has loaded.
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
        mAdapter = new MsgListNoticeAdapter(mContext, listData);
        // A row tap starts ActivityMessage, passing the adapter's code as the id and a fixed tab
        // title; the position and tab arguments are ignored.
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String tab, String code) {
                Bundle bundle = new Bundle();
                bundle.putString("tab", "消息详情");
                bundle.putString("id", code);
                OpenStartUtil.start(getActivity(), ActivityMessage.class, bundle);
            }
        });
        bRecycler.setIAdapter(mAdapter);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }


    /**
     * Skips the request when items are already held, so re-entering the page keeps them.
     */
    @Override
    protected void fromNetGetData() {
        if (listData.isEmpty()) {
            mPageNo = 1;
            initNetData();
        }
    }

    /**
     * Sends page and limit (10) to messageListIng, with the loading view shown until a result or
     * error arrives.
     */
    private void initNetData() {
        HashMap<String, Object> query = new HashMap<>();
        query.put("page", mPageNo);
        query.put("limit", 10);

        showViewLoading(true);
        LoaderApiMessage.getInstance().messageListIng(query)
                .subscribe(new Action1<MessageListBean>() {
                    @Override
                    public void call(MessageListBean body) {
                        showViewLoading(false);
                        // A page-1 response always clears first, even one rejected by the status
                        // check below, which then leaves the placeholder row showing.
                        if (mPageNo == 1) {
                            listData.clear();
                        }
                        // Items and the page count are accepted only when the status is "9999" and
                        // info is not null.
                        if (TextUtils.equals("9999", body.getStatus()) && body.getInfo() != null) {
                            listData.addAll(body.getInfo().getList());
                            mPageAll = body.getInfo().getPage();
                        }
                        // Runs on every successful callback so the adapter picks up the cleared or
                        // extended list.
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        // Steps back a load-more page that failed so the next load-more retries
                        // it; page 1 is never decremented.
                        if (mPageNo > 1) {
                            mPageNo--;
                        }
                    }
                });

    }





}
