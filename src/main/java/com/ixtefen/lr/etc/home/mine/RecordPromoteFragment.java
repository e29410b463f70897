/*
 * Lists promotion records for a chosen month, page by page, using
 * LoaderApi1Enter.mQueryPromotionInfoList. titleBarSet fixes the initial month and opens
 * RecordQueryMonthDialog for switching. recyclerSet connects pull-to-refresh and load-more, and
 * fromNetGetData makes the first request. Each path calls initNetData, which loads page mPageNo
 * for mQueryMonth, then replaces listData on page 1 or appends to it, and notifies the adapter.
 * The callbacks share mPageNo, mPageAll, mQueryMonth and listData.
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
import com.ixtefen.lr.etc.home.mine.adapter.RecordPromoteAdapter;
import com.ixtefen.lr.etc.home.mine.bean.RecordPromoteBean;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 推广记录
 */
public class RecordPromoteFragment extends DyBasePagerRecycler {
    private RecordPromoteAdapter mAdapter;
    /**
     * The page asked for last. It is set to 1 or incremented before initNetData, and decremented
     * again when a request fails.
     */
    private int mPageNo = 1;
    /**
     * Page total from the latest successful response. Starting at 1 keeps load-more at THE_END
     * until a response says otherwise. Example: pages 3 and mPageNo 1 allows loads of pages 2 and
     * 3.
     */
    private int mPageAll = 1;
    private String dataUid;
    /**
     * Month passed to each request. It is null until titleBarSet sets it.
     */
    private String mQueryMonth;
    /**
     * Created the first time the right title icon is tapped and kept for later taps.
     */
    private RecordQueryMonthDialog mDialogMonth;

    private List<RecordPromoteBean.PurchaseRecordListBean> listData = new ArrayList<>();
    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    @Override
    protected View titleBarSet() {
        final DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("推广记录");
        titleBar.setShowIcon(true, true);
        // The initial filter is the month of the current system time, also shown next to the
        // arrow.
        mQueryMonth = DateUtil.init().formatYYMM(System.currentTimeMillis());
        titleBar.setSetIconRightTxtLeft(R.mipmap.spinner_arrow, mQueryMonth);
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    // Back is forwarded to the inherited pageClickListener if set. Without it, the
                    // activity is finished when the fragment is still attached.
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else if (v.getId() == R.id.title_bar_set) {
                    if (mDialogMonth == null) {
                        mDialogMonth = new RecordQueryMonthDialog(getActivity(), new OnOperateListener() {
                            @Override
                            public void operate(int index, String content, String pageClickType) {
                                // Re-selecting the shown month is a no-op. A new month starts
                                // again at page 1 so the reply replaces the list. mPageAll still
                                // holds the previous month's count until that reply comes.
                                if (!TextUtils.equals(content, mQueryMonth)) {
                                    mQueryMonth = content;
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
    protected void recyclerSet(final IRecyclerView bRecycler) {
        // A single span gives one column of rows.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        bRecycler.setOnRefreshListener(new IrRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The refresh spinner is stopped after 1000 ms by a timer, not by the network
                // result.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bRecycler.setRefreshing(false);
                    }
                }, 1000);
                // Page 1 causes the success callback to clear listData before adding rows.
                mPageNo = 1;
                initNetData();
            }
        });
        bRecycler.setOnLoadMoreListener(new IrLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: mPageAll 3 and mPageNo 1 requests page 2. Once mPageNo reaches 3,
                // scrolling only shows THE_END.
                if (mPageNo < mPageAll) {
                    mPageNo++;
                    initNetData();
                    // The LOADING footer is hidden after 1000 ms regardless of the response.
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
        // listData is given to the adapter. initNetData edits listData and then calls
        // notifyDataSetChanged.
        mAdapter = new RecordPromoteAdapter(mContext, listData);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int index, String pageType, String pageClickType) {

            }
        });
        bRecycler.setIAdapter(mAdapter);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // The U_TOKEN preference is fetched afresh each time, so the next request uses its current
        // value.
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        // Requests only while the list is empty, so rows already loaded are kept on return.
        if (listData.isEmpty()) {
            mPageNo = 1;
            initNetData();
        }
    }

    private void initNetData() {
        showViewLoading(true);
        LoaderApi1Enter.getInstance()
                .mQueryPromotionInfoList(dataUid, mPageNo, mQueryMonth)
                .subscribe(new Action1<ResultCodeDataObj<RecordPromoteBean>>() {
                    @Override
                    public void call(ResultCodeDataObj<RecordPromoteBean> bean) {
                        showViewLoading(false);
                        // Page 1 is cleared before the code check, so a non-200 or data-less reply
                        // for page 1 shows an empty list. Other pages add to what is there.
                        if (mPageNo == 1) listData.clear();
                        if (bean.getCode() == 200 && bean.getData() != null) {
                            if (bean.getData().getPurchaseRecordList() != null)
                                listData.addAll(bean.getData().getPurchaseRecordList());
                            // Changes only on a 200 reply with data. Otherwise the earlier total
                            // remains.
                            mPageAll = bean.getData().getPages();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        // Stepping the page back makes the next load-more retry the page that
                        // failed. Page 1 stays at 1, and the list is not touched.
                        if (mPageNo > 1) mPageNo--;
                    }
                });
    }

    private void setTextStyleWhite30(TextView textView, String text1, String text2) {
        SpannableString styledText = new SpannableString(text1 + text2);
        styledText.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white30), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white12), text1.length(), (text1 + text2).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(styledText);
    }
}
