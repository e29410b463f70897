/*
 * Lists the user's deposit (top-up) records for one month, with pull-to-refresh and load-more
 * paging. The month starts as the current one, formatted by DateUtil, and can be changed from a
 * dialog opened by the title's right button; changing it resets to page 1 and fetches again.
 * initNetData is the only fetch path: it asks for page mPageNo of mQueryMonth with the token read
 * in fromNetGetData. On page 1 it replaces listData, on later pages it appends, and it stores the
 * total page count that load-more checks against. The adapter holds listData itself, so an update
 * only needs a notify.
 */
package com.ixtefen.lr.etc.home.mine;

import android.dy.util.DateUtil;
import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.base.api.LoaderApi1Enter;
import com.ixtefen.lr.etc.bean.common.ResultCodeDataObj;
import com.ixtefen.lr.etc.home.mine.adapter.RecordDepositAdapter;
import com.ixtefen.lr.etc.home.mine.bean.RecordDepositBean;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 充值记录
 */

public class RecordDepositFragment extends DyBasePagerRecycler {
    private RecordDepositAdapter mAdapter;
    /**
     * mPageNo counts from 1; mPageAll starts at 1, so until the first reply reports the real
     * count, load-more only shows the end footer.
     */
    private int mPageNo = 1;
    private int mPageAll = 1;
    private String dataUid;
    private RecordQueryMonthDialog mDialogMonth;
    private String mQueryMonth;

    private LoadMoreFooterView loadMoreFooterView;
    private List<RecordDepositBean.RechargeRecordBean> listData = new ArrayList<>();

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("充值记录");
        titleBar.setShowIcon(true, true);
        // mQueryMonth is set here, so titleBarSet must run before any fetch; initNetData sends
        // this value as the month filter.
        mQueryMonth = DateUtil.init().formatYYMM(System.currentTimeMillis());
        titleBar.setSetIconRightTxtLeft(R.mipmap.spinner_arrow, mQueryMonth);
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        // This page sends "finish" to the host, not "back".
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                } else if (view.getId() == R.id.title_bar_set) {
                    // The dialog is built once and reused. Its callback fetches again only when
                    // the picked month differs from the current one, and it resets to page 1 so
                    // the new month replaces the list rather than extending it.
                    if (mDialogMonth == null) {
                        mDialogMonth = new RecordQueryMonthDialog(getActivity(), new OnOperateListener() {
                            @Override
                            public void operate(int i, String s, String s1) {
                                if (!TextUtils.equals(s, mQueryMonth)) {
                                    mQueryMonth = s;
                                    mPageNo = 1;
                                    initNetData();
                                    titleBar.setSetIconRightTxtLeft(R.mipmap.spinner_arrow, mQueryMonth);
                                }
                            }
                        });
                    }
                    mDialogMonth.show();
                }
            }
        });
        return titleBar;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // The footer is kept in a field so both listeners can change its status.
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        bRecycler.setOnRefreshListener(new IrRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The refresh spinner is hidden after a fixed one second, whether or not the
                // request has finished.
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
                // Example: after the first reply reports 3 pages, load-more fetches pages 2 and 3;
                // on the next try mPageNo equals mPageAll and only the end footer is shown.
                if (mPageNo < mPageAll) {
                    mPageNo += 1;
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

        mAdapter = new RecordDepositAdapter(mContext, listData);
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
        // The token is read every time the page asks for data, before any request. The fetch runs
        // only when nothing is loaded yet, so a page that already has records keeps them and keeps
        // its page position.
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (listData.isEmpty()) {
            mPageNo = 1;
            initNetData();
        }
    }

    private void initNetData() {
        showViewLoading(true);
        LoaderApi1Enter.getInstance().mRechargeRecord(dataUid, mPageNo, mQueryMonth).subscribe(new Action1<ResultCodeDataObj<RecordDepositBean>>() {
            @Override
            public void call(ResultCodeDataObj<RecordDepositBean> obj) {
                showViewLoading(false);
                // This is checked when the reply arrives: a page-1 reply (first load, refresh or
                // month change) replaces the list, and later pages append to it.
                if (mPageNo == 1) {
                    listData.clear();
                }
                // On a non-200 code or missing data the adapter is still notified and mPageAll
                // keeps its old value; a page-1 reply of this kind leaves the list empty.
                if (obj.getCode() == 200 && obj.getData() != null) {
                    if (obj.getData().getRechargeRecord() != null) {
                        listData.addAll(obj.getData().getRechargeRecord());
                    }
                    mPageAll = obj.getData().getPages();
                }
                mAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showViewLoading(false);
                // A failed load-more steps the page back, so the next try asks for the same page
                // again; a failed page 1 stays at 1.
                if (mPageNo > 1) {
                    mPageNo -= 1;
                }
            }
        });
    }

    /**
     * Builds one text with the start part in the white30 style and the end part in the white12
     * style; for start "¥" and end "100" the spans cover 0..1 and 1..4.
     */
    private void setTextStyleWhite30(TextView view, String start, String end) {
        SpannableString spannableString = new SpannableString(start + end);
        //第二个参数表示起始位置，第三个参数表示终止位置
        TextAppearanceSpan textSpan12 = new TextAppearanceSpan(getActivity(), R.style.style_text_white30);
        spannableString.setSpan(textSpan12, 0, start.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextAppearanceSpan textSpan16 = new TextAppearanceSpan(getActivity(), R.style.style_text_white12);
        spannableString.setSpan(textSpan16, start.length(), (start + end).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(spannableString);

    }

    @Override
    protected View headView(ViewGroup viewGroup) {
        return null;
    }
}
