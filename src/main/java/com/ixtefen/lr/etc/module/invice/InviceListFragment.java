/*
 * Shows a paged list of invoice entries under a white title bar, with pull-to-refresh and
 * load-more. recyclerSet wires both gestures: refresh goes back to page 1 and reloads, and
 * load-more moves to the next page while mPageNo is below mPageAll, otherwise it marks the list as
 * ended. Item taps from the adapter are passed on to pageClickObjectListener together with the
 * tapped element of mList. fromNetGetData reads the token and company id from personal
 * preferences. initNetData shows the loading view.
 */
package com.ixtefen.lr.etc.module.invice;

import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.bean.bussiness.InviceListBean;
import com.ixtefen.lr.etc.bean.record.FeeRecordBean;
import com.ixtefen.lr.etc.module.invice.adapter.InviceListAdapter;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

public class InviceListFragment extends DyBasePagerRecycler {

    private FeeRecordBean mData;
    private InviceListAdapter mAdapter;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Current page number, starting at 1 and reset to 1 on refresh and in fromNetGetData.
     */
    private int mPageNo = 1;
    /**
     * Total page count. With both counters at 1, the first load-more goes straight to the THE_END
     * footer.
     */
    private int mPageAll = 1;
    private String dataUid;

    private String companyId;
    /**
     * The same list instance is handed to the adapter, so changes to it show up after the adapter
     * is notified.
     */
    private List<InviceListBean.InviceDataBean> mList = new ArrayList<>();

    @Override
    protected View titleBarSet() {

        DyTitleWhite title = new DyTitleWhite(mContext);
        title.showStatusBarHeight(true);
        title.setTxtTitleName("发票列表");
        title.setShowIcon(true, true);
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Only the back button is handled: the host listener gets "back" if one is set,
                // and otherwise the hosting activity is finished.
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "back");
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        return title;
    }

    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        // 设置一个线性的布局
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        // The footer is cast to LoadMoreFooterView, so the recycler's footer must be of that type.
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();

        // 设置下拉监听
        bRecycler.setOnRefreshListener(new IrRefreshListener() {
            @Override
            public void onRefresh() {
                // The load-more footer is hidden during a refresh. The refresh spinner is stopped
                // after a fixed 1000 ms, whether or not the reload has finished.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bRecycler.setRefreshing(false);
                    }
                }, 1000);

                // A refresh always restarts from the first page.
                mPageNo = 1;
                initNetData();
            }
        });

        // 设置加载更多监听
        bRecycler.setOnLoadMoreListener(new IrLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // For example, with mPageAll 3, successive load-mores request page 2, then page 3,
                // and then show THE_END.
                if (mPageNo < mPageAll) {
                    mPageNo++;
                    initNetData();

                    (new Handler()).postDelayed(new Runnable() {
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

        // 设置recyclerview适配器
        mAdapter = new InviceListAdapter(mContext, mList);

        mAdapter.setmListener(new OnOperateListener() {
            @Override
            public void operate(int position, String tag, String data) {
                // The adapter's position indexes mList. The adapter's data string is dropped and
                // replaced by the bean at that position.
                pageClickObjectListener.operate(position,tag,mList.get(position));
            }
        });
        bRecycler.setIAdapter(mAdapter);
        // 开启加载更多与下拉刷新
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected View headView(ViewGroup viewGroup) {
        // No header view is added to the list.
        return null;
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        companyId = SharePreferenceUtil.getPersonal("loginUserCpyId");
        mPageNo = 1;
    }

    private void initNetData() {
        showViewLoading(true);
    }


    /**
     * Styles txt1 with style_text_white30 and txt2 with style_text_white12 in one TextView. For
     * "12" + "元" the spans cover [0,2) and [2,3). The second span is SPAN_EXCLUSIVE_INCLUSIVE, so
     * text typed at its end also takes the small style.
     */
    private void setTextStyleWhite30(TextView textView, String txt1, String txt2) {
        SpannableString spannableString = new SpannableString(txt1 + txt2);
        spannableString.setSpan(new TextAppearanceSpan(getActivity(), R
                .style.style_text_white30), 0, txt1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(getActivity(), R
                .style.style_text_white12), txt1.length(), (txt1 + txt2).length(), Spannable
                .SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Stores the fee record and then starts the load.
     */
    public void initPageWithDataBean(FeeRecordBean mData) {
        this.mData = mData;
        initNetData();
    }
}
